/*
 * Checks the right-hand gap that TopHomeSpacesItemDecoration gives the items of a horizontal
 * RecyclerView. Three fixed-size items are laid out in a wide list, and then the decoration width
 * that the layout manager recorded for each child is read.
 */
package com.seldato.chatlive.base;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopHomeSpacesItemDecorationTest {

    @Test
    public void everyItemButTheLastOfTheRowGetsTheGap() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext(), RecyclerView.HORIZONTAL, false));
        // With the arguments 10 and 3 and three items, the assertions expect 10 px on the first
        // two items and none on the third.
        list.addItemDecoration(new TopHomeSpacesItemDecoration(10, 3));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // Three 50 px items plus gaps fit well inside the 1000 px width, so all three
                // become children at positions 0 to 2.
                item.setLayoutParams(new RecyclerView.LayoutParams(50, 50));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // Decoration offsets are only applied during measure and layout. Without these two calls
        // there are no children, and getChildAt returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100);

        RecyclerView.LayoutManager layout = list.getLayoutManager();
        // getRightDecorationWidth returns the right inset that the decoration set for that child.
        assertEquals(10, layout.getRightDecorationWidth(list.getChildAt(0)));
        assertEquals(10, layout.getRightDecorationWidth(list.getChildAt(1)));
        assertEquals(0, layout.getRightDecorationWidth(list.getChildAt(2)));
    }
}
