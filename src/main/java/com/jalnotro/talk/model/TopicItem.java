/*
 * Holds one topic as parsed by Gson and keeps a private JSON file of all topics keyed by integer
 * id. loadTopicsToLocalCache asks TopicFeedDataFactory for every topic and, in its success
 * callback, overwrites the file; allTopicsFromLocalCache parses that file and starts a refresh
 * when it is missing or older than 30 minutes. The file name is the only state the two paths
 * share, and all file access goes through openFileInput and openFileOutput on the given Context.
 */
package com.jalnotro.talk.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.jalnotro.talk.dataaccess.TopicFeedDataFactory;
import com.jalnotro.talk.response.TopicResponse;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import org.parceler.Parcel;

@Parcel
public class TopicItem {

    @SerializedName("topic_url")
    public String topicURL;
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public String id;
    @SerializedName("sensitive")
    public String sensitive;
    @SerializedName("category_id")
    public String categoryID;

    /**
     * Name of the local file caching all topics as JSON
     */
    private static String JSON_FILE_NAME = "topics.json";

    public static FileOutputStream getJsonOutputStream(Context context){
        return getJsonFileFos(context);
    }
    /**
     * Returns the topics stored in the local cache file, refilling the cache
     * from the web when the file is missing or older than 30 minutes
     * @param context
     * @return
     */
    public static Map<Integer,TopicItem> allTopicsFromLocalCache(Context context){
        Log.d("sc","allTopicsFromLocalCache called");
        // When no file exists this empty map is what the caller gets, since the fetch below fills
        // a separate map and only writes it to the file.
        Map<Integer,TopicItem> topics = new HashMap<>();
        FileInputStream fis = getJsonFileFis(context);
        if (fis != null) {
            String s = "";
            try {

                BufferedReader r = new BufferedReader(new InputStreamReader(fis));
                StringBuilder total = new StringBuilder();
                String line;
                while ((line = r.readLine()) != null) {
                    total.append(line).append('\n');
                }
                s = total.toString();

                // Gson turns the JSON object keys back into Integer keys; an empty file makes
                // fromJson return null, which is then returned.
                topics = new Gson().fromJson(s, new TypeToken<Map<Integer,TopicItem>>() {}.getType());
                Log.d("sc","GSON is " + topics);
                // Stale data is still returned now, as the refresh only rewrites the file for
                // later calls. For example a file written 45 minutes ago is 2700 seconds old,
                // above 1800, so a reload starts.
                if (getJsonFileAgeSecs(context) > 30 * 60) loadTopicsToLocalCache(context); // Just do this again as quite old
            } catch (IOException e) {
                Log.e("sc","Reading local file",e);
            }
            finally {
                try {
                    fis.close();
                } catch (Exception e) {} // Don't care
            }


        } else { // No local file yet, so load it
            loadTopicsToLocalCache(context);


        }
        Log.d("sc","Returning " + topics);
        return topics;
    }


    /**
     * Age in whole seconds from the file's last-modified time, or 0 when the file is absent.
     */
    private static int getJsonFileAgeSecs(Context context){
        File f = new File(context.getFilesDir(),JSON_FILE_NAME);
        if (f.exists()) {
            long lastModified = f.lastModified();
            long now = System.currentTimeMillis();
            return (int)((now - lastModified) / 1000);
        }
        return 0;
    }

    private static FileInputStream getJsonFileFis(Context context) {
        try {
            // A missing file raises FileNotFoundException, an IOException, so null here is the
            // signal that no cache exists yet.
            return context.openFileInput(JSON_FILE_NAME);
        } catch (IOException ioe) {
            return null;
        }
    }

    private static FileOutputStream getJsonFileFos(Context context) {
        try {
            // MODE_PRIVATE replaces any existing file, so each save writes the whole map afresh;
            // null is returned if the file cannot be opened.
            return context.openFileOutput(JSON_FILE_NAME, Context.MODE_PRIVATE);
        } catch (IOException ioe) {
            return null;
        }
    }
    public static void loadTopicsToLocalCache(final Context context) {
        Log.d("sc","loadTopicsToLocalCache called");
        final Map<Integer,TopicItem> topics = new HashMap<>();
        TopicFeedDataFactory topicFeedDataFactory = new TopicFeedDataFactory(context);
        topicFeedDataFactory.getAllTopics(new TopicFeedDataFactory.TopicFeedDataFactoryCallback() {
            @Override
            public void onTopicDataReceived(TopicResponse topicResponse) {
                for (Topics t : topicResponse.getItems()) {
                    // Ids must be numeric strings or parseInt throws; when an id repeats, the last
                    // topic with it wins.
                    int tid = Integer.parseInt(t.getTopicItem().getId());
                    topics.put(tid,t.getTopicItem());
                }
                Gson topicGson = new Gson();
                // The file is opened only on success, so a failed fetch leaves the previous cache
                // in place.
                FileOutputStream fos = getJsonOutputStream(context);
                try {
                    // getBytes() encodes with the platform default charset.
                    fos.write(topicGson.toJson(topics).getBytes());
                } catch (IOException e) {
                    Log.e("sc","Writing local topics",e);
                }
                finally {
                    try {
                        fos.close();
                    } catch (Exception e) {} // Don't care
                }
            }

            @Override
            public void onTopicDataFailed(Exception exception) {
                Log.e("sc","failed", exception);
            }
        });

    }



    public String getCategoryID() {
        return categoryID;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getSensitive() {
        // Only the exact lowercase string "true" counts; null, "false" or "TRUE" give false.
        return sensitive != null && sensitive.equals("true");
    }

    public String getTopicURL() {
        return topicURL;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSensitive(String sensitive) {
        this.sensitive = sensitive;
    }

    public void setTopicURL(String topicURL) {
        this.topicURL = topicURL;
    }

    /**
     * Same topic id, so PrefData.removeFavourite finds a stored copy of this topic.
     */
    @Override
    public boolean equals(Object o) {
        // Equality and hashCode both use id alone, so two topics with the same id, or both with a
        // null id, are equal and share a hash bucket.
        return o instanceof TopicItem && java.util.Objects.equals(id, ((TopicItem) o).id);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(id);
    }

    @Override
    public String toString() {
        return name;
    }
}
