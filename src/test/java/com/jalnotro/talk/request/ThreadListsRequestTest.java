/*
 * Runs the thread-list requests against the test server for the seeded account. Each feedback
 * stores its response or exception in the shared result, read by answer() after each request. The
 * watched and hidden feedbacks are fields so that the list request and the change requests share
 * one handler. The seed's counts are checked: Watching has 23 threads, on two pages of 20 and 3.
 */
package com.jalnotro.talk.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalnotro.talk.dataaccess.DataTestBase;
import com.jalnotro.talk.response.NewsletterResponse;
import com.jalnotro.talk.response.ThreadsResponse;

import org.junit.Test;

/** The Watching, I'm On and Hidden lists, watching and hiding (fragments, adapters), and newsletters. */
public class ThreadListsRequestTest extends DataTestBase {

    /**
     * Shared by getWatchedData and by the watch and unwatch calls, all of which answer with a
     * ThreadsResponse.
     */
    private final WatchedThreadsRequestData.WatchedThreadsFeedback watched = new WatchedThreadsRequestData.WatchedThreadsFeedback() {
        @Override public void onWatchedRequestReceived(ThreadsResponse response) { result.set(response); }
        @Override public void onWatchedRequestFailed(Exception exception) { result.set(exception); }
    };
    private final HiddenThreadsRequest.HiddenThreadsFeedback hidden = new HiddenThreadsRequest.HiddenThreadsFeedback() {
        @Override public void onHiddenRequestReceived(ThreadsResponse response) { result.set(response); }
        @Override public void onHiddenRequestFailed(Exception exception) { result.set(exception); }
    };

    @Test
    public void watchedThreadsComeInPagesAndNeedALogin() {
        // Sent before loginAs, the request fails, with "Auth" in its exception.
        new WatchedThreadsRequestData(context).getWatchedData(1, watched);
        assertTrue(answer().toString().contains("Auth"));

        loginAs("mumof2");
        new WatchedThreadsRequestData(context).getWatchedData(1, watched);
        assertEquals(20, this.<ThreadsResponse>answer().getItems().size());
        new WatchedThreadsRequestData(context).getWatchedData(2, watched);
        // Page 2 holds the remaining 3 watched threads, 23 in all, which matches the 23 rows the
        // Watching tab shows after a drag to the end.
        assertEquals(3, this.<ThreadsResponse>answer().getItems().size());
    }

    @Test
    public void watchingAndUnwatchingAnswerWithTheTopicsThreads() {
        loginAs("mumof2");
        new WatchedThreadsRequestData(context).setWatchedThread("31", watched);
        // Watching answers with the topic's threads, so the flag is read from thread 31's entry in
        // that list: 1 after watching, 0 after unwatching.
        assertEquals(1, watchedFlagOf(answer(), "31"));
        new WatchedThreadsRequestData(context).removeWatchedThread("31", watched);
        assertEquals(0, watchedFlagOf(answer(), "31"));
    }

    @Test
    public void threadsImOnComeInPages() {
        loginAs("mumof2");
        ThreadsImOnRequestData.ThreadsImOnFeedback feedback = new ThreadsImOnRequestData.ThreadsImOnFeedback() {
            @Override public void onThreadsImOnRequestReceived(ThreadsResponse response) { result.set(response); }
            @Override public void onThreadsImOnRequestFailed(Exception exception) { result.set(exception); }
        };
        new ThreadsImOnRequestData(context).getThreadsImOnData(1, feedback);
        assertEquals(20, this.<ThreadsResponse>answer().getItems().size());
        new ThreadsImOnRequestData(context).getThreadsImOnData(2, feedback);
        assertTrue(this.<ThreadsResponse>answer().getItems().size() > 0);
    }

    @Test
    public void hidingAndUnhidingChangeTheHiddenList() {
        loginAs("mumof2");
        new HiddenThreadsRequest(context).getHiddenThreads(hidden);
        // The seeded account starts with thread 25 hidden.
        assertEquals("25", this.<ThreadsResponse>answer().getItem(0).getThreadItem().getId());

        new HiddenThreadsRequest(context).setHiddenThread("44", hidden);
        // Hiding 44 makes the list two long. Unhiding 25 then leaves 44 as the only entry.
        assertEquals(2, this.<ThreadsResponse>answer().getItems().size());
        new HiddenThreadsRequest(context).removeHiddenThread("25", hidden);
        ThreadsResponse left = answer();
        assertEquals(1, left.getItems().size());
        assertEquals("44", left.getItem(0).getThreadItem().getId());
    }

    @Test
    public void newslettersShowTheUsersSubscriptions() {
        loginAs("mumof2");
        new NewsletterRequest(context).getNewsletters(new NewsletterRequest.NewsletterFeedback() {
            @Override public void onNewsletterSuccess(NewsletterResponse response) { result.set(response); }
            @Override public void onNewsletterFailed(Exception exception) { result.set(exception); }
        });
        NewsletterResponse newsletters = answer();
        // The account has three newsletters, and the first is subscribed.
        assertEquals(3, newsletters.getItems().size());
        assertTrue(newsletters.getItem(0).getNewsletter().isSubscribed());
    }

    /**
     * Returns the watched flag of the thread with that id, or -1 when the response lacks it, so a
     * missing thread fails the equality check instead of passing as 0.
     */
    private static int watchedFlagOf(Object response, String threadId) {
        for (com.jalnotro.talk.model.Threads t : ((ThreadsResponse) response).getItems())
            if (threadId.equals(t.getThreadItem().getId())) return t.getThreadItem().getWatched();
        return -1;
    }
}
