/*
 * A custom layout that shows a ranking hint built from the CloseFriendsViewModel shared with the
 * hosting activity. On construction it inflates its layout, finds the content text and the action
 * button, then observes the view model's close-friends data. Each update rebuilds the content
 * text. The template text is split around its placeholders, each highlighted segment is colored
 * from the matching special-content entry, and the plain text is drawn in black. The field
 * specialIndex, outside the observer, counts highlighted segments during a build.
 */
package com.seldato.chatlive.userinfo;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.base.span.CustomSpan;
import com.seldato.chatlive.base.utils.PathUtils;
import com.seldato.chatlive.userinfo.event.CloseFriendsRepBean;
import com.seldato.chatlive.userinfo.viewmodel.CloseFriendsViewModel;

import java.util.ArrayList;
import java.util.HashMap;

public class OnePointToRankTopView extends PercentRelativeLayout {

  public TextView contentView;
  public TextView actionButton;
  private Context context;
  private CloseFriendsViewModel viewModel;

  public OnePointToRankTopView(Context context) {
    super(context);
    initView(context);
  }

  public OnePointToRankTopView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public OnePointToRankTopView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  /**
   * The context must be a FragmentActivity, because it is cast to one for both the view model
   * lookup and the observer's lifecycle owner.
   */
  private void initView(Context context) {
    this.context = context;
    LayoutInflater.from(context).inflate(R.layout.layout_one_point_top_ranktop, this);
    // Views are found before observing: a started activity hands over the latest value at once.
    findViews();
    viewModel = ViewModelProviders.of((FragmentActivity) this.context).get(CloseFriendsViewModel.class);

    viewModel.getCloseFriends().observe((FragmentActivity) this.context, new Observer<CloseFriendsRepBean>() {

      // Maps each special-content position to its entry so that the n-th highlighted segment can
      // look up its color; it lives inside the observer and persists across updates.
      HashMap<Integer, CloseFriendsRepBean.DataBean.RankContentInfo.SpecialContentInfo> specialInfoMap = new HashMap<>();

      @Override
      public void onChanged(@Nullable CloseFriendsRepBean closeFriendsRepBean) {
        bindRankInfo(closeFriendsRepBean);
      }

      public void bindRankInfo(@Nullable CloseFriendsRepBean closeFriendsRepBean) {
        // Missing data, data body or rank info leaves the current text unchanged.
        if (closeFriendsRepBean != null
            && closeFriendsRepBean.data != null
            && closeFriendsRepBean.data.rank_info != null) {
          SpannableString spannableString = buildRankText(closeFriendsRepBean.data.rank_info);
          contentView.setText(spannableString);

        }
      }

      private SpannableString buildRankText(CloseFriendsRepBean.DataBean.RankContentInfo rankContentInfo) {
        ArrayList<String> list = new ArrayList<>();
        // With no special content, an empty string is returned and the text is cleared.
        if (rankContentInfo.special_content == null) {
          return new SpannableString("");
        }
        for (int i = 0; i < rankContentInfo.special_content.size(); i++) {
          list.add(rankContentInfo.special_content.get(i).title);
          specialInfoMap.put(i, rankContentInfo.special_content.get(i));
        }
        // The titles, in list order, are the values for the "%s" placeholders in the content
        // template.
        ArrayList<PathUtils.Segment> segments = PathUtils.splitTemplate(rankContentInfo.content, "%s", list);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < segments.size(); i++) {
          PathUtils.Segment segment = segments.get(i);
          // Highlighted text is padded with a space on each side before its span is applied.
          String text = segment.highlighted ? " " + segment.text + " " : segment.text;
          SpannableString spannableString = new SpannableString(text);
          if (segment.highlighted) {
            // The counter starts at -1, so the first highlighted segment maps to key 0; for
            // example, segments plain, highlighted, plain, highlighted use keys 0 and 1.
            specialIndex++;
            CloseFriendsRepBean.DataBean.RankContentInfo.SpecialContentInfo specialInfo = specialInfoMap.get(specialIndex);
            if (specialInfo != null) {
              spannableString.setSpan(new CustomSpan(Color.parseColor(specialInfo.color),true), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
          } else {
            spannableString.setSpan(new CustomSpan(Color.parseColor("#000000"),false), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          }
          spannableStringBuilder.append(spannableString);
        }
        // Reset after each build so the next update starts counting from key 0 again.
        specialIndex=-1;
        return new SpannableString(spannableStringBuilder);
      }
    });
  }
  /**
   * Shared by the observer's builds; it stays -1 between builds because buildRankText resets it
   * when it finishes.
   */
  int specialIndex=-1;
  private void findViews() {
    contentView = (TextView) findViewById(R.id.content);
    actionButton = (TextView) findViewById(R.id.one_point_btn);

  }
}
