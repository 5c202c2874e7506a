// Stand-in for the AMap search SDK's LocalWeatherLiveResult.
package com.amap.api.services.weather;

public class LocalWeatherLiveResult {
    private final LocalWeatherLive live;

    LocalWeatherLiveResult(LocalWeatherLive live) {
        this.live = live;
    }

    /** Null for a city without weather data. */
    public LocalWeatherLive getLiveResult() {
        return live;
    }
}
