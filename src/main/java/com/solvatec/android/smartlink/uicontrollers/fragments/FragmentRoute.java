/*
 * Loads the tracking history of the activity's current vehicle with a TrackingTask and draws it on
 * a Google map as a route for today or yesterday. onResume, onRefresh, onDataLoaded and the retry
 * icon all go through loadTracking, whose callback stores the result, asks the SupportMapFragment
 * for its map and hands it to setMap. setMap picks a day and calls showTodayRoute or
 * showYesterdayRoute, which fill the shared markers and points lists and later fit the camera to
 * them. The header buttons and the two switches redraw or restyle that same map, so their map work
 * depends on setMap having stored it.
 */
package com.solvatec.android.smartlink.uicontrollers.fragments;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.model.VehicleEvents;
import com.solvatec.android.smartlink.services.vehicles.tracking.TrackingResult;
import com.solvatec.android.smartlink.services.vehicles.tracking.TrackingTask;

import java.util.ArrayList;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.MarkerOptions;
import unnamed.TaskCallback;
import com.google.android.gms.maps.model.PolylineOptions;
import unnamed.BitmapHelper;
import androidx.core.content.ContextCompat;

/**
 * Uses members it does not declare, such as activity, selectedDay and the select/reset button
 * helpers, which come from VehicleDetailFragment.
 */
public class FragmentRoute extends VehicleDetailFragment {

    /**
     * Bound to the view with id fragment_map_switch_events; when it is checked, each route draw
     * also places event label markers.
     */
    @BindView(R.id.fragment_map_switch_events)
    SwitchCompat fragment_map_switch_label;

    @BindView(R.id.fragment_map_switch_map_type)
    SwitchCompat fragment_map_switch_map_type;

    @BindView(R.id.fragment_route_textview_empty_vehicle_details)
    TextView fragment_route_textview_empty_vehicle_details;

    @BindView(R.id.fragment_route_imageview_retry)
    ImageView fragment_route_imageview_retry;

    @BindView(R.id.fragment_route_linearlayout)
    LinearLayout fragment_route_linearlayout;

    @BindView(R.id.fragment_map_framelayout)
    FrameLayout fragment_map_framelayout;

    @BindView(R.id.fragment_route_progressBar)
    ProgressBar fragment_route_progressBar;

    @BindView(R.id.layout_fragment_header_button_yesterday)
    Button layout_fragment_header_button_yesterday;

    @BindView(R.id.layout_fragment_header_button_today)
    Button layout_fragment_header_button_today;

    @BindView(R.id.layout_fragment_header_linearlayout_date)
    LinearLayout layout_fragment_header_linearlayout_date;

    @BindView(R.id.layout_fragment_header_textview_last_update)
    TextView layout_fragment_header_textview_last_update;

    TrackingTask trackingTask;
    /**
     * Kept across loads: after the first result only its today tracking is replaced, so yesterday
     * stays as first received.
     */
    TrackingResult trackingResult;
    GoogleMap map;
    Fragment mapFragment;
    /**
     * Every marker added through addMapMarker, whether start, end or event label; emptied whenever
     * the map is cleared so fitMapToRoute sees only the current drawing.
     */
    final ArrayList<Marker> markers = new ArrayList<>();
    /**
     * Route coordinates with non-zero latitude and longitude for the day last drawn, rebuilt by
     * each showTodayRoute or showYesterdayRoute call.
     */
    final ArrayList<LatLng> points = new ArrayList<>();
    /**
     * Stops onResume from starting a second load; reset whenever a running task is cancelled so the
     * next onResume loads again.
     */
    boolean loadStarted = false;
    /**
     * False until the first tracking result arrives; passed to each new TrackingTask as its second
     * execute argument.
     */
    boolean resultReceived = false;

    /**
     * A refresh always reloads, whatever the state of loadStarted.
     */
    @Override
    public void onRefresh() {
        loadTracking();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first onResume after a start or a cancel triggers a load.
        if (!loadStarted) {
            loadStarted = true;
            loadTracking();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // A running load is cancelled here and flagged so onResume restarts it.
        if (trackingTask != null && trackingTask.isRunning()) {
            loadStarted = false;
            trackingTask.cancel(true);
        }
    }

    void loadTracking() {
        // Only one task is kept: a running one is cancelled before the next is created, and
        // loadStarted is cleared as in onPause.
        if (trackingTask != null && trackingTask.isRunning()) {
            loadStarted = false;
            trackingTask.cancel(true);
        }

        showLoading();

        // showLoading has already run, but a new task is created and started only when
        // startServiceCall returns true.
        if (activity.startServiceCall(11, this)) {
            trackingTask = new TrackingTask(getActivity());
            trackingTask.showLoader = false;
            trackingTask.setClient("TrackingClient");
            trackingTask.setCallback(trackingCallback);
            // Runs for the activity's vehicle id; resultReceived tells the task whether an earlier
            // result already arrived.
            trackingTask.execute(activity.vehicle.getId(), resultReceived);
        }
    }

    private final TaskCallback<TrackingResult> trackingCallback = new TaskCallback<TrackingResult>() {

        @Override
        public void onResult(TrackingResult trackingResult) {
            resultReceived = true;
            // With a stored result only today's tracking is merged in, and the first result is
            // otherwise kept whole, so yesterday comes from it alone. Example: a reload after a
            // result keeps the old yesterday and shows the new today.
            if (FragmentRoute.this.trackingResult != null) {
                FragmentRoute.this.trackingResult.setTrackingToday(trackingResult.getTrackingToday());
            }
            else {
                FragmentRoute.this.trackingResult = trackingResult;
            }

            fragment_route_progressBar.setVisibility(View.GONE);

            try {
                // Checks the parameter, not the field: the page counts as empty when the new
                // result is null, or when today's new positions and the stored yesterday positions
                // both number 0; one non-empty day is enough to draw.
                if (trackingResult == null || (trackingResult.getTrackingToday().getPositions().size() == 0 && FragmentRoute.this.trackingResult.getTrackingYesterday().getPositions().size() == 0)) {
                    fragment_route_linearlayout.setVisibility(View.GONE);
                    fragment_route_textview_empty_vehicle_details.setVisibility(View.VISIBLE);
                    layout_fragment_header_linearlayout_date.setVisibility(View.GONE);
                }
                else {
                    fragment_route_textview_empty_vehicle_details.setVisibility(View.GONE);
                    // The map is drawn only once getMapAsync delivers it to setMap, which also
                    // makes the map frame and content visible.
                    layout_fragment_header_linearlayout_date.setVisibility(View.VISIBLE);
                    ((SupportMapFragment) mapFragment).getMapAsync(new OnMapReadyCallback() {
                        @Override
                        public void onMapReady(GoogleMap googleMap) {
                            setMap(googleMap);
                        }
                    });
                }
            }
            catch (Exception e) {
                // Any exception while checking the data or requesting the map, such as missing
                // tracking data, falls back to the empty message with the header hidden.
                fragment_route_textview_empty_vehicle_details.setVisibility(View.VISIBLE);
                layout_fragment_header_linearlayout_date.setVisibility(View.GONE);
                e.printStackTrace();
            }

        }
    };

    /**
     * Stores the map, removes old markers and overlays, then chooses the day: yesterday when today
     * has no positions, otherwise today. The event switch's current state decides whether labels
     * are drawn.
     */
    public void setMap(GoogleMap googleMap){
        fragment_map_framelayout.setVisibility(View.VISIBLE);
        fragment_route_linearlayout.setVisibility(View.VISIBLE);
        map = googleMap;
        markers.clear();
        map.clear();
        map.getUiSettings().setZoomControlsEnabled(true);

        if (trackingResult.getTrackingToday().getPositions().size() == 0){
            selectYesterdayButton(layout_fragment_header_button_yesterday);
            resetRightButton(layout_fragment_header_button_today);
            showYesterdayRoute(fragment_map_switch_label.isChecked());
        } else {
            resetLeftButton(layout_fragment_header_button_yesterday);
            selectTodayButton(layout_fragment_header_button_today);
            showTodayRoute(fragment_map_switch_label.isChecked());
        }
    }

    /**
     * Hides content, header and retry while a load runs; onResult or onTrackingFailed hides the
     * progress bar again.
     */
    void showLoading() {
        fragment_route_progressBar.setVisibility(View.VISIBLE);
        fragment_route_linearlayout.setVisibility(View.GONE);
        layout_fragment_header_textview_last_update.setVisibility(View.GONE);
        layout_fragment_header_linearlayout_date.setVisibility(View.GONE);
        fragment_route_imageview_retry.setVisibility(View.GONE);
    }

    /**
     * Creates the view representation for the Route
     *
     * @param inflater  a LayoutInflater to inflate the view/layout
     * @param container a ViewGroup where the inflated view will be attached
     * @param savedInstanceState the previously saved state, if any
     * @return the inflated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_route, container, false);
        ButterKnife.bind(this, view);

        layout_fragment_header_textview_last_update.setVisibility(View.GONE);
        // Tints the indeterminate spinner with colorPrimary; SRC_IN keeps the drawable's shape and
        // replaces its colour.
        fragment_route_progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);

        // Map frame and route content stay hidden until setMap shows them, so no empty map appears
        // before a result.
        fragment_map_framelayout.setVisibility(View.GONE);
        fragment_route_linearlayout.setVisibility(View.GONE);

        // A fresh SupportMapFragment is created with each view and placed in the frame through the
        // child fragment manager; onResult later reads it back from mapFragment.
        mapFragment = new SupportMapFragment();
        // Put the map fragment into its container
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(fragment_map_framelayout.getId(), mapFragment);
        transaction.commit();

        // Retry becomes visible only through onTrackingFailed and starts a full reload.
        fragment_route_imageview_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTracking();
            }
        });

        layout_fragment_header_button_yesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectYesterdayButton((Button) v);
                resetRightButton(layout_fragment_header_button_today);
            }
        });

        layout_fragment_header_button_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTodayButton((Button) v);
                resetLeftButton(layout_fragment_header_button_yesterday);
            }
        });

        // Checked shows satellite imagery, unchecked the normal map; map here is the one stored by
        // setMap.
        fragment_map_switch_map_type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    // satellite map
                    map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                }
                else {
                    // normal map
                    map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
            }
        });

        fragment_map_switch_label.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The whole map is cleared and the selected day redrawn, with event labels only
                // when checked; selectedDay comes from the base class.
                clearMap();
                if (isChecked){
                    if (selectedDay == DayFilter.YESTERDAY){
                        showYesterdayRoute(true);
                    }
                    else {
                        showTodayRoute(true);
                    }
                }
                else {
                    if (selectedDay == DayFilter.YESTERDAY){
                        showYesterdayRoute(false);
                    }
                    else {
                        showTodayRoute(false);
                    }
                }
            }
        });

        // The route is redrawn only once setMap has stored a map; before that only the button
        // styles change.
        layout_fragment_header_button_yesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map != null){
                    clearMap();
                    showYesterdayRoute(fragment_map_switch_label.isChecked());
                }
                selectYesterdayButton((Button) v);
                resetRightButton(layout_fragment_header_button_today);
            }
        });

        // As for yesterday: today's route is redrawn with the current label setting only when a
        // map exists, then the buttons are restyled.
        layout_fragment_header_button_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map != null){
                    clearMap();
                    showTodayRoute(fragment_map_switch_label.isChecked());
                }
                selectTodayButton((Button) v);
                resetLeftButton(layout_fragment_header_button_yesterday);
            }
        });

        return view;
    }

    /**
     * Clears the map and the markers list together so fitMapToRoute never includes removed
     * markers; does nothing before setMap has run.
     */
    private void clearMap(){
        if (map != null){
            map.clear();
            markers.clear();
        }
    }

    /**
     * Show the yesterday route
     */
    private void showYesterdayRoute(boolean showLabels) {

        // The event switch is disabled when yesterday has no event list at all; an empty but
        // non-null list still enables it.
        ArrayList<VehicleEvents> events = trackingResult.getTrackingYesterday().getEvents();
        if (events == null) {
            fragment_map_switch_label.setEnabled(false);
        } else {
            fragment_map_switch_label.setEnabled(true);
        }

        Bitmap startIcon = BitmapHelper.drawableToBitmap(activity, R.drawable.svg_pin_start);
        Bitmap endIcon = BitmapHelper.drawableToBitmap(activity, R.drawable.svg_pin_end);

        // One polyline in colorPrimary, width 5, built from yesterday's positions; points is
        // rebuilt in step for fitMapToRoute.
        PolylineOptions options = new PolylineOptions();
        points.clear();
        options.color(ContextCompat.getColor(activity, R.color.colorPrimary));
        options.width(5);

        for (int position=0; position<trackingResult.getTrackingYesterday().getPositions().size(); position++) {

            LatLng dot = trackingResult.getTrackingYesterday().getPositions().get(position).getPosition().getLatLang();
            // Positions with a zero latitude or longitude are left out of the line and of points.
            if (dot.longitude !=0 && dot.latitude !=0) {
                options.add(new LatLng(dot.latitude, dot.longitude));
                points.add(dot);
            }

            // Start and end markers go on the first and last position even if its coordinates are
            // zero. Example: 3 positions give a start at index 0 and an end at 2; a single
            // position gives only the start marker, since the else-if is not reached.
            if (position == 0) {
                addMapMarker(dot, startIcon);
            }
            else if (position == trackingResult.getTrackingYesterday().getPositions().size() - 1) {
                addMapMarker(dot, endIcon);
            }
        }

        map.addPolyline(options);

        // Event markers need both the switch on and a non-null list; each uses a label bitmap of
        // the event description and is skipped at zero coordinates.
        if (showLabels) {
            if (trackingResult.getTrackingYesterday().getEvents() != null) {
                for (int position = 0; position < trackingResult.getTrackingYesterday().getEvents().size(); position++) {
                    LatLng dot = trackingResult.getTrackingYesterday().getEvents().get(position).getPosition().getLatLang();
                    VehicleEvents vehicleEvent = trackingResult.getTrackingYesterday().getEvents().get(position);

                    if (dot.latitude != 0 && dot.longitude != 0) {
                        Bitmap icon = BitmapHelper.createLabelBitmap(activity, vehicleEvent.getDescription(), 0, R.drawable.svg_alarm_warning, true, null);
                        addMapMarker(dot, icon);
                    }
                }
            }
        }

        // The camera is fitted only after the map finishes loading; each draw sets this callback
        // again.
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                fitMapToRoute();
            }
        });
    }

    /**
     * Show the today route
     */
    private void showTodayRoute(boolean showLabels) {

        // Mirrors showYesterdayRoute for today's tracking: same switch enabling, line,
        // zero-coordinate filter, start/end markers and labels.
        ArrayList<VehicleEvents> events = trackingResult.getTrackingToday().getEvents();
        if (events == null) {
            fragment_map_switch_label.setEnabled(false);
        } else {
            fragment_map_switch_label.setEnabled(true);
        }

        Bitmap startIcon = BitmapHelper.drawableToBitmap(activity, R.drawable.svg_pin_start);
        Bitmap endIcon = BitmapHelper.drawableToBitmap(activity, R.drawable.svg_pin_end);

        PolylineOptions options = new PolylineOptions();
        points.clear();
        options.color(ContextCompat.getColor(activity, R.color.colorPrimary));
        options.width(5);

        for (int position = 0; position < trackingResult.getTrackingToday().getPositions().size(); position++) {
            LatLng dot = trackingResult.getTrackingToday().getPositions().get(position).getPosition().getLatLang();
            if (dot.longitude !=0 && dot.latitude !=0) {
                options.add(new LatLng(dot.latitude, dot.longitude));
                points.add(dot);
            }

            if (position == 0){
                addMapMarker(dot, startIcon);
            }
            else if (position == trackingResult.getTrackingToday().getPositions().size() - 1) {
                addMapMarker(dot, endIcon);
            }
        }
        map.addPolyline(options);

        if (showLabels) {
            if (trackingResult.getTrackingToday().getEvents() != null) {
                for (int position = 0; position < trackingResult.getTrackingToday().getEvents().size(); position++) {
                    LatLng dot = trackingResult.getTrackingToday().getEvents().get(position).getPosition().getLatLang();
                    VehicleEvents vehicleEvent = trackingResult.getTrackingToday().getEvents().get(position);

                    if (dot.latitude != 0 && dot.longitude != 0) {
                        Bitmap icon = BitmapHelper.createLabelBitmap(activity, vehicleEvent.getDescription(), 0, R.drawable.svg_alarm_warning, true, null);
                        addMapMarker(dot, icon);
                    }
                }
            }
        }

        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                fitMapToRoute();
            }
        });
    }

    /**
     * Fits the map to allow the route to be shown.
     */
    private void fitMapToRoute() {

        // load the bounds for the camera.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        // Bounds cover every marker and every kept route point, so event labels away from the line
        // are also in view.
        for (Marker marker : markers) {
            boundsBuilder.include(marker.getPosition());
        }

        for (LatLng point : points) {
            boundsBuilder.include(point);
        }

        // fit the map to the route
        if (markers.size() > 0) {
            // The dimension is cast to int before multiplying: 10.6 px becomes 10, then 30 px of
            // padding.
            int paddingPixels = (int) getResources().getDimension(R.dimen.map_padding) * 3;
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), paddingPixels);
            map.moveCamera(update);
        }
    }

    /**
     * Adds a marker to the map
     *
     * @param position the position where it should be added
     * @param icon     the image to be used as the marker
     */
    private void addMapMarker(LatLng position, Bitmap icon) {
        // The position is copied into a new LatLng; the resulting marker is kept in markers for
        // fitting and clearing.
        MarkerOptions markerOptions = new MarkerOptions()
                .position(new LatLng(position.latitude, position.longitude))
                .icon(BitmapDescriptorFactory.fromBitmap(icon));

        Marker marker = map.addMarker(markerOptions);
        markers.add(marker);
    }

    @Override
    public void onTrackingFailed(Object data) {
        // Hides the spinner and shows retry; the content hidden by showLoading stays hidden.
        fragment_route_progressBar.setVisibility(View.GONE);
        fragment_route_imageview_retry.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDataLoaded() {
        // Reloads tracking whenever the base class reports loaded data.
        loadTracking();
    }
}
