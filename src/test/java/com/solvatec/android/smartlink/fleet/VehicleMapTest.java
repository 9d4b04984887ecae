/*
 * Opens the live map from the main screen's drawer and checks the markers, the five-second poll,
 * the map-type and label switches and the cluster expansion. It also checks the info window's link
 * to a vehicle's detail and how the camera frames the vehicles and the user. openMap keeps the
 * GoogleMap handed to its async callback in the map field, which titles, marker and assertCamera
 * then read, so openMap must run first. Locations reach the screen through the Robolectric
 * location shadow after the permission has been answered.
 */
package com.solvatec.android.smartlink.fleet;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLngBounds;
import com.solvatec.android.smartlink.AppScreens;
import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.application.MainApplication;
import com.solvatec.android.smartlink.model.Vehicle;
import com.solvatec.android.smartlink.uicontrollers.activities.ActivityMain;
import com.solvatec.android.smartlink.uicontrollers.activities.ActivityMap;
import com.solvatec.android.smartlink.uicontrollers.activities.ActivityVehicleDetail;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.robolectric.Shadows.shadowOf;

/** The live vehicle map. */
public class VehicleMapTest extends AppScreens {

    /**
     * The same array goes to the shadow grant and to onRequestPermissionsResult, so the answer
     * matches the permission the screen asks for.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Null until the MapFragment's getMapAsync callback runs.
     */
    private GoogleMap map;

    /**
     * The drawer's first row leads to the map, and next then takes the activity that was started.
     */
    private ActivityMap openMap(ActivityMain main) {
        ((ListView) main.findViewById(R.id.activity_main_drawer_listview)).getChildAt(0).performClick();
        ActivityMap screen = next(main, ActivityMap.class);
        ((MapFragment) screen.getFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map = m);
        idle();
        return screen;
    }

    private static void grantTheLocationAndFindTheUserInBilbao(ActivityMap screen) {
        // The permission and an enabled GPS provider are set before the result is delivered, so
        // the screen can start listening once it learns of the grant; the simulated fix comes
        // after that.
        shadowOf(screen.getApplication()).grantPermissions(LOCATION);
        LocationManager locations = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        screen.onRequestPermissionsResult(1, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        Location bilbao = new Location(LocationManager.GPS_PROVIDER);
        bilbao.setLatitude(43.263);
        bilbao.setLongitude(-2.935);
        shadowOf(locations).simulateLocation(bilbao);
        idle();
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Marker marker : map.getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /**
     * The marker is looked up by title in the order getMarkers gives; a title not on the map makes
     * indexOf return -1, and get then throws.
     */
    private Marker marker(String title) {
        return map.getMarkers().get(titles().indexOf(title));
    }

    /**
     * Bounds are compared within 1e-9 degrees, so fitting must land on the exact corners of the
     * points shown.
     */
    private void assertCamera(double south, double west, double north, double east) {
        LatLngBounds camera = map.getCameraBounds();
        assertEquals(south, camera.southwest.latitude, 1e-9);
        assertEquals(west, camera.southwest.longitude, 1e-9);
        assertEquals(north, camera.northeast.latitude, 1e-9);
        assertEquals(east, camera.northeast.longitude, 1e-9);
    }

    @Test
    public void mapGroupsTheVehiclesPollsSwitchesZoomsAndOpensTheDetail() {
        ActivityMap screen = openMap(logIn("demo", "demo1234"));
        assertEquals("Transportes Meseta", ((TextView) screen.findViewById(R.id.activity_map_textview_company)).getText());
        // 101..107 lie together: one cluster marker, with no title; 113 and 114 have no position.
        assertEquals(Arrays.asList(null, "Camión 08", "Camión 09", "Camión 10", "Tractora 11", "Camión 12"), titles());

        ArrayList<Vehicle> shown = MainApplication.session.getSelectedCompany().getVehicles();
        Marker first = map.getMarkers().get(1);
        // Polling reloads every 5000 ms. At 4900 ms the session still holds the same list object;
        // 100 ms later the list has been replaced and the old markers removed, which leaves 6
        // markers again.
        waitFor(4900);
        assertSame(shown, MainApplication.session.getSelectedCompany().getVehicles());
        waitFor(100);
        assertNotSame(shown, MainApplication.session.getSelectedCompany().getVehicles());
        assertFalse(map.getMarkers().contains(first));
        assertEquals(6, map.getMarkers().size());

        // paused and resumed without a stop, the map goes on polling
        shown = MainApplication.session.getSelectedCompany().getVehicles();
        // A pause followed by a resume, with no stop in between, must leave one poll running, so
        // another 5000 ms brings a new list.
        getInstrumentation().callActivityOnPause(screen);
        getInstrumentation().callActivityOnResume(screen);
        waitFor(5000);
        assertNotSame(shown, MainApplication.session.getSelectedCompany().getVehicles());

        // Each click flips the map between satellite and normal.
        screen.findViewById(R.id.activity_map_switch_map_type).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        screen.findViewById(R.id.activity_map_switch_map_type).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        // With labels on, each vehicle icon is redrawn taller; the test measures this by bitmap
        // height, not by content.
        int plain = marker("Camión 08").getIcon().getBitmap().getHeight();
        screen.findViewById(R.id.activity_map_switch_label).performClick();
        assertTrue(marker("Camión 08").getIcon().getBitmap().getHeight() > plain);

        // Clicking the cluster zooms the camera to its members' bounds and splits the cluster, so
        // the 12 vehicles that have positions each get a marker.
        map.getMarkers().get(0).getView().performClick();
        idle();
        assertCamera(40.413, -3.708, 40.4215, -3.699);
        assertEquals(12, map.getMarkers().size());

        marker("Camión 08").getView().performClick();
        assertEquals("Camión 08", ((TextView) map.getInfoWindowView().findViewById(R.id.layout_info_window_textview_name)).getText());
        // Tapping the info window starts the detail screen with the vehicle as a serializable
        // extra; 108 is the id behind Camión 08.
        map.getInfoWindowView().performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityVehicleDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(108, ((Vehicle) detail.getSerializableExtra("vehicle")).getId());
    }

    /**
     * If the permission is denied, the camera fits the vehicles alone, 37.3891 to 42.3439 in
     * latitude and -5.9845 to -0.3763 in longitude, and a toast appears. Once it is granted, the
     * Bilbao fix at 43.263, -2.935 lies north of the vehicles but within their longitudes, so only
     * the north edge grows, to 43.263.
     */
    @Test
    public void afterThePermissionTheCameraFitsTheVehiclesAndTheKnownUser() {
        ActivityMap screen = openMap(logIn("demo", "demo1234"));
        // The screen asks for fine location as soon as it opens.
        assertEquals(LOCATION[0], shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        screen.onRequestPermissionsResult(1, LOCATION, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertEquals(screen.getString(R.string.gps_permission_denied), ShadowToast.getTextOfLatestToast());
        assertCamera(37.3891, -5.9845, 42.3439, -0.3763);

        grantTheLocationAndFindTheUserInBilbao(screen);
        assertCamera(37.3891, -5.9845, 43.263, -0.3763);
        assertTrue(map.isMyLocationEnabled());
    }

    /**
     * The second company's vehicles never load because the network is off when it is picked. With
     * the network back, the map has only the user's fix to fit, so the bounds shrink to that
     * single point.
     */
    @Test
    public void aFixForACompanyWhoseVehiclesDidNotLoadFitsTheUser() {
        ActivityMain main = logIn("demo", "demo1234");
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((Spinner) main.findViewById(R.id.activity_main_spinner)).setSelection(1);
        idle();
        shadowOf(connectivity).setActiveNetworkInfo(network);
        ActivityMap screen = openMap(main);
        assertEquals("Frío Levante", ((TextView) screen.findViewById(R.id.activity_map_textview_company)).getText());

        grantTheLocationAndFindTheUserInBilbao(screen);
        assertCamera(43.263, -2.935, 43.263, -2.935);
    }
}
