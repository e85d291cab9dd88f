/*
 * Checks the feeds that fill the main screen and its tabs: topics cached to a file, a category's
 * topics, categories, emoticons and active threads. Each factory call gets a callback that puts
 * either the response or the exception into the shared result, and answer() waits for it and takes
 * it. A failure therefore comes back as an exception object, and the typed assignment then fails
 * with a ClassCastException rather than waiting forever. Each answer is taken before the next
 * request is made, since result holds one value.
 */
package com.jalnotro.talk.dataaccess;

import static org.junit.Assert.assertEquals;

import com.jalnotro.talk.model.CategoryItem;
import com.jalnotro.talk.model.ThreadItem;
import com.jalnotro.talk.model.TopicItem;
import com.jalnotro.talk.response.CategoryResponse;
import com.jalnotro.talk.response.EmoticonResponse;
import com.jalnotro.talk.response.ThreadsResponse;
import com.jalnotro.talk.response.TopicResponse;

import org.junit.Test;
import java.io.File;
import java.util.Map;

/** The topic, category, emoticon and active-thread feeds that the main screen and its tabs load. */
public class ForumFeedsTest extends DataTestBase {

    /**
     * Both outcomes go into result, so a failed request ends the wait in answer() as well.
     */
    private TopicFeedDataFactory.TopicFeedDataFactoryCallback topicCallback() {
        return new TopicFeedDataFactory.TopicFeedDataFactoryCallback() {
            @Override public void onTopicDataReceived(TopicResponse response) { result.set(response); }
            @Override public void onTopicDataFailed(Exception exception) { result.set(exception); }
        };
    }

    @Test
    public void allTopicsAreCachedByIdAndACategoryListsItsOwnTopics() {
        TopicItem.loadTopicsToLocalCache(context);
        // The cache is written in the background; File.length() is 0 both before the file exists
        // and while it is empty, so the wait covers both cases.
        waitFor(() -> new File(context.getFilesDir(), "topics.json").length() > 0);
        // The cache maps topic id to topic: with 8 topics, id 8 is the Premium Lounge.
        Map<Integer, TopicItem> cached = TopicItem.allTopicsFromLocalCache(context);
        assertEquals(8, cached.size());
        assertEquals("Premium Lounge", cached.get(8).getName());

        // Category "2" lists 3 topics, the first with URL "toddlers"; the id is passed as a
        // string.
        new TopicFeedDataFactory(context).getTopicFeed("2", topicCallback());
        TopicResponse parenting = answer();
        assertEquals(3, parenting.getItems().size());
        assertEquals("toddlers", parenting.getItem(0).getTopicItem().getTopicURL());
    }

    @Test
    public void categoriesComeWithTheirTopics() {
        new CategoryFeedDataFactory(context).getCategoryFeed(new CategoryFeedDataFactory.CategoryFeedDataFactoryCallback() {
            @Override public void onCategoryDataReceived(CategoryResponse response) { result.set(response); }
            @Override public void onCategoryDataFailed(Exception exception) { result.set(exception); }
        });
        // The type witness is needed because answer() is chained straight into getItem, where Java
        // cannot infer T; index 2 is the third category, and its topic at index 1 is the second.
        CategoryItem community = this.<CategoryResponse>answer().getItem(2);
        assertEquals("Community", community.getName());
        assertEquals("Premium Lounge", community.getTopicItems().get(1).getName());
    }

    @Test
    public void emoticonsComeWithTheirCodes() {
        new EmoticonFeedDataFactory(context).getEmoticonFeed(new EmoticonFeedDataFactory.EmoticonFeedDataFactoryCallback() {
            @Override public void onEmoticonDataReceived(EmoticonResponse response) { result.set(response); }
            @Override public void onEmoticonDataFailed(Exception exception) { result.set(exception); }
        });
        EmoticonResponse emoticons = answer();
        assertEquals(5, emoticons.getItems().size());
        assertEquals("smile", emoticons.getItem(0).getEmoticon().getCode());
    }

    @Test
    public void activeThreadsComeMostRecentFirst() {
        // The active feed takes no topic, and its first item is the most recently active thread,
        // which carries its topic's name.
        new ThreadFeedDataFactory(context).getActiveThreadFeed(new ThreadFeedDataFactory.ThreadFeedDataFactoryCallback() {
            @Override public void onThreadDataReceived(ThreadsResponse response) { result.set(response); }
            @Override public void onThreadDataFailed(Exception exception) { result.set(exception); }
        });
        ThreadItem first = this.<ThreadsResponse>answer().getItem(0).getThreadItem();
        assertEquals("Due in June club", first.getName());
        assertEquals("Pregnancy", first.getTopic_name());
    }
}
