package torviNor.beauty.ui;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
