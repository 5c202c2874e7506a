// Stand-in for the AMap search SDK's LocalWeatherLive.
package com.amap.api.services.weather;

public class LocalWeatherLive {
    private final String temperature;

    LocalWeatherLive(String temperature) {
        this.temperature = temperature;
    }

    /** Degrees Celsius, as text. */
    public String getTemperature() {
        return temperature;
    }
}
