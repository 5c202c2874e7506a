/*
 * Uploads the image file at the given path as a multipart/form-data POST to the user uploadImg
 * endpoint, sending the logged-in user's id and token along with it, and reports the result on the
 * main thread. execute runs upload on a new thread. upload writes the parts with field and copy
 * and then reads the reply body. A subclass gets the body in onSuccess, or onFail when the result
 * is null.
 */
package com.lorberia.dingweiqi.utils;

import android.os.Handler;
import android.os.Looper;

import com.lorberia.dingweiqi.app.MainApplication;
import com.lorberia.dingweiqi.entity.LoginInfo;
import com.lorberia.dingweiqi.net.AppConstant;
import com.lorberia.dingweiqi.net.VolleyRequestUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 上传头像（multipart/form-data），在主线程回调结果
 */
public abstract class UploadImageUtils {
    /**
     * The boundary is built once, when the class loads, from the clock. Every upload in the
     * process shares it, and the header and every part delimiter must use the same value.
     */
    private static final String BOUNDARY = "----dingweiqi" + System.currentTimeMillis();
    private String path;

    public UploadImageUtils(String path) {
        this.path = path;
    }

    public abstract void onSuccess(String result);

    public abstract void onFail();

    /**
     * Any exception from upload, such as a missing file or a failed connection, is printed and
     * leaves the result null. A non-200 reply also yields null, so both cases end in onFail.
     */
    public void execute() {
        new Thread() {
            @Override
            public void run() {
                String result = null;
                try {
                    result = upload();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String res = result;
                // The callback is posted to the main looper, so onSuccess and onFail run on the UI
                // thread even though the request ran on the worker thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (res == null) {
                            onFail();
                        } else {
                            onSuccess(res);
                        }
                    }
                });
            }
        }.start();
    }

    private String upload() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(VolleyRequestUtil.URLS + AppConstant.USER + "uploadImg").openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        // If getLoginInfo answers null, info.getId() throws, and execute turns that into onFail.
        LoginInfo info = MainApplication.getLoginInfo();
        File file = new File(path);
        OutputStream out = conn.getOutputStream();
        // The body is written in this order: the id part, the token part, then the file part's
        // header with the file's name and an image/jpeg type. The raw bytes follow, then the
        // closing boundary with its trailing "--".
        out.write((field("id", info.getId()) + field("token", info.getToken())
                + "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + file.getName()
                + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
        InputStream in = new FileInputStream(file);
        copy(in, out);
        out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        // Closing the output ends the request body before getResponseCode waits for the reply.
        out.close();
        if (conn.getResponseCode() != 200) {
            return null;
        }
        ByteArrayOutputStream res = new ByteArrayOutputStream();
        copy(conn.getInputStream(), res);
        return res.toString("UTF-8");
    }

    private static String field(String name, String value) {
        // Builds one text part: the delimiter line, the disposition with the field name, a blank
        // line, then the value and CRLF.
        return "--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value + "\r\n";
    }

    /**
     * Copies in 4096-byte chunks until read returns -1, then closes only the input. Callers handle
     * the output themselves.
     */
    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buf = new byte[4096];
        int len;
        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        in.close();
    }
}
