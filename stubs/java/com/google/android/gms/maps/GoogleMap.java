// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap, which
// renders through Play services. This one keeps what it is given and shows it in a plain map view: markers are
// tappable image views placed by a linear projection of the camera bounds, polylines are drawn as lines.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps' GoogleMap has no getView, getMarkers, removeMarker, getPolylines, getCameraBounds or
 * getInfoWindowView; this stub adds them.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MapView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private int mapType;
    private boolean myLocationEnabled;
    private LatLngBounds cameraBounds;
    private int cameraPadding;
    private OnCameraIdleListener cameraIdleListener;
    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private Marker infoWindowMarker;
    private View infoWindow;

    public GoogleMap(Context context) {
        this.context = context;
        view = new MapView(context);
        // Tapping the map away from markers closes the info window.
        view.setOnClickListener(v -> hideInfoWindow());
        setMapType(MAP_TYPE_NORMAL);
    }

    /** The map view the map fragments show. */
    public View getView() {
        return view;
    }

    public void setMapType(int type) {
        mapType = type;
        // Any type other than MAP_TYPE_SATELLITE, including Maps' terrain and hybrid types, gets
        // the normal colour here.
        view.setBackgroundColor(type == MAP_TYPE_SATELLITE ? Color.rgb(0x4a, 0x55, 0x48) : Color.rgb(0xe5, 0xe3, 0xdf));
    }

    public int getMapType() {
        return mapType;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Like Maps, refuses to show the user's location without a location permission. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /**
     * Maps rejects options with no position; this stub adds them unchecked.
     */
    public Marker addMarker(MarkerOptions options) {
        ImageView icon = new ImageView(context);
        // With no icon the view stays empty and has no size to tap, where Maps shows its default
        // pin.
        if (options.getIcon() != null) {
            icon.setImageBitmap(options.getIcon().getBitmap());
        }
        icon.setContentDescription(options.getTitle());
        final Marker marker = new Marker(this, options, icon);
        icon.setOnClickListener(v -> onMarkerTapped(marker));
        view.addView(icon, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        markers.add(marker);
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public void removeMarker(Marker marker) {
        if (marker == infoWindowMarker) {
            hideInfoWindow();
        }
        if (markers.remove(marker)) {
            view.removeView(marker.getView());
        }
    }

    /**
     * Maps returns a Polyline handle for later changes; this stub returns nothing.
     */
    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.invalidate();
    }

    public List<PolylineOptions> getPolylines() {
        return polylines;
    }

    /** Removes every marker and polyline; camera, settings and listeners stay. */
    public void clear() {
        hideInfoWindow();
        for (Marker marker : markers) {
            view.removeView(marker.getView());
        }
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    /** Moves at once; the camera-idle listener then runs on the main looper, as after any camera move. */
    public void moveCamera(CameraUpdate update) {
        // Maps fits the bounds keeping the map's aspect ratio and throws if the view has no size
        // yet; here each axis is stretched to the padded view.
        cameraBounds = update.bounds;
        cameraPadding = update.padding;
        view.requestLayout();
        view.invalidate();
        handler.post(() -> {
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    /** The bounds of the last camera move, or null while the camera has not moved. */
    public LatLngBounds getCameraBounds() {
        return cameraBounds;
    }

    /** This map is drawn as soon as it is asked for, so the callback just runs on the main looper. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            handler.post(callback::onMapLoaded);
        }
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** The info window shown now (tap it to run the info-window listener), or null. */
    public View getInfoWindowView() {
        return infoWindow;
    }

    /** A tap on a marker: the listener may consume it; if not, the marker's info window opens. */
    private void onMarkerTapped(Marker marker) {
        // Maps also moves the camera to the marker when the tap is not consumed; this stub only
        // opens the window.
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            showInfoWindow(marker);
        }
    }

    /**
     * Shows the adapter's whole window, else its contents in a plain frame, else the title in that frame; a marker
     * with none of these gets no window.
     */
    private void showInfoWindow(final Marker marker) {
        hideInfoWindow();
        View window = infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        if (window == null) {
            View contents = infoWindowAdapter != null ? infoWindowAdapter.getInfoContents(marker) : null;
            // Maps' default window shows the title and the snippet; this stub has no snippet and
            // shows only the title.
            if (contents == null && marker.getTitle() != null) {
                TextView title = new TextView(context);
                title.setText(marker.getTitle());
                contents = title;
            }
            if (contents == null) {
                return;
            }
            FrameLayout frame = new FrameLayout(context);
            frame.setBackgroundColor(Color.WHITE);
            detach(contents);
            frame.addView(contents);
            window = frame;
        }
        detach(window);
        window.setOnClickListener(v -> {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        // The window is added as a live view, so its child views take touches; Maps renders an
        // info window as a still image.
        view.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        infoWindow = window;
        infoWindowMarker = marker;
    }

    private void hideInfoWindow() {
        if (infoWindow != null) {
            view.removeView(infoWindow);
            infoWindow = null;
            infoWindowMarker = null;
        }
    }

    /** Adapters may hand back the same view each time; it can only sit in one parent. */
    private static void detach(View child) {
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
    }

    /** The plain map view: grey ground, polylines drawn below the marker and info-window views. */
    private class MapView extends FrameLayout {

        private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
            linePaint.setStyle(Paint.Style.STROKE);
        }

        /** Screen point of a position: the camera bounds (else the bounds of all content) fill the padded view. */
        private PointF project(LatLng point) {
            // With no camera move the view fits all content; Maps starts from its own default
            // camera instead.
            LatLngBounds bounds = cameraBounds;
            int padding = cameraPadding;
            if (bounds == null) {
                LatLngBounds.Builder builder = LatLngBounds.builder().include(point);
                for (Marker marker : markers) {
                    builder.include(marker.getPosition());
                }
                for (PolylineOptions line : polylines) {
                    for (LatLng p : line.getPoints()) {
                        builder.include(p);
                    }
                }
                bounds = builder.build();
                padding = 0;
            }
            float width = Math.max(0, getWidth() - 2 * padding);
            float height = Math.max(0, getHeight() - 2 * padding);
            double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
            // Longitude and latitude map linearly to x and y; Maps uses the Mercator projection,
            // so positions at high latitudes differ.
            float x = lngSpan == 0 ? width / 2 : (float) ((point.longitude - bounds.southwest.longitude) / lngSpan * width);
            float y = latSpan == 0 ? height / 2 : (float) ((bounds.northeast.latitude - point.latitude) / latSpan * height);
            return new PointF(padding + x, padding + y);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            // A marker's icon stands on its position (anchored bottom-centre); its info window sits on top of it.
            for (Marker marker : markers) {
                PointF p = project(marker.getPosition());
                View icon = marker.getView();
                int x = Math.round(p.x) - icon.getMeasuredWidth() / 2;
                int y = Math.round(p.y) - icon.getMeasuredHeight();
                icon.layout(x, y, x + icon.getMeasuredWidth(), y + icon.getMeasuredHeight());
                if (marker == infoWindowMarker) {
                    int wx = Math.round(p.x) - infoWindow.getMeasuredWidth() / 2;
                    int wy = y - infoWindow.getMeasuredHeight();
                    infoWindow.layout(wx, wy, wx + infoWindow.getMeasuredWidth(), wy + infoWindow.getMeasuredHeight());
                }
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            for (PolylineOptions line : polylines) {
                linePaint.setColor(line.getColor());
                linePaint.setStrokeWidth(line.getWidth());
                PointF previous = null;
                for (LatLng point : line.getPoints()) {
                    PointF p = project(point);
                    if (previous != null) {
                        canvas.drawLine(previous.x, previous.y, p.x, p.y, linePaint);
                    }
                    previous = p;
                }
            }
            super.dispatchDraw(canvas);
        }
    }

    /** Stand-in for Maps' UiSettings: the map's control switches. */
    public static final class UiSettings {
        // Maps' defaults: no zoom buttons, compass and map toolbar on.
        private boolean zoomControlsEnabled;
        private boolean compassEnabled = true;
        private boolean mapToolbarEnabled = true;

        /**
         * These switches are only stored; nothing on this map shows or hides a control.
         */
        public void setZoomControlsEnabled(boolean enabled) {
            zoomControlsEnabled = enabled;
        }

        public boolean isZoomControlsEnabled() {
            return zoomControlsEnabled;
        }

        public void setCompassEnabled(boolean enabled) {
            compassEnabled = enabled;
        }

        public boolean isCompassEnabled() {
            return compassEnabled;
        }

        public void setMapToolbarEnabled(boolean enabled) {
            mapToolbarEnabled = enabled;
        }

        public boolean isMapToolbarEnabled() {
            return mapToolbarEnabled;
        }
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        /** Returns true when it consumed the click, so the info window does not open. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        /** The whole window, or null to have getInfoContents fill a default frame. */
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
