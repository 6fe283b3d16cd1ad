/*
 * Five-star rating bar where the user taps a star to pick a score. Each star's click listener, set
 * in initStarClicks, calls settingRatingView with the star's zero-based index unless setClick has
 * turned clicks off. settingRatingView records the score, redraws all five stars and notifies the
 * listener. Scores of one or two stars fill with a dark star image, and higher scores with a full
 * star image.
 */
package com.seldato.chatlive.comment.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentLinearLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CommentNewRatingView extends PercentLinearLayout {
  public static ChangeQuickRedirect changeQuickRedirect12;
  /**
   * Indexes 0 to 4 hold rating_1 through rating_5 from the layout.
   */
  private ImageView[] starViews = new ImageView[5];
  /**
   * Starts at 5 before any star is picked, while the star images stay as the layout draws them.
   */
  private int starNum = 5;
  private StarSelectListener ratingListener;
  private boolean clickable = true;

  public interface StarSelectListener { void onStarSelected(int starNum); }

  public CommentNewRatingView(Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    LayoutInflater.from(getContext())
        .inflate(R.layout.layout_comment_new_rating, this, true);
    starViews[0] = (ImageView)findViewById(R.id.rating_1);
    starViews[1] = (ImageView)findViewById(R.id.rating_2);
    starViews[2] = (ImageView)findViewById(R.id.rating_3);
    starViews[3] = (ImageView)findViewById(R.id.rating_4);
    starViews[4] = (ImageView)findViewById(R.id.rating_5);

    initStarClicks();
  }

  public CommentNewRatingView(Context context) { this(context, null); }

  public CommentNewRatingView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public void setCommentRatingListener(StarSelectListener ratingListener) {
    this.ratingListener = ratingListener;
  }

  private void initStarClicks() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect12, false,
                         7530, new Class[0], Void.class)
            .isSupported) {
      return;
    }

    for (int i = 0; i < 5; i++) {
      // Copied into a final local so each listener keeps its own index rather than the loop's last
      // value.
      final int star = i;
      starViews[i].setOnClickListener(new OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onClick(View v) {
          if (PatchProxy.proxy(new Object[] { v }, this, changeQuickRedirect,
                               false, 7534,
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
                         changeQuickRedirect12, false, 7531,
                         new Class[] { Integer.class }, Void.class)
            .isSupported) {
      return;
    }

    // position is zero-based, so tapping the third star gives position 2 and starNum 3.
    starNum = position + 1;

    // Positions 0 and 1 fill with star_black, and positions from 2 up fill with comment_full_star;
    // e.g. position 1 makes stars 0 and 1 black and empties 2 to 4.
    if (position < 2) {
      for (int i = 0; i < 5; i++) {
        if (i <= position) {
          starViews[i].setImageResource(R.mipmap.star_black);
        } else {
          starViews[i].setImageResource(R.mipmap.star_empty);
        }
      }
    } else {
      for (int i = 0; i < 5; i++) {
        if (i <= position) {
          starViews[i].setImageResource(R.mipmap.comment_full_star);
        } else {
          starViews[i].setImageResource(R.mipmap.star_empty);
        }
      }
    }

    if (ratingListener != null) {
      // The listener receives the zero-based position rather than starNum; the one-based score is
      // available from getStarNum.
      ratingListener.onStarSelected(position);
    }
  }

  public int getStarNum() { return starNum; }

  /**
   * When false, taps are ignored, but settingRatingView can still be called directly.
   */
  public void setClick(boolean clickable) { this.clickable = clickable; }
}
