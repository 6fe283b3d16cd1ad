/*
 * Shows a three-column grid of local media, lets the user pick up to nine images and posts the
 * picks on an event bus when Complete is tapped. onCreate builds the grid and the GalleryAdapter,
 * then either loads media at once or asks for storage permission first and loads from the
 * permission callback. Loading runs LocalImageFinder.findImages on an IO thread, and items it
 * reports through onImageFound are added to the adapter on the main thread. The adapter reports
 * selection counts back through onSelectionChanged, which drives the Complete button. finish and
 * onDestroy cancel the finder, release GalleryManager and clear every pending subscription.
 */
package com.seldato.chatlive.gallery;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.seldato.chatlive.R;
import com.quavatro.ingkee.base.ui.display.DensityUtils;
import com.quavatro.ingkee.base.ui.recycleview.SafeGridLayoutManager;
import com.quavatro.ingkee.base.ui.suit.IngKeeBaseActivity;
import com.quavatro.ingkee.base.utils.AppContext;
import com.quavatro.ingkee.base.utils.android.ClickUtils;
import com.quavatro.ingkee.base.utils.collection.CollectionUtils;
import com.quavatro.ingkee.base.utils.mechanism.compat.StorageCompat;
import com.quavatro.ingkee.business.dynamic.GalleryManager;
import com.quavatro.ingkee.business.dynamic.LocalImageFinder;
import com.quavatro.ingkee.business.dynamic.base.entity.IssueMediaItem;
import com.quavatro.ingkee.network.http.DefaultSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;
import rx.Observable;
import rx.Subscription;

public class GalleryActivity extends IngKeeBaseActivity implements View.OnClickListener, GalleryAdapter.OnItemClickListener, LocalImageFinder.OnImageFoundListener {
    private TextView closeView;
    private TextView completeView;
    private RecyclerView recyclerView;
    private GalleryAdapter adapter;

    private SafeGridLayoutManager layoutManager;
    private LocalImageFinder mediaLoader;
    /**
     * Given to the adapter as its data list in onCreate, so it holds the grid's items; the picked
     * items are kept in the adapter's own selected list.
     */
    private List<IssueMediaItem> selectedItems = new ArrayList<>();
    /**
     * Passed to the adapter before data arrives; video cells stay selectable only while it is 0.
     */
    private int selectMode = 0;
    /**
     * Collects the query and insertion subscriptions so finish and onDestroy can drop them in one
     * clear call.
     */
    private rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    /**
     * When false, tapping Complete only closes the screen and no SelectionEvent is posted.
     */
    private boolean useEvent = false;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        bindViews();

        //initExtra
        Intent intent = getIntent();
        if (intent != null) {
            useEvent = intent.getBooleanExtra("extra.use.event", false);
        }

        //initView
        layoutManager = new SafeGridLayoutManager(this, 3);
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // Change animations are turned off so notifyItemChanged after a tap does not cross-fade
        // the cell.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        animator.setChangeDuration(0);
        ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        adapter = new GalleryAdapter(this);
        adapter.setSelectMode(selectMode);
        adapter.setData(selectedItems);
        // Setting the animator to null afterwards means no item animations run at all, including
        // those for items added by addItem.
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new Decoration(adapter,this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        //initData
        mediaLoader = new LocalImageFinder();
        mediaLoader.setListener(this);
        // Slide-in entrance that pairs with the slide-out in applyCloseTransition.
        overridePendingTransition(R.anim.slide_right_in, R.anim.empyt_anim);
        // From API 23 on, a missing storage grant makes onCreate return before loadImages, and
        // loading then happens in onRequestPermissionsResult once the first result is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (StorageCompat.isScopedStorage()) {
                int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x06);
                    return;
                }
            } else {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0x06);
                    return;
                }
            }
        }
        loadImages();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On denial nothing is loaded and the grid stays empty.
        if(grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            loadImages();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void bindViews() {
        closeView = (TextView) findViewById(R.id.tv_close);
        completeView = (TextView) findViewById(R.id.tv_complete);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        closeView.setOnClickListener(this);
        completeView.setOnClickListener(this);
    }

    public void applyCloseTransition() {
        overridePendingTransition(R.anim.empyt_anim, R.anim.slide_right_out);
    }

    @Override
    public void onClick(View v) {
        // Ignores a second tap that arrives too soon after the first.
        if (ClickUtils.isFastDoubleClick(v)) return;
        int id = v.getId();
        if (id == R.id.tv_close) {
            finish();
        } else if (id == R.id.tv_complete) {
            if (useEvent) {
                // Posts the adapter's live selection list, in the order the items were picked, and
                // then closes.
                de.greenrobot.event.EventBus.getDefault().post(new GalleryActivity.SelectionEvent(adapter.getSelectedItems()));
            }
            finish();
        }
    }

    private void loadImages() {
        // The returned list goes to a DefaultSubscriber, so items reach the grid only through
        // onImageFound.
        Subscription subscription = createImageQuery().subscribe(new DefaultSubscriber("GalleryActivity-> getImages()"));
        subscriptions.add(subscription);
    }

    @Override
    public void onImageFound(IssueMediaItem item) {
        // -1 means append to the end.
        addItem(item, -1);
    }

    // position -1 appends the item, otherwise it is inserted at that position
    private synchronized void addItem(IssueMediaItem item, final int position) {
        if (item == null) return;
        // observeOn moves the adapter change onto the main thread, whatever thread the finder
        // reports from. GalleryManager's list is updated too, but an append happens only when that
        // list is non-empty. An insert happens only when its size is above the position: with size
        // 5, position 3 is inserted and position 5 is skipped.
        Subscription subscription = Observable.just(item).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).doOnNext(new rx.functions.Action1() {
            @Override
            public void call(Object o) {
                insertItem((IssueMediaItem) o);
            }

            public void insertItem(IssueMediaItem item) {
                if (position == -1) {
                    adapter.addItem(item);
                    if (!CollectionUtils.isEmpty(GalleryManager.getInstance().getItems(false))) {
                        GalleryManager.getInstance().getItems(false).add(item);
                    }
                } else {
                    adapter.addItem(item, position);
                    List<IssueMediaItem> items = GalleryManager.getInstance().getItems(false);
                    if (!CollectionUtils.isEmpty(items) && items.size() > position) {
                        items.add(position, item);
                    }
                }
            }
        }).subscribe(new DefaultSubscriber("GalleryActivity-->addData"));
        subscriptions.add(subscription);
    }

    private Observable<List<IssueMediaItem>> createImageQuery() {
        // observeOn(io) makes the flatMap, and so findImages, run on an IO thread rather than the
        // main thread.
        return Observable.just(mediaLoader).observeOn(rx.schedulers.Schedulers.io()).flatMap(new Func1() {
            @Override
            public Object call(Object o) {
                return toImageList((LocalImageFinder) o);
            }

            public Observable<List<IssueMediaItem>> toImageList(LocalImageFinder finder) {
                return Observable.just(finder.findImages());
            }
        });
    }

    @Override
    public void finish() {
        // Cleanup runs before super.finish. overridePendingTransition comes after it because it
        // applies to the finish just requested.
        if (mediaLoader != null) {
            mediaLoader.cancel();
        }
        GalleryManager.getInstance().release();
        if (adapter != null) {
            adapter.releaseSubscriptions();
        }
        if (subscriptions != null) {
            subscriptions.clear();
        }
        super.finish();
        applyCloseTransition();
    }

    @Override
    public void onItemClicked(int mode, int position, final IssueMediaItem item) {
        if (item != null && adapter != null) return;
    }

    @Override
    public void onSelectionChanged(int selection) {
        // A count of 0 or less disables Complete and shows the plain label; a count of 3 enables
        // it with a label formatted with 3.
        if (selection <= 0) {
            completeView.setText(AppContext.getString(R.string.inke_complete));
            completeView.setEnabled(false);
        } else {
            completeView.setText(AppContext.getString(R.string.issue_choice_complete, selection));
            completeView.setEnabled(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        // Repeats the subscription cleanup for destruction that does not go through finish().
        if (adapter != null) {
            adapter.releaseSubscriptions();
        }
        if (subscriptions != null) {
            subscriptions.clear();
        }
        super.onDestroy();
    }

    /**
     * Adds equal spacing around grid cells. Each cell loses 2 * spacing of width, so all three
     * columns stay the same width.
     */
    protected static class Decoration extends RecyclerView.ItemDecoration {
        private int spacing;
        private GalleryAdapter adapter;

        Decoration(GalleryAdapter adapter,Context context) {
            // Half a dp, converted to pixels for this screen.
            this.spacing = DensityUtils.dp2px(context, 0.5f);
            this.adapter = adapter;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if(adapter == null) return;
            int position = parent.getChildAdapterPosition(view);
            // Skips views without a valid adapter position, such as a view being removed that
            // reports -1.
            if (position < 0 || position >= adapter.getItemCount()) {
                return;
            }
            // With spacing = 1px, column 0 gets 0 left and 2 right, column 1 gets 1 and 1, and
            // column 2 gets 2 and 0. Both gaps between columns come to 3px, and no space is left
            // at the outer edges.
            switch (position % 3) {
                case 0:
                    outRect.left = 0;
                    outRect.right = 2 * spacing;
                    break;
                case 1:
                    outRect.left = spacing;
                    outRect.right = spacing;
                    break;
                case 2:
                    outRect.left = 2 * spacing;
                    outRect.right = 0;
                    break;
            }

            // The top and bottom offsets add up to a 4 * spacing gap between rows.
            outRect.top = 2 * spacing;
            outRect.bottom = 2 * spacing;
        }
    }

    /**
     * Payload posted on the EventBus default instance when Complete is tapped with the event extra
     * set.
     */
    public static class SelectionEvent {
        public List<IssueMediaItem> items;

        public SelectionEvent(List<IssueMediaItem> items) {
            this.items = items;
        }
    }
}
