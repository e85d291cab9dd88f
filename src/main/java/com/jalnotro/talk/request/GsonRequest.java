package com.jalnotro.talk.request;

import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Request with Gson parsing of the response
 *
 */
public class GsonRequest<T> extends JsonRequest<T>
{
    private final Gson gson = new Gson();
    private final Class<T> clazz;
    private Map<String, String> headers;
    private Response.Listener<T> listener;
    private Map<String, String> bodyJson;
    private static final String PROTOCOL_CONTENT_TYPE = "application/x-www-form-urlencoded";
    private static final String CONTENT_TYPE = "Content-Type";

    /**
     * Make a request with form parameters and a response listener.
     * @param url URL to fetch the JSON from
     * @param clazz Relevant class object, for Gson's reflection
     * @param headers Map of request headers
     * @param method HTTP method of the request
     * @param jsonParams Body parameters, sent form-encoded
     * @param listener Listener to receive the JSON response
     * @param errorListener Listener to receive errors
     */
    public GsonRequest(String url, Class<T> clazz, Map<String, String> headers, int method, @Nullable Map<String, String> jsonParams,
                       Response.Listener<T> listener, Response.ErrorListener errorListener)
    {
        // JsonRequest sends the string given here as the body, not getParams(). A null map gives
        // no body.
        super(method, url, getFormDataString(jsonParams), listener, errorListener);
        // This sets a global Volley flag, so it affects logging for every request in the process.
        VolleyLog.DEBUG = true;
        this.clazz = clazz;
        this.listener = listener;
        this.bodyJson = jsonParams;
        // The caller's map is changed in place by the puts below, so it must be mutable.
        if(headers == null) {
            this.headers = new HashMap<>();
        }else{
            this.headers = headers;
        }
        this.headers.put("client-id", "YOUR_CLIENT_ID");
        this.headers.put("client_secret", "YOUR_CLIENT_SECRET");
        this.headers.put("Accept-Encoding", "gzip, deflate, sdch");
    }

    /**
     * Builds an x-www-form-urlencoded body. For example {"grant_type":"password","username":"a b"}
     * gives "grant_type=password&username=a+b". HashMap order is not fixed, so pairs may come in
     * either order.
     */
    private static String getFormDataString(Map<String, String> params) {
        StringBuilder result = new StringBuilder();
        if (params != null) {
            for (String name : params.keySet()) {
                // String.valueOf turns a null value into the text "null".
                result.append("&").append(encodeFormValue(name)).append("=").append(encodeFormValue(String.valueOf(params.get(name))));
            }
            // Drops the leading "&" added before the first pair; an empty map gives an empty body.
            return result.length() > 0 ? result.substring(1) : "";
        }else{
            return null;
        }
    }

    /**
     * Java always supports UTF-8, so the fallback is not reached in practice. URLEncoder encodes a
     * space as "+", so "a b&c" becomes "a+b%26c".
     */
    private static String encodeFormValue(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Decodes the error body using the charset from the response headers. Errors without a
     * response, such as a timeout or no connection, give null.
     */
    public static String jsonFromError(VolleyError e){
        if (e.networkResponse == null) {
            return null;
        }
        try {
            return new String(e.networkResponse.data, HttpHeaderParser.parseCharset(e.networkResponse.headers));
        }catch(UnsupportedEncodingException uee){
            uee.printStackTrace();
            return null;
        }
    }

    /**
     * Lines are joined without their line breaks, which JSON does not depend on. Any IOException
     * returns null.
     */
    private String unpackData(byte[] data){
        String result = "";
        try{
            GZIPInputStream gzipInput = new GZIPInputStream(new ByteArrayInputStream(data));
            InputStreamReader reader = new InputStreamReader(gzipInput);
            BufferedReader buffer = new BufferedReader(reader);
            String temp;
            while ((temp = buffer.readLine()) != null){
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
    public void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json;
            String contentEncoding = response.headers.get("Content-Encoding");
            // Only an exact "gzip" value is inflated. Other encodings are decoded as text with the
            // header charset.
            if(contentEncoding != null && contentEncoding.equals("gzip")){
                json = unpackData(response.data);
            }else {
                json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            }
            // If unpacking returned null, Gson yields null, so the listener gets a null success.
            return Response.success(gson.fromJson(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    public String getBodyContentType() {
        return PROTOCOL_CONTENT_TYPE;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        return bodyJson != null ? bodyJson : null;
    }
}
