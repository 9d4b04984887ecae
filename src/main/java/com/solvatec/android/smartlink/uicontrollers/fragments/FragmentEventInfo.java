/*
 * Shows a vehicle's event details as a list for either today or yesterday, under a header holding
 * the last-update text and two day buttons. A load runs through loadEvents, which cancels any
 * running EventsTask and shows the spinner. When the activity's startServiceCall returns true, it
 * also starts a new task, whose resultCallback stores the data and fills the list. Loads start on
 * the first onResume, on onRefresh, on onDataLoaded and from the retry icon, and onPause cancels a
 * running task. The day buttons only redraw from the stored eventsResult and never fetch again.
 */
package com.solvatec.android.smartlink.uicontrollers.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.model.VehicleDetail;
import com.solvatec.android.smartlink.services.vehicles.events.EventsResult;
import com.solvatec.android.smartlink.services.vehicles.events.EventsTask;

import java.util.ArrayList;

import unnamed.DividerItemDecoration;
import unnamed.TaskCallback;
import androidx.core.content.ContextCompat;

public class FragmentEventInfo extends VehicleDetailFragment {

    @BindView(R.id.include_layout_fragment_header)
    LinearLayout include_layout_fragment_header;
    @BindView(R.id.layout_fragment_header_textview_last_update)
    TextView layout_fragment_header_textview_last_update;
    @BindView(R.id.layout_fragment_header_button_yesterday)
    Button layout_fragment_header_button_yesterday;
    @BindView(R.id.layout_fragment_header_button_today)
    Button layout_fragment_header_button_today;
    @BindView(R.id.fragment_event_info_recyclerview)
    RecyclerView fragment_event_info_recyclerview;

    @BindView(R.id.fragment_event_info_progressBar)
    ProgressBar fragment_event_info_progressBar;
    @BindView(R.id.fragment_event_info_textview_empty_vehicle_details)
    TextView fragment_event_info_textview_empty_vehicle_details;
    @BindView(R.id.fragment_event_info_imageview_retry)
    ImageView fragment_event_info_imageview_retry;

    /**
     * Task of the current load; loadEvents replaces it and cancelTask stops it, and a finished
     * task stays here until the next load.
     */
    EventsTask eventsTask;
    /**
     * Null until the first result arrives, and both populate methods read it without a null check.
     * After the first result only its today part is replaced, so populateYesterday keeps showing
     * the first load's yesterday data.
     */
    EventsResult eventsResult;

    /**
     * Stops onResume from starting a second automatic load. It goes back to false only when
     * cancelTask stops a task that is still running.
     */
    boolean started = false;
    /**
     * Becomes true on the first result and is never set back to false in this class; it is passed
     * as the second argument of EventsTask.execute, so every load after the first result sends
     * true.
     */
    boolean detailLoaded = false;

    /**
     * Runs when an EventsTask delivers its result; detailLoaded is set before the data is stored,
     * then the list and header are revealed and a day is chosen. The empty check reads the new
     * result, whose today part is what eventsResult now holds. Example: a refresh whose today part
     * has 0 fields switches the view to yesterday, even when the user was looking at today.
     */
    private final TaskCallback<EventsResult> resultCallback = new TaskCallback<EventsResult>() {
        @Override
        public void onResult(EventsResult result) {
            detailLoaded = true;
            // After the first load only today's detail is refreshed
            if(eventsResult != null){
                eventsResult.setUseDetailToday(result.getUseDetailToday());
            }else{
                eventsResult = result;
            }

            fragment_event_info_progressBar.setVisibility(View.GONE);
            fragment_event_info_recyclerview.setVisibility(View.VISIBLE);
            include_layout_fragment_header.setVisibility(View.VISIBLE);

            // Show yesterday when today has no events
            if (result.getUseDetailToday().getFields().size() == 0) {
                selectYesterdayButton(layout_fragment_header_button_yesterday);
                resetRightButton(layout_fragment_header_button_today);
                populateYesterday();
            } else {
                resetLeftButton(layout_fragment_header_button_yesterday);
                selectTodayButton(layout_fragment_header_button_today);
                populateToday();
            }
        }
    };

    /**
     * Called at the start of every load and on pause, so a new task is never started beside one
     * still marked running.
     */
    private void cancelTask() {
        if (eventsTask != null && eventsTask.isRunning()) {
            started = false;
            eventsTask.cancel(true);
        }
    }

    /**
     * Rebuilds the inherited vehicles list from today's field maps, one VehicleDetail per map from
     * its "description" and "value" entries, then passes it to the inherited setupRecyclerView and
     * updateVehicleList. eventsResult must be set. Example: timestamp "08:15" gives the
     * last_update text, a space, then "08:15"; a null timestamp shows no_timestamps instead.
     */
    private void populateToday() {
        String last_update = getString(R.string.last_update);

        if (eventsResult.getUseDetailToday().getTimestamp() != null) {
            layout_fragment_header_textview_last_update.setText(last_update + " " + eventsResult.getUseDetailToday().getTimestamp());
        } else {
            layout_fragment_header_textview_last_update.setText(R.string.no_timestamps);
        }

        vehicles = new ArrayList<>();
        for (int i = 0; i < eventsResult.getUseDetailToday().getFields().size(); i++) {
            VehicleDetail vehicleDetail = new VehicleDetail(
                    eventsResult.getUseDetailToday().getFields().get(i).get("description"),
                    eventsResult.getUseDetailToday().getFields().get(i).get("value")
            );
            vehicles.add(vehicleDetail);
        }

        setupRecyclerView(fragment_event_info_recyclerview);
        updateVehicleList(fragment_event_info_textview_empty_vehicle_details, fragment_event_info_recyclerview);
    }

    /**
     * Works as populateToday does but reads the yesterday part, which comes only from the first
     * stored result.
     */
    private void populateYesterday() {
        String last_update = getString(R.string.last_update);

        if (eventsResult.getUseDetailYesterday().getTimestamp() != null) {
            layout_fragment_header_textview_last_update.setText(last_update + " " + eventsResult.getUseDetailYesterday().getTimestamp());
        } else {
            layout_fragment_header_textview_last_update.setText(R.string.no_timestamps);
        }

        vehicles = new ArrayList<>();
        for (int i = 0; i < eventsResult.getUseDetailYesterday().getFields().size(); i++) {
            VehicleDetail vehicleDetail = new VehicleDetail(
                    eventsResult.getUseDetailYesterday().getFields().get(i).get("description"),
                    eventsResult.getUseDetailYesterday().getFields().get(i).get("value")
            );
            vehicles.add(vehicleDetail);
        }

        setupRecyclerView(fragment_event_info_recyclerview);
        updateVehicleList(fragment_event_info_textview_empty_vehicle_details, fragment_event_info_recyclerview);
    }


    @Override
    public void onRefresh() {
        loadEvents();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!started) {
            started = true;
            loadEvents();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTask();
    }

    /**
     * Order matters: a running task is cancelled before the spinner shows, and a new task starts
     * only when startServiceCall(5, this) returns true; otherwise no task is started here.
     */
    void loadEvents() {
        cancelTask();
        showLoading();

        if (activity.startServiceCall(5, this)) {
            eventsTask = new EventsTask(getActivity());
            // showLoader is set false; this fragment shows its own progress bar through
            // showLoading.
            eventsTask.showLoader = false;
            eventsTask.setClient("EventsClient");
            eventsTask.setCallback(resultCallback);
            eventsTask.execute(activity.vehicle.getId(), detailLoaded);
        }
    }

    /**
     * Only resultCallback brings the list and header back, and only onEventsFailed brings the
     * retry icon back.
     */
    void showLoading() {
        fragment_event_info_progressBar.setVisibility(View.VISIBLE);
        fragment_event_info_recyclerview.setVisibility(View.GONE);
        include_layout_fragment_header.setVisibility(View.GONE);
        fragment_event_info_imageview_retry.setVisibility(View.GONE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event_info, container, false);
        ButterKnife.bind(this, view);

        // SRC_IN tints the spinner with colorPrimary while keeping the drawable's alpha.
        fragment_event_info_progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(activity, R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN
        );

        Drawable shapeDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.shape_divider_list_item);
        fragment_event_info_recyclerview.addItemDecoration(
                new DividerItemDecoration(shapeDrawable)
        );

        // Day clicks fill the list first and then set the button styles, reusing stored data
        // without a new load.
        layout_fragment_header_button_yesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                populateYesterday();
                selectYesterdayButton(layout_fragment_header_button_yesterday);
                resetRightButton(layout_fragment_header_button_today);
            }
        });

        layout_fragment_header_button_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                populateToday();
                selectTodayButton(layout_fragment_header_button_today);
                resetLeftButton(layout_fragment_header_button_yesterday);
            }
        });

        // Retry runs the full loadEvents, which hides this icon again through showLoading.
        fragment_event_info_imageview_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadEvents();
            }
        });

        return view;
    }

    /**
     * Hides the spinner and shows retry; the list and header stay hidden from showLoading, and
     * eventsResult and detailLoaded keep their values.
     */
    @Override
    public void onEventsFailed(Object data) {
        fragment_event_info_progressBar.setVisibility(View.GONE);
        fragment_event_info_imageview_retry.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads even if the first onResume already started a load, since loadEvents cancels any
     * running task first.
     */
    @Override
    public void onDataLoaded() {
        loadEvents();
    }
}
