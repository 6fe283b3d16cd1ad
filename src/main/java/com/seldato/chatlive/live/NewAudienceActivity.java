/*
 * Shows live rooms as pages in a vertical pager and plays the room on the selected page. Setup in
 * applyImmerse builds the view model and pager, reads the target id and source from the intent,
 * then observes the view model's scroll data before asking it to load. Each arriving batch goes
 * through itemConverter and is appended to both liveRoomItems and the adapter. Page changes leave
 * the room at currentIndex and enter the new one. Settling near the end of the list asks for more
 * rooms.
 */
package com.seldato.chatlive.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.seldato.chatlive.base.ChatBaseActivity;
import com.seldato.chatlive.base.ui.verticalpager.pager.VerticalViewPager;
import com.seldato.chatlive.base.viewmodel.LiveRoomViewModel;
import com.seldato.chatlive.base.viewmodel.LiveScrollReqBean;
import com.seldato.chatlive.chat.chatcontact.ui.LiveRoomAdapter;
import com.seldato.chatlive.chat.chatcontact.ui.LiveRoomReqBean;
import com.seldato.chatlive.live.util.LiveRoomDeduplicator;
import com.quavatro.ingkee.base.ui.statusbar.StatusBarStyle;
import com.quavatro.ingkee.common.R;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.ArrayList;

@StatusBarStyle
public class NewAudienceActivity extends ChatBaseActivity {

    /**
     * Every room received so far, in arrival order; onPageSelected and playRoom index it by pager
     * position.
     */
    private ArrayList<LiveRoomReqBean.DataBean.LiveRoomItemInfo> liveRoomItems = new ArrayList<>();
    private LiveRoomDeduplicator itemConverter = new LiveRoomDeduplicator();
    /**
     * Stays true until the first non-empty batch arrives, so only that batch auto-plays its first
     * room.
     */
    private boolean autoPlayFirst = true;

    private VerticalViewPager viewPager;
    private LiveRoomAdapter adapter;
    private Context context;
    private LiveRoomViewModel viewModel;
    private View rootView;
    private RelativeLayout guildContainer;
    private SVGAImageView svgGuildImg;

    private String from;
    private int targetId;

    /**
     * Position of the room last entered through playRoom; onPageSelected leaves this room before
     * entering another.
     */
    private int currentIndex;

    /**
     * Puts the extras under the keys that readIntent reads back.
     */
    public static void launch(Context context, int targetId, String from) {
        Intent intent = new Intent(context, NewAudienceActivity.class);
        intent.putExtra("TARGET_ID", targetId);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return com.seldato.chatlive.R.layout.activity_testanchor;
    }

    @Override
    public void initViews() {
        context = this;
        // The root view uses the common R class, while the other views use the app's own R class.
        rootView = findViewById(R.id.root_view);

        guildContainer = (RelativeLayout) findViewById(com.seldato.chatlive.R.id.guild_container);
        // Tapping the guide overlay hides it again; showGuild is what makes it visible.
        guildContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                guildContainer.setVisibility(View.GONE);
            }
        });

        svgGuildImg = (SVGAImageView) findViewById(com.seldato.chatlive.R.id.svg_guild_img);

    }


    @Override
    public void applyImmerse() {
        // The order of these steps matters. The view model must exist before observing or
        // requesting. The pager and adapter must exist before a batch arrives, since the handler
        // adds pages and plays page 0. readIntent must run before requestLiveRooms, because that
        // request sends targetId.
        viewModel = ViewModelProviders.of(this).get(LiveRoomViewModel.class);
        initViewPager();
        readIntent();
        observeLiveData();
        requestLiveRooms();
    }

    @Override
    public void showLoadingSpinner() {
        super.showLoadingSpinner();

    }

    public void showGuild() {
        guildContainer.setVisibility(View.VISIBLE);
    }


    @Override
    public void hideLoadingSpinner() {
        super.hideLoadingSpinner();

    }

    private void readIntent() {
        if (getIntent() != null) {
            // A missing extra leaves targetId at 0 and from as null.
            targetId = getIntent().getIntExtra("TARGET_ID", 0);
            from = getIntent().getStringExtra("from");
        }
    }

    private void requestLiveRooms() {
        viewModel.loadLiveScroll(context, targetId);
    }

    private void observeLiveData() {
        viewModel.liveScroll.observe((FragmentActivity) context, new Observer() {
            @Override
            public void onChanged(@Nullable Object liveRoomData) {
                handleScrollData((LiveScrollReqBean) liveRoomData);
            }
            public void handleScrollData(@Nullable LiveScrollReqBean liveScrollReqBean) {
                if (liveScrollReqBean != null && liveScrollReqBean.data != null) {
                    // An empty result after conversion is dropped, so the auto-play of index 0
                    // never runs on an empty list.
                    ArrayList<LiveRoomReqBean.DataBean.LiveRoomItemInfo> list = itemConverter.dedupeByUid(liveScrollReqBean.data.list);
                    if (list.size() == 0) return;
                    liveRoomItems.addAll(list);
                    if (adapter != null) {
                        // The source string from the intent goes along with each batch handed to
                        // the adapter.
                        adapter.addRooms(from, list);
                    }
                    // The first batch starts playing the first room right away
                    if (autoPlayFirst) {
                        autoPlayFirst = false;
                        playRoom(0, list.get(0));
                    }
                }
            }
        });
    }


    private void initViewPager() {
        viewPager = (VerticalViewPager) findViewById(com.seldato.chatlive.R.id.live_room_viewpager);

        adapter = new LiveRoomAdapter(context, ((FragmentActivity) context).getSupportFragmentManager());
        // Keeps one page on each side of the current one alive, so neighbouring room fragments
        // stay built.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setCurrentItem(0);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            private int lastPosition;
            // Set from the change in reported position. For example, lastPosition 3 and position 2
            // gives true, and position 4 gives false.
            private boolean scrollingBackward;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == lastPosition) {
                    return;
                }
                scrollingBackward = position < lastPosition;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The room at currentIndex is left before the position check. Because playRoom
                // updates currentIndex, swiping from 0 to 1 leaves room 0, enters room 1, and sets
                // currentIndex to 1.
                pauseRoom(currentIndex,liveRoomItems.get(currentIndex));
                if (position == currentIndex) {
                    return;
                }
                Log.e("livepager", "onPageSelected position = " + position);
                playRoom(position, liveRoomItems.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                Log.e("livepager", "onPageScrollStateChanged pausePreload = " + currentIndex  + " state = " + state);
                // Records the settled page as the baseline that onPageScrolled compares against.
                lastPosition = viewPager.getCurrentItem();
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    lastPosition = viewPager.getCurrentItem();
                    // When scrolling stops, the check uses currentIndex, the room actually
                    // entered, not the raw pager item.
                    loadMoreIfNeeded(currentIndex);
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (viewPager != null) {
            int count = viewPager.getAdapter().getCount();
            // Every page gets the key; it counts as handled if any page handled it
            for (int i = 0; i < count; i++) {
                LiveRoomAdapter adapter = (LiveRoomAdapter) viewPager.getAdapter();
                AudienceFragment liveFragment = (AudienceFragment) adapter.getItem(i);
                boolean live = liveFragment.handleKeyDown(keyCode, event);
                if (!result) {
                    result = live;
                }
            }
        }
        // A handled key stops here and skips the activity's default key handling.
        if (result) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void loadMoreIfNeeded(int position) {
        // Fires within two items of the end. With 10 rooms, positions 8 and 9 trigger a load. With
        // an empty list, the threshold is -2, so any position triggers.
        if (position >= liveRoomItems.size() - 2) {
            if (viewModel != null) {
                // Unlike requestLiveRooms, this call sends no targetId.
                viewModel.loadLiveScrollFromStart(context);
            }
        }
    }

    /**
     * Gets the fragment for this page from the adapter and enters the room using its uid and
     * live_id. currentIndex is updated so the next page change knows which room to leave.
     */
    private void playRoom(int position, LiveRoomReqBean.DataBean.LiveRoomItemInfo item) {
        currentIndex = position;
        int count = viewPager.getChildCount();
        LiveRoomAdapter adapter = (LiveRoomAdapter) viewPager.getAdapter();
        AudienceFragment fragment = (AudienceFragment) adapter.getItem(position);
        fragment.enterRoom(item.uid, item.live_id);
        currentIndex = position;
    }

    /**
     * Takes the fragment at position from the adapter and tells it to leave its room; item is not
     * read.
     */
    private void pauseRoom(int position, LiveRoomReqBean.DataBean.LiveRoomItemInfo item) {
        int count = viewPager.getChildCount();
        LiveRoomAdapter adapter = (LiveRoomAdapter) viewPager.getAdapter();
        AudienceFragment fragment = (AudienceFragment) adapter.getItem(position);
        fragment.leaveRoom();
    }

}
