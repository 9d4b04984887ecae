/*
 * Shows the selected company's vehicles as clustered markers on a Google map and keeps them
 * current by polling. Once the map arrives, onMapReady configures it and calls initClusterManager,
 * which loads the stored vehicles into a ClusterManager drawn by VehicleClusterRenderer and arms a
 * five-second refresh timer. Each tick runs requestVehicles, whose callback stores the fetched
 * list on the company at companyIndex and rebuilds the markers, which arms the timer again;
 * service errors also arm it. onPause removes the pending tick and cancels the running task, and
 * onResume restarts polling only after the first build. The label switch rebuilds markers with or
 * without text, and the map-type switch toggles satellite view.
 */
package com.solvatec.android.smartlink.uicontrollers.activities;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.application.MainApplication;
import com.solvatec.android.smartlink.model.Vehicle;
import com.solvatec.android.smartlink.services.vehicles.vehicles.VehiclesResult;
import com.solvatec.android.smartlink.services.vehicles.vehicles.VehiclesTask;

import java.util.Iterator;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import unnamed.BitmapHelper;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import androidx.core.app.ActivityCompat;
import unnamed.EventLogger;
import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.ui.IconGenerator;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.OnMapReadyCallback;
import androidx.core.content.ContextCompat;
import unnamed.TaskCallback;

/**
 * The four cluster listener interfaces are called by the ClusterManager only after
 * initClusterManager registers this activity on it, and the map itself routes camera, marker and
 * info-window events to that manager.
 */
public class ActivityMap extends BaseActivity implements OnMapReadyCallback, ClusterManager.OnClusterItemInfoWindowClickListener<Vehicle>, ClusterManager.OnClusterItemClickListener<Vehicle>, ClusterManager.OnClusterInfoWindowClickListener<Vehicle>, ClusterManager.OnClusterClickListener<Vehicle> {

    @BindView(R.id.activity_map_switch_map_type)
    SwitchCompat activity_map_switch_map_type;

    @BindView(R.id.activity_map_textview_company)
    TextView activity_map_textview_company;

    @BindView(R.id.activity_map_switch_label)
    SwitchCompat activity_map_switch_label;

    /**
     * Most recent vehicles request; onPause, onStop and scheduleRefresh cancel it if it is still
     * running.
     */
    VehiclesTask vehiclesTask;

    MapFragment mapFragment;

    /**
     * Set by the first initClusterManager call; until then onResume does not start polling, because
     * there is no map to draw on.
     */
    boolean initialized = false;

    GoogleMap googleMap;

    /**
     * Index into the session's company list, read from the "vehicle_index" extra with 0 as the
     * default; requestVehicles uses it to choose which company to fetch, and the callback uses it
     * to choose which company receives the result.
     */
    int companyIndex;

    /**
     * Created with no Looper argument while the activity is constructed, so it posts to the main
     * thread and refreshRunnable touches the map there.
     */
    final Handler refreshHandler = new Handler();

    /**
     * One polling tick; an exception while starting the request is printed rather than thrown out
     * of the handler.
     */
    final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                requestVehicles();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Created once on the first initClusterManager call and reused afterwards; its items are
     * cleared and re-added on every rebuild.
     */
    private ClusterManager<Vehicle> clusterManager;

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    /**
     * Draws each vehicle as a bitmap made from a single inflated marker layout. That one view is
     * shared by every item, so each render must set colour, rotation and text before makeIcon
     * snapshots it.
     */
    private class VehicleClusterRenderer extends DefaultClusterRenderer<Vehicle> {
        private final IconGenerator iconGenerator = new IconGenerator(getApplicationContext());

        final View markerView = getLayoutInflater().inflate(R.layout.layout_vehicle_marker, null);
        final ImageView markerImage = markerView.findViewById(R.id.layout_vehicle_marker_imageview);
        final TextView markerText;

        /**
         * showText decides whether the description label is drawn into the icons;
         * initClusterManager builds a new renderer on every call, which is how a label switch
         * change takes effect.
         */
        private VehicleClusterRenderer(boolean showText) {
            super(getApplicationContext(), googleMap, clusterManager);

            markerImage.setImageResource(R.drawable.svg_map_pointer);

            markerText = markerView.findViewById(R.id.layout_vehicle_marker_textview_info);

            if (showText) {
                markerText.setVisibility(View.VISIBLE);
            } else {
                markerText.setVisibility(View.GONE);
            }

            // Clears IconGenerator's default background so only the inflated layout appears in the
            // icon.
            iconGenerator.setBackground(null);

            // The generator renders this shared view on every makeIcon call, so later changes to
            // markerImage and markerText show up in the next icon.
            iconGenerator.setContentView(markerView);
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster<Vehicle> cluster) {
            // Groups of up to five vehicles stay as individual markers; six or more collapse into
            // one cluster marker (5 gives five markers, 6 gives one cluster).
            return cluster.getSize() > 5;
        }

        @Override
        protected void onBeforeClusterItemRendered(Vehicle item, MarkerOptions markerOptions) {
            // A null item leaves markerOptions untouched, so that marker keeps the default icon
            // and has no title.
            if (item != null) {
                final ColorFilter currentMarkerColorFilter = BitmapHelper.colorFilterFor(ActivityMap.this, item);

                markerImage.setColorFilter(currentMarkerColorFilter);
                markerImage.setRotation(item.getRotation());

                markerText.setText(item.getVehicle_description());

                final Bitmap icon = iconGenerator.makeIcon();
                // The title set here is what InfoWindowAdapter later reads back through
                // marker.getTitle().
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon)).title(item.getVehicle_description());

            }
        }
    }

    /**
     * Looks up the stored vehicle in the selected company's list whose description equals the
     * clicked one, taking the first match, and opens its detail; when nothing matches, null is
     * passed on.
     */
    @Override
    public void onClusterItemInfoWindowClick(final Vehicle item) {
        EventLogger.logEvent(getClass().getSimpleName(), "info_window_pressed(" + item.getVehicle_description() + ")");

        Vehicle vehicleDetail = null;

        Iterator<Vehicle> iterator = MainApplication.session.getSelectedCompany().getVehicles().iterator();

        while (iterator.hasNext()) {
            Vehicle storedItem = iterator.next();
            if (item.getVehicle_description().equals(storedItem.getVehicle_description())) {
                vehicleDetail = storedItem;
                break;
            }
        }

        openVehicleDetail(vehicleDetail);

    }

    /**
     * Returning false leaves the click unconsumed, so the map's default marker handling, such as
     * showing the info window, still runs.
     */
    @Override
    public boolean onClusterItemClick(Vehicle item) {
        return false;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<Vehicle> cluster) {

    }

    /**
     * Provides only the contents of the info window: getInfoWindow returns null, so the map keeps
     * its default window frame around the view from getInfoContents.
     */
    public class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

        /**
         * One view is inflated per adapter and refilled for every marker shown.
         */
        private final View infoView = getLayoutInflater().inflate(R.layout.layout_info_window, null);

        InfoWindowAdapter() {
        }

        @Override
        public View getInfoContents(Marker marker) {
            String markerName = marker.getTitle();

            EventLogger.logEvent(InfoWindowAdapter.class.getSimpleName(), "marker_pressed(" + markerName + ")");

            LinearLayout linearLayout = infoView.findViewById(R.id.layout_info_window_linearlayout);
            TextView textViewTitle = infoView.findViewById(R.id.layout_info_window_textview_name);
            textViewTitle.setText(markerName);

            // A marker without a title hides the whole content layout. The title is still set
            // first, so a null title leaves an empty text view inside the hidden layout.
            if (markerName == null) {
                linearLayout.setVisibility(View.GONE);
            } else {
                linearLayout.setVisibility(View.VISIBLE);
            }

            return infoView;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }
    }

    /**
     * Zooms so every vehicle in the tapped cluster fits on screen with 100 px padding. Returning
     * true consumes the click, so the default cluster handling does not run as well.
     */
    @Override
    public boolean onClusterClick(Cluster<Vehicle> cluster) {

        EventLogger.logEvent(getClass().getSimpleName(), "cluster_pressed");

        final LatLngBounds.Builder builder = LatLngBounds.builder();
        for (ClusterItem item : cluster.getItems()) {
            builder.include(item.getPosition());
        }
        final LatLngBounds bounds = builder.build();
        // newLatLngBounds with padding can throw if the map has not been laid out yet; the
        // exception is printed and the camera stays where it is.
        try {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Adds every vehicle that has a usable position to the cluster manager. It adds nothing when
     * no company is selected or the company's vehicle list is null.
     */
    private void addVehicleMarkers() {

        Vehicle vehicle;

        if (MainApplication.session.getSelectedCompany() != null && MainApplication.session.getSelectedCompany().getVehicles() != null) {
            Iterator<Vehicle> iterator = MainApplication.session.getSelectedCompany().getVehicles().iterator();

            while (iterator.hasNext()) {

                vehicle = iterator.next();

                // Vehicles without a known position are not shown
                if (vehicle.getPosition() == null || (vehicle.getPosition().latitude == 0.0 || vehicle.getPosition().longitude == 0.0)) {
                    continue;
                }

                this.clusterManager.addItem(vehicle);
            }
        }
    }

    /**
     * Starts a background vehicles fetch for the company at companyIndex only if
     * startServiceCall(10) allows it. The same code 10 is what onTokenRefreshFinished checks
     * before retrying this call.
     */
    private void requestVehicles() {

        if (startServiceCall(10)) {
            vehiclesTask = new VehiclesTask(this);
            vehiclesTask.showLoader = false;
            vehiclesTask.setCallback(vehiclesCallback);
            vehiclesTask.execute(MainApplication.session.getCompanyList().get(companyIndex).getId());
        }

    }

    /**
     * Stores the fetched list, then rebuilds the markers using the label switch's current state so
     * a refresh keeps the chosen label mode.
     */
    private final TaskCallback<VehiclesResult> vehiclesCallback = new TaskCallback<VehiclesResult>() {

        @Override
        public void onResult(VehiclesResult vehiclesResult) {

            MainApplication.session.getCompanyList().get(companyIndex).setVehicles(vehiclesResult.getVehicles());

            initClusterManager(activity_map_switch_label.isChecked());

            // initClusterManager has already scheduled a tick; because scheduleRefresh removes
            // before posting, this second call still leaves exactly one tick pending, now 5 s from
            // here.
            scheduleRefresh();
        }
    };

    /**
     * On a service error the refreshingToken flag is cleared and the next poll is still scheduled,
     * so polling survives failed requests. The base class handler is not called.
     */
    @Override
    public void handleServiceError(Object error) {
        try {

            refreshingToken = false;
            scheduleRefresh();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds all vehicle markers. It clears old items first, installs a new renderer, routes the
     * map's camera-idle, marker-click and info-window-click events through the manager, adds the
     * current vehicles, sets the info window adapter and only then calls cluster() so rendering
     * sees all of this. It runs on map ready, after every successful fetch and on each label
     * switch change.
     */
    private void initClusterManager(boolean showClusterLabels) {

        if (clusterManager == null) {
            this.clusterManager = new ClusterManager<>(this, googleMap);
        }

        // Without this step, every refresh or label toggle would add each vehicle again on top of
        // the old items.
        clusterManager.clearItems();

        clusterManager.setRenderer(new VehicleClusterRenderer(showClusterLabels));

        googleMap.setOnCameraIdleListener(clusterManager);
        googleMap.setOnMarkerClickListener(clusterManager);
        googleMap.setOnInfoWindowClickListener(clusterManager);

        clusterManager.setOnClusterItemInfoWindowClickListener(this);
        clusterManager.setOnClusterItemClickListener(this);
        clusterManager.setOnClusterInfoWindowClickListener(this);
        clusterManager.setOnClusterClickListener(this);

        addVehicleMarkers();

        // The marker collection's adapter serves individual vehicle markers; making the
        // MarkerManager the map's adapter is what lets that collection-level adapter be used.
        clusterManager.getMarkerCollection().setInfoWindowAdapter(new InfoWindowAdapter());
        googleMap.setInfoWindowAdapter(clusterManager.getMarkerManager());

        clusterManager.cluster();

        // From here on onResume may restart polling, because there is now a map with markers to
        // update.
        initialized = true;

        scheduleRefresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);

        // With no extra, index 0 is used, so the first company in the list is fetched.
        companyIndex = this.getIntent().getIntExtra("vehicle_index", 0);

        // When the base class has set redirectedToSplash, none of this setup runs: no map is
        // requested and no switch listeners are attached.
        if (!redirectedToSplash) {
            activity_map_textview_company.setText(MainApplication.session.getSelectedCompany().getNombre());

            mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            // The map arrives later in onMapReady; until then googleMap is null, which is why both
            // switch listeners check it.
            mapFragment.getMapAsync(this);

            activity_map_switch_map_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    EventLogger.logEvent(ActivityMap.this.getClass().getSimpleName(), "map_type_" + String.valueOf(isChecked));

                    if (googleMap != null) {
                        if (isChecked) {

                            // Checked selects satellite. Unchecked selects normal, the same type
                            // onMapReady starts with, which matches the switch's initial off
                            // state.
                            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                        } else {

                            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                        }
                    }
                }
            });

            activity_map_switch_label.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    EventLogger.logEvent(ActivityMap.this.getClass().getSimpleName(), "map_labels_" + String.valueOf(isChecked));

                    // clear() removes every marker from the map, then initClusterManager rebuilds
                    // the markers with labels shown or hidden according to the new state.
                    if (googleMap != null) {
                        googleMap.clear();

                        if (isChecked) {

                            initClusterManager(true);
                        } else {

                            initClusterManager(false);
                        }
                    }

                }

            });
        }
    }

    /**
     * Stops the refresh timer and cancels any request so nothing polls while the screen is paused;
     * onResume schedules the timer again.
     */
    @Override
    protected void onPause() {
        super.onPause();

        stopLocationUpdates();

        refreshHandler.removeCallbacks(refreshRunnable);

        if (vehiclesTask != null) {
            vehiclesTask.cancel(true);
        }
    }

    /**
     * Request code 1 matches the permission request made in onStart; whatever the user answers,
     * polling is rescheduled.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            scheduleRefresh();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so the location permission is asked for again each time it is still
        // not granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (initialized) {
            scheduleRefresh();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (vehiclesTask != null && vehiclesTask.isRunning()) {
            vehiclesTask.cancel(true);
        }
    }

    /**
     * Replaces any pending tick with one due in 5000 ms, so at most one tick is queued, then
     * cancels a vehicles request still in flight; that request's result is therefore dropped
     * whenever a rebuild or error reschedules the timer.
     */
    private void scheduleRefresh() {

        refreshHandler.removeCallbacks(refreshRunnable);
        refreshHandler.postDelayed(refreshRunnable, 5000L);

        //If a previous service was running, we cancel it

        if (vehiclesTask != null && vehiclesTask.isRunning()) {
            vehiclesTask.cancel(true);
        }
    }

    /**
     * Configures the map: starts in normal mode to match the switch's off state, turns on zoom
     * controls, compass and map toolbar, and enables the my-location layer only if permission is
     * already granted. It then builds markers without labels and starts location tracking.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;

        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        googleMap.getUiSettings().setZoomControlsEnabled(true);

        googleMap.getUiSettings().setCompassEnabled(true);

        googleMap.getUiSettings().setMapToolbarEnabled(true);

        if (ContextCompat.checkSelfPermission(ActivityMap.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }

        initClusterManager(false);

        startLocationTracking();
    }

    /**
     * After a token refresh, the vehicles call is retried only when the pending service code is
     * 10, the code requestVehicles passes to startServiceCall.
     */
    @Override
    public void onTokenRefreshFinished() {
        super.onTokenRefreshFinished();
        if (pendingServiceCode == 10) {
            requestVehicles();
        }
    }

    /**
     * Takes one location fix and then stops updates, and frames the camera around the user's last
     * location together with every vehicle that has a position.
     */
    @Override
    public void onLocationUpdated() {

        stopLocationUpdates();

        if (ContextCompat.checkSelfPermission(ActivityMap.this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            // Re-enabled here because permission may have been granted after onMapReady ran.
            googleMap.setMyLocationEnabled(true);
        }

        final LatLngBounds.Builder builder = new LatLngBounds.Builder();

        if (lastLocation != null) {
            builder.include(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
        }

        // Like addVehicleMarkers, a company whose vehicles are not loaded adds none.
        if (MainApplication.session.getSelectedCompany().getVehicles() != null) {
            for (Vehicle vehicle : MainApplication.session.getSelectedCompany().getVehicles()) {
                // Uses the same position filter as addVehicleMarkers, so the camera frames exactly
                // the vehicles that get markers.
                if (vehicle.getPosition() == null || (vehicle.getPosition().longitude == 0.0 || vehicle.getPosition().latitude == 0.0)) {
                    continue;
                }

                builder.include(vehicle.getPosition());
            }
        }

        // getDimension returns pixels as a float, which the int cast truncates; for example, 48.75
        // px becomes 48.
        final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), (int) getResources().getDimension(R.dimen.map_padding));

        googleMap.moveCamera(cameraUpdate);

    }
}
