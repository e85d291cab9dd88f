/*
 * Checks search results and the request that parses them. searchThreads gets a query that is
 * already URL-encoded and a page number, and answers with a JSON:API object whose resources are
 * threads with their topic and matching posts. Pages 1 and 2 each hold 10 threads and start with
 * different ones. The second test calls NewGsonRequest.parseNetworkResponse directly on built
 * NetworkResponses: a plain body fetched from the server parses, and a gzip-encoded HTML body
 * gives an unsuccessful result.
 */
package com.jalnotro.talk.dataaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import at.rags.morpheus.JsonApiObject;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.jalnotro.talk.model.search.SearchTalkThread;
import com.jalnotro.talk.model.search.TalkPost;

import com.jalnotro.talk.request.NewGsonRequest;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.GZIPOutputStream;

/** Search from the toolbar (SearchResultsActivity, SearchResultsAdapter). */
public class SearchFeedTest extends DataTestBase {

    private final SearchFeedDataFactory.SearchFeedCallback callback = new SearchFeedDataFactory.SearchFeedCallback() {
        @Override public void onSearchDataReceived(JsonApiObject response) { result.set(response); }
        @Override public void onSearchDataFailed(Exception exception) { result.set(exception); }
    };

    @Test
    public void resultsComeInPagesWithTheirTopicAndMatchingPosts() {
        // "%20" is already encoded, so the query is passed on as written.
        new SearchFeedDataFactory(context).searchThreads("got%20advice", 1, callback);
        JsonApiObject first = answer();
        assertEquals(10, first.getResources().size());
        // The cast relies on the parser mapping search resources to SearchTalkThread.
        SearchTalkThread thread = (SearchTalkThread) first.getResources().get(0);
        assertEquals("Pregnancy", thread.getSearchTopic().getName());
        TalkPost post = (TalkPost) thread.getTalkPosts().get(0);
        // The thread's first nick matches its first post's nick, so the included posts come back
        // attached to their thread.
        assertEquals(thread.getFirst_nick(), post.getNick());

        new SearchFeedDataFactory(context).searchThreads("got%20advice", 2, callback);
        JsonApiObject second = answer();
        assertEquals(10, second.getResources().size());
        assertNotEquals(thread.getId(), second.getResources().get(0).getId());
    }

    @Test
    public void anUncompressedAnswerIsParsedAndAnUnreadableOneIsAnError() throws Exception {
        byte[] plain;
        // The bytes are read raw, and NetworkResponse(byte[]) adds no Content-Encoding header, so
        // this path parses without decompression.
        try (InputStream in = new URL(server.baseUrl() + "api/v1/search/threads?q=got%20advice&page=1").openStream()) {
            plain = in.readAllBytes();
        }
        // No request queue is used; the listeners do nothing because only parseNetworkResponse is
        // called.
        NewGsonRequest request = new NewGsonRequest(server.baseUrl(), null, Request.Method.GET, null, response -> { }, error -> { });
        assertEquals(10, request.parseNetworkResponse(new NetworkResponse(plain)).result.getResources().size());

        ByteArrayOutputStream page = new ByteArrayOutputStream();
        // try-with-resources closes the gzip stream, which writes its trailer, before toByteArray;
        // the stream is well formed, so only its HTML content is unreadable as JSON.
        try (GZIPOutputStream gzip = new GZIPOutputStream(page)) {
            gzip.write("<html><body>Service unavailable</body></html>".getBytes(StandardCharsets.UTF_8));
        }
        assertFalse(request.parseNetworkResponse(new NetworkResponse(200, page.toByteArray(), false, 0,
                List.of(new Header("Content-Encoding", "gzip")))).isSuccess());
    }
}
