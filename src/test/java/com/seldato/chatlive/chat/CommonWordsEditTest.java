/*
 * Tests adding, listing and deleting common words, both through CommonWordsViewModel and through
 * the edit and add screens, against the stub server. In the first test, LiveData observers collect
 * every list reply and error. list() fires one request and waits until either collection grows.
 * The second test starts the edit screen, follows its intent to the add screen, saves a word, and
 * checks that the edit screen's list fills when it comes back to the front.
 */
package com.seldato.chatlive.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.seldato.chatlive.base.viewmodel.AddCommonWordsReqBean;
import com.seldato.chatlive.base.viewmodel.CommonWordsViewModel;
import com.seldato.chatlive.base.viewmodel.GetCommonWordsReqBean;
import com.seldato.chatlive.ChatLiveApplication;
import com.seldato.chatlive.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Common words (J12): add a text entry, see it in the list, delete it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommonWordsEditTest {
    /** the type the add screen gives a text entry */
    private static final int TEXT = 3;
    /**
     * The rule's before() runs ahead of each test, so every test starts with a new server and a
     * new account that has no words.
     */
    @Rule
    public final ChatBackend backend = new ChatBackend();
    private final Context context = RuntimeEnvironment.getApplication();
    private final CommonWordsViewModel viewModel = new CommonWordsViewModel();
    /**
     * These are thread-safe lists, because LiveData callbacks add to them while await reads their
     * sizes.
     */
    private final List<GetCommonWordsReqBean> lists = new CopyOnWriteArrayList<>();
    private final List<String> errors = new CopyOnWriteArrayList<>();

    private List<GetCommonWordsReqBean.CommonWordsItemInfo> list() throws InterruptedException {
        // Counting successes and errors together makes the wait end on whichever reply comes
        // first.
        int before = lists.size() + errors.size();
        viewModel.requestCommonWords(context, backend.uid, TEXT);
        ChatBackend.await(() -> lists.size() + errors.size() > before);
        // This is null if no list reply has ever arrived; otherwise it is the items of the latest
        // one.
        return lists.isEmpty() ? null : lists.get(lists.size() - 1).data.items;
    }

    @Test
    public void addedTextShowsInTheListUntilDeleted() throws Exception {
        // observeForever needs no lifecycle owner, so the observers stay active for the whole
        // test.
        viewModel.getCommonWordsData.observeForever(lists::add);
        viewModel.getCommonWordsError.observeForever(errors::add);
        List<HttpResponse<AddCommonWordsReqBean>> added = new CopyOnWriteArrayList<>();
        viewModel.addCommonWords(context, backend.uid, "晚上好", "", 0, TEXT).subscribe(added::add);
        ChatBackend.await(() -> !added.isEmpty());
        assertTrue(added.get(0).isSuccess());

        List<GetCommonWordsReqBean.CommonWordsItemInfo> items = list();
        // The account is new, so the one word just added is the only item.
        assertEquals(1, items.size());
        assertEquals("晚上好", items.get(0).title);
        assertEquals(TEXT, items.get(0).type);

        List<Object> deleted = new CopyOnWriteArrayList<>();
        viewModel.deleteCommonWords(context, backend.uid, items.get(0).id).subscribe(deleted::add);
        ChatBackend.await(() -> !deleted.isEmpty());
        // Calling list() again after the delete shows the backend no longer returns the item.
        assertEquals(0, list().size());

        // a failed list request lands in the error field, the list stays as it was
        AtomManager.getInstance().getAtomBuilder().setUidSid(String.valueOf(backend.uid), "ended").build();
        int shown = lists.size();
        list();
        // The list count is unchanged and there is exactly one error, since only this request
        // failed.
        assertEquals(shown, lists.size());
        assertEquals(1, errors.size());
    }

    @Test
    @Config(application = ChatLiveApplication.class)
    public void aWordAddedFromTheEditScreenShowsInItsList() throws Exception {
        // setup() takes the activity through create, start and resume.
        ActivityController<EditCommonWordsActivity> edit = Robolectric.buildActivity(EditCommonWordsActivity.class).setup();
        RecyclerView list = edit.get().findViewById(R.id.list);
        // The list's adapter is only set once the first load has come back.
        ChatBackend.await(() -> list.getAdapter() != null);
        edit.get().findViewById(R.id.add_common_words).performClick();
        ActivityController<AddCommonWordsActivity> add = Robolectric.buildActivity(AddCommonWordsActivity.class,
                shadowOf(edit.get()).getNextStartedActivity()).setup();
        // The edit screen is paused and stopped, as when the add screen covers it.
        edit.pause().stop();
        ((EditText) add.get().findViewById(R.id.edit)).setText("晚上好");
        ((View) add.get().findViewById(R.id.right_btn).getParent()).performClick();
        // The add screen finishes only after its save reply comes back.
        ChatBackend.await(() -> add.get().isFinishing());
        add.pause().stop().destroy();
        // The edit screen comes back to the front, and the wait below expects its list to hold the
        // new word.
        edit.restart().start().resume();
        ChatBackend.await(() -> list.getAdapter().getItemCount() > 0);

        assertTrue(list.getAdapter().getItemCount() > 0);
        edit.pause().stop().destroy();
    }
}
