/*
 * Holds login state for the whole process in a single lazily created instance: the login entity,
 * the Wx user info, the switch config and a login flag. getLoginEntity falls back from memory to
 * the default pickle and then to the login_profile JSON pref. The profile, uid, gender and login
 * checks all derive from that entity, with fixed defaults when it or its data is missing.
 * bindUidSid and syncUidToSdk push the uid, and the sid to AtomManager, into SDKToolkit,
 * AtomManager and Trackers. loginFlag is a plain flag that LoginCodeActivity reads and clears in
 * cleanupLoginUi.
 */
package com.seldato.chatlive.login;

import android.text.TextUtils;

import com.seldato.chatlive.common.storage.Pickles;
import com.seldato.chatlive.login.entity.LoginEntity;
import com.seldato.chatlive.login.entity.SwitchConfigEntity;
import com.seldato.chatlive.login.entity.WxUserInfoEntity;
import com.seldato.chatlive.userinfo.entity.UserInfoDetailEntity;
import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.tracker.Trackers;
import com.quavatro.ingkee.autotrack.AutoTrackConfig;
import com.quavatro.ingkee.autotrack.AutoTrackManager;
import com.quavatro.ingkee.base.utils.functional.optional.Optional;
import com.quavatro.ingkee.business.login.api.LoginService;
import com.quavatro.ingkee.base.utils.prefs.SharedPrefs;
import com.quavatro.ingkee.json.GsonUtils;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.meelivevideo.utilities.SDKToolkit;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class LoginManager implements LoginService {
    public static ChangeQuickRedirect quickRedirect;
    private WxUserInfoEntity wxUserInfo;
    private SwitchConfigEntity switchConfig;
    private LoginEntity loginEntity;

    public WxUserInfoEntity getWxUserInfo() {
        return wxUserInfo;
    }

    private SwitchConfigEntity getSwitchConfig() {
        return switchConfig;
    }

    /**
     * Walks config, then data, then switches through Optional.map, and falls back to a new
     * SwitchBean via orElse. The config is read from getInstance(), which is this same single
     * instance.
     */
    public SwitchConfigEntity.SwitchBean getSwitchBean() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5175, new Class[0], SwitchConfigEntity.SwitchBean.class);
        if (proxy.isSupported) {
            return (SwitchConfigEntity.SwitchBean) proxy.result;
        }
        return (SwitchConfigEntity.SwitchBean) Optional.ofNullable(getInstance().getSwitchConfig())
                .map(switchConfigEntity -> getDataBean(switchConfigEntity))
                .map(dataBean -> getSwitches(dataBean))
                .orElse(new SwitchConfigEntity.SwitchBean());
    }

    private static SwitchConfigEntity.DataBean getDataBean(SwitchConfigEntity switchConfigEntity) {
        return switchConfigEntity.data;
    }

    private static SwitchConfigEntity.SwitchBean getSwitches(SwitchConfigEntity.DataBean dataBean) {
        return dataBean.switches;
    }

    public void setSwitchConfig(SwitchConfigEntity switchConfig) {
        this.switchConfig = switchConfig;
    }

    public void setWxUserInfo(WxUserInfoEntity wxUserInfo) {
        this.wxUserInfo = wxUserInfo;
    }

    public boolean isLoginFlag() {
        return this.loginFlag;
    }

    public void setLoginFlag(boolean loginFlag) {
        this.loginFlag = loginFlag;
    }

    /**
     * Declared after its accessors; the constructor also sets it to false.
     */
    private boolean loginFlag = false;

    /**
     * INSTANCE is created the first time getInstance touches this holder class, and class
     * initialisation guarantees that happens only once.
     */
    private static class SingletonHolder {
        private static final LoginManager INSTANCE = new LoginManager();

        private SingletonHolder() {
        }
    }

    private LoginManager() {
        this.loginFlag = false;
    }

    public static final LoginManager getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, quickRedirect, true, 5176, new Class[0], LoginManager.class);
        if (proxy.isSupported) {
            return (LoginManager) proxy.result;
        }
        return SingletonHolder.INSTANCE;
    }

    public LoginEntity getLoginEntity() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5177, new Class[0], LoginEntity.class);
        if (proxy.isSupported) {
            return (LoginEntity) proxy.result;
        }
        // The memory copy comes first, then the pickle key login_status, then the login_profile
        // JSON if that pref is non-empty. Whichever source hits is cached in the field; if none
        // does, the field stays null and storage is read again on the next call.
        if (this.loginEntity == null) {
            this.loginEntity = Pickles.getDefaultPickle().get("login_status", LoginEntity.class);
        }
        if (this.loginEntity == null && !TextUtils.isEmpty(SharedPrefs.stringPref("login_profile", "").get())) {
            this.loginEntity = GsonUtils.fromJson(SharedPrefs.stringPref("login_profile", "").get(), LoginEntity.class);
        }
        return this.loginEntity;
    }

    public UserInfoDetailEntity getProfile() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5178, new Class[0], UserInfoDetailEntity.class);
        if (proxy.isSupported) {
            return (UserInfoDetailEntity) proxy.result;
        }
        // Each getLoginEntity call here may read storage again while no login is cached.
        if (getLoginEntity() == null || getLoginEntity().getData() == null) {
            return null;
        }
        return getLoginEntity().getData().getProfile();
    }

    public int getUid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5179, new Class[0], Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        // 0 stands for no login, and isLogin relies on it.
        if (getLoginEntity() == null || getLoginEntity().getData() == null) {
            return 0;
        }
        return getLoginEntity().getData().getUid();
    }

    public int getGender() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5181, new Class[0], Integer.class);
        if (proxy.isSupported) {
            return ((Number) proxy.result).intValue();
        }
        // With no profile, the result is 1 here and true from isMale, so a logged-out state reads
        // the same as gender 1.
        if (getProfile() == null) {
            return 1;
        }
        return getProfile().gender;
    }

    public boolean isMale() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5182, new Class[0], Boolean.class);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (getProfile() == null) {
            return true;
        }
        return getProfile().gender == 1;
    }

    @Override
    public boolean isLogin() {
        // Any non-zero uid counts as logged in; a missing entity or missing data gives uid 0.
        return getUid() != 0;
    }

    /**
     * The reward type the login response carries; 0 with no login.
     */
    public int getRewardType() {
        if (getLoginEntity() == null || getLoginEntity().getData() == null) {
            return 0;
        }
        return getLoginEntity().getData().getRewardType();
    }

    /**
     * Vibration is blocked while the user's own status is 1 (do not disturb).
     */
    public boolean isVibrationBlocked() {
        return getProfile() != null && getProfile().status == 1;
    }

    public void setLoginEntity(LoginEntity loginEntity) {
        this.loginEntity = loginEntity;
    }

    /**
     * Does nothing without login data or with uid 0. Unlike bindUidSid, it takes the sid from the
     * stored entity and leaves AutoTrack untouched.
     */
    public void syncUidToSdk() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5183, new Class[0], Void.class).isSupported) {
            return;
        }
        if (getLoginEntity() == null || getLoginEntity().getData() == null) {
            return;
        }
        int uid = getUid();
        if (uid == 0) {
            return;
        }
        SDKToolkit.setUID(String.valueOf(uid));
        String sid = getLoginEntity().getData().getSid();
        AtomManager.getInstance().getAtomBuilder().setUidSid(String.valueOf(uid), sid).build();
        Trackers.getInstance().getTrackerConfig().setUid(String.valueOf(uid));
    }

    /**
     * Called from LoginCodeActivity.showLogin with the fresh reply's uid and sid. The AutoTrack
     * config is fetched, its uid replaced, then passed back to refreshAutoTrackConfig.
     */
    void bindUidSid(int uid, String sid) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(uid), sid}, this, quickRedirect, false, 5184, new Class[]{Integer.class, String.class}, Void.class).isSupported) {
            return;
        }
        IkLogger.info("LoginService", "uid===" + uid, new Object[0]);
        SDKToolkit.setUID(String.valueOf(uid));
        AtomManager.getInstance().getAtomBuilder().setUidSid(String.valueOf(uid), sid).build();
        AutoTrackConfig autoTrackConfig = AutoTrackManager.getInstance().getAutoTrackConfig();
        autoTrackConfig.uid = String.valueOf(uid);
        AutoTrackManager.getInstance().refreshAutoTrackConfig(autoTrackConfig);
        Trackers.getInstance().getTrackerConfig().setUid(String.valueOf(uid));
    }

    /**
     * Clears only the in-memory login and Wx user info; switchConfig and loginFlag are kept. The
     * next getLoginEntity reloads the login from the pickle or login_profile if either still holds
     * one.
     */
    public void clearLoginData() {
        if (PatchProxy.proxy(new Object[0], this, quickRedirect, false, 5185, new Class[0], Void.class).isSupported) {
            return;
        }
        setLoginEntity(null);
        setWxUserInfo(null);
    }
}
