/*
 * Tests SimpleCementAdapter on two points. The first is that updateDataList diffs rows by model id
 * and sends only the real inserts and removals to observers. The second is that an event hook's
 * click handler receives the clicked row's adapter position and model. RowModel gives each row an
 * id and a layout that contains the view with id show_error, which the click test taps.
 */
package com.seldato.chatlive.base.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.R;
import com.seldato.chatlive.base.ui.adapter.eventhook.ItemBinder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CementAdapterTest {

    /** A row of four small labels; rows with the same id are the same item. */
    static class RowModel extends CementModel<CementViewHolder> {
        RowModel(long id) {
            // The id is what the diff compares, so two RowModel instances built with the same
            // number count as the same row.
            id(id);
        }

        @Override
        public int getLayoutRes() {
            // This layout is used because it contains R.id.show_error, the view the click hook
            // targets.
            return R.layout.activity_base_view_new;
        }

        @NonNull
        @Override
        public CementAdapter.ViewHolderFactory<CementViewHolder> getViewHolderFactory() {
            // The factory builds the plain CementViewHolder around the inflated view.
            return CementViewHolder::new;
        }
    }

    @Test
    public void updateKeepsRowsWithTheSameIdAndInsertsAndRemovesTheRest() {
        SimpleCementAdapter adapter = new SimpleCementAdapter();
        RowModel a = new RowModel(1);
        RowModel b = new RowModel(2);
        // The first list is set before the observer is registered, so its two insertions are not
        // counted.
        adapter.updateDataList(Arrays.asList(a, b));
        // These are one-element arrays, so the anonymous observer can change the counts.
        final int[] inserted = {0};
        final int[] removed = {0};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                inserted[0] += itemCount;
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removed[0] += itemCount;
            }
        });

        // The same id as b but a new instance: b is kept, a (id 1) is removed and c (id 3) is
        // inserted, giving 1 and 1.
        RowModel sameAsB = new RowModel(2);
        RowModel c = new RowModel(3);
        adapter.updateDataList(Arrays.asList(sameAsB, c));

        assertEquals(1, removed[0]);
        assertEquals(1, inserted[0]);
        // After the update the adapter holds the new instances, even for the row whose id was
        // kept.
        assertEquals(Arrays.asList(sameAsB, c), adapter.getModels());
    }

    @Test
    public void hookedViewClickReachesTheBinderWithItsRow() {
        SimpleCementAdapter adapter = new SimpleCementAdapter();
        RowModel a = new RowModel(1);
        RowModel b = new RowModel(2);
        final List<Object> clicks = new ArrayList<>();
        // The hook is given to the adapter before the data is set or the adapter is attached to a
        // list.
        adapter.addEventHook(new ItemBinder<CementViewHolder>(CementViewHolder.class) {
            @Override
            protected List<? extends View> getTargetViews(@NonNull CementViewHolder holder) {
                // Clicks are only hooked on the show_error view inside each row, not on the whole
                // row.
                return Collections.singletonList(holder.itemView.findViewById(R.id.show_error));
            }

            @Override
            protected void onClick(@NonNull View view, @NonNull CementViewHolder holder, int position, @NonNull CementModel model) {
                clicks.add(position);
                clicks.add(model);
            }
        });
        adapter.updateDataList(Arrays.asList(a, b));

        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        // 4000 px of height leaves room for both rows, so child 1 exists after layout.
        root.addView(list, new FrameLayout.LayoutParams(1080, 4000));
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);

        // Child 1 is the row at adapter position 1, which is b, so the handler should get 1 and b
        // itself.
        list.getChildAt(1).findViewById(R.id.show_error).performClick();

        assertEquals(2, clicks.size());
        assertEquals(1, clicks.get(0));
        assertSame(b, clicks.get(1));
    }
}
