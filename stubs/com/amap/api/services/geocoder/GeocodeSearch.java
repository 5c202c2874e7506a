// Stand-in for the AMap search SDK's GeocodeSearch: reverse geocoding answers the nearest place of places.tsv within the query's radius.
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.ServiceData;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Answers 1000 on the main looper; with no place in range the result has no address. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        RegeocodeAddress address = null;
        double best = query.radius;
        for (String[] row : ServiceData.rows("places.tsv")) {
            double d = ServiceData.distance(query.getPoint(), row);
            if (d <= best) {
                best = d;
                address = new RegeocodeAddress(row[3], row[2]);
            }
        }
        final RegeocodeResult result = new RegeocodeResult(query, address);
        ServiceData.answer(new Runnable() {
            @Override
            public void run() {
                listener.onRegeocodeSearched(result, 1000);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
