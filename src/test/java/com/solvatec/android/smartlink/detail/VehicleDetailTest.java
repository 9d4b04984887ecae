/*
 * Opens vehicle detail screens from the signed-in grid and checks their four pages: real time, use
 * detail, events and route. The helpers find each page's view through the screen's fragment
 * adapter, read lists as key=value rows, pie slices as label=value and the route's polyline and
 * markers from the map. failThenRetry points WebClient.WS at a closed port, has the toolbar
 * refresh fail, and then checks that the page's retry icon reloads it once the base URL is
 * restored. Each test opens several vehicles by grid index, reusing one login for all of them.
 */
package com.solvatec.android.smartlink.detail;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.google.android.gms.maps.model.LatLng;
import com.solvatec.android.smartlink.AppScreens;
import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.services.core.WebClient;
import com.solvatec.android.smartlink.uicontrollers.activities.ActivityMain;
import com.solvatec.android.smartlink.uicontrollers.activities.ActivityVehicleDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import panelapi.PanelApiServer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A vehicle card of the grid opens its detail screen with four tabbed pages. */
public class VehicleDetailTest extends AppScreens {

    /**
     * Listed in page order, so index i in this array and in PROGRESS belongs to pager page i;
     * assertTab and failThenRetry depend on that order.
     */
    private static final int[] TAB_LABELS = {R.id.activity_vehicle_detail_textview_real_time,
            R.id.activity_vehicle_detail_textview_use_detail, R.id.activity_vehicle_detail_textview_event_info,
            R.id.activity_vehicle_detail_textview_route};
    private static final int[] PROGRESS = {R.id.fragment_real_time_progressBar, R.id.fragment_use_detail_progressBar,
            R.id.fragment_event_info_progressBar, R.id.fragment_route_progressBar};

    /**
     * JUnit builds a new instance for each test, so the login happens once per test and later open
     * calls reuse the same grid.
     */
    private ActivityMain main;

    /** Signs in once, then taps the card of vehicle 101 + index in the grid. */
    private ActivityVehicleDetail open(int index) {
        if (main == null) {
            main = logIn("demo", "demo1234");
        }
        RecyclerView grid = main.findViewById(R.id.activity_main_recycler_view_vehicles);
        // Scrolling and idling lays out the card at that position; without it,
        // findViewHolderForAdapterPosition returns null for a card off screen.
        grid.scrollToPosition(index);
        idle();
        grid.findViewHolderForAdapterPosition(index).itemView.performClick();
        return next(main, ActivityVehicleDetail.class);
    }

    private static void assertTab(ActivityVehicleDetail detail, int tab) {
        // The selected label is the only one in the primary colour; every other label must show a
        // different colour.
        int primary = ContextCompat.getColor(detail, R.color.colorPrimary);
        assertEquals(tab, ((ViewPager) detail.findViewById(R.id.vp_pages)).getCurrentItem());
        for (int i = 0; i < TAB_LABELS.length; i++) {
            assertEquals(i == tab, ((TextView) detail.findViewById(TAB_LABELS[i])).getCurrentTextColor() == primary);
        }
    }

    private static View page(ActivityVehicleDetail detail, int page) {
        return detail.fragmentHost.adapter.getItem(page).getView();
    }

    /** The rows a page's list shows, as "key=value". */
    private static List<String> rows(View page, int list) {
        // Only the rows currently attached are read, so rows scrolled off are missing; the tractor
        // check scrolls before reading for that reason.
        RecyclerView rows = page.findViewById(list);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(text(rows.getChildAt(i), R.id.adapter_vehicle_detail_textview_key) + "="
                    + text(rows.getChildAt(i), R.id.adapter_vehicle_detail_textview_value));
        }
        return shown;
    }

    private static void tap(View in, int id) {
        in.findViewById(id).performClick();
        idle();
    }

    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** Whether the day button is the pressed one (white text on the primary colour). */
    private static boolean pressed(View page, int button) {
        // Compares only the text colour, so a button with white text in any other state would also
        // count as pressed.
        return ((TextView) page.findViewById(button)).getCurrentTextColor() == Color.WHITE;
    }

    private static List<String> slices(View page) {
        // Values print as floats, so 4 hours appears as "4.0".
        PieDataSet set = ((PieChart) page.findViewById(R.id.fragment_use_detail_chart)).getData().getDataSet();
        List<String> slices = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            slices.add(set.getEntryForIndex(i).getLabel() + "=" + set.getEntryForIndex(i).getValue());
        }
        return slices;
    }

    /**
     * With the panel API out of reach the toolbar refresh fails on every page, and the given page
     * offers retry in place of its content; once the API is back the retry icon loads it again.
     */
    private void failThenRetry(ActivityVehicleDetail detail, int page, int retry, int content) throws Exception {
        String reachable = WebClient.WS;
        // A socket opened on port 0 and closed right away leaves a port with nothing listening, so
        // every call fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            WebClient.WS = "http://127.0.0.1:" + closed.getLocalPort() + PanelApiServer.PREFIX;
        }
        // The toolbar refresh reloads every page at once, so all of them fail, not only the one
        // checked.
        click(detail, R.id.activity_base_toolbar_imagebutton_2);
        View icon = page(detail, page).findViewById(retry);
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(View.GONE, page(detail, page).findViewById(content).getVisibility());
        // The progress bar is hidden after the failure, so a failed load still ends the loading
        // state.
        assertEquals(View.GONE, detail.findViewById(PROGRESS[page]).getVisibility());
        // Restored before the tap, so the retry reaches the server again.
        WebClient.WS = reachable;
        icon.performClick();
        idle();
        assertEquals(View.GONE, icon.getVisibility());
    }

    /** The map the route page draws on. */
    private static GoogleMap map(ActivityVehicleDetail detail) {
        Fragment route = detail.fragmentHost.adapter.getItem(3);
        // A one-element array carries the map out of the lambda; it stays null if the callback has
        // not run by the time idle() returns.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) route.getChildFragmentManager().findFragmentById(R.id.fragment_map_framelayout))
                .getMapAsync(ready -> map[0] = ready);
        idle();
        return map[0];
    }

    /** The one line drawn, after checking the start and end pins on its ends and the labels besides. */
    private static List<LatLng> route(GoogleMap map, int labels) {
        // Exactly one polyline per route, and the markers are the start pin, the end pin and then
        // the given number of event labels.
        assertEquals(1, map.getPolylines().size());
        List<LatLng> line = map.getPolylines().get(0).getPoints();
        assertEquals(2 + labels, map.getMarkers().size());
        assertEquals(line.get(0), map.getMarkers().get(0).getPosition());
        assertEquals(line.get(line.size() - 1), map.getMarkers().get(1).getPosition());
        // Copied so the list returned does not depend on the map's own list.
        return new ArrayList<>(line);
    }

    @Test
    public void tabsFollowThePagerRefreshReloadsEveryPageAndNavigateGoesToTheVehicle() {
        // Index 2 is vehicle 103, whose card title is checked first.
        ActivityVehicleDetail detail = open(2);
        assertEquals("Camión 03", ((TextView) detail.findViewById(R.id.activity_base_toolbar_title)).getText().toString());
        assertTab(detail, 0);
        // Tapping a tab label and setting the pager directly must both move the highlight.
        click(detail, R.id.activity_vehicle_detail_linearlayout_event_info);
        assertTab(detail, 2);
        ((ViewPager) detail.findViewById(R.id.vp_pages)).setCurrentItem(3);
        idle();
        assertTab(detail, 3);

        // No idle yet: all four progress bars show at once, and the single idle below delivers
        // every page's result and hides them all.
        detail.findViewById(R.id.activity_base_toolbar_imagebutton_2).performClick();
        for (int id : PROGRESS) {
            assertEquals(View.VISIBLE, detail.findViewById(id).getVisibility());
        }
        idle();
        for (int id : PROGRESS) {
            assertEquals(View.GONE, detail.findViewById(id).getVisibility());
        }

        click(detail, R.id.activity_base_toolbar_imagebutton);
        Intent navigation = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navigation.getAction());
        // The navigation intent carries the vehicle's coordinates and names the maps app's
        // package.
        assertEquals("google.navigation:q=40.4142,-3.708", navigation.getDataString());
        assertEquals("com.google.android.apps.maps", navigation.getPackage());

        // Vehicle 113 has no coordinates, so navigate starts nothing and shows a toast instead.
        ActivityVehicleDetail unplaced = open(12);
        click(unplaced, R.id.activity_base_toolbar_imagebutton);
        assertNull(shadowOf(unplaced).getNextStartedActivity());
        assertEquals(unplaced.getString(R.string.vehicle_no_coordinates), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void realTimeShowsFormattedReadingsAndRetriesAFailedCall() throws Exception {
        ActivityVehicleDetail detail = open(3);
        View page = page(detail, 0);
        // Numbers are shown with comma decimals and dot thousands, e.g. 163.149,9 km.
        List<String> readings = Arrays.asList("Velocidad (km/h)=64,5", "RPM=1.487", "Nivel de combustible (%)=32",
                "Temperatura motor (°C)=85", "Odómetro (km)=163.149,9");
        assertEquals(readings, rows(page, R.id.fragment_real_time_recyclerview));
        // The pattern checks only the shape of the date and time, not the values.
        assertTrue(text(page, R.id.layout_fragment_header_textview_last_update)
                .matches(detail.getString(R.string.last_update) + " \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));

        failThenRetry(detail, 0, R.id.fragment_real_time_imageview_retry, R.id.fragment_real_time_recyclerview);
        assertEquals(readings, rows(page, R.id.fragment_real_time_recyclerview));

        // a tractor unit has no trailer temperature; texts stay as they come
        View tractor = page(open(10), 0);
        ((RecyclerView) tractor.findViewById(R.id.fragment_real_time_recyclerview)).scrollToPosition(7);
        idle();
        List<String> last = rows(tractor, R.id.fragment_real_time_recyclerview);
        assertTrue(last.toString(), last.containsAll(Arrays.asList("EBS=OK", "Temperatura remolque (°C)=Sin valor")));
    }

    @Test
    public void useDetailShowsTheDayAndItsEngineHoursAndRetriesAFailedCall() throws Exception {
        ActivityVehicleDetail detail = open(3);
        View page = page(detail, 1);
        // The page opens on today, which has two rows for this vehicle.
        assertTrue(pressed(page, R.id.layout_fragment_header_button_today));
        List<String> today = rows(page, R.id.fragment_use_detail_recyclerview);
        assertEquals(2, today.size());
        List<String> todayHours = slices(page);
        // Selects the use-detail tab so its page is current before its day buttons are tapped.
        click(detail, R.id.activity_vehicle_detail_linearlayout_use_detail);
        tap(page, R.id.layout_fragment_header_button_yesterday);
        assertTrue(pressed(page, R.id.layout_fragment_header_button_yesterday));
        assertEquals(Arrays.asList("Ralentí=4.0", "Conducción=5.3", "Apagado=14.7"), slices(page));
        tap(page, R.id.layout_fragment_header_button_today);
        // Going back to today must bring back the same rows and slices it had before.
        assertEquals(today, rows(page, R.id.fragment_use_detail_recyclerview));
        assertEquals(todayHours, slices(page));

        failThenRetry(detail, 1, R.id.fragment_use_detail_imageview_retry, R.id.fragment_use_detail_recyclerview);
        assertEquals(2, rows(page, R.id.fragment_use_detail_recyclerview).size());
        assertEquals(View.VISIBLE, page.findViewById(R.id.fragment_use_detail_chart_scrollview).getVisibility());

        // nothing today: yesterday opens; today then shows it has nothing
        detail = open(11);
        click(detail, R.id.activity_vehicle_detail_linearlayout_use_detail);
        page = page(detail, 1);
        assertTrue(pressed(page, R.id.layout_fragment_header_button_yesterday));
        assertEquals(Arrays.asList("Distancia recorrida (km)=416,1", "Velocidad media (km/h)=73"),
                rows(page, R.id.fragment_use_detail_recyclerview));
        assertEquals(Arrays.asList("Ralentí=1.1", "Conducción=5.7", "Apagado=17.1"), slices(page));
        tap(page, R.id.layout_fragment_header_button_today);
        // Today then shows the empty text and hides both the list and the chart.
        assertEquals(View.VISIBLE, page.findViewById(R.id.fragment_use_detail_textview_empty_vehicle_details).getVisibility());
        assertEquals(0, rows(page, R.id.fragment_use_detail_recyclerview).size());
        assertEquals(View.GONE, page.findViewById(R.id.fragment_use_detail_chart_scrollview).getVisibility());
    }

    @Test
    public void eventsShowTheDayAndRetryAFailedCall() throws Exception {
        // Index 8 is vehicle 109, which has events only yesterday, so the page opens on that day.
        ActivityVehicleDetail detail = open(8);
        click(detail, R.id.activity_vehicle_detail_linearlayout_event_info);
        View page = page(detail, 2);
        assertTrue(pressed(page, R.id.layout_fragment_header_button_yesterday));
        List<String> yesterday = rows(page, R.id.fragment_event_info_recyclerview);
        assertEquals(2, yesterday.size());
        // An event row shows its name with the time as two digits, a colon and two more.
        assertTrue(yesterday.get(0).matches("Frenada brusca=\\d\\d:\\d\\d"));
        tap(page, R.id.layout_fragment_header_button_today);
        assertTrue(pressed(page, R.id.layout_fragment_header_button_today));
        assertEquals(View.VISIBLE, page.findViewById(R.id.fragment_event_info_textview_empty_vehicle_details).getVisibility());
        assertEquals(0, rows(page, R.id.fragment_event_info_recyclerview).size());
        tap(page, R.id.layout_fragment_header_button_yesterday);
        assertEquals(yesterday, rows(page, R.id.fragment_event_info_recyclerview));

        failThenRetry(detail, 2, R.id.fragment_event_info_imageview_retry, R.id.fragment_event_info_recyclerview);
        assertEquals(yesterday, rows(page, R.id.fragment_event_info_recyclerview));
        // vehicle 104 had events today
        assertTrue(pressed(page(open(3), 2), R.id.layout_fragment_header_button_today));
    }

    @Test
    public void routeDrawsTheDayWithPinsAndLabelsOnTheChosenMapAndRetriesAFailedCall() throws Exception {
        ActivityVehicleDetail detail = open(3);
        click(detail, R.id.activity_vehicle_detail_linearlayout_route);
        View page = page(detail, 3);
        GoogleMap map = map(detail);
        // With the events switch off, the map holds only the two end pins.
        List<LatLng> today = route(map, 0);
        // the track ends where the vehicle is now
        assertEquals(new LatLng(40.4201, -3.7052), today.get(today.size() - 1));
        assertTrue(pressed(page, R.id.layout_fragment_header_button_today));

        // Turning the events switch on adds two label markers and leaves the line unchanged.
        tap(page, R.id.fragment_map_switch_events);
        assertEquals(today, route(map, 2));
        // The map type switch toggles between satellite and normal on each tap.
        tap(page, R.id.fragment_map_switch_map_type);
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        tap(page, R.id.fragment_map_switch_map_type);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        tap(page, R.id.layout_fragment_header_button_yesterday);
        // The events switch is still on, so yesterday's track shows its three labels.
        List<LatLng> yesterday = route(map, 3);
        // yesterday's track ends where today's starts
        assertEquals(today.get(0), yesterday.get(yesterday.size() - 1));

        failThenRetry(detail, 3, R.id.fragment_route_imageview_retry, R.id.fragment_route_linearlayout);
        // After the retry, the map again shows today's track with its two labels.
        assertEquals(today, route(map, 2));

        // Vehicle 113 has no route, so the page shows the empty text in place of the map layout.
        page = page(open(12), 3);
        assertEquals(View.VISIBLE, page.findViewById(R.id.fragment_route_textview_empty_vehicle_details).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fragment_route_linearlayout).getVisibility());
    }
}
