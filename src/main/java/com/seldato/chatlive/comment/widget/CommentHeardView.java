/*
 * Header widget that shows three summary values from a comment list's data: the satisfaction
 * value, the total comment count and the favor rate as a percentage. Construction inflates the
 * layout and looks up the three text views. setData then fills them and can be called again to
 * refresh.
 */
package com.seldato.chatlive.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.comment.bean.CommentListModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommentHeardView extends PercentRelativeLayout {
  public static ChangeQuickRedirect changeQuickRedirect11;
  public TextView starNumText;
  public TextView commentCountText;
  public TextView goodCountText;

  /**
   * Both shorter constructors chain to the three-argument one, so inflation and lookup happen once
   * whichever is used.
   */
  public CommentHeardView(Context context) { this(context, null); }

  public CommentHeardView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CommentHeardView(Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    LayoutInflater.from(getContext())
        .inflate(R.layout.layout_comment_heard, this, true);
    initViews();
  }

  private void initViews() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect11, false,
                         7532, new Class[0], Void.class)
            .isSupported) {
      return;
    }

    starNumText = (TextView)findViewById(R.id.star_num);
    commentCountText = (TextView)findViewById(R.id.comment_count);
    goodCountText = (TextView)findViewById(R.id.good_count);
  }

  public void setData(CommentListModel.CommentListData data) {
    if (PatchProxy.proxy(new Object[] { data }, this, changeQuickRedirect11,
                         false, 7533,
                         new Class[] { CommentListModel.CommentListData.class }, Void.class)
            .isSupported) {
      return;
    }
    // Concatenating with an empty string passes the value's text form to setText, whatever the
    // field's numeric type.
    starNumText.setText("" + data.satisfy);
    commentCountText.setText("" + data.total);
    // favor_rate is shown unchanged with a percent sign appended; e.g. 85 becomes "85%".
    goodCountText.setText(data.favor_rate + "%");
  }
}
