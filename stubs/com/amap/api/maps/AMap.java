// Stand-in for the AMap map SDK's AMap: keeps overlays, camera and listeners for a MapView; nothing is drawn but the info window. Calls may come from any thread.
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMap {
    private final MapView view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new CopyOnWriteArrayList<>();
    private final List<Circle> circles = new CopyOnWriteArrayList<>();
    private final List<PolylineOptions> polylines = new CopyOnWriteArrayList<>();
    private LatLng target = new LatLng(39.908692, 116.397477);
    private float zoom = 10;
    private InfoWindowAdapter adapter;
    private OnInfoWindowClickListener infoWindowClick;
    private OnMarkerClickListener markerClick;
    private OnMapClickListener mapClick;
    /** The marker whose info window is shown, and that window; both only change on the main thread. */
    Marker shown;
    View info;

    AMap(MapView view) {
        this.view = view;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void clear() {
        markers.clear();
        circles.clear();
        polylines.clear();
        show(null);
    }

    /** The markers on the map, in the order they were added (the stand-in's whole map is "on screen"). */
    public List<Marker> getMapScreenMarkers() {
        return new java.util.ArrayList<>(markers);
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options) {
            @Override
            public void showInfoWindow() {
                show(this);
            }

            @Override
            public void hideInfoWindow() {
                if (shown == this) {
                    show(null);
                }
            }

            @Override
            public boolean isInfoWindowShown() {
                return shown == this;
            }

            @Override
            public void remove() {
                markers.remove(this);
                hideInfoWindow();
            }
        };
        markers.add(marker);
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options);
        circles.add(circle);
        return circle;
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /** A bounds update centres the bounds and takes the largest zoom (3..19) that fits them inside the padding. */
    public void moveCamera(final CameraUpdate update) {
        ui(new Runnable() {
            @Override
            public void run() {
                if (update.bounds == null) {
                    target = update.target;
                    zoom = update.zoom;
                } else {
                    LatLng sw = update.bounds.southwest, ne = update.bounds.northeast;
                    target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
                    double fit = Math.min(Math.max(1, view.getWidth() - 2 * update.padding) / (ne.longitude - sw.longitude),
                            Math.max(1, view.getHeight() - 2 * update.padding) / (ne.latitude - sw.latitude));
                    zoom = (float) Math.max(3, Math.min(19, Math.log(fit * 360 / 256) / Math.log(2)));
                }
                view.requestLayout();
            }
        });
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.adapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClick = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClick = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClick = listener;
    }

    /** Replaces the shown info window by the adapter's view for the marker (none for null); a click on it goes to the listener. */
    private void show(final Marker marker) {
        ui(new Runnable() {
            @Override
            public void run() {
                if (info != null) {
                    view.removeView(info);
                }
                shown = marker;
                info = marker == null || adapter == null ? null : adapter.getInfoWindow(marker);
                if (info != null) {
                    info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (infoWindowClick != null) {
                                infoWindowClick.onInfoWindowClick(marker);
                            }
                        }
                    });
                    view.addView(info, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        });
    }

    private void ui(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            main.post(r);
        }
    }

    /** Equirectangular projection: the view's centre is the camera target, 256 * 2^zoom pixels span 360 degrees. */
    private double scale() {
        return 256 * Math.pow(2, zoom) / 360;
    }

    float[] toScreen(LatLng p) {
        return new float[]{(float) (view.getWidth() / 2.0 + (p.longitude - target.longitude) * scale()),
                (float) (view.getHeight() / 2.0 - (p.latitude - target.latitude) * scale())};
    }

    /** A tap within 24dp of a marker clicks the nearest one (showing its info window unless the listener consumes it), else the map. */
    void tap(float x, float y) {
        Marker near = null;
        double best = 24 * view.getResources().getDisplayMetrics().density;
        for (Marker m : markers) {
            float[] p = toScreen(m.getPosition());
            double d = Math.hypot(p[0] - x, p[1] - y);
            if (d <= best) {
                best = d;
                near = m;
            }
        }
        if (near != null) {
            if (markerClick == null || !markerClick.onMarkerClick(near)) {
                near.showInfoWindow();
            }
        } else if (mapClick != null) {
            mapClick.onMapClick(new LatLng(target.latitude - (y - view.getHeight() / 2.0) / scale(),
                    target.longitude + (x - view.getWidth() / 2.0) / scale()));
        }
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }
}
