/*
 * Adapts Volley's bitmap and error callbacks to two abstract methods that a caller implements. The
 * listener fields are static, so all instances share them, and each construction or factory call
 * overwrites what the previous instance stored.
 */
package com.lorberia.dingweiqi.net;

import android.graphics.Bitmap;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public abstract class VolleyBitmapListenerInterface {

    public static Response.Listener<Bitmap> mBitmapListener;
    public static Response.ErrorListener mErrorListener;


    public VolleyBitmapListenerInterface(Response.Listener<Bitmap> dataListener,
                                         Response.ErrorListener errorListener) {
        mErrorListener = errorListener;
        mBitmapListener = dataListener;
    }

    public abstract void onBitmapMySuccess(Bitmap result);

    /**
     * Returns a new listener bound to this instance, which RequestPostImg passes to the image
     * request; this replaces the listener given to the constructor.
     */
    public Response.Listener<Bitmap> responseBitmapListener() {
        mBitmapListener = new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap response) {
                onBitmapMySuccess(response);
            }
        };

        return mBitmapListener;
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

    public abstract void onMyError(VolleyError error);


}
