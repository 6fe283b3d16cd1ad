/*
 * Runs at app creation to build the server configuration store and publish it through
 * IKFramework2. It picks the test or public environment from the channel config and opens a
 * disk-backed KeyValueStore under the app's files directory. It wraps that store in the business
 * ServiceInfoStoreImpl, which serves both URL lookups and updates. The api ServiceInfoStore built
 * from these parts is registered, and the same store is registered again behind ServerInfoService
 * for the libraries. The foreground and background callbacks only log.
 */
package com.seldato.chatlive.serviceinfo;

import android.app.Application;

import com.blankj.utilcode.util.Utils;
import com.seldato.chatlive.common.channelconfig.api.ChannelConfig;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStore;
import com.seldato.chatlive.serviceinfo.api.ServiceInfoStoreImpl.ServiceInfoStoreBuilder;
import com.seldato.chatlive.serviceinfo.business.CallbackObserver;
import com.seldato.chatlive.serviceinfo.business.InkeServerEnvironment;
import com.seldato.chatlive.serviceinfo.business.ServiceInfoStoreImpl;
import com.seldato.chatlive.serviceinfo.business.serverapi.ServerUrlLookup;
import com.quavatro.ingkee.serviceinfo.component.api.ServerInfoService;
import com.wellara.core.framework.IKFramework2;
import com.wellara.core.lifecycle.AppListener;
import com.quavatro.ingkee.base.utils.pickle.KeyValueStore;
import com.quavatro.ingkee.base.utils.pickle.KeyValueStoreBuilder;
import com.quavatro.ingkee.base.utils.pickle.impl.DefaultConverter;
import com.quavatro.ingkee.base.utils.pickle.impl.DiskStorage;
import com.quavatro.ingkee.logger.IkLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 服务配置设置模块
 */
public final class ServerInfoComponent implements AppListener {

  public static ChangeQuickRedirect changeQuickRedirect;
  private static final long CACHEFILE_LIMIT = 500L;
  private static final String TAG = "ServerInfoComponent";

  @Override
  public void onEvent(String s, Object... objects) {

  }

  @Override
  public void onAppCreate(Application application) {

    if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 12186, new Class[]{Application.class}, Void.class).isSupported) {
      return;
    }

    ChannelConfig channelConfig = IKFramework2.getInstance().getService(ChannelConfig.class);
    // Env type 2 selects TestEnv; every other value, including 0 or an unknown type, falls back to
    // PublicEnv.
    InkeServerEnvironment environment = getEnvironment(channelConfig.getEnvType());

    File filesDir = application.getFilesDir();
    // The cache folder takes this class's simple name, so renaming the class points the store at a
    // new, empty folder.
    File diskCacheFolder = new File(filesDir, getClass().getSimpleName());

    KeyValueStore keyValueStore = new KeyValueStoreBuilder()
            .storage(new DiskStorage(diskCacheFolder))
            .converter(new DefaultConverter())
            .build();

    Utils.init(application);

    ServiceInfoStoreImpl normalStore = new ServiceInfoStoreImpl(
            keyValueStore,
            environment);

    CallbackObserver provider = new CallbackObserver<>();
    // Reads go through this lookup over normalStore, while writes reach normalStore directly as
    // the model handler, so both paths work on the same data.
    ServerUrlLookup stringStore = new ServerUrlLookup(normalStore);

    ServiceInfoStore store = new ServiceInfoStoreBuilder()
            .withStringStore(stringStore)
            .withConfig(environment)
            .withModelHandler(normalStore)
            .withProvider(provider)
            .build();

    // The supplier returns the same store instance on every lookup.
    IKFramework2.getInstance().register(ServiceInfoStore.class, () -> store);

    // The libraries' view of the same table: URLs by key, and switches. The table holds URLs only,
    // so a switch is on when its key holds "1", logged in or not.
    ServerInfoService service = new ServerInfoService() {
      @Override
      public String getServerApi(String key) {
        // A missing key comes back as an empty string rather than null, by way of
        // ServiceInfoStoreImpl.getValue.
        return store.getValue(key);
      }

      @Override
      public Switcher getSwitcher(String name) {
        // The value is read at each check, so a switch follows later updates to the store.
        return login -> "1".equals(store.getValue(name));
      }
    };
    IKFramework2.getInstance().register(ServerInfoService.class, () -> service);

  }

  public void onAppForeground() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12187, new Class[0], Void.class).isSupported) {
      return;
    }

    IkLogger.info(TAG + "::onAppForeground");
  }

  public void onAppBackground() {

    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12188, new Class[0], Void.class).isSupported) {
      return;
    }

    IkLogger.info(TAG + "::onAppBackground");
  }

  private InkeServerEnvironment getEnvironment(int type) {

    InkeServerEnvironment env;

    switch (type) {
      case 2:
        env = InkeServerEnvironment.TestEnv;
        break;

      default:
        env = InkeServerEnvironment.PublicEnv;
        break;
    }

    return env;
  }
}
