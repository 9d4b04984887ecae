/*
 * Shows one vehicle's detail screen: four tabs (real time, use detail, event info, route) over
 * pages held by a FragmentHost. onCreate reads the Vehicle from the intent, sets up two toolbar
 * buttons, starts the label-sizing loop, selects tab 0 and attaches the host. After that, tab
 * clicks move the pager and restyle the tabs through selectTab. The overridden callbacks reach the
 * pages by fixed position: 0 real time, 1 use detail, 2 event info, 3 route. Adapter order, pager
 * positions and tab indices must therefore stay in step.
 */
package com.solvatec.android.smartlink.uicontrollers.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.model.Vehicle;
import com.solvatec.android.smartlink.uicontrollers.fragments.FragmentHost;
import com.solvatec.android.smartlink.uicontrollers.fragments.VehicleDetailFragment;

import androidx.core.content.ContextCompat;
import unnamed.EventLogger;

public class ActivityVehicleDetail extends BaseActivity {

    /**
     * Created in onCreate; the tab clicks, the refresh button and every callback below read its
     * adapter and pager.
     */
    public FragmentHost fragmentHost;
    public Vehicle vehicle;
    ImageButton goToLocationButton;
    ImageButton refreshButton;
    /**
     * Set once the use detail label has wrapped at least once; only textSizeAdjuster writes it in
     * this class.
     */
    boolean textWrapped;

    /**
     * Starts at -1 so the first selectTab call differs from it, whatever its index, and applies
     * its styling.
     */
    protected int selectedTab = -1;
    /**
     * Holds pixels between runs of textSizeAdjuster. It is -1 until onCreate loads it, and once
     * the loop ends it holds the final size divided by density.
     */
    float textSize = -1;

    /**
     * Null unless onCreate ran its setup, which is why onDestroy checks it.
     */
    Handler textSizeHandler;

    // Shrinks the tab text until the use detail label fits on one line, then applies that size to all tab labels.
    final Runnable textSizeAdjuster = new Runnable() {
        // Example at density 2, starting from 32 px: two lines gives 16, sets 15, stores 30 and
        // reposts; one line then gives 15, and all four labels get 15.
        @Override
        public void run() {
            // Measures in the regular face, which activateUseDetailTab uses for the selected tab,
            // so the size found also fits when that tab is selected. The fitting branch puts the
            // light face back.
            activity_vehicle_detail_textview_use_detail.setTypeface(typefaceRegular);

            // Zero lines means the view has not been laid out yet, so the check is retried rather
            // than treated as fitting.
            int lineCount = activity_vehicle_detail_textview_use_detail.getLineCount();

            float scaleFactor = getResources().getDisplayMetrics().density;

            if (lineCount > 1) {
                textWrapped = true;

                // If the text is wrapping, we decrease the text size and check again.
                textSize = (int) (textSize/scaleFactor);

                // The label takes one less than the divided size, while the field goes back to
                // pixels for the next pass. The int cast drops fractions on each round.
                activity_vehicle_detail_textview_use_detail.setTextSize(textSize - 1);

                textSize = (textSize - 1) * scaleFactor;

                // Reposting after 20 ms lets the new size be laid out before lineCount is read
                // again. The loop repeats until the label fits on one line.
                textSizeHandler.postDelayed(this, 20);
            } else {
                if (lineCount == 0) {
                    textSizeHandler.postDelayed(this, 20);
                } else {
                    activity_vehicle_detail_textview_use_detail.setTypeface(typefaceLight);

                    // At this point textSize is the last size tried, or the starting one if the
                    // label fit on the first check.
                    textSize = (int) (textSize / scaleFactor);

                    // All four labels get the same size, so the tabs stay uniform even though only
                    // the use detail label was measured.
                    activity_vehicle_detail_textview_real_time.setTextSize(textSize);
                    activity_vehicle_detail_textview_use_detail.setTextSize(textSize);
                    activity_vehicle_detail_textview_event_info.setTextSize(textSize);
                    activity_vehicle_detail_textview_route.setTextSize(textSize);
                }
            }
        }
    };

    @BindView(R.id.activity_vehicle_detail_linearlayout_real_time)
    LinearLayout activity_vehicle_detail_linearlayout_real_time;
    @BindView(R.id.activity_vehicle_detail_imageview_real_time)
    ImageView activity_vehicle_detail_imageview_real_time;
    @BindView(R.id.activity_vehicle_detail_textview_real_time)
    TextView activity_vehicle_detail_textview_real_time;

    @BindView(R.id.activity_vehicle_detail_linearlayout_use_detail)
    LinearLayout activity_vehicle_detail_linearlayout_use_detail;
    @BindView(R.id.activity_vehicle_detail_imageview_use_detail)
    ImageView activity_vehicle_detail_imageview_use_detail;
    @BindView(R.id.activity_vehicle_detail_textview_use_detail)
    TextView activity_vehicle_detail_textview_use_detail;

    @BindView(R.id.activity_vehicle_detail_linearlayout_event_info)
    LinearLayout activity_vehicle_detail_linearlayout_event_info;
    @BindView(R.id.activity_vehicle_detail_imageview_event_info)
    ImageView activity_vehicle_detail_imageview_event_info;
    @BindView(R.id.activity_vehicle_detail_textview_event_info)
    TextView activity_vehicle_detail_textview_event_info;

    @BindView(R.id.activity_vehicle_detail_linearlayout_route)
    LinearLayout activity_vehicle_detail_linearlayout_route;
    @BindView(R.id.activity_vehicle_detail_imageview_route)
    ImageView activity_vehicle_detail_imageview_route;
    @BindView(R.id.activity_vehicle_detail_textview_route)
    TextView activity_vehicle_detail_textview_route;

    /**
     * Selected style: pressed icon, primary colour and regular face. The matching deactivate
     * method restores the selector drawable, the colour state list and the light face.
     */
    private void activateEventInfoTab() {
        activity_vehicle_detail_imageview_event_info.setImageResource(R.drawable.svg_event_info_pressed);
        activity_vehicle_detail_textview_event_info.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        activity_vehicle_detail_textview_event_info.setTypeface(typefaceRegular);
    }

    private void deactivateEventInfoTab() {
        activity_vehicle_detail_imageview_event_info.setImageResource(R.drawable.selector_activity_vehicle_detail_tab_event_info);
        activity_vehicle_detail_textview_event_info.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_activity_solvatec_tabs_text_view));
        activity_vehicle_detail_textview_event_info.setTypeface(typefaceLight);
    }

    private void activateRealTimeTab() {
        activity_vehicle_detail_imageview_real_time.setImageResource(R.drawable.svg_real_time_pressed);
        activity_vehicle_detail_textview_real_time.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        activity_vehicle_detail_textview_real_time.setTypeface(typefaceRegular);
    }

    private void deactivateRealTimeTab() {
        activity_vehicle_detail_imageview_real_time.setImageResource(R.drawable.selector_activity_vehicle_detail_tab_real_time);
        activity_vehicle_detail_textview_real_time.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_activity_solvatec_tabs_text_view));
        activity_vehicle_detail_textview_real_time.setTypeface(typefaceLight);
    }

    private void activateRouteTab() {
        activity_vehicle_detail_imageview_route.setImageResource(R.drawable.svg_route_enabled);
        activity_vehicle_detail_textview_route.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        activity_vehicle_detail_textview_route.setTypeface(typefaceRegular);
    }

    private void deactivateRouteTab() {
        activity_vehicle_detail_imageview_route.setImageResource(R.drawable.selector_activity_vehicle_detail_tab_route);
        activity_vehicle_detail_textview_route.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_activity_solvatec_tabs_text_view));
        activity_vehicle_detail_textview_route.setTypeface(typefaceLight);
    }

    private void activateUseDetailTab() {
        activity_vehicle_detail_imageview_use_detail.setImageResource(R.drawable.svg_use_detail_pressed);
        activity_vehicle_detail_textview_use_detail.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        activity_vehicle_detail_textview_use_detail.setTypeface(typefaceRegular);
    }

    private void deactivateUseDetailTab() {
        activity_vehicle_detail_imageview_use_detail.setImageResource(R.drawable.selector_activity_vehicle_detail_tab_use_detail);
        activity_vehicle_detail_textview_use_detail.setTextColor(ContextCompat.getColorStateList(this, R.color.selector_activity_solvatec_tabs_text_view));
        activity_vehicle_detail_textview_use_detail.setTypeface(typefaceLight);
    }

    /**
     * Does nothing when the tab is already selected, so repeated clicks log no duplicate event. An
     * index outside 0 to 3 still changes selectedTab but restyles nothing and logs nothing.
     */
    public void selectTab(int tab) {
        if (selectedTab != tab) {
            selectedTab = tab;

            // Each case logs one event name, highlights its own tab and resets the other three.
            switch (tab) {
                case 0:
                    EventLogger.logEvent(getClass().getSimpleName(), "real_time");
                    activateRealTimeTab();
                    deactivateUseDetailTab();
                    deactivateEventInfoTab();
                    deactivateRouteTab();
                    break;
                case 1:
                    EventLogger.logEvent(getClass().getSimpleName(), "use_detail");
                    deactivateRealTimeTab();
                    activateUseDetailTab();
                    deactivateEventInfoTab();
                    deactivateRouteTab();
                    break;
                case 2:
                    EventLogger.logEvent(getClass().getSimpleName(), "event_info");
                    deactivateRealTimeTab();
                    deactivateUseDetailTab();
                    activateEventInfoTab();
                    deactivateRouteTab();
                    break;
                case 3:
                    EventLogger.logEvent(getClass().getSimpleName(), "route");
                    deactivateRealTimeTab();
                    deactivateUseDetailTab();
                    deactivateEventInfoTab();
                    activateRouteTab();
                    break;
            }
        }
    }

    @Override
    public void onRealTimeFailed(Object data) {
        // Each failed call goes to its page: 0 here, 1 use details, 2 events, 3 tracking. Any
        // exception, such as a failed cast or a null fragmentHost, is only printed.
        try {
            ((VehicleDetailFragment) fragmentHost.adapter.getItem(0)).onRealTimeFailed(data);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEventsFailed(Object data) {
        try {
            ((VehicleDetailFragment) fragmentHost.adapter.getItem(2)).onEventsFailed(data);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTrackingFailed(Object data) {
        try {
            ((VehicleDetailFragment) fragmentHost.adapter.getItem(3)).onTrackingFailed(data);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUseDetailsFailed(Object data) {
        try {
            ((VehicleDetailFragment) fragmentHost.adapter.getItem(1)).onUseDetailsFailed(data);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTokenRefreshFinished() {
        // Tells every page its data is loaded. Unlike the failure callbacks this has no try block,
        // so a null fragmentHost, or a page that is not a VehicleDetailFragment, throws to the
        // caller.
        for (int i = 0; i < fragmentHost.adapter.getCount(); i++) {
            ((VehicleDetailFragment) fragmentHost.adapter.getItem(i)).onDataLoaded();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vehicle_detail);

        // Must follow setContentView, because binding looks up the annotated views in the content
        // view that was just set.
        ButterKnife.bind(this);

        // When redirected to the splash screen, none of this setup runs. fragmentHost, vehicle and
        // textSizeHandler then stay null.
        if (!redirectedToSplash) {
            // The intent must carry a Vehicle under "vehicle". A missing extra gives null, and the
            // next line then throws.
            vehicle = (Vehicle) getIntent().getSerializableExtra("vehicle");

            toolbarTitle.setText(vehicle.getVehicle_description());

            // Both image buttons come from the base toolbar layout; here they get this screen's
            // icons and are made visible.
            goToLocationButton = toolbar.findViewById(R.id.activity_base_toolbar_imagebutton);
            goToLocationButton.setImageResource(R.drawable.selector_activity_vehicle_detail_go_to_location);
            goToLocationButton.setVisibility(View.VISIBLE);

            refreshButton = toolbar.findViewById(R.id.activity_base_toolbar_imagebutton_2);
            refreshButton.setImageResource(R.drawable.selector_activity_vehicle_detail_update);
            refreshButton.setVisibility(View.VISIBLE);

            // getDimension returns pixels, which is the unit textSizeAdjuster expects at its first
            // run.
            textSize = getResources().getDimension(R.dimen.textview_size_2);

            textSizeHandler = new Handler();
            // The first check waits 50 ms so the labels can lay out; after that the runnable
            // reposts itself as needed.
            textSizeHandler.postDelayed(textSizeAdjuster, 50);

            // selectTab only touches the tab views, so it can run before the host below exists.
            // Index 0 is the page onTabItemClick maps to the real time tab.
            selectTab(0);

            FragmentManager fragmentManager = getSupportFragmentManager();

            fragmentHost = new FragmentHost();
            // commit is asynchronous, so onCreate never uses the host's adapter or pager; only the
            // later click handlers and callbacks reach them.
            fragmentManager.beginTransaction().replace(R.id.activity_vehicle_detail_container, fragmentHost, "FRAGMENT_HOST").commit();

            // All four tab rows share onTabItemClick, which tells them apart by view id.
            activity_vehicle_detail_linearlayout_real_time.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabItemClick(v);
                }
            });

            activity_vehicle_detail_linearlayout_use_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabItemClick(v);
                }
            });

            activity_vehicle_detail_linearlayout_event_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabItemClick(v);
                }
            });

            activity_vehicle_detail_linearlayout_route.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabItemClick(v);
                }
            });

            goToLocationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEvent(ActivityVehicleDetail.this.getClass().getSimpleName(), "google_navigation_pressed");
                    openNavigation(vehicle.getLatLng());
                }
            });

            refreshButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEvent(ActivityVehicleDetail.this.getClass().getSimpleName(), "refresh_button_pressed");

                    // Asks every page in the adapter to reload; each page must be a
                    // VehicleDetailFragment or the cast throws.
                    for (int i = 0; i < fragmentHost.adapter.getCount(); i++) {
                        ((VehicleDetailFragment) fragmentHost.adapter.getItem(i)).onRefresh();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The handler is null when setup was skipped for the splash redirect. Removing the
        // callback stops a pending size check from touching views after destroy.
        if (textSizeHandler != null) {
            textSizeHandler.removeCallbacks(textSizeAdjuster);
        }
    }

    public void onTabItemClick(View v) {
        // Each case moves the pager and then restyles the tabs, using the same index for both. Ids
        // not listed here are ignored.
        switch (v.getId()) {
            case R.id.activity_vehicle_detail_linearlayout_real_time:
                fragmentHost.pager.setCurrentItem(0);
                selectTab(0);
                break;
            case R.id.activity_vehicle_detail_linearlayout_use_detail:
                fragmentHost.pager.setCurrentItem(1);
                selectTab(1);
                break;
            case R.id.activity_vehicle_detail_linearlayout_event_info:
                fragmentHost.pager.setCurrentItem(2);
                selectTab(2);
                break;
            case R.id.activity_vehicle_detail_linearlayout_route:
                fragmentHost.pager.setCurrentItem(3);
                selectTab(3);
                break;
        }
    }
}
