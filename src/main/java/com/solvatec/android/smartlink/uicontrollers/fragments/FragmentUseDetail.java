/*
 * Loads a vehicle's use details for today and yesterday and shows them as a header with the
 * last-update time, a list of description/value rows and, when the chosen day has engine hours, a
 * half-donut pie chart of those hours. loadData shows the spinner and starts a UseDetailsTask,
 * whose callback stores the result, picks today or yesterday and fills the list and chart. The
 * header buttons switch days by rebuilding the same views from the stored result. A repeating
 * layout pass, started when the view is created, splits the screen height between the chart and
 * the list once the views have been measured. Loading is cancelled on pause and started again on
 * the next resume.
 */
package com.solvatec.android.smartlink.uicontrollers.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.model.VehicleDetail;
import com.solvatec.android.smartlink.services.vehicles.usedetails.UseDetailsResult;
import com.solvatec.android.smartlink.services.vehicles.usedetails.UseDetailsTask;
import com.solvatec.android.smartlink.uicontrollers.activities.BaseActivity;

import java.util.ArrayList;

import androidx.core.content.ContextCompat;
import unnamed.DividerItemDecoration;
import unnamed.TaskCallback;

/**
 * Class that shows the vehicle use details and also the engine hours if needed
 */
public class FragmentUseDetail extends VehicleDetailFragment {

    @BindView(R.id.fragment_use_detail_relativelayout) RelativeLayout fragment_use_detail_relativelayout;
    @BindView(R.id.include_layout_fragment_header) LinearLayout include_layout_fragment_header;
    @BindView(R.id.layout_fragment_header_textview_last_update) TextView layout_fragment_header_textview_last_update;
    @BindView(R.id.layout_fragment_header_button_yesterday) Button layout_fragment_header_button_yesterday;
    @BindView(R.id.layout_fragment_header_button_today) Button layout_fragment_header_button_today;
    @BindView(R.id.fragment_use_detail_recyclerview) RecyclerView fragment_use_detail_recyclerview;
    @BindView(R.id.fragment_use_detail_progressBar) ProgressBar fragment_use_detail_progressBar;
    @BindView(R.id.fragment_use_detail_imageview_retry) ImageView fragment_use_detail_imageview_retry;
    @BindView(R.id.fragment_use_detail_textview_empty_vehicle_details) TextView fragment_use_detail_textview_empty_vehicle_details;
    @BindView(R.id.fragment_use_detail_chart_scrollview) ScrollView fragment_use_detail_chart_scrollview;
    @BindView(R.id.fragment_use_detail_chart) PieChart fragment_use_detail_chart;
    /**
     * Task that is running or last ran; cancelLoad checks it, and loadData replaces it on each
     * load.
     */
    UseDetailsTask useDetailsTask;
    /**
     * Last result received; both day views read from it, so neither may be shown before the first
     * onResult.
     */
    UseDetailsResult useDetailsResult;
    /**
     * Created in onCreateView and used only to post layoutAdjuster and its retries.
     */
    Handler handler;
    /**
     * Set when onResume starts a load, so later resumes do not load again. cancelLoad clears it,
     * so a pause during a running load makes the next resume load again.
     */
    boolean loadStarted = false;
    /**
     * Becomes true after the first result and is passed to each later task execution.
     */
    boolean resultReceived = false;

    /**
     * Cancels the load of the useDetails
     */
    private void cancelLoad() {
        // Only a running task is cancelled; if no task is running, loadStarted is left as it is.
        if (this.useDetailsTask != null && this.useDetailsTask.isRunning()) {
            this.loadStarted = false;
            this.useDetailsTask.cancel(true);
        }
    }

    /**
     * Styles the chart as a half donut with a transparent hole and centre text, fills it with the
     * chosen day's engine hours and sets up the legend. isToday picks the day. That day's engine
     * hours must be non-null and non-empty, which both callers check first.
     */
    private void setupChart(boolean isToday) {
        float density = getResources().getDisplayMetrics().density;
        // Turns the pixel dimension back into a density-independent size, because the chart and
        // legend text-size setters take that unit; for example, 24px at density 2 gives 12.
        int tvSize = (int) (getResources().getDimension(R.dimen.textview_size_3) / density);
        fragment_use_detail_chart.setBackgroundColor(ContextCompat.getColor(activity, R.color.transparent));
        fragment_use_detail_chart.setUsePercentValues(true);
        fragment_use_detail_chart.getDescription().setEnabled(false);
        fragment_use_detail_chart.setCenterTextTypeface(BaseActivity.typefaceLight);
        fragment_use_detail_chart.setCenterText(createCenterText());
        fragment_use_detail_chart.setCenterTextSize(tvSize);
        fragment_use_detail_chart.setDrawHoleEnabled(true);
        fragment_use_detail_chart.setHoleColor(ContextCompat.getColor(activity, R.color.transparent));
        fragment_use_detail_chart.setTransparentCircleColor(ContextCompat.getColor(getContext(), R.color.transparent));
        fragment_use_detail_chart.setTransparentCircleAlpha(0);
        // The hole and the transparent circle are given as percentages of the chart radius. The
        // circle's alpha is 0, so only the hole edge is visible.
        fragment_use_detail_chart.setHoleRadius(58f);
        fragment_use_detail_chart.setTransparentCircleRadius(61f);
        fragment_use_detail_chart.setDrawCenterText(true);
        fragment_use_detail_chart.setRotationEnabled(false);
        fragment_use_detail_chart.setHighlightPerTapEnabled(true);
        fragment_use_detail_chart.setMaxAngle(180f); // HALF CHART
        // Starting at 180 degrees with a 180-degree sweep draws the slices over the upper half of
        // the circle.
        fragment_use_detail_chart.setRotationAngle(180f);
        // Moves the centre text up into the drawn upper half.
        fragment_use_detail_chart.setCenterTextOffset(0, -30);
        // Data is set before the animation so that animateY has entries to animate.
        populatePieData(isToday);
        fragment_use_detail_chart.animateY(800, Easing.EasingOption.EaseInOutQuad);
        float legendYOffset = getResources().getDimension(R.dimen.y_offset);
        Legend legend = fragment_use_detail_chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setTextSize(tvSize);
        legend.setEnabled(true);
        // The legend is drawn inside the chart area at the top, pushed down by the y_offset
        // dimension.
        legend.setDrawInside(true);
        legend.setXEntrySpace(15f);
        legend.setYEntrySpace(0f);
        legend.setTextColor(Color.WHITE);
        legend.setYOffset(legendYOffset);
        // Entry labels are made invisible, so slices show only their percentage values and the
        // legend names them.
        fragment_use_detail_chart.setEntryLabelColor(Color.TRANSPARENT);
        fragment_use_detail_chart_scrollview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true; // consume all touches so the chart area cannot be scrolled
            }
        });
    }

    /**
     * Builds the three-line centre text, with every line white, normal style and 1.2 times the
     * base size.
     */
    private SpannableString createCenterText() {
        SpannableString s = new SpannableString("Tiempos\nMotor\nDía");
        // Span ranges follow the line breaks: the first line fills 0 to 7, a newline sits at 7,
        // the second line fills 8 to 13, a newline sits at 13 and the third line fills 14 to 17.
        s.setSpan(new RelativeSizeSpan(1.2f), 0, 7, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 0, 7, 0);
        s.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 7, 0);
        s.setSpan(new RelativeSizeSpan(1.2f), 8, 13, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 8, 13, 0);
        s.setSpan(new ForegroundColorSpan(Color.WHITE), 8, 13, 0);
        s.setSpan(new RelativeSizeSpan(1.2f), 14, 17, 0);
        s.setSpan(new StyleSpan(Typeface.NORMAL), 14, 17, 0);
        s.setSpan(new ForegroundColorSpan(Color.WHITE), 14, 17, 0);
        return s;
    }

    /**
     * Turns each engine-hour map of the chosen day into a PieEntry, reading the "value" key as a
     * float and the "description" key as its label. It then picks colours by slice count, sets
     * percent formatting and attaches the data to the chart.
     */
    private void populatePieData(boolean isToday) {
        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();
        if (isToday) {
            for (int i = 0; i < useDetailsResult.getUseDetailToday().getEngine_hours().size(); i++) {
                float value = Float.valueOf(useDetailsResult.getUseDetailToday().getEngine_hours().get(i).get("value"));
                // A negative value is drawn as 0, so it gets a zero-size slice; for example,
                // "-2.5" becomes 0.
                if (value < 0) {
                    value = 0;
                }
                entries.add(new PieEntry(value, useDetailsResult.getUseDetailToday().getEngine_hours().get(i).get("description")));
            }
        } else {
            for (int i = 0; i < useDetailsResult.getUseDetailYesterday().getEngine_hours().size(); i++) {
                float value = Float.valueOf(useDetailsResult.getUseDetailYesterday().getEngine_hours().get(i).get("value"));
                if (value < 0) {
                    value = 0;
                }
                entries.add(new PieEntry(value, useDetailsResult.getUseDetailYesterday().getEngine_hours().get(i).get("description")));
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        dataSet.setDrawIcons(false);

        // entries.get(0) needs at least one entry, which the caller's non-empty check guarantees.
        if (entries.get(0).getLabel().equals(getString(R.string.vehicle_state_7))) {
            dataSet.setDrawIcons(false);
        }

        // Colours are chosen by how many slices there are. A single slice is coloured by matching
        // its label against four state strings, and any count above three uses the four-colour
        // array.
        switch (entries.size()) {
            case (1):
                // If a lone slice's label matches none of the four strings, no colour is set here
                // and the data set keeps its own default.
                if (entries.get(0).getLabel().equals(getString(R.string.vehicle_state_11))) {
                    dataSet.setColors(yellowSliceColor);
                } else if (entries.get(0).getLabel().equals(getString(R.string.vehicle_state_0))) {
                    dataSet.setColors(redSliceColor);
                } else if (entries.get(0).getLabel().equals(getString(R.string.vehicle_state_7))) {
                    dataSet.setColors(greenSliceColor);
                } else if (entries.get(0).getLabel().equals(getString(R.string.vehicle_state_10))) {
                    dataSet.setColors(blueSliceColor);
                }
                break;
            case (2):
                dataSet.setColors(twoSliceColors);
                break;
            case (3):
                dataSet.setColors(threeSliceColors);
                break;
            default:
                dataSet.setColors(fourSliceColors);
                break;
        }

        PieData data = new PieData(dataSet);
        // Together with setUsePercentValues, each slice shows its share of the total; for example,
        // values 3 and 1 show 75 % and 25 %.
        data.setValueFormatter(new PercentFormatter());
        float density = getResources().getDisplayMetrics().density;
        // Same pixel-to-density conversion as in setupChart, using a different dimension.
        int tvSize = (int) (getResources().getDimension(R.dimen.textview_size_6) / density);
        data.setValueTextSize(tvSize);
        data.setValueTextColor(ContextCompat.getColor(activity, R.color.colorWhite));
        data.setValueTypeface(BaseActivity.typefaceBold);
        fragment_use_detail_chart.setData(data);
        // Redraws the chart with the new data.
        fragment_use_detail_chart.invalidate();
    }

    /**
     * Rebuilds the detail list from today's fields; a null timestamp shows a placeholder instead.
     * The chart is only shown when today has engine hours.
     */
    private void showTodayDetails() {
        String lastUpdate = getString(R.string.last_update);
        if (useDetailsResult.getUseDetailToday().getTimestamp() != null) {
            layout_fragment_header_textview_last_update.setText(lastUpdate + " " + useDetailsResult.getUseDetailToday().getTimestamp());
        } else {
            layout_fragment_header_textview_last_update.setText(R.string.no_timestamps);
        }
        // Replaces the shared vehicles list with one VehicleDetail per field of today, built from
        // its description and value, before the list views are refreshed.
        vehicles = new ArrayList<>();
        for (int i = 0; i < useDetailsResult.getUseDetailToday().getFields().size(); i++) {
            VehicleDetail vehicleDetail = new VehicleDetail(useDetailsResult.getUseDetailToday().getFields().get(i).get("description"), useDetailsResult.getUseDetailToday().getFields().get(i).get("value"));
            vehicles.add(vehicleDetail);
        }
        // The recycler view is set up again and then refreshed from vehicles; updateVehicleList
        // also receives the empty-state text view.
        setupRecyclerView(fragment_use_detail_recyclerview);
        updateVehicleList(fragment_use_detail_textview_empty_vehicle_details, fragment_use_detail_recyclerview);
        // The chart area is made visible before the check, because showLoading hid it; it is
        // hidden again if there are no engine hours.
        fragment_use_detail_chart_scrollview.setVisibility(View.VISIBLE);
        if (useDetailsResult.getUseDetailToday().getEngine_hours() != null && useDetailsResult.getUseDetailToday().getEngine_hours().size() > 0) {
            setupChart(true);
        } else {
            // No engine hours that day: no chart, rather than the other day's.
            fragment_use_detail_chart_scrollview.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of showTodayDetails for yesterday's data: it sets the same header, list and chart
     * views, and calls setupChart(false) only when yesterday has engine hours.
     */
    private void showYesterdayDetails() {
        String lastUpdate = getString(R.string.last_update);
        if (useDetailsResult.getUseDetailYesterday().getTimestamp() != null) {
            layout_fragment_header_textview_last_update.setText(lastUpdate + " " + useDetailsResult.getUseDetailYesterday().getTimestamp());
        } else {
            layout_fragment_header_textview_last_update.setText(R.string.no_timestamps);
        }
        vehicles = new ArrayList<>();
        for (int i = 0; i < useDetailsResult.getUseDetailYesterday().getFields().size(); i++) {
            VehicleDetail vehicleDetail = new VehicleDetail(useDetailsResult.getUseDetailYesterday().getFields().get(i).get("description"), useDetailsResult.getUseDetailYesterday().getFields().get(i).get("value"));
            vehicles.add(vehicleDetail);
        }
        setupRecyclerView(fragment_use_detail_recyclerview);
        updateVehicleList(fragment_use_detail_textview_empty_vehicle_details, fragment_use_detail_recyclerview);
        fragment_use_detail_chart_scrollview.setVisibility(View.VISIBLE);
        if (useDetailsResult.getUseDetailYesterday().getEngine_hours() != null && useDetailsResult.getUseDetailYesterday().getEngine_hours().size() > 0) {
            setupChart(false);
        } else {
            // No engine hours that day: no chart, rather than the other day's.
            fragment_use_detail_chart_scrollview.setVisibility(View.GONE);
        }
    }

    /**
     * A refresh always starts a new load, cancelling any load in progress.
     */
    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume, or the first after a cancelled load, starts loading; later resumes
        // keep the shown data.
        if (!loadStarted) {
            loadStarted = true;
            loadData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a running task so that its callback does not update this fragment while it is
        // paused.
        cancelLoad();
    }

    @Override
    public void onUseDetailsFailed(Object data) {
        // Swaps the spinner for the retry image; the retry image's click handler calls loadData.
        fragment_use_detail_progressBar.setVisibility(View.GONE);
        fragment_use_detail_imageview_retry.setVisibility(View.VISIBLE);
    }

    /**
     * Cancels any running task, shows the loading state and, if the activity accepts the service
     * call, starts a new task with the vehicle id. If startServiceCall returns false, no task is
     * created and the spinner stays visible.
     */
    void loadData() {
        cancelLoad();
        showLoading();
        if (activity.startServiceCall(4, this)) {
            useDetailsTask = new UseDetailsTask(getActivity());
            // The task's own loader is turned off, because this fragment shows its own progress
            // bar.
            useDetailsTask.showLoader = false;
            useDetailsTask.setClient("UseDetailsClient");
            useDetailsTask.setCallback(resultCallback);
            // The task reports back through resultCallback.
            useDetailsTask.execute(activity.vehicle.getId(), resultReceived);
        }
    }

    @Override
    public void onDataLoaded() {
        loadData();
    }

    /**
     * Stores the result, shows the header and list, and opens today's view, or yesterday's when
     * today has no fields.
     */
    private final TaskCallback<UseDetailsResult> resultCallback = new TaskCallback<UseDetailsResult>() {
        @Override
        public void onResult(UseDetailsResult result) {
            resultReceived = true;
            // After the first result only today's data is replaced; the yesterday part kept from
            // the first result stays in use.
            if (useDetailsResult != null) {
                useDetailsResult.setUseDetailToday(result.getUseDetailToday());
            } else {
                useDetailsResult = result;
            }
            fragment_use_detail_progressBar.setVisibility(View.GONE);
            fragment_use_detail_recyclerview.setVisibility(View.VISIBLE);
            include_layout_fragment_header.setVisibility(View.VISIBLE);
            // An empty field list for today switches the buttons and content to yesterday;
            // otherwise today is selected.
            if (result.getUseDetailToday().getFields().size() == 0) {
                selectYesterdayButton(layout_fragment_header_button_yesterday);
                resetRightButton(layout_fragment_header_button_today);
                showYesterdayDetails();
            } else {
                resetLeftButton(layout_fragment_header_button_yesterday);
                selectTodayButton(layout_fragment_header_button_today);
                showTodayDetails();
            }
        }
    };

    /**
     * Necessary to force the chart and the recyclerview to divide equally the space.
     */
    final Runnable layoutAdjuster = new Runnable() {
        @Override
        public void run() {
            // Heights are 0 until the layout has been measured, so the run is retried every 20 ms
            // until both the container and the today button have a height.
            if (fragment_use_detail_relativelayout.getHeight() != 0 && layout_fragment_header_button_today.getHeight() != 0) {
                // The chart gets the full container height, but its scroll view is only half as
                // tall and is pinned to the bottom, so only the top half of the chart, where the
                // half donut is drawn, is shown.
                LinearLayout.LayoutParams chartLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, fragment_use_detail_relativelayout.getHeight());
                fragment_use_detail_chart.setLayoutParams(chartLayoutParams);
                RelativeLayout.LayoutParams scrollLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (fragment_use_detail_relativelayout.getHeight() / 2));
                scrollLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                fragment_use_detail_chart_scrollview.setLayoutParams(scrollLayoutParams);

                int size = (int) getResources().getDimension(R.dimen.chart_listview_factor);
                // The list takes the top half minus the button height and the
                // chart_listview_factor dimension; for example, a 1000px container, a 100px button
                // and a 30px factor give 500 - 100 - 30 = 370px.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (fragment_use_detail_relativelayout.getHeight() / 2) - layout_fragment_header_button_today.getHeight() - size);
                layoutParams.setMargins(0, 0, 0, 0);
                layoutParams.addRule(RelativeLayout.BELOW, include_layout_fragment_header.getId());
                fragment_use_detail_recyclerview.setLayoutParams(layoutParams);
            } else {
                handler.postDelayed(this, 20);
            }
        }
    };

    /**
     * Shows only the spinner and hides the header, list, chart and retry image until a result or
     * failure arrives.
     */
    void showLoading() {
        fragment_use_detail_progressBar.setVisibility(View.VISIBLE);
        include_layout_fragment_header.setVisibility(View.GONE);
        fragment_use_detail_recyclerview.setVisibility(View.GONE);
        fragment_use_detail_chart_scrollview.setVisibility(View.GONE);
        fragment_use_detail_imageview_retry.setVisibility(View.GONE);
    }

    /**
     * The colour arrays share the same four values in a set order, so the first three slices get
     * the same colours with three or four slices.
     */
    final int[] fourSliceColors = {
            ColorTemplate.rgb("#f1c40f"), ColorTemplate.rgb("#2ecc71"), ColorTemplate.rgb("#e74c3c"), ColorTemplate.rgb("#2d60cc")
    };

    final int[] threeSliceColors = {
            ColorTemplate.rgb("#f1c40f"), ColorTemplate.rgb("#2ecc71"), ColorTemplate.rgb("#e74c3c")
    };

    /**
     * Two slices start from the second value of the four-colour order.
     */
    final int[] twoSliceColors = {
            ColorTemplate.rgb("#2ecc71"), ColorTemplate.rgb("#e74c3c")
    };

    final int[] redSliceColor = {
            ColorTemplate.rgb("#e74c3c")
    };

    final int[] yellowSliceColor = {
            ColorTemplate.rgb("#f1c40f")
    };

    final int[] greenSliceColor = {
            ColorTemplate.rgb("#2ecc71")
    };

    final int[] blueSliceColor = {
            ColorTemplate.rgb("#2d60cc")
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_use_detail, container, false);
        ButterKnife.bind(this, layoutView);
        float margin = getResources().getDimension(R.dimen.margin);
        // The handler is created here so that layoutAdjuster can be posted before any load
        // finishes.
        handler = new Handler();
        // The first layout attempt runs after 50 ms, and layoutAdjuster reposts itself until the
        // views have been measured.
        handler.postDelayed(layoutAdjuster, 50);
        layout_fragment_header_button_yesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content is rebuilt from the stored result before the button styles are
                // swapped; this needs a result to have arrived, or useDetailsResult is still null.
                showYesterdayDetails();
                selectYesterdayButton(layout_fragment_header_button_yesterday);
                resetRightButton(layout_fragment_header_button_today);
            }
        });
        layout_fragment_header_button_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTodayDetails();
                selectTodayButton(layout_fragment_header_button_today);
                resetLeftButton(layout_fragment_header_button_yesterday);
            }
        });
        // Tints the spinner's indeterminate drawable with the primary colour.
        fragment_use_detail_progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(activity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
        Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.shape_divider_list_item);
        fragment_use_detail_recyclerview.addItemDecoration(new DividerItemDecoration(divider));
        // Retry simply starts a new load, which shows the spinner again.
        fragment_use_detail_imageview_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
        return layoutView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes any pending layoutAdjuster run so that it does not touch the views after they
        // are destroyed.
        if (handler != null) {
            handler.removeCallbacks(layoutAdjuster);
        }
    }
}
