// Stand-in helper for the AMap search SDK (its server can't be had): reads the data files com/amap/api/services/*.tsv from the class path and answers on the main looper.
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ServiceData {
    /** The tab-separated rows of a data file; lines starting with # are comments. */
    public static List<String[]> rows(String file) {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                ServiceData.class.getResourceAsStream("/com/amap/api/services/" + file), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split("\t"));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return rows;
    }

    /** Metres from a point to the latitude and longitude in row[0] and row[1] (equirectangular). */
    public static double distance(LatLonPoint p, String[] row) {
        double lat = Double.parseDouble(row[0]), lng = Double.parseDouble(row[1]);
        double dx = (lng - p.getLongitude()) * Math.cos(Math.toRadians((lat + p.getLatitude()) / 2));
        return Math.hypot(dx, lat - p.getLatitude()) * 111195;
    }

    public static void answer(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
