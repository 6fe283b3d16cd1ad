/*
 * Shows a 23-cell picture grid that swaps its images in two alternating batches. Once the view has
 * been laid out, it creates its adapter sized to its own width and height and requests image data.
 * A successful reply fills allItems, and up to 23 of its images go straight into the grid through
 * setAdapter. From then on the handler runs RotateTask about every 3 seconds: each run takes the
 * next 12 or 11 images from allItems, wrapping around at the end, writes them into the current
 * round's grid positions and flips the round. Detaching from the window removes every pending
 * handler callback, which ends the rotation.
 */
package com.seldato.chatlive.discover;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.discover.bean.ChanceMeetBean;
import com.seldato.chatlive.discover.model.DiscoverReqModel;
import com.seldato.chatlive.userinfo.tools.CertStatusHelper;
import com.quavatro.ingkee.network.http.DefaultSubscriber;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import rx.functions.Action1;

public class VideoChancePicsPageView extends RelativeLayout {
    
    /**
     * Passed to every PatchProxy.proxy call in the class. Whenever such a call reports
     * isSupported, the method skips its own body and, if it returns a value, returns the proxy's
     * result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private RecyclerView recyclerView;
    /**
     * Every image from the last successful reply, in reply order, and null before that.
     * getNewDatas reads it modulo its size, so it must be non-empty once rotation runs; the
     * response handler assigns it only for a non-empty image array.
     */
    private ArrayList<VideoChanceGridReqBean.DataBean.VideoChanceGridItemInfo> allItems;
    /**
     * The items shown first, at most 23. Only the response handler fills it, and it is passed once
     * to setAdapter.
     */
    private ArrayList<VideoChanceGridReqBean.DataBean.VideoChanceGridItemInfo> displayItems;
    private Context context;
    /**
     * Maps a grid position to the item currently shown there. A LinkedHashMap keeps a key's first
     * insertion place when its value is replaced, so once keys 0 to 22 are inserted in order,
     * values() stays in grid order as rotations overwrite them.
     */
    private HashMap<Integer, VideoChanceGridReqBean.DataBean.VideoChanceGridItemInfo> slotItems = new LinkedHashMap<>();
    /**
     * Maps a batch index to a grid position for each round. The 12 first-round positions and the
     * 11 second-round positions do not overlap and together cover 0 to 22, so two rounds replace
     * every cell once.
     */
    private HashMap<Integer, Integer> firstRoundSlots = new HashMap<>();
    private HashMap<Integer, Integer> secondRoundSlots = new HashMap<>();
    /**
     * Index in allItems where the next batch starts. It grows by 12 or 11 per rotation and is
     * reduced modulo the list size only when read.
     */
    private int rotateOffset;
    private VideoChanceGridAdapter adapter;
    Handler handler;
    /**
     * True while the next rotation uses firstRoundSlots and a 12-item batch; RotateTask flips it
     * after each run.
     */
    public boolean isFirstRound;
    /**
     * A single instance is reused, so RotateTask can repost itself and removeCallbacksAndMessages
     * can drop it.
     */
    private RotateTask refreshTask;

    /**
     * All three constructors set the same starting state: rotateOffset 23, so the first swap
     * starts right after the images shown initially; a Handler bound to the constructing thread's
     * Looper; and the first round.
     */
    public VideoChancePicsPageView(Context context) {
        super(context);
        this.displayItems = new ArrayList<>();
        this.rotateOffset = 23;
        this.handler = new Handler();
        this.isFirstRound = true;
        this.refreshTask = new RotateTask();
        initView(context);
    }

    public VideoChancePicsPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.displayItems = new ArrayList<>();
        this.rotateOffset = 23;
        this.handler = new Handler();
        this.isFirstRound = true;
        this.refreshTask = new RotateTask();
        initView(context);
    }

    public VideoChancePicsPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.displayItems = new ArrayList<>();
        this.rotateOffset = 23;
        this.handler = new Handler();
        this.isFirstRound = true;
        this.refreshTask = new RotateTask();
        initView(context);
    }

    private void initView(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 6786, new Class[]{Context.class}, Void.class).isSupported) {
            return;
        }
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.video_chance_pics_page_view, this);
        initFirstRoundSlots();
        initSecondRoundSlots();
        // Deferred with post so getWidth and getHeight are read on a later message-queue pass
        // rather than during construction, when both are still zero. The data request starts only
        // after the adapter exists.
        post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6973, new Class[0], Void.class).isSupported) {
                    return;
                }
                VideoChancePicsPageView videoChancePicsPageView = VideoChancePicsPageView.this;
                VideoChancePicsPageView videoChancePicsPageView2 = VideoChancePicsPageView.this;
                videoChancePicsPageView.adapter = new VideoChanceGridAdapter(videoChancePicsPageView2.getContext(), VideoChancePicsPageView.this.getWidth(), VideoChancePicsPageView.this.getHeight());
                VideoChancePicsPageView.this.loadChanceMeetData();
            }
        });
    }

    // Puts the next batch of items into the grid positions of the current round
    private ArrayList<VideoChanceGridReqBean.DataBean.VideoChanceGridItemInfo> buildDisplayList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6787, new Class[0], ArrayList.class);
        if (proxy.isSupported) {
            return (ArrayList) proxy.result;
        }
        ArrayList<VideoChanceGridReqBean.DataBean.VideoChanceGridItemInfo> newDatas = getNewDatas();
        // Batch index i goes to the position the current round's map gives for it, and an index
        // without a mapping is skipped. Example, first round: item 0 goes to position 0, item 1 to
        // position 2, item 11 to position 22.
        for (int i = 0; i < newDatas.size(); i++) {
            if (this.isFirstRound) {
                if (this.firstRoundSlots.get(Integer.valueOf(i)) != null) {
                    this.slotItems.put(this.firstRoundSlots.get(Integer.valueOf(i)), newDatas.get(i));
                }
            } else if (this.secondRoundSlots.get(Integer.valueOf(i)) != null) {
                this.slotItems.put(this.secondRoundSlots.get(Integer.valueOf(i)), newDatas.get(i));
            }
        }
        // A new list is returned, so later puts into slotItems do not alter a list the adapter
        // already holds.
        return new ArrayList<>(this.slotItems.values());
    }

    private ArrayList<VideoChanceGridReqBean.DataBean.VideoChanceGridItemInfo> getNewDatas() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6788, new Class[0], ArrayList.class);
        if (proxy.isSupported) {
            return (ArrayList) proxy.result;
        }
        ArrayList<VideoChanceGridReqBean.DataBean.VideoChanceGridItemInfo> arrayList = new ArrayList<>();
        // Takes 12 items in the first round and 11 in the second, starting at rotateOffset and
        // wrapping. Example with 30 images: offset 23 reads indices 23 to 29 and then 0 to 4; the
        // offset becomes 35, so the next round reads 5 to 15. With fewer images than the batch
        // size, an image repeats within the batch.
        for (int i = 0; i < (this.isFirstRound ? 12 : 11); i++) {
            arrayList.add(this.allItems.get((this.rotateOffset + i) % this.allItems.size()));
        }
        return arrayList;
    }

    /**
     * Starts the loop 2 seconds after the first grid is shown. It is called only from setAdapter's
     * posted runnable, and each call would start another independent loop.
     */
    private void scheduleRotation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6789, new Class[0], Void.class).isSupported) {
            return;
        }
        this.handler.postDelayed(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6785, new Class[0], Void.class).isSupported) {
                    return;
                }
                VideoChancePicsPageView.this.handler.post(VideoChancePicsPageView.this.refreshTask);
            }
        }, 2000);
    }

    private class RotateTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private RotateTask() {
        }

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6946, new Class[0], Void.class).isSupported) {
                return;
            }
            ArrayList buildDisplayList = VideoChancePicsPageView.this.buildDisplayList();
            // recyclerView is already set here, because only setAdapter schedules rotation. The
            // items are replaced first and the adapter is then attached again.
            if (VideoChancePicsPageView.this.adapter != null) {
                VideoChancePicsPageView.this.adapter.setItems(buildDisplayList);
                VideoChancePicsPageView.this.recyclerView.setAdapter(VideoChancePicsPageView.this.adapter);
            }
            // Advances by the size of the batch just shown, so consecutive rounds read consecutive
            // stretches of allItems.
            VideoChancePicsPageView.this.rotateOffset += VideoChancePicsPageView.this.isFirstRound ? 12 : 11;
            VideoChancePicsPageView.this.isFirstRound = !VideoChancePicsPageView.this.isFirstRound;
            // Reposts itself with a 3-second delay; in this class only onDetachedFromWindow
            // removes it.
            VideoChancePicsPageView.this.handler.postDelayed(VideoChancePicsPageView.this.refreshTask, 3000);
        }
    }

    private void loadChanceMeetData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6790, new Class[0], Void.class).isSupported) {
            return;
        }
        // The reply is handled in doOnNext; the grid is only touched on a successful reply with
        // images.
        DiscoverReqModel.fetchChanceMeetBySource(getContext(), 3).doOnNext(new Action1() {
            public static ChangeQuickRedirect changeQuickRedirect;


            public void call(Object response) {
                handleChanceMeetResponse((HttpResponse) response);
            }

            public void handleChanceMeetResponse(HttpResponse<ChanceMeetBean> httpResponse) {
                ChanceMeetBean bean;
                if (!PatchProxy.proxy(new Object[]{httpResponse}, this, changeQuickRedirect, false, 6928, new Class[]{HttpResponse.class}, Void.class).isSupported) {
                    // A failed reply leaves the grid unchanged. For error code 8120 the code and
                    // message are passed to CertStatusHelper.requestCertStatusSimple; other errors
                    // are dropped here.
                    if (!httpResponse.isSuccess) {
                        if (httpResponse.getErrorCode() == 8120) {
                            new CertStatusHelper().requestCertStatusSimple(VideoChancePicsPageView.this.getContext(), httpResponse.getErrorCode(), httpResponse.getErrorMessage());
                        }
                    } else if ((bean = httpResponse.getResultEntity()) != null && bean.data != null && bean.data.imgs != null && bean.data.imgs.length > 0) {
                        VideoChancePicsPageView.this.allItems = new ArrayList();
                        for (int i = 0; i < bean.data.imgs.length; i++) {
                            VideoChanceGridReqBean.DataBean.VideoChanceGridItemInfo videoChanceGridItemInfo = new VideoChanceGridReqBean.DataBean.VideoChanceGridItemInfo();
                            videoChanceGridItemInfo.icon = bean.data.imgs[i];
                            VideoChancePicsPageView.this.allItems.add(videoChanceGridItemInfo);
                            // Only the first 23 images get a grid position, keyed by their index,
                            // which matches the 23 positions in the two round maps. Every image
                            // still goes into allItems for rotation.
                            if (VideoChancePicsPageView.this.displayItems.size() < 23) {
                                VideoChancePicsPageView.this.displayItems.add(videoChanceGridItemInfo);
                                VideoChancePicsPageView.this.slotItems.put(Integer.valueOf(i), videoChanceGridItemInfo);
                            }
                        }
                        VideoChancePicsPageView.this.setAdapter(VideoChancePicsPageView.this.displayItems);
                    }
                }
            }
        }).subscribe(new DefaultSubscriber("req chancemeet data"));
    }

    private void setAdapter(final ArrayList<VideoChanceGridReqBean.DataBean.VideoChanceGridItemInfo> arrayList) {
        if (!PatchProxy.proxy(new Object[]{arrayList}, this, changeQuickRedirect, false, 6791, new Class[]{ArrayList.class}, Void.class).isSupported) {
            this.recyclerView = (RecyclerView) findViewById(R.id.videochancegrid_recycleview);
            // Six spans per row. Positions with position % 5 of 0, 1 or 2 take 2 spans (three per
            // row); 3 and 4 take 3 spans (two per row). 23 items give rows of 3,2,3,2,3,2,3,2,3.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                public int getSpanSize(int position) {
                    if (position % 5 == 0 || (position - 1) % 5 == 0 || (position - 2) % 5 == 0) {
                        return 2;
                    }
                    return 3;
                }
            });
            this.recyclerView.setLayoutManager(gridLayoutManager);
            // Items are handed over on a later message-queue pass. If the adapter did not exist by
            // then, nothing is shown and rotation never starts.
            post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6783, new Class[0], Void.class).isSupported) {
                        return;
                    }
                    if (VideoChancePicsPageView.this.adapter != null) {
                        VideoChancePicsPageView.this.recyclerView.setAdapter(VideoChancePicsPageView.this.adapter);
                        VideoChancePicsPageView.this.adapter.setItems(arrayList);
                        // Rotation is scheduled only here, after the first items are in place.
                        VideoChancePicsPageView.this.scheduleRotation();
                    }
                }
            });
        }
    }

    // Grid positions replaced in the first of two alternating rounds
    private void initFirstRoundSlots() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6792, new Class[0], Void.class).isSupported) {
            // The key is the batch index from getNewDatas and the value is the grid position.
            // There are 12 entries, matching the 12-item first batch.
            this.firstRoundSlots.put(0, 0);
            this.firstRoundSlots.put(1, 2);
            this.firstRoundSlots.put(2, 3);
            this.firstRoundSlots.put(3, 6);
            this.firstRoundSlots.put(4, 9);
            this.firstRoundSlots.put(5, 10);
            this.firstRoundSlots.put(6, 12);
            this.firstRoundSlots.put(7, 13);
            this.firstRoundSlots.put(8, 16);
            this.firstRoundSlots.put(9, 19);
            this.firstRoundSlots.put(10, 20);
            this.firstRoundSlots.put(11, 22);
        }
    }

    // Grid positions replaced in the second of two alternating rounds
    private void initSecondRoundSlots() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6793, new Class[0], Void.class).isSupported) {
            // 11 entries, matching the 11-item second batch. The values are exactly the positions
            // firstRoundSlots leaves out.
            this.secondRoundSlots.put(0, 1);
            this.secondRoundSlots.put(1, 4);
            this.secondRoundSlots.put(2, 5);
            this.secondRoundSlots.put(3, 7);
            this.secondRoundSlots.put(4, 8);
            this.secondRoundSlots.put(5, 11);
            this.secondRoundSlots.put(6, 14);
            this.secondRoundSlots.put(7, 15);
            this.secondRoundSlots.put(8, 17);
            this.secondRoundSlots.put(9, 18);
            this.secondRoundSlots.put(10, 21);
        }
    }

    public void onDetachedFromWindow() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6794, new Class[0], Void.class).isSupported) {
            super.onDetachedFromWindow();
            // Removes every pending runnable, including refreshTask and any start delay still
            // waiting, so the rotation stops. Nothing in this class restarts it if the view is
            // attached again.
            this.handler.removeCallbacksAndMessages(null);
        }
    }
}
