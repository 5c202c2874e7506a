// Stand-in for the AMap search SDK's PoiSearch: the rows of pois.tsv whose name or type holds the keyword, inside the bound, nearest first, one page.
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The matching and paging run on the caller's thread, and only the answer is posted, while the SDK
 * searches in the background; 1000 is the only code this stub ever answers.
 */
public class PoiSearch {
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Answers 1000 on the main looper, with an empty list when nothing matches. */
    public void searchPOIAsyn() {
        List<String[]> hits = new ArrayList<>();
        for (String[] row : ServiceData.rows("pois.tsv")) {
            if ((row[2].contains(query.keyword) || row[3].contains(query.keyword))
                    && (bound == null || ServiceData.distance(bound.center, row) <= bound.radius)) {
                hits.add(row);
            }
        }
        if (bound != null) {
            hits.sort(Comparator.comparingDouble(row -> ServiceData.distance(bound.center, row)));
        }
        ArrayList<PoiItem> pois = new ArrayList<>();
        for (int i = query.pageNum * query.pageSize; i < Math.min(hits.size(), (query.pageNum + 1) * query.pageSize); i++) {
            String[] row = hits.get(i);
            pois.add(new PoiItem(new LatLonPoint(Double.parseDouble(row[0]), Double.parseDouble(row[1])), row[2], row[4]));
        }
        final PoiResult result = new PoiResult(query, pois);
        ServiceData.answer(new Runnable() {
            @Override
            public void run() {
                listener.onPoiSearched(result, 1000);
            }
        });
    }

    /** Pages count from 0; type and city are not searched by. */
    public static class Query {
        final String keyword;
        int pageSize = 20;
        int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    /** Results always come nearest first. */
    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radius, boolean isDistanceSort) {
            this.center = center;
            this.radius = radius;
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }
}
