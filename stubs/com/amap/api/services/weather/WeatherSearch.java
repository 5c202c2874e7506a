// Stand-in for the AMap search SDK's WeatherSearch: live weather is the query city's row of weather.tsv.
package com.amap.api.services.weather;

import android.content.Context;

import com.amap.api.services.core.ServiceData;

public class WeatherSearch {
    private WeatherSearchQuery query;
    private OnWeatherSearchListener listener;

    public WeatherSearch(Context context) {
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    /** Answers 1000 on the main looper; an unknown city gets no live result. */
    public void searchWeatherAsyn() {
        LocalWeatherLive live = null;
        for (String[] row : ServiceData.rows("weather.tsv")) {
            if (row[0].equals(query.city)) {
                live = new LocalWeatherLive(row[1]);
            }
        }
        final LocalWeatherLiveResult result = new LocalWeatherLiveResult(live);
        ServiceData.answer(new Runnable() {
            @Override
            public void run() {
                listener.onWeatherLiveSearched(result, 1000);
            }
        });
    }

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }
}
