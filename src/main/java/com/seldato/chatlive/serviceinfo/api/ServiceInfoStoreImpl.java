/*
 * Implements the api ServiceInfoStore by delegation: getValue asks an Evaluator<String> and turns
 * a null answer into an empty string, and setServiceInfo forwards the model to a business-layer
 * store. Instances come only from the nested builder. Its build passes the builder to the private
 * constructor, which copies the string store, model handler and config. A typical setup, as in
 * ServerInfoComponent, chains withStringStore, withConfig, withModelHandler and withProvider
 * before build.
 */
package com.seldato.chatlive.serviceinfo.api;

import androidx.annotation.NonNull;

import com.seldato.chatlive.serviceinfo.business.CallbackObserver;
import com.seldato.chatlive.serviceinfo.business.Checks;
import com.seldato.chatlive.serviceinfo.business.Evaluator;
import com.seldato.chatlive.serviceinfo.business.ServerEnvConfig;
import com.seldato.chatlive.serviceinfo.business.ServiceInfoModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public final class ServiceInfoStoreImpl implements ServiceInfoStore {

  public static ChangeQuickRedirect changeQuickRedirect;
  private Evaluator<String> stringStore;
  /**
   * Fully qualified because the business-layer ServiceInfoStore has the same simple name as the
   * interface implemented here; every setServiceInfo call reaches it.
   */
  private com.seldato.chatlive.serviceinfo.business.ServiceInfoStore modelHandler;
  private ServerEnvConfig config;

  private ServiceInfoStoreImpl(ServiceInfoStoreBuilder builder) {

    stringStore = builder.getStringStore();
    modelHandler = builder.getModelHandler();
    config = builder.getConfig();
  }

  @Override
  public String getValue(@NonNull String key) {

    PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 12194, new Class[]{String.class}, String.class);
    if (result.isSupported) {
      return (String) result.result;
    }

    // The evaluator may return null for an unknown key. That is turned into an empty string, so
    // callers such as the switch check compare against "" rather than null.
    String value = stringStore.toExpression(key);

    return value == null ? "" : value;
  }

  @Override
  public void setServiceInfo(ServiceInfoModel info) {

    if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 12196, new Class[]{ServiceInfoModel.class}, Void.class).isSupported) {
      return;
    }
    // modelHandler is null only when withModelHandler was never called before build; the update is
    // then silently ignored.
    if (modelHandler != null) {
      modelHandler.update(info);
    }
  }

  public static class ServiceInfoStoreBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;
    private com.seldato.chatlive.serviceinfo.business.ServiceInfoStore modelHandler;
    private CallbackObserver provider;
    private ServerEnvConfig config;
    private Evaluator<String> stringStore;

    public ServiceInfoStoreBuilder withProvider(CallbackObserver provider) {

      PatchProxyResult result = PatchProxy.proxy(new Object[]{provider}, this, changeQuickRedirect, false, 12189, new Class[]{CallbackObserver.class}, ServiceInfoStoreBuilder.class);
      if (result.isSupported) {
        return (ServiceInfoStoreBuilder) result.result;
      }
      // Every with* method stores its argument after Checks.checkNotNull and returns this for
      // chaining.
      this.provider = Checks.checkNotNull(provider);
      return this;
    }

    public com.seldato.chatlive.serviceinfo.business.ServiceInfoStore getModelHandler() {

      return modelHandler;
    }

    public ServiceInfoStoreBuilder withModelHandler(com.seldato.chatlive.serviceinfo.business.ServiceInfoStore store) {

      PatchProxyResult result = PatchProxy.proxy(new Object[]{store}, this, changeQuickRedirect, false, 12190, new Class[]{com.seldato.chatlive.serviceinfo.business.ServiceInfoStore.class}, ServiceInfoStoreBuilder.class);
      if (result.isSupported) {
        return (ServiceInfoStoreBuilder) result.result;
      }
      this.modelHandler = Checks.checkNotNull(store);
      return this;
    }

    public ServerEnvConfig getConfig() {

      return config;
    }

    public ServiceInfoStoreBuilder withConfig(ServerEnvConfig config) {

      PatchProxyResult result = PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 12191, new Class[]{ServerEnvConfig.class}, ServiceInfoStoreBuilder.class);
      if (result.isSupported) {
        return (ServiceInfoStoreBuilder) result.result;
      }
      this.config = Checks.checkNotNull(config);
      return this;
    }

    public Evaluator<String> getStringStore() {

      return stringStore;
    }

    public ServiceInfoStoreBuilder withStringStore(Evaluator<String> stringStore) {

      PatchProxyResult result = PatchProxy.proxy(new Object[]{stringStore}, this, changeQuickRedirect, false, 12192, new Class[]{Evaluator.class}, ServiceInfoStoreBuilder.class);
      if (result.isSupported) {
        return (ServiceInfoStoreBuilder) result.result;
      }
      this.stringStore = Checks.checkNotNull(stringStore);
      return this;
    }

    /**
     * build checks nothing itself: a part never set stays null. getValue calls the string store
     * unconditionally, so withStringStore must be called before build.
     */
    public ServiceInfoStore build() {

      PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12193, new Class[0], ServiceInfoStore.class);
      if (result.isSupported) {
        return (ServiceInfoStore) result.result;
      }

      return new ServiceInfoStoreImpl(this);
    }
  }
}
