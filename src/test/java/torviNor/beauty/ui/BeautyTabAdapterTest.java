/*
 * Robolectric tests of AdvancedItemAdapter through its TabAdapter type: item count after setItems,
 * and the text colour of a bound row's name. Holders are created on a bare FrameLayout with view
 * type 0 and bound at a chosen position.
 */
package torviNor.beauty.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;

import com.quavatro.meelivevideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import torviNor.beauty.model.BeautyItem;

@RunWith(RobolectricTestRunner.class)
public class BeautyTabAdapterTest {

    @Test
    public void itemsSetOnATabAdapterAreCounted() {
        TabAdapter adapter = new AdvancedItemAdapter();
        adapter.setItems(Arrays.asList(new BeautyItem(), new BeautyItem()));
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void theFirstRowIsBoundAsTheSelectedResetItem() {
        Context context = RuntimeEnvironment.getApplication();
        TabAdapter adapter = new AdvancedItemAdapter();
        // Presets built with argument 0; row 0 must be bound with inke_color_100, the colour this
        // test calls selected.
        adapter.setItems(AdvancedTab.buildPresets(0));
        TabAdapter.BeautyHolder holder = (TabAdapter.BeautyHolder) adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(context.getResources().getColor(R.color.inke_color_100), holder.nameText.getCurrentTextColor());
    }

    @Test
    public void anUnselectedRowWithAnIconFileIsBound() {
        Context context = RuntimeEnvironment.getApplication();
        TabAdapter adapter = new AdvancedItemAdapter();
        // The value provider returns the given default for every name.
        adapter.setValueProvider((name, defaultValue) -> defaultValue);
        // A blank first item puts the named item at position 1, so it is not the first row; its
        // name must take inke_color_127, and the icon path need not exist.
        adapter.setItems(Arrays.asList(new BeautyItem(), item("soft", "/sdcard/beauty/soft.png")));
        TabAdapter.BeautyHolder holder = (TabAdapter.BeautyHolder) adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 1);
        assertEquals(context.getResources().getColor(R.color.inke_color_127), holder.nameText.getCurrentTextColor());
    }

    private static BeautyItem item(String name, String iconPath) {
        BeautyItem item = new BeautyItem();
        item.name = name;
        item.iconPath = iconPath;
        return item;
    }
}
