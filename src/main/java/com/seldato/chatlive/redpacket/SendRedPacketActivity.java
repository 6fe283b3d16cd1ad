/*
 * Screen for sending a red packet, where the user picks a topic and a type from two three-column
 * grids and enters a coin amount. Choices and sending go to a SendRedPacketPresenter. It reaches
 * the screen through RedPacketConfigView to fill the grids, set the amount hint and message text,
 * and close the screen. The send button's selected state doubles as its enabled flag: it is set
 * whenever the amount field is non-empty, and clicks are ignored otherwise. On one device model, a
 * layout listener tracks whether the soft keyboard is open.
 */
package com.seldato.chatlive.redpacket;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.adapter.CementAdapter;
import com.seldato.chatlive.base.ui.adapter.CementModel;
import com.seldato.chatlive.base.ui.adapter.CementViewHolder;
import com.seldato.chatlive.base.ui.adapter.SimpleCementAdapter;
import com.seldato.chatlive.base.ui.drawable.ShapeDrawables;
import com.seldato.chatlive.base.ui.view.GlobalTitleBar;
import com.seldato.chatlive.base.utils.StatusBarUtils;
import com.seldato.chatlive.common.track.TrackPacketSendbuttonClick;
import com.seldato.chatlive.homehall.view.HomeMaleRecView;
import com.seldato.chatlive.redpacket.bean.RedPacketConfigBean;
import com.seldato.chatlive.redpacket.bean.RedPacketType;
import com.seldato.chatlive.redpacket.model.SendRedPacketTypeItemModel;
import com.seldato.chatlive.redpacket.presenter.SendRedPacketPresenter;
import com.seldato.chatlive.redpacket.presenter.impl.SendRedPacketPresenterImpl;
import com.seldato.chatlive.redpacket.view.RedPacketConfigView;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.common.R;
import com.quavatro.ingkee.logger.IkLogger;
import com.quavatro.ingkee.tracker.Trackers;

@StatusBarStyle
public class SendRedPacketActivity extends ChatBaseActivity
  implements View.OnClickListener, RedPacketConfigView {

  private View statusBarView;
  private GlobalTitleBar titleBar;
  public RelativeLayout rootView;
  private View infoLayout;
  private View coinLayout;
  private RecyclerView topicList;
  private RecyclerView typeList;
  private SendRedPacketPresenter presenter;
  private TextView sendButton;
  private EditText coinEdit;
  private TextView numRedText;

  @Override public void initViews() {
    statusBarView = findViewById(com.seldato.chatlive.R.id.status_bar_view);
    titleBar = findViewById(R.id.titlebar);
    rootView = findViewById(R.id.root_view);
    StatusBarUtils.fitStatusBar(this, statusBarView);
    titleBar.setTitle("发红包");
    statusBarView.setBackgroundColor(Color.parseColor("#FF6661"));
    titleBar.setTitleColor(Color.parseColor("#FFEFBC"));
    titleBar.setBgColor(Color.parseColor("#FF6661"));
    titleBar.setOnClick(() -> SendRedPacketActivity.this.onBackClick());
    // Context.getDrawable(int) exists only from API 21, so older devices skip setting this back
    // icon.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      titleBar.setBackButton(getDrawable(com.seldato.chatlive.R.mipmap.icon_back_yellow_arrow));
    }
    infoLayout = findViewById(com.seldato.chatlive.R.id.info_layout);
    coinLayout = findViewById(com.seldato.chatlive.R.id.coin_layout);
    infoLayout.setBackground(
        ShapeDrawables.createRoundRect(DensityUtils.dp2px(this, 16), Color.parseColor("#FFFBEF")));

    topicList = findViewById(com.seldato.chatlive.R.id.topic_list);
    typeList = findViewById(com.seldato.chatlive.R.id.type_list);

    // The presenter is created here, so applyImmerse and every callback that uses it depend on
    // initViews having run first.
    presenter = new SendRedPacketPresenterImpl(this);
    // One decoration instance is shared by both grids, so both get the same two spacing
    // dimensions.
    HomeMaleRecView.ItemDecoration itemDecoration =
        new HomeMaleRecView.ItemDecoration(
            getResources().getDimensionPixelSize(com.seldato.chatlive.R.dimen.dimens_dip_3),
            getResources().getDimensionPixelSize(com.seldato.chatlive.R.dimen.dimens_dip_16));
    topicList.addItemDecoration(itemDecoration);
    typeList.addItemDecoration(itemDecoration);
    sendButton = findViewById(com.seldato.chatlive.R.id.send_red_packet_tv);
    sendButton.setOnClickListener(this);
    coinEdit = findViewById(com.seldato.chatlive.R.id.coin_edit);
    numRedText = findViewById(com.seldato.chatlive.R.id.num_red);
    coinEdit.addTextChangedListener(new TextWatcher() {

      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      // The trimmed text decides the send button's state. Empty text deselects it and makes no
      // presenter call. Text such as "12a", or a value past int range such as "3000000000",
      // throws; the error is only logged and setAmount is skipped, yet refreshCoinText still runs.
      @Override public void afterTextChanged(Editable s) {
        String currentNumStr = s.toString().trim();
        if (TextUtils.isEmpty(currentNumStr)) {
          sendButton.setSelected(false);
        } else {
          sendButton.setSelected(true);
          try {
            presenter.setAmount(Integer.parseInt(currentNumStr));
          } catch (Exception e) {
            IkLogger.info(e.toString());
          }
          presenter.refreshCoinText();
        }
      }
    });
  }

  private void onBackClick() {
    finish();
  }

  /**
   * Whether the keyboard is currently treated as open; only updateKeyboardState writes it.
   */
  private boolean keyboardShown;
  private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The screen height is captured once and reused by every layout callback.
    int hight = DensityUtils.getScreenHeight(this);
    // Keyboard tracking is installed only when the device model equals this exact string. On other
    // devices no listener is added and keyboardShown stays false.
    if ("LYA-AL00".equals(android.os.Build.MODEL)) {
      keyboardShown = false;
      layoutListener = () -> updateKeyboardState(hight);
      getWindow().getDecorView()
          .getViewTreeObserver()
          .addOnGlobalLayoutListener(layoutListener);
    }
  }

  private void updateKeyboardState(int windowHeight) {
    Rect windowVisibleDisplayFrame = new Rect();
    getWindow().getDecorView().getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
    // Whatever the visible frame leaves below it counts as keyboard, and more than a quarter of
    // the screen height means it is shown. For example, height 2000 with frame bottom 1200 gives
    // 800 > 500, so it is shown; bottom 1950 gives 50, so it is hidden.
    int keyboardHeight = windowHeight - windowVisibleDisplayFrame.bottom;
    boolean shouldUpdate = keyboardHeight > windowHeight / 4;
    // Execution goes on only when the computed state differs from the stored one. Repeated layouts
    // with an unchanged state return early.
    if ((keyboardShown && !shouldUpdate) || (!keyboardShown && shouldUpdate)) {

    } else {
      return;
    }
    keyboardShown = shouldUpdate;
  }

  @Override
  public void applyImmerse() {
    // Config loading is triggered from this override rather than from initViews.
    presenter.loadConfig();
  }

  /**
   * Binds the given adapter to the topic grid with three columns. Tapping a
   * SendRedPacketTypeItemModel passes its redPacketType to selectTopic, and other model types are
   * ignored.
   */
  @Override public void showAdapter(SimpleCementAdapter adapter) {
    // Each call builds a new layout manager because a RecyclerView cannot share one with another
    // list.
    SafeGridLayoutManager layoutManager = new SafeGridLayoutManager(this, 3);
    adapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {

      @Override public void onClick(@NonNull View itemView, @NonNull CementViewHolder holder, int position,
          @NonNull CementModel<?> model) {
        if (model instanceof SendRedPacketTypeItemModel) {
          presenter.selectTopic(((SendRedPacketTypeItemModel) model).redPacketType);
        }
      }
    });
    topicList.setLayoutManager(layoutManager);
    topicList.setAdapter(adapter);
  }

  /**
   * Binds the adapter to the type grid. A tap reaches selectType only when the item's type has
   * isClick set, so types without it ignore taps.
   */
  @Override public void hideAdapter(SimpleCementAdapter adapter) {
    SafeGridLayoutManager layoutManager = new SafeGridLayoutManager(this, 3);
    adapter.setOnItemClickListener(new CementAdapter.OnItemClickListener() {
      @Override public void onClick(@NonNull View itemView, @NonNull CementViewHolder holder, int position,
          @NonNull CementModel<?> model) {
        if (model instanceof SendRedPacketTypeItemModel) {
          RedPacketType redPacketType = ((SendRedPacketTypeItemModel) model).redPacketType;
          if (redPacketType.isClick) {
            presenter.selectType(redPacketType);
          }
        }
      }
    });
    typeList.setLayoutManager(layoutManager);
    typeList.setAdapter(adapter);
  }

  @Override public void dismiss() {
    finish();
  }

  @Override public void showMessage(String message) {
    numRedText.setText(message);
  }

  @Override public void showRange(RedPacketConfigBean.RangeBean itemBean) {
    // The hint shows the allowed range as min-max; for example, min 10 and max 500 give "10-500".
    coinEdit.setHint(itemBean.min + "-" + itemBean.max);
  }

  /**
   * A send happens only when the button is selected and the trimmed amount is non-empty. A parse
   * failure is logged and nothing is sent, but the click tracking event is still recorded.
   */
  @Override public void onClick(View view) {
    if (view.getId() == com.seldato.chatlive.R.id.send_red_packet_tv) {
      if (!sendButton.isSelected()) {
        return;
      }
      String count = coinEdit.getText().toString().trim();
      if (TextUtils.isEmpty(count)) {
        return;
      }
      try {
        presenter.sendRedPacket(Integer.parseInt(count));
      } catch (Exception e) {
        IkLogger.info(e.toString());
      }
      Trackers.getInstance().sendTrackData(new TrackPacketSendbuttonClick());
    }
  }

  @Override public int getLayoutId() {
    return com.seldato.chatlive.R.layout.layout_send_red_packet;
  }
}
