/*
 * Checks a thread's posts in pages, the jump to a wanted post, bookmarks and reports, each through
 * a PostFeedDataFactory call whose callback puts the answer into result. Thread "2" has 45 posts,
 * and the first answer shows 20 a page, so the pages hold 20, 20 and 5. Bookmarks and reports need
 * a logged-in user, which loginAs sets before the call.
 */
package com.jalnotro.talk.dataaccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalnotro.talk.response.PostResponse;

import org.junit.Test;

/** A thread's posts (OriginalPostActivity, PostsFragment), bookmarks and reports (PostsAdapter). */
public class PostFeedTest extends DataTestBase {

    private final PostFeedDataFactory.PostFeedDataFactoryCallback callback = new PostFeedDataFactory.PostFeedDataFactoryCallback() {
        @Override public void onPostDataReceived(PostResponse response) { result.set(response); }
        @Override public void onPostDataFailed(Exception exception) { result.set(exception); }
    };

    @Test
    public void aThreadsPostsComeInPagesOrAtTheDesiredPost() {
        PostFeedDataFactory posts = new PostFeedDataFactory(context);
        // The last argument is -1 here for plain paging, and a post id below to ask for the page
        // holding that post.
        posts.getPostFeed("2", 1, 1, posts.pageSize, -1, callback);
        PostResponse first = answer();
        assertEquals(45, first.getTotalPostsCount());
        assertEquals(20, first.getItems().size());
        assertEquals("junebump", first.getItem(0).getPost().getUsername());

        posts.getPostFeed("2", 3, 1, posts.pageSize, -1, callback);
        String lastPage = this.<PostResponse>answer().getItem(0).getPost().getId();

        // Asking for page 1 with the id of page 3's first post returns page "3" with its 5 posts,
        // so the wanted post overrides the page number.
        posts.getPostFeed("2", 1, 1, posts.pageSize, Integer.parseInt(lastPage), callback);
        PostResponse atBookmark = answer();
        assertEquals("3", atBookmark.getPage());
        assertEquals(5, atBookmark.getItems().size());
    }

    @Test
    public void aBookmarkIsSetOnAPostAndRemovedByThread() {
        loginAs("mumof2");
        PostFeedDataFactory posts = new PostFeedDataFactory(context);
        posts.getPostFeed("30", 1, 1, posts.pageSize, -1, callback);
        String secondPost = this.<PostResponse>answer().getItem(1).getPost().getId();

        // The bookmark is set by post id but removed by thread id ("30"); each answer's post shows
        // the state after the change.
        posts.createBookmark(secondPost, callback);
        assertTrue(this.<PostResponse>answer().getPost().isBookmarked());
        posts.removeBookmark("30", callback);
        assertFalse(this.<PostResponse>answer().getPost().isBookmarked());
    }

    @Test
    public void reportingNeedsALogin() {
        PostFeedDataFactory posts = new PostFeedDataFactory(context);
        posts.getPostFeed("30", 1, 1, posts.pageSize, -1, callback);
        String postId = this.<PostResponse>answer().getItem(0).getPost().getId();

        posts.reportPost(postId, "Rude", true, callback);
        // Logged out, the answer is an exception whose text names auth, not a PostResponse.
        assertTrue(answer().toString().contains("Auth"));

        loginAs("mumof2");
        posts.reportPost(postId, "Rude", true, callback);
        assertEquals(postId, this.<PostResponse>answer().getPost().getId());
        // Once logged in, the server store records the report with its reason and the spam flag as
        // sent.
        assertEquals("Rude", server.store().reports.get(0).reason);
        assertTrue(server.store().reports.get(0).spam);
    }
}
