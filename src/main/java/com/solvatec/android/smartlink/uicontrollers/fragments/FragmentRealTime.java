/*
 * Shows a vehicle's real-time fields as a list under a last-update header, with no day choice.
 * loadRealTime cancels a running RealTimeTask and shows the spinner; when startServiceCall(3,
 * this) returns true it starts a task for the vehicle id. That task's resultCallback rebuilds the
 * list from its result alone. Loads start on the first onResume, onRefresh, onDataLoaded and from
 * the retry icon, and onPause cancels a running task. No result data is kept between loads.
 */
package com.solvatec.android.smartlink.uicontrollers.fragments;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.model.VehicleDetail;
import com.solvatec.android.smartlink.services.vehicles.realtime.RealTimeResult;
import com.solvatec.android.smartlink.services.vehicles.realtime.RealTimeTask;

import java.util.ArrayList;

import unnamed.DividerItemDecoration;
import unnamed.TaskCallback;
import androidx.core.content.ContextCompat;

public class FragmentRealTime extends VehicleDetailFragment {

    @BindView(R.id.layout_fragment_header_textview_last_update)
    TextView layout_fragment_header_textview_last_update;
    @BindView(R.id.layout_fragment_header_linearlayout_date)
    LinearLayout layout_fragment_header_linearlayout_date;
    @BindView(R.id.fragment_real_time_recyclerview)
    RecyclerView fragment_real_time_recyclerview;

    @BindView(R.id.fragment_real_time_textview_empty_vehicle_details)
    TextView fragment_real_time_textview_empty_vehicle_details;

    @BindView(R.id.fragment_real_time_imageview_retry)
    ImageView fragment_real_time_imageview_retry;
    @BindView(R.id.fragment_real_time_progressBar)
    ProgressBar fragment_real_time_progressBar;
    /**
     * Task of the current load; loadRealTime replaces it and cancelTask stops it while it runs.
     */
    RealTimeTask realTimeTask;

    /**
     * Guards onResume so the automatic load runs once; cancelTask clears it when it stops a
     * running task, letting the next onResume load again.
     */
    boolean started = false;

    /**
     * Each result replaces the inherited vehicles list with one VehicleDetail per field map, built
     * from its "description" and "value" entries. The list is set up before the spinner hides and
     * the list appears. Example: 3 field maps and timestamp "12:00" give three rows under the
     * last_update text, a space and "12:00"; a null timestamp shows no_timestamps.
     */
    private final TaskCallback<RealTimeResult> resultCallback = new TaskCallback<RealTimeResult>() {
        @Override
        public void onResult(RealTimeResult result) {
            String last_update = getString(R.string.last_update);

            if (result.getTimestamp() != null) {
                layout_fragment_header_textview_last_update.setText(last_update + " " + result.getTimestamp());
            } else {
                layout_fragment_header_textview_last_update.setText(R.string.no_timestamps);
            }

            vehicles = new ArrayList<>();
            for (int i = 0; i < result.getFields().size(); i++) {
                VehicleDetail vehicleDetail = new VehicleDetail(
                        result.getFields().get(i).get("description"),
                        result.getFields().get(i).get("value")
                );
                vehicles.add(vehicleDetail);
            }

            setupRecyclerView(fragment_real_time_recyclerview);
            updateVehicleList(fragment_real_time_textview_empty_vehicle_details, fragment_real_time_recyclerview);

            fragment_real_time_progressBar.setVisibility(View.GONE);
            fragment_real_time_recyclerview.setVisibility(View.VISIBLE);
            // Only the timestamp text is shown again; the date row hidden by showLoading is never
            // made visible in this class.
            layout_fragment_header_textview_last_update.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Only a running task is cancelled; otherwise started keeps its value, so onResume will not
     * reload.
     */
    private void cancelTask() {
        if (realTimeTask != null && realTimeTask.isRunning()) {
            started = false;
            realTimeTask.cancel(true);
        }
    }

    @Override
    public void onRefresh() {
        loadRealTime();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!started) {
            started = true;
            loadRealTime();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelTask();
    }

    /**
     * Cancel, then spinner, then a task only if startServiceCall(3, this) returns true; the task's
     * showLoader is set false since this fragment shows its own spinner.
     */
    void loadRealTime() {
        cancelTask();
        showLoading();

        if (activity.startServiceCall(3, this)) {

            realTimeTask = new RealTimeTask(getActivity());
            realTimeTask.showLoader = false;
            realTimeTask.setClient("RealTimeClient");
            realTimeTask.setCallback(resultCallback);
            realTimeTask.execute(activity.vehicle.getId());
        }
    }

    /**
     * resultCallback brings back the list and timestamp, and only onRealTimeFailed brings back the
     * retry icon.
     */
    void showLoading() {
        fragment_real_time_progressBar.setVisibility(View.VISIBLE);
        fragment_real_time_recyclerview.setVisibility(View.GONE);
        layout_fragment_header_textview_last_update.setVisibility(View.GONE);
        layout_fragment_header_linearlayout_date.setVisibility(View.GONE);
        fragment_real_time_imageview_retry.setVisibility(View.GONE);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_time, container, false);
        ButterKnife.bind(this, view);

        // SRC_IN tints the indeterminate spinner with colorPrimary while keeping the drawable's
        // alpha.
        fragment_real_time_progressBar.getIndeterminateDrawable().setColorFilter(
                ContextCompat.getColor(activity, R.color.colorPrimary),
                PorterDuff.Mode.SRC_IN
        );

        Drawable shapeDrawable = ContextCompat.getDrawable(getActivity(), R.drawable.shape_divider_list_item);
        fragment_real_time_recyclerview.addItemDecoration(
                new DividerItemDecoration(shapeDrawable)
        );

        fragment_real_time_imageview_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRealTime();
            }
        });

        return view;
    }

    /**
     * Leaves the list and header hidden as showLoading set them; the retry icon then calls
     * loadRealTime again.
     */
    @Override
    public void onRealTimeFailed(Object data) {
        fragment_real_time_progressBar.setVisibility(View.GONE);
        fragment_real_time_imageview_retry.setVisibility(View.VISIBLE);
    }

    /**
     * Reloads whenever this callback fires, cancelling any load still running.
     */
    @Override
    public void onDataLoaded() {
        loadRealTime();
    }
}
