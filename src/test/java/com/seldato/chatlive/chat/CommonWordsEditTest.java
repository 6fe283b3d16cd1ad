package com.seldato.chatlive.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quavatro.ingkee.atom.AtomManager;
import com.quavatro.ingkee.network.http.response.HttpResponse;
import com.seldato.chatlive.base.viewmodel.AddCommonWordsReqBean;
import com.seldato.chatlive.base.viewmodel.CommonWordsViewModel;
import com.seldato.chatlive.base.viewmodel.GetCommonWordsReqBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Common words (J12): add a text entry, see it in the list, delete it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommonWordsEditTest {
    /** the type the add screen gives a text entry */
    private static final int TEXT = 3;
    @Rule
    public final ChatBackend backend = new ChatBackend();
    private final Context context = RuntimeEnvironment.getApplication();
    private final CommonWordsViewModel viewModel = new CommonWordsViewModel();
    private final List<GetCommonWordsReqBean> lists = new CopyOnWriteArrayList<>();
    private final List<String> errors = new CopyOnWriteArrayList<>();

    private List<GetCommonWordsReqBean.CommonWordsItemInfo> list() throws InterruptedException {
        int before = lists.size() + errors.size();
        viewModel.requestCommonWords(context, backend.uid, TEXT);
        ChatBackend.await(() -> lists.size() + errors.size() > before);
        return lists.isEmpty() ? null : lists.get(lists.size() - 1).data.items;
    }

    @Test
    public void addedTextShowsInTheListUntilDeleted() throws Exception {
        viewModel.getCommonWordsData.observeForever(lists::add);
        viewModel.getCommonWordsError.observeForever(errors::add);
        List<HttpResponse<AddCommonWordsReqBean>> added = new CopyOnWriteArrayList<>();
        viewModel.addCommonWords(context, backend.uid, "晚上好", "", 0, TEXT).subscribe(added::add);
        ChatBackend.await(() -> !added.isEmpty());
        assertTrue(added.get(0).isSuccess());

        List<GetCommonWordsReqBean.CommonWordsItemInfo> items = list();
        assertEquals(1, items.size());
        assertEquals("晚上好", items.get(0).title);
        assertEquals(TEXT, items.get(0).type);

        List<Object> deleted = new CopyOnWriteArrayList<>();
        viewModel.deleteCommonWords(context, backend.uid, items.get(0).id).subscribe(deleted::add);
        ChatBackend.await(() -> !deleted.isEmpty());
        assertEquals(0, list().size());

        // a failed list request lands in the error field, the list stays as it was
        AtomManager.getInstance().getAtomBuilder().setUidSid(String.valueOf(backend.uid), "ended").build();
        int shown = lists.size();
        list();
        assertEquals(shown, lists.size());
        assertEquals(1, errors.size());
    }
}
