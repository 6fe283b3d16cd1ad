/*
 * Exercises the call-price page against the stub server. The first test seeds the signed-in
 * profile as certified, grade 2 with charisma 100. It taps a reachable price row, which the stub
 * records as 2, and then a dearer row, which only opens a dialog. The second test taps a row in
 * the separate contact-ask price list, which the stub records as 19. Each tap's result is read
 * from the stub's per-uid maps once it arrives.
 */
package com.seldato.chatlive.multi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.seldato.chatlive.chat.ChatBackend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.backend.CallHandlers;

/** J18: a certified user of grade 2 sets a price her charisma reaches; a dearer one asks for more charisma; the contact-ask price is picked. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class MultiPriceActivityTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();

    @Test
    public void aReachablePriceIsSetAndADearerOneIsRefused() throws Exception {
        // Profile fields are set before the page is built, so the page's first profile load
        // already sees them.
        backend.server.account(backend.uid).profile.addProperty("is_real_cert", 1);
        backend.server.account(backend.uid).profile.addProperty("grade", 2);
        backend.server.account(backend.uid).profile.addProperty("charisma", 100);
        CallHandlers calls = CallHandlers.of(backend.server);
        MultiPriceActivity page = Robolectric.buildActivity(MultiPriceActivity.class).setup().visible().get();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Rows arrive with the network reply; three rows are needed before position 2 can be
        // tapped.
        ChatBackend.await(() -> list.getChildCount() >= 3);

        // The row at position 1 is a price this profile can reach; the stub records it as 2.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        ChatBackend.await(() -> calls.prices.containsKey(backend.uid));
        assertEquals(2, (int) calls.prices.get(backend.uid));
        ChatBackend.await(() -> "更改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("更改成功", ShadowToast.getTextOfLatestToast());

        // Moves the main looper two seconds past the first change before the next tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The dearer price opens a dialog instead of a request, so the stored price below is still
        // the 2 set earlier.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(2, (int) calls.prices.get(backend.uid));
    }

    /** the price others pay to ask for my contact: listed above the call prices, and a tap sets it */
    @Test
    public void theContactAskPriceIsPicked() throws Exception {
        CallHandlers calls = CallHandlers.of(backend.server);
        MultiPriceActivity page = Robolectric.buildActivity(MultiPriceActivity.class).setup().visible().get();
        RecyclerView asks = page.findViewById(R.id.ask_price_recycler_view);
        // Waits for exactly three ask-price rows, so the assert below checks the count as well as
        // readiness.
        ChatBackend.await(() -> asks.getChildCount() == 3);
        assertEquals(3, asks.getChildCount());

        asks.findViewHolderForAdapterPosition(1).itemView.performClick();
        ChatBackend.await(() -> calls.askPrices.containsKey(backend.uid));
        // Tapping position 1 sends an ask price of 19.
        assertEquals(19, (int) calls.askPrices.get(backend.uid));
    }
}
