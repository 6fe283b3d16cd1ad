/*
 * Five-star rating bar that shows a score by toggling each star's selected state rather than
 * swapping images, and can show a fractional score with a half star. The constructor inflates the
 * layout, saves each star's starting drawable, and wires taps through initStarClicks to
 * settingRatingView, which setFixedStar also uses. settingRatingView puts the saved drawables back
 * before selecting, so a half-star image from an earlier setFixedStar is undone on the next
 * update.
 */
package com.seldato.chatlive.comment.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommentRatingView extends LinearLayout {
  public static ChangeQuickRedirect changeQuickRedirect;
  private ImageView[] starViews = new ImageView[5];
  /**
   * Captured once after inflation and restored on every update, so image changes made elsewhere,
   * such as the half star, do not persist.
   */
  private Drawable[] starDrawables = new Drawable[5];
  /**
   * Zero until a star is set by a tap or a call.
   */
  private int starNum;
  private StarSelectListener ratingListener;
  private boolean clickable = true;

  public interface StarSelectListener { void onStarSelected(int starNum); }

  public CommentRatingView(Context context, @Nullable AttributeSet attrs,
                           int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    LayoutInflater.from(getContext())
        .inflate(R.layout.layout_comment_rating, this, true);
    starViews[0] = (ImageView)findViewById(R.id.rating_1);
    starViews[1] = (ImageView)findViewById(R.id.rating_2);
    starViews[2] = (ImageView)findViewById(R.id.rating_3);
    starViews[3] = (ImageView)findViewById(R.id.rating_4);
    starViews[4] = (ImageView)findViewById(R.id.rating_5);
    for (int i = 0; i < 5; i++) {
      starDrawables[i] = starViews[i].getDrawable();
    }

    initStarClicks();
  }

  public CommentRatingView(Context context) { this(context, null); }

  public CommentRatingView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public void setCommentRatingListener(StarSelectListener ratingListener) {
    this.ratingListener = ratingListener;
  }

  private void initStarClicks() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7527,
                         new Class[0], Void.class)
            .isSupported) {
      return;
    }

    for (int i = 0; i < 5; i++) {
      final int star = i;
      starViews[i].setOnClickListener(new OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
          if (PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect,
                               false, 7526,
                               new Class[] { View.class }, Void.class)
                  .isSupported) {
            return;
          }

          if (!clickable) {
            return;
          }
          settingRatingView(star);
        }
      });
    }
  }

  public void settingRatingView(int position) {
    if (PatchProxy.proxy(new Object[] { new Integer(position) }, this,
                         changeQuickRedirect, false, 7528,
                         new Class[] { Integer.class }, Void.class)
            .isSupported) {
      return;
    }

    starNum = position + 1;

    for (int i = 0; i < 5; i++) {
      // Restoring the saved drawable first removes any half star left by setFixedStar before the
      // selected flags are applied.
      starViews[i].setImageDrawable(starDrawables[i]);
      // Stars up to and including position are selected; e.g. position 2 selects stars 0 to 2 and
      // clears 3 and 4, while position -1 clears all five.
      if (i <= position) {
        starViews[i].setSelected(true);
      } else {
        starViews[i].setSelected(false);
      }
    }

    if (ratingListener != null) {
      // As in the tap path, the listener gets the zero-based position.
      ratingListener.onStarSelected(position);
    }
  }

  public int getStarNum() { return starNum; }

  public void setFixedStar(float starCount) {
    if (PatchProxy.proxy(new Object[] { new Float(starCount) }, this,
                         changeQuickRedirect, false, 7529,
                         new Class[] { Float.class }, Void.class)
            .isSupported) {
      return;
    }

    // The cast drops the fraction; for 3.5 the index is 3, settingRatingView(2) selects three
    // stars and sets starNum to 3, and star index 3 then gets the half image. For 0.0 the call
    // becomes settingRatingView(-1), which selects none. Each call also fires the listener.
    int index = (int)starCount;
    settingRatingView(index - 1);
    // a fractional part shows a half star after the full ones
    if (starCount > index) {
      starViews[index].setImageResource(R.mipmap.icon_start_half);
    }
  }

  public void setClick(boolean clickable) { this.clickable = clickable; }
}
