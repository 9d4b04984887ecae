/*
 * Base fragment for a vehicle-detail screen with a two-button day toggle: the left button selects
 * YESTERDAY and the right one TODAY, each select logging an event and recording selectedDay, while
 * the matching reset helper restyles a button as unpressed. updateVehicleList binds whatever is in
 * vehicles to a RecyclerView prepared by setupRecyclerView, or else shows an empty label. The host
 * activity captured in onAttach is what the button helpers resolve colors against, so they need
 * the fragment to be attached first. The empty public callbacks are hooks for subclasses to fill
 * in.
 */
package com.solvatec.android.smartlink.uicontrollers.fragments;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.adapters.AdapterVehicleDetail;
import com.solvatec.android.smartlink.model.VehicleDetail;
import com.solvatec.android.smartlink.uicontrollers.activities.ActivityVehicleDetail;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import unnamed.EventLogger;
import unnamed.VehicleCache;

public class VehicleDetailFragment extends Fragment {

    /**
     * Last day chosen through the toggle; null until either select helper runs.
     */
    DayFilter selectedDay;
    /**
     * Filled from outside this class; updateVehicleList reads it as it stands at the time of the
     * call.
     */
    ArrayList<VehicleDetail> vehicles;
    AdapterVehicleDetail adapter;
    ActivityVehicleDetail activity;

    /**
     * Selecting does not restyle the left button; callers pair this with resetLeftButton so only
     * one side looks pressed.
     */
    protected void selectTodayButton(Button button) {

        EventLogger.logEvent(getClass().getSimpleName(), "pressed_today");

        selectedDay = DayFilter.TODAY;
        button.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
        button.setBackgroundResource(R.drawable.selector_button_date_pressed_right_background);
    }

    protected void resetRightButton(Button button) {
        button.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        button.setBackgroundResource(R.drawable.selector_button_date_unpressed_right_background);
    }

    /**
     * Mirror of selectTodayButton for the left side; pair it with resetRightButton on the other
     * button.
     */
    protected void selectYesterdayButton(Button button){
        EventLogger.logEvent(getClass().getSimpleName(), "pressed_yesterday");

        selectedDay = DayFilter.YESTERDAY;
        button.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
        button.setBackgroundResource(R.drawable.selector_button_date_pressed_left_background);
    }

    protected void resetLeftButton(Button button){

        button.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        button.setBackgroundResource(R.drawable.selector_button_date_unpressed_left_background);
    }

    protected void setupRecyclerView(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Only a non-null, non-empty list is cached and bound. On null or empty input the list is
     * emptied and the empty label is shown.
     */
    protected void updateVehicleList(TextView emptyList, RecyclerView vehicleListRecyclerV){

        if (vehicles != null && vehicles.size() > 0) {

            VehicleCache.getInstance(getActivity()).saveVehicles(vehicles);

            // A new adapter is built on each call, so a refreshed list replaces the old binding
            // instead of changing it in place.
            adapter = new AdapterVehicleDetail(vehicles);
            vehicleListRecyclerV.setAdapter(adapter);

            emptyList.setVisibility(View.GONE);

        } else {
            // A day with nothing must not go on showing the other day's rows.
            vehicleListRecyclerV.setAdapter(null);
            emptyList.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an ActivityVehicleDetail; any other host throws
        // ClassCastException here.
        activity = (ActivityVehicleDetail) getActivity();
    }

    /**
     * Empty by default, like the failure and data-loaded callbacks below; subclasses override the
     * ones they react to.
     */
    public void onRefresh() {
    }

    public void onTrackingFailed(Object data) {
    }

    public void onRealTimeFailed(Object data) {
    }

    public void onEventsFailed(Object data) {
    }

    public void onUseDetailsFailed(Object data) {
    }

    public void onDataLoaded() {
    }

    protected enum DayFilter {
        YESTERDAY,
        TODAY
    }
}
