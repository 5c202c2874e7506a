/*
 * Adapts Volley's two callback interfaces to the abstract onMySuccess and onMyError methods.
 * responseListener and errorListener each build a new listener that forwards to those methods,
 * store it in a static field and return it. The static fields are shared by every instance, so the
 * latest constructor or factory call overwrites them.
 */
package com.lorberia.dingweiqi.net;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public abstract class VolleyListenerInterface {

    public static Response.Listener<JSONObject> mListener;
    public static Response.ErrorListener mErrorListener;


    public VolleyListenerInterface(Response.Listener<JSONObject> listener,
                                   Response.ErrorListener errorListener) {
        // The listeners passed in are only stored, and nothing here calls them; the factory
        // methods below overwrite these same fields.
        mErrorListener = errorListener;
        mListener = listener;
    }

    public abstract void onMySuccess(JSONObject result);

    public abstract void onMyError(VolleyError error);

    public Response.Listener<JSONObject> responseListener() {
        mListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                onMySuccess(response);
            }
        };
        return mListener;
    }

    public Response.ErrorListener errorListener() {
        mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onMyError(volleyError);
            }
        };
        return mErrorListener;
    }
}
