/*
 * Checks IssuePublishPresenter end to end against the BackendStubServer. Each test builds a
 * presenter whose IssueView appends one string per callback to a shared list, then waits on that
 * list's size. A success appends "published" and an error appends its type and text, so the list
 * follows callback order. Posts that reached the server are read back through HomeHandlers by the
 * signed-in uid.
 */
package com.seldato.chatlive.issue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seldato.chatlive.base.model.BaseModel;
import com.seldato.chatlive.chat.ChatBackend;
import com.seldato.chatlive.issue.entity.IssueReqBodyEntity;
import com.seldato.chatlive.issue.presenter.IssuePublishPresenter;
import com.seldato.chatlive.issue.view.IssueView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.backend.BackendStubServer;
import stubserver.backend.HomeHandlers;

/** Publishing a post (J20): the post reaches the stand-in; an empty one comes back as an error for the page. */
@RunWith(RobolectricTestRunner.class)
public class IssuePublishPresenterTest {
    @Rule
    public final ChatBackend backend = new ChatBackend();
    /**
     * Copy-on-write because the view's callbacks may add from another thread while the test thread
     * polls the size.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    @Test
    public void postIsPublishedAndAnEmptyOneIsRefused() throws Exception {
        IssuePublishPresenter presenter = presenter();
        IssueReqBodyEntity.IssueContent content = new IssueReqBodyEntity.IssueContent();
        content.setText("今天天气不错");
        presenter.reqIssuePublish(1, content, new IssueReqBodyEntity.IssueGeoInfo());
        // Waits for exactly one callback before checking both what the page heard and what the
        // server stored.
        ChatBackend.await(() -> results.size() == 1);
        assertEquals(List.of("published"), results);
        List<com.google.gson.JsonObject> posts = HomeHandlers.of(backend.server).posts(backend.uid);
        assertEquals(1, posts.size());
        assertEquals("今天天气不错", posts.get(0).getAsJsonObject("content").get("text").getAsString());

        // An IssueContent with no text set gets error type 1001 with its message. The count stays
        // at one, so nothing new was stored.
        presenter.reqIssuePublish(1, new IssueReqBodyEntity.IssueContent(), new IssueReqBodyEntity.IssueGeoInfo());
        ChatBackend.await(() -> results.size() == 2);
        assertEquals("1001 没有添加内容不能发布哦！", results.get(1));
        assertEquals(1, HomeHandlers.of(backend.server).posts(backend.uid).size());
    }

    @Test
    public void aPublishTheServerFailsReachesThePageAsAnError() throws Exception {
        // Replaces the publish handler with an empty 503 reply. The HTTP status must reach onError
        // as the type, checked through the "503 " prefix because the text is not asserted.
        backend.server.on("CHATRIGHT_API_FEED_PUBLISH", call -> new BackendStubServer.Reply(503, "text/plain", new byte[0]));
        IssuePublishPresenter presenter = presenter();
        IssueReqBodyEntity.IssueContent content = new IssueReqBodyEntity.IssueContent();
        content.setText("今天天气不错");
        presenter.reqIssuePublish(1, content, new IssueReqBodyEntity.IssueGeoInfo());
        ChatBackend.await(() -> results.size() == 1);
        assertTrue(results.get(0).startsWith("503 "));
    }

    /** a presenter whose page notes "published" or the error's type and text */
    private IssuePublishPresenter presenter() {
        return new IssuePublishPresenter(new IssueView() {
            @Override
            public void onError(int type, String error) {
                // Type and text are joined by one space; for example, 1001 and its message become
                // "1001 " followed by the message.
                results.add(type + " " + error);
            }

            @Override
            public void onDataLoaded(BaseModel model) {
                results.add("published");
            }
        });
    }
}
