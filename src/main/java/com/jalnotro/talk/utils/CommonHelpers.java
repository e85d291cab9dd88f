/*
 * Provides three unrelated helpers. One converts a resource-style thread JSON document into a
 * ThreadsResponse by rebuilding each entry in the flat shape the response's Gson mapping expects.
 * One checks reachability by running a system ping. One turns a server timestamp into a short
 * relative label for display. The class holds no state, so any instance can be used.
 */
package com.jalnotro.talk.utils;

import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jalnotro.talk.response.ThreadsResponse;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CommonHelpers {


    private String formatDate(String format, Calendar calendar) {
        return DateFormat.format(format, calendar).toString();
    }

    /**
     * Builds {"threads": [{"thread": {...}}, ...]} from the input's "data" array and lets Gson
     * bind it. The topic fields come from relationships.topic.data, the post count from
     * relationships.posts.meta.records, and the rest from attributes and links.
     */
    public ThreadsResponse JsonObjToThreadObj(JsonObject threadsJsonObject) {

        Gson gson = new Gson();

        JsonObject resultJsonObject = new JsonObject();
        JsonObject jsonObject = threadsJsonObject.getAsJsonObject();
        JsonArray data = null;

        // A document without "data" yields a response with an empty threads list; when present,
        // "data" must be a JSON array or the cast throws.
        if (jsonObject.has("data")) {
            data = (JsonArray) jsonObject.get("data");
        } else {
            data = new JsonArray();
        }

        JsonArray threads = new JsonArray();
        resultJsonObject.add("threads",threads);
        // Each element must contain every nested object read below; getAsJsonObject returns null
        // for a missing key, and the next call in the chain then throws.
        for (int i = 0; i < data.size(); i++) {

            JsonObject childObj = (JsonObject)data.get(i);

            JsonObject finalObj = new JsonObject();
            JsonObject thread = new JsonObject();

            thread.add("id",childObj.get("id"));
            thread.add("topic_url",childObj.getAsJsonObject("relationships").getAsJsonObject("topic")
                    .getAsJsonObject("data").getAsJsonObject("links").get("self"));
            thread.add("thread_url",childObj.getAsJsonObject("links").get("self"));
            thread.add("name",childObj.getAsJsonObject("attributes").get("name"));
            thread.add("topic_id",childObj.getAsJsonObject("relationships").getAsJsonObject("topic")
                    .getAsJsonObject("data").get("id"));
            // JsonObject.add with null stores a JSON null, so last_post, and suspended below, bind
            // as null while posts binds as an empty list.
            thread.add("last_post",null);
            thread.add("num_posts",childObj.getAsJsonObject("relationships")
                    .getAsJsonObject("posts").getAsJsonObject("meta").get("records"));
            thread.add("sticky",childObj.getAsJsonObject("attributes").get("sticky"));
            thread.add("topic_name",childObj.getAsJsonObject("relationships").getAsJsonObject("topic")
                    .getAsJsonObject("data").getAsJsonObject("attributes").get("name"));
            thread.add("bookmark",childObj.getAsJsonObject("attributes").get("bookmark"));
            // The boolean watched flag is stored as the number 1 or 0 rather than copied as is.
            thread.addProperty("watched",(childObj.getAsJsonObject("attributes")
                    .get("watched").getAsBoolean()) ? 1 : 0);
            thread.add("first_post_id",childObj.getAsJsonObject("attributes").get("first_post_id"));
            thread.add("suspended",null);
            thread.add("posts",new JsonArray());
            thread.add("has_new_posts",childObj.getAsJsonObject("attributes").get("has_new_posts"));

            finalObj.add("thread",thread);
            threads.add(finalObj);

        }

        return gson.fromJson(resultJsonObject, ThreadsResponse.class);
    }

    public boolean isInternetAvailable() throws InterruptedException, IOException {
        // The target host can be overridden with the talk.pingHost system property; otherwise the
        // default address is used.
        String command = "ping -c 1 " + System.getProperty("talk.pingHost", "8.8.8.8");
        Process ping = Runtime.getRuntime().exec(command);
        try {
            // Blocks until the single ping exits; exit code 0 means a reply came back. The process
            // is destroyed in every case, including when waitFor is interrupted.
            return (ping.waitFor() == 0);
        } finally {
            ping.destroy();
        }
    }

    /**
     * The timestamp carries no zone and is parsed in the device's default zone; a string that
     * doesn't fit the pattern throws ParseException. The result depends on how the date compares
     * with now: another year or month, or another week of this month, gives a full date; one day
     * back gives "Yesterday HH:mm"; today it gives "Today HH:mm", "Nm ago" or "Just now".
     */
    public String sanitizeDate(String date) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyy-MM-dd'T'HH:mm:ss", Locale.US);
        Date startDate = sdf.parse(date);
        Calendar dateTime = Calendar.getInstance();
        if (startDate != null) {
            dateTime.setTime(startDate);
        }
        Calendar currentTime = Calendar.getInstance();
        if (dateTime.get(Calendar.YEAR) == currentTime.get(Calendar.YEAR)) {
            if (currentTime.get(Calendar.MONTH) != dateTime.get(Calendar.MONTH)) {
                return formatDate("EEE dd MMM, HH:mm", dateTime);
            }
            if (currentTime.get(Calendar.WEEK_OF_MONTH) != dateTime.get(Calendar.WEEK_OF_MONTH)) {
                // week check
                return formatDate("EEE dd MMM, HH:mm",dateTime);
            }
            int day = (currentTime.get(Calendar.DAY_OF_MONTH) - dateTime.get(Calendar.DAY_OF_MONTH));

            if (day == 1) {
                return new StringBuilder("Yesterday ").append(formatDate("HH:mm", dateTime)).toString();
            }

            if (day == 0) {
                // Only clock fields are compared, not elapsed time. At 14:01, a post from 13:59
                // has an hour difference of 1 and shows "Today 13:59". At 14:30, a post from 14:27
                // has an hour difference of 0 and a minute difference of 3, so it shows "3m ago".
                int hour = currentTime.get(Calendar.HOUR_OF_DAY) - dateTime.get(Calendar.HOUR_OF_DAY);
                if (hour > 0) {
                    return new StringBuilder("Today ").append(formatDate("HH:mm", dateTime)).toString();
                }
                int minutes = currentTime.get(Calendar.MINUTE) - dateTime.get(Calendar.MINUTE);
                if(minutes >= 1) {
                    return minutes+ "m ago";
                }
                int seconds = currentTime.get(Calendar.SECOND) - dateTime.get(Calendar.SECOND);
                if(seconds >= 0) {
                    return "Just now";
                }
            }
            // Reached for days two or more back within the same week, and for today's times whose
            // second difference is negative, e.g. a timestamp slightly ahead of now.
            return formatDate("E HH:mm", dateTime);
        }
        return formatDate("dd MMM yyyy, HH:mm", dateTime);

    }

}
