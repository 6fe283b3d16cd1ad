/*
 * A panel that shows the signed-in user's saved common phrases in a two-column grid, or a styled
 * hint with an edit label when there are few or none. Making it VISIBLE subscribes to the
 * per-activity CommonWordsViewModel and posts a fetch for the current uid. The get-words observer
 * stores each response that has data, rebuilds the hint, and fills or clears the grid on the UI
 * thread. Hiding it, or detaching it from the window, hands this view to updateCommonWordsData,
 * and hiding also resets the adapter. While attached it listens on the default EventBus for
 * CommonWordsAddedEvent and asks for the list again.
 */
package com.seldato.chatlive.chat.chatcontact.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.entity.RichTextHolder;
import com.seldato.chatlive.base.entity.SpecialContentInfo;
import com.seldato.chatlive.base.percent.view.PercentRelativeLayout;
import com.seldato.chatlive.base.span.CustomSpan;
import com.seldato.chatlive.base.viewmodel.AddCommonWordsReqBean;
import com.seldato.chatlive.base.viewmodel.CommonWordsViewModel;
import com.seldato.chatlive.base.viewmodel.DeleteCommonWordsReqBean;
import com.seldato.chatlive.base.viewmodel.GetCommonWordsReqBean;
import com.seldato.chatlive.chat.CommonWordsAddedEvent;
import com.seldato.chatlive.chat.EditCommonWordsActivity;
import com.seldato.chatlive.common.track.TrackCommonInformationEditClick;
import com.seldato.chatlive.login.LoginManager;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.tracker.Trackers;
import com.serenegiant.utils.UIThreadHelper;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class IMCommonWordsView extends PercentRelativeLayout {
    private Context context;
    private RecyclerView recyclerView;
    private BottomCommonWordsAdapter adapter;
    private TextView emptyTipsView;
    private TextView editView;
    private View tempContainer;
    /**
     * Last response that carried non-null data; buildEmptyTips reads it to pick the hint wording,
     * and it stays null until the first such response.
     */
    private GetCommonWordsReqBean commonWordsData;
    /**
     * Obtained through ViewModelProviders in init, so views in the same FragmentActivity share one
     * instance.
     */
    private CommonWordsViewModel viewModel;

    public IMCommonWordsView(Context context) {
        super(context);
        init(context);
    }

    public IMCommonWordsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IMCommonWordsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The check keeps a re-attach from registering the same subscriber twice, which EventBus
        // treats as an error.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Detaching drops the view model binding as a hide would, but leaves the adapter as it is.
        unbindViewModel();
    }

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name; the request
     * uses the same arguments as getDatasByServer, and its result arrives through observeGetWords.
     */
    public void onEventMainThread(CommonWordsAddedEvent event) {
        if(event!=null){
            if(viewModel!=null){
                viewModel.requestCommonWords(context, LoginManager.getInstance().getUid(), 0);
            }
        }

    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_imcommonwords, this);
        initViews();
        // The cast requires the view to be created with a FragmentActivity context; any other
        // context throws ClassCastException here. The view model is fetched after inflation, so
        // initViews never touches it.
        viewModel = ViewModelProviders.of((FragmentActivity) this.context).get(CommonWordsViewModel.class);
    }

    /**
     * Builds the empty hint from three parts: leading text, the bold edit label, trailing text.
     */
    private void buildEmptyTips() {
        // With more than two items observeGetWords hides the hint, so its text is left untouched.
        if (commonWordsData != null && (commonWordsData.data != null && commonWordsData.data.items.size() > 2)) {
            return;
        }
        ArrayList<RichTextHolder<SpecialContentInfo>> richTextHolders = new ArrayList<>();
        // Index 0 and 2 are the plain leading and trailing text, index 1 the bold edit label; all
        // three use the same color.
        for (int i = 0; i < 3; i++) {
            RichTextHolder<SpecialContentInfo> holder = new RichTextHolder<>();
            holder.item = new SpecialContentInfo();
            if (i == 0 || i == 2) {
                if (commonWordsData != null && commonWordsData.data != null) {
                    int size = commonWordsData.data.items.size();
                    // Example: zero items give the bracketed label with the first wording; one or
                    // two items give the plain label with the second wording; a null
                    // commonWordsData or data falls back to the zero-item wording.
                    if (size == 0) {
                        holder.text = i == 0 ? "暂无常用语，点击 " : " 按钮新建吧~ ";
                    } else if (size <= 2) {
                        holder.text = i == 0 ? "没有更多常用语了，点击 " : " 新建吧~ ";
                    }
                } else {
                    holder.text = i == 0 ? "暂无常用语，点击 " : " 按钮新建吧~ ";
                }
                holder.item.color = "#727e99";
                holder.item.is_bold = false;
            } else {
                if (commonWordsData != null && commonWordsData.data != null) {
                    int size = commonWordsData.data.items.size();
                    if (size == 0) {
                        holder.text = "【编辑】";
                    } else if (size <= 2) {
                        holder.text = "编辑";
                    }
                } else {
                    holder.text = "【编辑】";
                }
                holder.item.color = "#727e99";
                holder.item.is_bold = true;
            }
            richTextHolders.add(holder);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < richTextHolders.size(); i++) {
            RichTextHolder<SpecialContentInfo> holder = richTextHolders.get(i);
            String text = holder.text;
            SpannableString spString = new SpannableString(text);
            // Each part gets its own CustomSpan over its full length, so color and weight come
            // from its own holder.
            spString.setSpan(new CustomSpan(Color.parseColor(holder.item.getColorStr()), holder.item.isBold()), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spString);
        }
        if (emptyTipsView != null) {
            // The TextView receives a SpannableString copy of the built text, not the builder
            // itself.
            emptyTipsView.setText(new SpannableString(spannableStringBuilder));
        }
    }

    private void observeViewModel() {
        observeAddWords();
        observeDeleteWords();
        observeGetWords();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            observeViewModel();
            getDatasByServer();
        } else {
            unbindViewModel();
            if (adapter != null) {
                adapter.stopAndReset();
            }
        }
    }

    private void getDatasByServer() {
        // Posting to the RecyclerView defers the request to a later main-thread message instead of
        // running it inside setVisibility.
        recyclerView.post(new Runnable() {

            @Override
            public void run() {
                viewModel.requestCommonWords(context, LoginManager.getInstance().getUid(), 0);
            }
        });
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.bottomcommonwords_recycleview);
        emptyTipsView = (TextView) findViewById(R.id.empty_tips);
        tempContainer = (View) findViewById(R.id.temp_container);
        editView = (TextView) findViewById(R.id.edit);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Trackers.getInstance().sendTrackData(new TrackCommonInformationEditClick());
                EditCommonWordsActivity.start(context);
            }
        });
    }

    /**
     * Pads the list in place, so the response's own items list grows too.
     */
    private void setAdapter(ArrayList<GetCommonWordsReqBean.CommonWordsItemInfo> mListInfo) {
        if (mListInfo.size() > 2) {
            // Example: 4 items become 6 by appending two empty CommonWordsItemInfo entries; 3 or 5
            // are left alone, and two or fewer are never padded.
            if (mListInfo.size() % 2 == 0) {
                mListInfo.add(new GetCommonWordsReqBean.CommonWordsItemInfo());
                mListInfo.add(new GetCommonWordsReqBean.CommonWordsItemInfo());
            }
        }
        // The layout manager, decoration and adapter are set up only on the first non-empty
        // result; later calls just replace the items.
        if (adapter != null) {
            adapter.setItems(mListInfo);
        } else {
            SafeGridLayoutManager cfl = new SafeGridLayoutManager(context, 2) {
                @Override
                public boolean canScrollVertically() {
                    return true;
                }
            };
            recyclerView.setLayoutManager(cfl);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Sizes are shares of screen width. Example on a 1080 px screen: width 487,
                    // height 126, top offset 17, and the right-column gap h = 988 - 974 -
                    // dp2px(1), that is 14 px minus one dp in pixels.
                    int height = (int) (DensityUtils.getScreenWidth(context) * 0.117);
                    int width = (int) (DensityUtils.getScreenWidth(context) * 0.451);
                    int h = (int) (DensityUtils.getScreenWidth(context) * 0.915) - width * 2 - DensityUtils.dp2px(context, 1f);
                    int position = parent.getChildPosition(view);
                    outRect.top = (int) (DensityUtils.getScreenWidth(context) * 0.016);
                    // Odd positions are the right column of the two-column grid, so only they get
                    // the left gap.
                    if (position % 2 != 0) {
                        outRect.left = h;
                    }
                    // Item width and height are forced here on every offset query rather than in
                    // the adapter.
                    view.getLayoutParams().height = height;
                    view.getLayoutParams().width = width;
                }
            });
            adapter = new BottomCommonWordsAdapter(getContext());
            adapter.setItems(mListInfo);
            recyclerView.setAdapter(adapter);
        }
    }

    private void observeAddWords() {
        // Registered with the activity as owner and this view as key, the same object
        // unbindViewModel passes to updateCommonWordsData.
        viewModel.addCommonWordsData.observeKeyed((FragmentActivity) context, this, new Observer<AddCommonWordsReqBean>() {
            @Override
            public void onChanged(@Nullable AddCommonWordsReqBean bean) {

            }
        }, false);
    }

    private void observeDeleteWords() {
        viewModel.deleteCommonWordsData.observeKeyed((FragmentActivity) context, this, new Observer<DeleteCommonWordsReqBean>() {
            @Override
            public void onChanged(@Nullable DeleteCommonWordsReqBean bean) {

            }
        }, false);
    }

    private void observeGetWords() {
        viewModel.getCommonWordsData.observeKeyed((FragmentActivity) context, this, new Observer<GetCommonWordsReqBean>() {
            @Override
            public void onChanged(@Nullable final GetCommonWordsReqBean bean) {
                // A null bean or null data leaves commonWordsData as it was and rebuilds the hint
                // from it.
                if (bean != null && bean.data != null) {
                    commonWordsData = bean;
                    UIThreadHelper.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            buildEmptyTips();
                            if (!CollectionUtils.isEmpty(bean.data.items)) {
                                // Example: 2 items show both the hint and the grid; 5 items show
                                // only the grid.
                                emptyTipsView.setVisibility(bean.data.items.size() > 2 ? GONE : VISIBLE);
                                tempContainer.setVisibility(VISIBLE);
                                setAdapter(bean.data.items);
                            } else {
                                emptyTipsView.setVisibility(VISIBLE);
                                tempContainer.setVisibility(GONE);
                                // The cast requires the hint's parent to lay it out with
                                // RelativeLayout params; an empty list sets its top margin to 1
                                // dp.
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emptyTipsView.getLayoutParams();
                                layoutParams.setMargins(0, DensityUtils.dp2px(context, 1f), 0, 0);
                                if (adapter != null) {
                                    adapter.clearItems();
                                }
                            }
                        }
                    });
                } else {
                    buildEmptyTips();
                }
            }
        }, false);
    }

    private void unbindViewModel() {
        if (viewModel != null) {
            viewModel.updateCommonWordsData(this);
        }
    }

    /**
     * Lets owners reset the adapter without hiding the view; it does nothing before the first
     * non-empty result creates the adapter.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.stopAndReset();
        }
    }
}
