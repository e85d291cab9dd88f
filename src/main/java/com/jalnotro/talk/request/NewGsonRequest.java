/*
 * Fetches a JSON:API response and turns it into a Morpheus JsonApiObject, sending an optional
 * form-encoded body and fixed client headers. The network thread runs parseNetworkResponse, which
 * inflates gzip bodies or decodes plain ones, registers the search resource classes and parses
 * with Morpheus. For a gzip body it also fills the public arrays with each "data" entry's id, name
 * and link, so they hold values only after such a response. deliverResponse then hands the parsed
 * object to the listener.
 */
package com.jalnotro.talk.request;

import androidx.annotation.Nullable;

import at.rags.morpheus.Deserializer;
import at.rags.morpheus.JsonApiObject;
import at.rags.morpheus.Morpheus;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.jalnotro.talk.model.search.SearchTalkThread;
import com.jalnotro.talk.model.search.SearchTopic;
import com.jalnotro.talk.model.search.TalkPost;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a JSON:API response (gzip or plain) with Morpheus into a JsonApiObject. From a gzip
 * response it also copies id, name and link from each "data" entry into public arrays.
 */
public class NewGsonRequest extends JsonRequest {

    private final Gson gson = new Gson();
    private Map<String, String> headers;
    private Response.Listener listener;
    private Response.Listener errorListener;
    private Map<String, String> bodyJson;
    /**
     * Index i in ids, names and emails refers to entry i of users; all four are replaced on each
     * gzip parse.
     */
    public String[] ids;
    public String[] names;
    public String[] emails;
    public JSONArray users;
     public static final String KEY_ID = "id";
     public static final String KEY_NAME = "name";
     /**
      * The emails array is filled from each entry's "link" key.
      */
     public static final String KEY_EMAIL = "link";
    public static final String JSON_ARRAY = "data";
    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded";


    public NewGsonRequest(String url, Map<String, String> headers, int method, @Nullable Map<String, String> jsonParams,
                       Response.Listener<JsonApiObject> listener, Response.ErrorListener errorListener)
    {
        // The form body is built before any field is set, so getFormDataString and encodeFormValue
        // must be static.
        super(method, url, getFormDataString(jsonParams), listener, errorListener);

        this.listener = listener;
        this.bodyJson = jsonParams;
        if(headers == null) {
            this.headers = new HashMap<>();
        }else{
            this.headers = headers;
        }
        this.headers.put("client-id", "YOUR_CLIENT_ID");
        this.headers.put("client_secret", "YOUR_CLIENT_SECRET");
        this.headers.put("Content-Type", "application/json; charset=utf-8");
        this.headers.put("Accept-Encoding", "gzip, deflate, sdch");
    }

    private static String getFormDataString(Map<String, String> params) {
        StringBuilder result = new StringBuilder();
        if (params != null) {
            for (String name : params.keySet()) {
                result.append("&").append(encodeFormValue(name)).append("=").append(encodeFormValue(String.valueOf(params.get(name))));
            }
            // Each pair is prefixed with "&", and the first one is dropped: {"a":"1 2","b":"x"}
            // gives "&a=1+2&b=x", then "a=1+2&b=x". An empty map gives "" and a null map gives no
            // body.
            return result.length() > 0 ? result.substring(1) : "";
        }else{
            return null;
        }
    }

    private static String encodeFormValue(String value) {
        try {
            // Form encoding turns spaces into "+" and "&" or "=" into percent escapes, so values
            // cannot split the pairs.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Inflates the gzip bytes and reads them with the platform default charset; returns null if
     * reading fails.
     */
    private String unpackData(byte[] data){
        String result = "";
        try{
            GZIPInputStream gzipInput = new GZIPInputStream(new ByteArrayInputStream(data));
            InputStreamReader reader = new InputStreamReader(gzipInput);
            BufferedReader buffer = new BufferedReader(reader);
            String temp;
            while ((temp = buffer.readLine()) != null){
                // Lines are joined without their line breaks, which leaves JSON structure intact
                // but removes newlines inside the text.
                result += temp;
            }
            reader.close();
            buffer.close();
            gzipInput.close();
        } catch(IOException e){
            result = null;
        }
        return result;
    }

    @Override
    public void deliverResponse(Object response) {
        // Volley passes the value from Response.success in parseNetworkResponse, which is a
        // JsonApiObject.
        JsonApiObject jsonApiObject = (JsonApiObject) response;
        listener.onResponse(jsonApiObject);
    }

    @Override
    public Response<JsonApiObject> parseNetworkResponse(NetworkResponse response) {
        JsonApiObject jsonApiObject = null;
        Morpheus morpheus = new Morpheus();
        // Maps the JSON:API type names to model classes before parsing, so Morpheus can build
        // SearchTalkThread, TalkPost and SearchTopic objects and link their relationships.
        Deserializer.registerResourceClass("TalkThread", SearchTalkThread.class);
        Deserializer.registerResourceClass("TalkPost", TalkPost.class);
        Deserializer.registerResourceClass("Topic", SearchTopic.class);
        String json;
        String contentEncoding = response.headers.get("Content-Encoding");
        // A gzip body is inflated first; any other body is decoded as text with the header charset.
        if(contentEncoding != null && contentEncoding.equals("gzip")){
            json = unpackData(response.data);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getJSONArray throws if "data" is absent or not an array; the catch below logs it
                // and the Morpheus parse still runs.
                users = jsonObject.getJSONArray(JSON_ARRAY);

                ids = new String[users.length()];
                names = new String[users.length()];
                emails = new String[users.length()];

                for (int i = 0; i < users.length(); i++) {
                    JSONObject obj= users.getJSONObject(i);
                    // getString throws on the first entry that lacks a key, which stops the loop
                    // and leaves later slots null.
                    ids[i] = obj.getString(KEY_ID);
                    names[i] = obj.getString(KEY_NAME);
                    emails[i] = obj.getString(KEY_EMAIL);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // If Morpheus fails, the error goes to the error listener.
                jsonApiObject = morpheus.parse(json);
            }catch (Exception e){
                e.printStackTrace();;
                return Response.error(new ParseError(e));
            }
        }else {
            try {
                json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                // The Morpheus parse also happens inside this try, so a decode or parse failure
                // becomes a ParseError for the error listener.
                jsonApiObject = morpheus.parse(json);
            } catch (Exception e) {
                e.printStackTrace();;
                return Response.error(new ParseError(e));
            }
        }
        // The cache entry comes from the response headers, so Volley can reuse this result
        // according to them.
        return Response.success(jsonApiObject, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public String getBodyContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The constructor always sets headers, so this returns the map with the added client,
        // content-type and encoding headers.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // Volley uses getParams only when getBody is not overridden; JsonRequest sends the string
        // built in the constructor instead.
        return bodyJson != null ? bodyJson : null;
    }
}
