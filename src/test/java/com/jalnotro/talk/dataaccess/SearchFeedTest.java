package com.jalnotro.talk.dataaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import at.rags.morpheus.JsonApiObject;

import com.jalnotro.talk.model.search.SearchTalkThread;
import com.jalnotro.talk.model.search.TalkPost;

import org.junit.Test;

/** Search from the toolbar (SearchResultsActivity, SearchResultsAdapter). */
public class SearchFeedTest extends DataTestBase {

    private final SearchFeedDataFactory.SearchFeedCallback callback = new SearchFeedDataFactory.SearchFeedCallback() {
        @Override public void onSearchDataReceived(JsonApiObject response) { result.set(response); }
        @Override public void onSearchDataFailed(Exception exception) { result.set(exception); }
    };

    @Test
    public void resultsComeInPagesWithTheirTopicAndMatchingPosts() {
        new SearchFeedDataFactory(context).searchThreads("got%20advice", 1, callback);
        JsonApiObject first = answer();
        assertEquals(10, first.getResources().size());
        SearchTalkThread thread = (SearchTalkThread) first.getResources().get(0);
        assertEquals("Pregnancy", thread.getSearchTopic().getName());
        TalkPost post = (TalkPost) thread.getTalkPosts().get(0);
        assertEquals(thread.getFirst_nick(), post.getNick());

        new SearchFeedDataFactory(context).searchThreads("got%20advice", 2, callback);
        JsonApiObject second = answer();
        assertEquals(10, second.getResources().size());
        assertNotEquals(thread.getId(), second.getResources().get(0).getId());
    }
}
