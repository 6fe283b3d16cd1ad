/*
 * Builds two chat room views straight from the application context, with no activity.
 * FateContentView is given a FateInfoContent parsed from JSON and must cover each keyword in the
 * tips with a SpecialStyleSpan. ChattingMaleNextView must hide itself when a roll ends with no
 * tip, and must leave its shown icon at translation 0 when a tip is set halfway through a roll.
 * setUp points Fresco's native library folder at the cache dir and initialises the image pipeline
 * before any view is made.
 */
package com.seldato.chatlive.chat.chatroom.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;
import com.seldato.chatlive.base.image.ImagePipelineInitializer;
import com.seldato.chatlive.chat.chatroom.bean.MaleTipBean;
import com.seldato.chatlive.chat.chatroom.entity.FateInfoContent;
import com.seldato.chatlive.discover.widget.SpecialStyleSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The chat room's small views: the fate match's tips with their words in bold, and the next-sender tip. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ChatLiveApplication.class)
public class ChatRoomViewsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Fresco finds no native libraries here and reads their folder
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getPath();
        ImagePipelineInitializer.initialize(app);
    }

    @Test
    public void everyKeywordOfAFateMatchIsBold() {
        FateContentView view = new FateContentView(app);
        view.setData(new Gson().fromJson("{\"tips\":\"you both like cats and tea\",\"keywords\":"
                + "[{\"key\":\"cats\",\"color\":\"#FF5A5A\"},{\"key\":\"tea\",\"color\":\"#FF5A5A\"}]}", FateInfoContent.class));

        Spanned tips = (Spanned) ((TextView) view.findViewById(R.id.describe_tv)).getText();
        // Both keywords share one color; the test counts the spans and checks what text each one
        // covers.
        SpecialStyleSpan[] bold = tips.getSpans(0, tips.length(), SpecialStyleSpan.class);
        assertEquals("you both like cats and tea", tips.toString());
        assertEquals(2, bold.length);
        // "you both like cats and tea" has 26 chars: "cats" runs from 14 to 18 and "tea" from 23
        // to 26, taken in the order getSpans returns them, cats first.
        assertEquals("cats", tips.subSequence(tips.getSpanStart(bold[0]), tips.getSpanEnd(bold[0])).toString());
        assertEquals("tea", tips.subSequence(tips.getSpanStart(bold[1]), tips.getSpanEnd(bold[1])).toString());
    }

    @Test
    public void theNextSenderTipHidesWhenItsRollingEndsWithoutOne() {
        ChattingMaleNextView view = new ChattingMaleNextView(app);
        MaleTipBean tip = new MaleTipBean();
        tip.data = new MaleTipBean.MaleTipData();
        tip.data.sender = 7;
        view.setTipData(tip);

        // A roll with no tip to show; the visibility is checked straight after, with no looper
        // run.
        view.startRolling(null);

        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void aTipSetWhileRollingShowsItsIconInPlace() {
        ChattingMaleNextView view = new ChattingMaleNextView(app);
        // Gives the view a 200 by 100 size before it rolls.
        view.layout(0, 0, 200, 100);
        MaleTipBean tip = new MaleTipBean();
        tip.data = new MaleTipBean.MaleTipData();
        view.setTipData(tip);
        // Runs what the first setTipData posted to the main looper, so the roll starts from a
        // settled view.
        shadowOf(Looper.getMainLooper()).idle();
        view.startRolling(tip);
        for (int frame = 0; frame < 5; frame++) { // a few frames into the 600 ms roll
            shadowOf(Looper.getMainLooper()).runOneTask();
        }

        // The same tip is set again while the roll is still running.
        view.setTipData(tip);

        // Whichever of the two icons is visible is the one whose position is checked.
        View shown = view.findViewById(R.id.display_roll_user_icon).getVisibility() == View.VISIBLE
                ? view.findViewById(R.id.display_roll_user_icon) : view.findViewById(R.id.backup_roll_user_icon);
        assertEquals(0f, shown.getTranslationY(), 0f);
    }
}
