/*
 * Bottom-sheet dialog that asks the user to turn on two permissions so they can follow the named
 * user's latest activity. The constructor stores the name and both granted flags, then bindContext
 * writes the highlighted sentence and gives each button its on or off look. setAuthor1Granted and
 * setAuthor2Granted update a flag and its button afterwards. Tapping an ungranted button sends a
 * track event and opens a system settings page. Closing the dialog also finishes a hosting
 * GlobalCommentDialogActivity, and Back is swallowed, so the close button is the way out.
 */
package com.seldato.chatlive.homehall.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.span.CustomSpan;
import com.seldato.chatlive.base.utils.FloatingWindowPermissionHelper;
import com.seldato.chatlive.chat.chatroom.ui.BaseBottomSheetDialog;
import com.seldato.chatlive.comment.GlobalCommentDialogActivity;
import com.seldato.chatlive.common.track.TrackAskPermissionClick;
import com.quavatro.ingkee.base.ui.suit.IngKeeBaseActivity;
import com.quavatro.ingkee.tracker.Trackers;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 权限弹框
 */
public class AuthorityDialog extends BaseBottomSheetDialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When null or empty, bindContentText leaves the content view's text unchanged.
     */
    private String userName;

    public TextView titleView; // 标题
    public TextView contentView; // 主内容

    // 权限1
    public TextView author1TitleView; // 标题
    public TextView author1ContentView; // 副内容
    public TextView author1Button;

    // 权限2
    public TextView author2TitleView; // 标题
    public TextView author2ContentView; // 副内容
    public TextView author2Button;

    public RelativeLayout rootView;

    private ImageView closeButton;

    /**
     * The context passed to the constructor; its runtime type decides whether the second button
     * can start the settings screen and whether dismiss finishes it.
     */
    private Context hostContext;

    /**
     * These flags only decide the button appearance and whether a tap does anything; the dialog
     * never queries the system itself.
     */
    private boolean author1Granted; // 权限1 是否已开系统
    private boolean author2Granted; // 权限2 是否已开系统

    public AuthorityDialog(Context context, String userName, boolean author1Granted, boolean author2Granted) {
        super(context);
        this.userName = userName;
        this.author1Granted = author1Granted;
        this.author2Granted = author2Granted;
        // Runs after super(context); contentView and author1Button, used by bindContentText and
        // refreshButtons, must already be assigned by initViews here, or those calls throw
        // NullPointerException.
        bindContext(context);
    }

    /**
     * 进行上下文绑定
     *
     * @param context 绑定的上下文
     */
    private void bindContext(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, AuthorityDialog.changeQuickRedirect, false, 6491, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        this.hostContext = context;
        setupViews();
    }

    /**
     * 初始化界面
     */
    private void setupViews() {
        if (PatchProxy.proxy(new Object[0], this, AuthorityDialog.changeQuickRedirect, false, 6492, new Class[0], Void.class).isSupported) {
            return;
        }
        bindContentText();
        refreshButtons();
    }

    /**
     * 刷新权限按钮
     */
    private void refreshButtons() {
        if (PatchProxy.proxy(new Object[0], this, AuthorityDialog.changeQuickRedirect, false, 6493, new Class[0], Void.class).isSupported) {
            return;
        }
        setAuthorityState(author1Button, author1Granted);
        setAuthorityState(author2Button, author2Granted);
    }

    /**
     * 设置权限状态
     *
     * @param button   控件
     * @param granted 已开开启权限
     */
    private void setAuthorityState(TextView button, boolean granted) {
        if (PatchProxy.proxy(new Object[]{button, granted}, this, AuthorityDialog.changeQuickRedirect, false, 6494, new Class[]{TextView.class, Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Granted shows 已开启 with one background; not granted shows 去开启 with the other, and only
        // that state makes onClick act.
        button.setText(granted ? "已开启" : "去开启");
        button.setBackgroundResource(granted ? R.drawable.shape_4dff506d_radius_18 : R.drawable.shape_ff506d_radius_18);
    }

    /**
     * 设置文本内容
     */
    private void bindContentText() {
        if (PatchProxy.proxy(new Object[0], this, AuthorityDialog.changeQuickRedirect, false, 6495, new Class[0], Void.class).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(this.userName)) {
            return;
        }
        String shownName = this.userName;
        // Names of five or more characters are cut to their first five plus an ellipsis, e.g.
        // abcdefg becomes abcde...; shorter names pass through unchanged.
        if (this.userName.length() >= 5) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.userName.substring(0, 5));
            stringBuilder.append("...");
            shownName = stringBuilder.toString();
        }
        // Builds 让你随时掌握 + name + 的最新动态 as one string, with only the name in the highlight colour.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        SpannableString spannableString = new SpannableString("让你随时掌握 ");
        // Each piece is coloured over its own length before being appended.
        spannableString.setSpan(new CustomSpan(Color.parseColor("#727E99"), false), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString);
        spannableString = new SpannableString(shownName);
        spannableString.setSpan(new CustomSpan(Color.parseColor("#FF506D"), false), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Only the name is bold.
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString);
        spannableString = new SpannableString(" 的最新动态");
        spannableString.setSpan(new CustomSpan(Color.parseColor("#727E99"), false), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString);
        // LinkMovementMethod lets the TextView dispatch touches to any clickable spans in the
        // text.
        this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        this.contentView.setText(spannableStringBuilder);
    }

    @Override
    public void initViews() {
        if (PatchProxy.proxy(new Object[0], this, AuthorityDialog.changeQuickRedirect, false, 6496, new Class[0], Void.class).isSupported) {
            return;
        }
        //标题
        titleView = findViewById(com.seldato.chatlive.R.id.title);
        //主内容
        contentView = findViewById(R.id.content);
        //权限1
        author1TitleView = findViewById(R.id.title_author1);
        author1ContentView = findViewById(R.id.content_author1);
        author1Button = findViewById(R.id.btn_author1);
        author1Button.setOnClickListener(this);
        //权限2
        author2TitleView = findViewById(R.id.title_author2);
        author2ContentView = findViewById(R.id.content_author2);
        //关闭按钮
        closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        author2Button = findViewById(R.id.btn_author2);
        author2Button.setOnClickListener(this);

        rootView = findViewById(com.quavatro.ingkee.common.R.id.root_view);
        rootView.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, AuthorityDialog.changeQuickRedirect, false, 6497, new Class[0], Void.class).isSupported) {
            return;
        }
        // The dialog closes first; then a host GlobalCommentDialogActivity that is not yet
        // destroyed is finished too, so the activity closes together with the dialog.
        super.dismiss();
        if (this.hostContext instanceof GlobalCommentDialogActivity && !((GlobalCommentDialogActivity) hostContext).isDestroyed()) {
            ((GlobalCommentDialogActivity) hostContext).finish();
        }
    }

    /**
     * 设置权限2是否已开启
     *
     * @param granted 权限2是否已开启
     */
    public void setAuthor2Granted(boolean granted) {
        if (PatchProxy.proxy(new Object[]{granted}, this, AuthorityDialog.changeQuickRedirect, false, 6498, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        // The flag is stored even when author2Button is still null, and the null check then skips
        // restyling it.
        this.author2Granted = granted;
        if (author2Button != null) {
            setAuthorityState(author2Button, this.author2Granted);
        }
    }

    /**
     * 设置权限1是否已开启
     *
     * @param granted 权限1是否已开启
     */
    public void setAuthor1Granted(boolean granted) {
        if (PatchProxy.proxy(new Object[]{granted}, this, AuthorityDialog.changeQuickRedirect, false, 6499, new Class[]{Boolean.class}, Void.class).isSupported) {
            return;
        }
        // Same pattern as the second permission: store the flag, and restyle only if the button
        // has already been found.
        this.author1Granted = granted;
        if (author1Button != null) {
            setAuthorityState(author1Button, this.author1Granted);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyCode), event}, this, AuthorityDialog.changeQuickRedirect, false, 6500, new Class[]{Integer.class, KeyEvent.class}, Boolean.class);
        if (result.isSupported)
            return (Boolean) result.result;
        // Returning true swallows Back, so it never closes this dialog. Other keys go to the
        // default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK)
            return super.onKeyDown(keyCode, event);
        return true;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 6501, new Class[]{View.class}, Void.class).isSupported) {
            return;
        }
        switch (v.getId()) {
            // 关闭弹窗
            case R.id.close_btn:
                dismiss();
                break;

            // 权限1
            case R.id.btn_author1:
                // The first button acts only on API 23 and above; on older systems the tap does
                // nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // 判断是否有权限
                    boolean hasPermission = author1Granted;
                    if (hasPermission) {
                        // 已经开启过权限，就不起效果
                        break;
                    }
                    // 去开启
                    TrackAskPermissionClick click = new TrackAskPermissionClick();
                    // 权限1
                    click.type = "0";
                    // Logs the request with type 0 for the first permission, then opens its
                    // settings page through FloatingWindowPermissionHelper using the dialog's own
                    // context.
                    Trackers.getInstance().sendTrackData(click);
                    FloatingWindowPermissionHelper.openPermissionSettings(this.getContext());
                }
                break;

            // 权限2
            case R.id.btn_author2:
                // The second button needs an IngKeeBaseActivity host, since startActivityForResult
                // is called on it; with any other context the tap does nothing.
                if (hostContext instanceof IngKeeBaseActivity) {
                    // 判断是否有权限
                    boolean hasPermission = author2Granted;
                    if (hasPermission) {
                        // 已经开启过权限，就不起效果
                        break;
                    }
                    TrackAskPermissionClick click = new TrackAskPermissionClick();
                    // 权限2
                    click.type = "1";
                    // The settings screen opens for this app's package, and 1221 is the request
                    // code handed back to the host activity's onActivityResult.
                    Trackers.getInstance().sendTrackData(click);
                    // 跳转系统权限开启页面
                    final Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + hostContext.getPackageName()));
                    ((IngKeeBaseActivity) hostContext).startActivityForResult(intent, 1221);
                }
                break;
            default:
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_authority;
    }
}
