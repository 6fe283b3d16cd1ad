/*
 * Inflates a comment row and fills it from a CommentDetailBean: avatar, nick, a star title whose
 * color depends on the star value, and either free comment text or up to three tag labels. setData
 * is the entry point. It sets the fields every comment shares, then calls updateCommentContent,
 * which chooses between the label row and the text by the bean's type and calls bindLabels for the
 * label case. The time text is hidden in initViews and only receives text later, so it stays gone
 * unless a caller shows it through the public timeText field.
 */
package com.seldato.chatlive.comment.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.comment.bean.CommentDetailBean;
import com.wellara.gaia.widget.commonui.ChatLivePortraitView;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommentSimpleView extends LinearLayout {
  /**
   * Robust hot-patch hook: each method below first asks PatchProxy whether a patch handles the
   * call, and returns early if it reports the call as supported.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  private ChatLivePortraitView avatarView;
  public TextView nickText;
  public TextView timeText;
  private TextView commentContent;
  public TextView firstLabel;
  public TextView secondLabel;
  public TextView thirdLabel;
  public LinearLayout labelContainer;
  private TextView startContent;

  public CommentSimpleView(Context context) {
    super(context);
    // Inflating with attachToRoot true makes this LinearLayout the parent of the layout's views,
    // so the findViewById lookups in initViews find them; initViews must run after this.
    LayoutInflater.from(getContext())
        .inflate(R.layout.layout_comment_simple_view, this, true);
    initViews();
  }

  private void initViews() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7452,
        new Class[0], Void.class).isSupported) {
      return;
    }

    // 5 dp of top and bottom padding, converted to pixels for the screen density.
    setPadding(0, DensityUtils.dpToPx(getContext(), 5.0F), 0,
        DensityUtils.dpToPx(getContext(), 5.0F));
    avatarView = (ChatLivePortraitView) findViewById(R.id.user_avatar);
    commentContent = (TextView) findViewById(R.id.comment_content);
    nickText = (TextView) findViewById(R.id.nick);
    firstLabel = (TextView) findViewById(R.id.label1);
    startContent = (TextView) findViewById(R.id.txt_start_content);
    secondLabel = (TextView) findViewById(R.id.label2);
    thirdLabel = (TextView) findViewById(R.id.label3);
    labelContainer = (LinearLayout) findViewById(R.id.label_container);
    timeText = (TextView) findViewById(R.id.time);
    timeText.setVisibility(GONE);
  }

  public void setData(CommentDetailBean commentDetailBean) {

    if (PatchProxy.proxy(new Object[] { commentDetailBean }, this,
        changeQuickRedirect, false, 7453,
        new Class[] { CommentDetailBean.class }, Void.class).isSupported) {
      return;
    }
    // The text is set here for every type; updateCommentContent sets it again for the non-label
    // case and hides the view for type 1.
    commentContent.setText(commentDetailBean.comment);
    avatarView.loadPortrait(commentDetailBean.portrait);
    nickText.setText(commentDetailBean.nick);
    // label is read here whatever the type, so every bean passed in needs a non-null label.
    startContent.setText(commentDetailBean.label.title);
    // Stars of 2 or less get color_727e99 and 3 or more get color_ffb51d; e.g. star 2 takes the
    // first branch and star 3 the second.
    if (commentDetailBean.star <= 2) {
      startContent.setTextColor(
          getContext().getResources().getColor(R.color.color_727e99));
    } else {
      startContent.setTextColor(
          getContext().getResources().getColor(R.color.color_ffb51d));
    }

    timeText.setText(commentDetailBean.time);
    updateCommentContent(commentDetailBean);
  }

  private void updateCommentContent(CommentDetailBean commentDetailBean) {
    if (PatchProxy.proxy(new Object[] { commentDetailBean }, this,
        changeQuickRedirect, false, 7454,
        new Class[] { CommentDetailBean.class }, Void.class).isSupported) {
      return;
    }
    // Type 1 shows the label row and hides the free text; any other value, including 0, does the
    // reverse.
    if (commentDetailBean.type == 1) {
      labelContainer.setVisibility(VISIBLE);
      commentContent.setVisibility(GONE);
      bindLabels(commentDetailBean);
    } else {
      labelContainer.setVisibility(GONE);
      commentContent.setVisibility(VISIBLE);
      commentContent.setText(commentDetailBean.comment);
    }
  }

  private void bindLabels(CommentDetailBean commentDetailBean) {
    if (PatchProxy.proxy(new Object[] { commentDetailBean }, this,
        changeQuickRedirect, false, 7455,
        new Class[] { CommentDetailBean.class }, Void.class).isSupported) {
      return;
    }
    // Each of the three fixed labels is visible only if the list has an item at its index,
    // otherwise it is gone with empty text; with two items, the first two show items 0 and 1 and
    // thirdLabel is hidden. Items past the third are never shown.
    firstLabel.setVisibility(
        commentDetailBean.label.items.size() > 0 ? VISIBLE : GONE);
    secondLabel.setVisibility(
        commentDetailBean.label.items.size() > 1 ? VISIBLE : GONE);
    thirdLabel.setVisibility(
        commentDetailBean.label.items.size() > 2 ? VISIBLE : GONE);
    firstLabel.setText(commentDetailBean.label.items.size() > 0
        ? commentDetailBean.label.items.get(0)
        : "");
    secondLabel.setText(commentDetailBean.label.items.size() > 1
        ? commentDetailBean.label.items.get(1)
        : "");
    thirdLabel.setText(commentDetailBean.label.items.size() > 2
        ? commentDetailBean.label.items.get(2)
        : "");
  }
}
