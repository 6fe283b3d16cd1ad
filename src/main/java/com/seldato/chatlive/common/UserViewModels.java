/*
 * Holds one shared set of follow, close-friends and remark view models behind a lazily supplied
 * instance. getInstance hands out that instance. detachObservers lets a screen unhook itself: the
 * user home screen drops its follow and close-friends observers, and any other owner drops its
 * remark observers.
 */
package com.seldato.chatlive.common;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;

import com.seldato.chatlive.base.LazyInstance;
import com.seldato.chatlive.base.viewmodel.RemarkViewModel;
import com.seldato.chatlive.userinfo.UserHomeActivity;
import com.seldato.chatlive.userinfo.viewmodel.CloseFriendsViewModel;
import com.seldato.chatlive.userinfo.viewmodel.FollowViewModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class UserViewModels {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The anonymous holder builds the instance in create(), and getInstance reads it only through
     * get().
     */
    private static LazyInstance<UserViewModels> instanceHolder = new LazyInstance<UserViewModels>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public UserViewModels create() {
            return createInstance();
        }

        public UserViewModels createInstance() {
            // When a patch is installed in changeQuickRedirect, PatchProxy returns its result with
            // isSupported set and the normal body is skipped; the same check opens each method in
            // this class.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11350, new Class[0], UserViewModels.class);
            if (proxyResult.isSupported) {
                return (UserViewModels) proxyResult.result;
            }
            return new UserViewModels();
        }
    };
    /**
     * All three view models are created eagerly, at the moment the UserViewModels instance is
     * built.
     */
    public FollowViewModel followViewModel = new FollowViewModel();
    public CloseFriendsViewModel closeFriendsViewModel = new CloseFriendsViewModel();
    public RemarkViewModel remarkViewModel = new RemarkViewModel();

    public static UserViewModels getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 11351, new Class[0], UserViewModels.class);
        if (proxyResult.isSupported) {
            return (UserViewModels) proxyResult.result;
        }
        return instanceHolder.get();
    }

    public void detachObservers(@NonNull LifecycleOwner owner) {
        if (PatchProxy.proxy(new Object[]{owner}, this, changeQuickRedirect, false, 11352, new Class[]{LifecycleOwner.class}, Void.class).isSupported) {
            return;
        }
        // Only the user home screen observes follow and close-friends results; its observers are
        // removed before pending values are cleared.
        if (owner instanceof UserHomeActivity) {
            this.followViewModel.followResult.removeObservers(owner);
            this.closeFriendsViewModel.getCloseFriends().removeObservers(owner);

            this.closeFriendsViewModel.getCloseFriends().clearPending();
            this.followViewModel.followResult.clearPending();
            return;
        }
        // Any owner that is not the user home screen is treated as a remark observer, covering
        // both the upload and the fetch results with their errors.
        this.remarkViewModel.uploadRemarkData.removeObservers(owner);
        this.remarkViewModel.uploadRemarkError.removeObservers(owner);
        this.remarkViewModel.getRemarkData.removeObservers(owner);
        this.remarkViewModel.getRemarkError.removeObservers(owner);
    }
}
