/*
 * Checks a topic's threads and single-thread lookups through ThreadFeedDataFactory, with answers
 * passed through result. Topic "1" has 25 threads at 20 a page, so page 2 holds 5, and page 1
 * carries the disclaimer and the sticky welcome thread first. Premium topic "8" is refused while
 * logged out and shows 2 threads once a premium user logs in; AdManager's answer is checked after
 * each request.
 */
package com.jalnotro.talk.dataaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.jalnotro.talk.control.AdManager;
import com.jalnotro.talk.response.ThreadsResponse;

import org.junit.Test;

/** A topic's threads (TopicThreadsActivity) and one thread (SearchResultsAdapter). */
public class ThreadFeedTest extends DataTestBase {

    private final ThreadFeedDataFactory.ThreadFeedDataFactoryCallback callback = new ThreadFeedDataFactory.ThreadFeedDataFactoryCallback() {
        @Override public void onThreadDataReceived(ThreadsResponse response) { result.set(response); }
        @Override public void onThreadDataFailed(Exception exception) { result.set(exception); }
    };

    @Test
    public void aTopicsThreadsComeInPagesWithItsDisclaimer() {
        new ThreadFeedDataFactory(context).getThreadFeed("1", 1, callback);
        ThreadsResponse first = answer();
        assertEquals(20, first.getItems().size());
        // The disclaimer comes with the page data, read here as a field, not as a thread item.
        assertTrue(first.data.disclaimer.startsWith("Advice here comes from other parents."));
        assertEquals("Welcome to Pregnancy - please read before posting", first.getItem(0).getThreadItem().getName());

        new ThreadFeedDataFactory(context).getThreadFeed("1", 2, callback);
        assertEquals(5, this.<ThreadsResponse>answer().getItems().size());
    }

    @Test
    public void aPremiumTopicIsForbiddenToOthersAndPremiumUsersSeeNoAds() {
        new ThreadFeedDataFactory(context).getThreadFeed("8", 1, callback);
        // Volley reports a 403 as AuthFailureError; its networkResponse still holds the status
        // code.
        assertEquals(403, this.<AuthFailureError>answer().networkResponse.statusCode);
        assertTrue(AdManager.shouldShowAds());

        loginAs("premiummum");
        new ThreadFeedDataFactory(context).getThreadFeed("8", 1, callback);
        // The same request succeeds once premiummum is logged in, and ads are off only after that
        // answer.
        assertEquals(2, this.<ThreadsResponse>answer().getItems().size());
        assertFalse(AdManager.shouldShowAds());
    }

    @Test
    public void oneThreadOrAClientErrorWhenItIsGone() {
        new ThreadFeedDataFactory(context).getSingleThread("30", callback);
        assertEquals("My quick home birth story", this.<ThreadsResponse>answer().getThread().getName());

        new ThreadFeedDataFactory(context).getSingleThread("999", callback);
        // An unknown thread id comes back as Volley's ClientError, its error for a 4xx status, not
        // as an empty response.
        assertTrue(answer() instanceof ClientError);
    }
}
