/*
 * Builds and queues Volley POST requests to the app's API, plus image downloads. Each JSON call
 * wraps the caller's parameters as a string under "data" and adds the login token when one is
 * stored. It then cancels any queued request tagged with the same method name and sends to base
 * URL, path and method, with the app language as a query parameter. RequestPostGetCode captures a
 * cookie from the response headers into a static field, and RequestPostRes sends that field back
 * as a Cookie header, so the first must complete before the second. Every request waits up to 120
 * seconds and is never retried.
 */
package com.lorberia.dingweiqi.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.LoginInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyRequestUtil {
    public static JsonObjectRequest jsonObjectRequest;
    public static Context context;
    /**
     * Base URL read from the dingweiqi.api system property, falling back to the default shown. It
     * must end in "/" because path constants are appended directly.
     */
    public static final String URLS = System.getProperty("dingweiqi.api", "http://api.service.example/api/");
    /**
     * Shared by all calls. Only RequestPostGetCode sets it, and it keeps its old value when a
     * response has no matching header.
     */
    public static String cookieFromResponse;

    /**
     * post的请求方法
     *
     * @param urls
     * @param method
     * @param parameters
     * @param listenerInterface
     */
    public static void RequestPost(String urls, final String method, final Map<Object, Object> parameters, VolleyListenerInterface listenerInterface) {
        // Example: parameters {user_id: 5} with stored token "t" give the body
        // {"data":"{\"user_id\":5}","token":"t"}, where data is a nested string, not an object.
        final JSONObject jsonObject = new JSONObject(parameters);
        final Map<Object, Object> hashMap = new HashMap<>();
        hashMap.put("data", jsonObject.toString());
        LoginInfo info = MainApplication.getLoginInfo();
        if (info != null) {
            // The login method is the only one sent without a token, even when login info exists.
            if (!AppConstant.LOGIN.equals(method)) {
                hashMap.put("token", info.getToken());
            }
        }

        final JSONObject jsonObject2 = new JSONObject(hashMap);
        // GetDevice requests are never cancelled here, so several can be in flight at once. For
        // every other method, a pending earlier request with the same tag is dropped and only the
        // newest delivers its reply.
        if (!AppConstant.GETDEVICE.equals(method))
            MainApplication.getHttpQueue().cancelAll(method);
        jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLS + urls + method + "?lang=" + MainApplication.getInstance().getLang(),
                jsonObject2, listenerInterface.responseListener(), listenerInterface.errorListener());
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
        jsonObjectRequest.setTag(method);
        MainApplication.getHttpQueue().add(jsonObjectRequest);
    }

    /**
     * post的请求方法
     *
     * @param urls
     * @param method
     * @param parameters
     * @param listenerInterface
     */
    public static void RequestPostGetCode(String urls, final String method, final Map<Object, Object> parameters, VolleyListenerInterface listenerInterface) {
        // Builds the same body as RequestPost, except the token is added even for login and
        // cancelling by tag always happens.
        final JSONObject jsonObject = new JSONObject(parameters);
        final Map<Object, Object> hashMap = new HashMap<>();
        hashMap.put("data", jsonObject.toString());
        LoginInfo info = MainApplication.getLoginInfo();
        if (info != null) {
            hashMap.put("token", info.getToken());
        }

        final JSONObject jsonObject2 = new JSONObject(hashMap);

        MainApplication.getHttpQueue().cancelAll(method);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLS + urls + method + "?lang=" + MainApplication.getInstance().getLang(),
                jsonObject2, listenerInterface.responseListener(), listenerInterface.errorListener()) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                Response<JSONObject> resultResponse = null;
                try {
                    String jsonString = new String(response.data,
                            HttpHeaderParser.parseCharset(response.headers));
                    // Searches the header map's string form, where each entry appears as
                    // "name=value". The non-greedy pattern stops at the first ";", so only the
                    // first cookie pair is taken.
                    String mHeader = response.headers.toString();
                    Pattern pattern = Pattern.compile("Set-Cookie.*?;");
                    Matcher m = pattern.matcher(mHeader);
                    if (m.find()) {
                        cookieFromResponse = m.group();
                        // strip the leading "Set-Cookie=" and the trailing ";"
                        cookieFromResponse = cookieFromResponse.substring(11, cookieFromResponse.length() - 1);
                    }
                    JSONObject jsonObject = new JSONObject(jsonString);
                    // If no cookie has ever been captured, putting a null value removes the key,
                    // and the result then has no "Cookie" field.
                    jsonObject.put("Cookie", cookieFromResponse);
                    resultResponse = Response.success(
                            jsonObject, HttpHeaderParser.parseCacheHeaders(response));

                } catch (UnsupportedEncodingException e) {
                    resultResponse = Response.error(new ParseError(e));
                } catch (JSONException je) {
                    resultResponse = Response.error(new ParseError(je));
                }
                return resultResponse;

            }
        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
        jsonObjectRequest.setTag(method);
        MainApplication.getHttpQueue().add(jsonObjectRequest);
    }

    /**
     * post的请求方法
     *
     * @param urls
     * @param method
     * @param parameters
     * @param listenerInterface
     */
    public static void RequestPostRes(String urls, final String method, final Map<Object, Object> parameters, VolleyListenerInterface listenerInterface) {
        final JSONObject jsonObject = new JSONObject(parameters);
        final Map<Object, Object> hashMap = new HashMap<>();
        hashMap.put("data", jsonObject.toString());
        LoginInfo info = MainApplication.getLoginInfo();
        if (info != null) {
            hashMap.put("token", info.getToken());
        }

        final JSONObject jsonObject2 = new JSONObject(hashMap);

        MainApplication.getHttpQueue().cancelAll(method);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, URLS + urls + method + "?lang=" + MainApplication.getInstance().getLang(),
                jsonObject2, listenerInterface.responseListener(), listenerInterface.errorListener()) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Cookie", cookieFromResponse);
                return headers;
            }

        };

        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
        jsonObjectRequest.setTag(method);
        MainApplication.getHttpQueue().add(jsonObjectRequest);
    }

    /**
     * post的请求方法
     *
     * @param method
     */
    public static void RequestPostImg(String messageUrl, final String method, VolleyBitmapListenerInterface listenerInterface) {
        MainApplication.getHttpQueue().cancelAll(method);
        // A width and height of 0 tell Volley not to scale the image. RGB_565 uses 2 bytes per
        // pixel with no alpha, so a 1000×1000 image takes 2,000,000 bytes.
        ImageRequest imgRequest = new ImageRequest(messageUrl, listenerInterface.responseBitmapListener(), 0, 0, Bitmap.Config.RGB_565, listenerInterface.errorListener());
        imgRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, 1.0f));
        imgRequest.setTag(method);
        MainApplication.getHttpQueue().add(imgRequest);
    }


}
