/*
 * Base for the app's screens, covering session checks, layout and toolbar setup, service-call
 * gating, token refresh, error dialogs, the loader, the keyboard and location tracking. onCreate
 * either sends a screen with no session to the splash screen or prepares the loader, shared fonts
 * and fragment manager, and reattaches a restored error dialog. Service calls go through
 * startServiceCall, which records the pending code, logs the call and shows an error dialog when
 * offline. Token refresh runs through refreshTokenIfIdle or refreshToken to a RefreshTokenTask,
 * and saveRefreshedTokens or handleServiceError then clears the shared refreshingToken flag.
 * Location tracking checks permission and settings, fetches the last location, then streams
 * updates into lastLocation and the onLocationUpdated hook.
 */
package com.solvatec.android.smartlink.uicontrollers.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.maps.model.LatLng;
import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.application.MainApplication;
import com.solvatec.android.smartlink.model.Vehicle;
import com.solvatec.android.smartlink.preferences.Preferences;
import com.solvatec.android.smartlink.services.core.WSResult;
import com.solvatec.android.smartlink.services.usermanager.refreshtoken.RefreshTokenResult;
import com.solvatec.android.smartlink.services.usermanager.refreshtoken.RefreshTokenTask;

import unnamed.DialogBackListener;
import unnamed.DialogError;
import unnamed.DialogResultListener;
import unnamed.EventLogger;
import unnamed.TaskCallback;
import unnamed.ServiceNames;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import com.google.android.gms.tasks.Task;
import androidx.core.content.ContextCompat;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.OnFailureListener;

public class BaseActivity extends AppCompatActivity implements TaskCallback, DialogResultListener, DialogBackListener {

    /**
     * Static fonts are shared by every activity and reassigned on each onCreate that does not
     * redirect to the splash screen.
     */
    public static Typeface typefaceBold;
    public static Typeface typefaceRegular;
    static public Typeface typefaceLight;
    Toolbar toolbar;
    TextView toolbarTitle;
    ProgressDialog progressDialog;
    boolean redirectedToSplash = false;

    DialogError errorDialog;
    public FragmentManager fragmentManager;

    /**
     * Code of the last service started through startServiceCall, except token refreshes (code 9)
     * made outside the splash screen.
     */
    public int pendingServiceCode = 0;
    boolean refreshingToken = false;
    RefreshTokenTask refreshTokenTask;
    /**
     * Bound method reference, so the refresh task's result always lands in saveRefreshedTokens on
     * this activity.
     */
    final private TaskCallback<RefreshTokenResult> refreshCallback = this::saveRefreshedTokens;

    FusedLocationProviderClient locationClient;
    /**
     * Set only by locationCallback; the location passed to fetchLastLocation's success listener is
     * not stored here.
     */
    Location lastLocation;
    LocationCallback locationCallback;
    LocationRequest locationRequest;

    /**
     * Uses the locationRequest and locationCallback built in startLocationTracking, which reaches
     * this method only through its settings and last-location listeners.
     */
    private void requestLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    private void fetchLastLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    // The last known location is ignored; success only triggers continuous
                    // updates.
                    requestLocationUpdates();
                }
            });
        }
    }

    /**
     * Called by the refresh task. notifySuccess is read from the field at completion time, so a
     * second refreshToken call before this runs decides which hook fires.
     */
    private void saveRefreshedTokens(RefreshTokenResult result) {
        refreshingToken = false;
        Preferences.getInstance(this).setAccessToken(result.getAccess_token());
        Preferences.getInstance(this).setRefreshToken(result.getRefresh_token());

        // refreshTokenIfIdle passes false, so its refreshes end in onTokenRefreshFinished rather
        // than onTokenRefreshSuccess.
        if (notifySuccess) {
            onTokenRefreshSuccess(result);
        } else {
            onTokenRefreshFinished();
        }
    }

    /**
     * Reattaches callbacks to a DialogError that the fragment manager still holds under the tag
     * used by showDialogError.
     */
    private void restoreErrorDialog() {
        errorDialog = (DialogError) fragmentManager.findFragmentByTag("DialogError");
        if (errorDialog != null) {
            errorDialog.restoreCallbacks();
        }
    }

    private boolean shouldRedirectToSplash() {
        // True only when the runtime class is exactly ActivitySplash; a subclass of it would still
        // be redirected.
        boolean isSplashScreen = super.getClass().toString().equals(ActivitySplash.class.toString());
        return MainApplication.session == null && !isSplashScreen;
    }

    protected boolean shouldShowToolbar() {
        return true;
    }

    @Override
    public void onResult(Object data) {
    }

    @Override
    public void onDialogResult(boolean refreshedToken) {

        // A false result does nothing here.
        if (refreshedToken) {
            onTokenRefreshFinished();
        }
    }

    @Override
    public void onDialogBackPressed() {
        EventLogger.logEvent("DialogError", "back_pressed");
        // Sends the whole task to the background instead of closing the dialog, so the screen
        // stays as it was.
        this.moveTaskToBack(true);
    }

    @Override
    public void onBackPressed() {

        EventLogger.logEvent(getClass().getSimpleName(), "back_pressed");
        super.onBackPressed();
    }

    /**
     * Empty hooks below do nothing here; subclasses override the ones they need.
     */
    public void onEventsFailed(Object data) {
    }

    public void onRealTimeFailed(Object data) {
    }

    public void onTrackingFailed(Object data) {
    }

    public void onUseDetailsFailed(Object data) {
    }

    public void onTokenRefreshSuccess(RefreshTokenResult refreshed) {
    }

    public void onTokenRefreshFinished() {
    }

    public void onTaskCanceled(boolean showMessage) {
    }

    public void onLocationUpdated() {
    }

    public void openVehicleDetail(Vehicle vehicle) {
        Intent intent = new Intent(this, ActivityVehicleDetail.class);
        intent.putExtra("vehicle", vehicle);
        this.startActivity(intent);
    }

    public void openNavigation(LatLng coordinates) {

        try {

            if (coordinates != null) {

                // Builds a turn-by-turn URI such as "google.navigation:q=40.4,-3.7" from the
                // coordinates.
                Uri uri = Uri.parse("google.navigation:q=" + coordinates.latitude + "," + coordinates.longitude);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Restricting the intent to the Google Maps package means startActivity throws
                // when that app is absent, which the catch turns into a toast.
                intent.setPackage("com.google.android.apps.maps");
                this.startActivity(intent);
            } else {

                Toast.makeText(this, getString(R.string.vehicle_no_coordinates), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.no_google_navigation), Toast.LENGTH_LONG).show();

            e.printStackTrace();
        }
    }

    public void redirectToSplash() {
        this.startActivity(new Intent(this, ActivitySplash.class));
        finish();
    }

    public void refreshTokenIfIdle() {

        // The flag is cleared in saveRefreshedTokens and handleServiceError, or at once when no
        // network lets the refresh start.
        if (!refreshingToken) {
            refreshingToken = true;
            refreshToken(false, true);
        }
    }

    public void openMap(int index) {
        Intent map = new Intent(this, ActivityMap.class);
        map.putExtra("vehicle_index", index);
        // Opens the map for a result under request code 100.
        this.startActivityForResult(map, 100);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a session the rest of setup is skipped, so progressDialog and fragmentManager
        // stay null on this path.
        if (shouldRedirectToSplash()) {
            redirectedToSplash = true;
            redirectToSplash();
        } else {

            progressDialog = new ProgressDialog(this, R.style.ServiceLoaderTheme);

            typefaceBold = ResourcesCompat.getFont(this, R.font.roboto_bold);

            ResourcesCompat.getFont(this, R.font.roboto_medium);
            typefaceRegular = ResourcesCompat.getFont(this, R.font.roboto_regular);
            typefaceLight = ResourcesCompat.getFont(this, R.font.roboto_light);
            fragmentManager = getSupportFragmentManager();
            restoreErrorDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers activities that were redirected to the splash screen and never
        // built the dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Removes any keyboard request still queued by openKeyboard so it does not run after the
        // activity is destroyed.
        handler.removeCallbacks(showKeyboardRunnable);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventLogger.logEvent(getClass().getSimpleName(), "start");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Request code 1 is the location permission; a cancelled request arrives with an empty
            // grantResults and counts as denied.
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationTracking();
                } else {
                    // Calling the hook on denial lets the subclass continue without a location;
                    // lastLocation is left unchanged.
                    onLocationUpdated();
                    Toast.makeText(this, R.string.gps_permission_denied, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventLogger.logEvent(getClass().getSimpleName(), "stop");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    boolean notifySuccess = false;

    public void refreshToken(boolean notifySuccess, boolean showLoader) {
        // Kept in a field because the result arrives later in saveRefreshedTokens.
        this.notifySuccess = notifySuccess;

        // Code 9 marks the refresh; outside the splash screen it does not overwrite
        // pendingServiceCode.
        if (startServiceCall(9)) {
            refreshTokenTask = new RefreshTokenTask(this);
            refreshTokenTask.showLoader = showLoader;
            refreshTokenTask.setCallback(refreshCallback);
            refreshTokenTask.execute();
        } else {
            // No refresh is running, so a later invalid token can start one.
            refreshingToken = false;
        }
    }

    // An invalid refresh token is not reported to the user.
    public void handleServiceError(Object error) {
        try {
            // Cleared for any service error, not only refresh failures, so refreshTokenIfIdle can
            // start again afterwards.
            refreshingToken = false;
            // An invalid refresh token shows nothing; a WSResult with no error name or a null
            // error shows the generic message. Any other object type fails the cast and is only
            // logged.
            if (error != null && ((WSResult) error).errorName != null && !((WSResult) error).errorName.equals(getString(R.string.invalid_refresh_token))) {
                showErrorMessage(((WSResult) error).msg);
            } else if (error != null && ((WSResult) error).errorName == null) {

                showErrorMessage(getString(R.string.mobile_generic_error));
            } else if (error == null) {
                showErrorMessage(getString(R.string.mobile_generic_error));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean startServiceCall(int serviceCode, Object... params) {

        // A token refresh (code 9) outside the splash screen keeps the pending service code.
        boolean shouldSetPendingServiceCode = serviceCode != 9 || this instanceof ActivitySplash;

        if (shouldSetPendingServiceCode) {
            // Set before the network check, so the code is recorded even when the call is refused
            // for being offline.
            this.pendingServiceCode = serviceCode;
        }

        EventLogger.logEvent(getClass().getSimpleName(), "called_service -> " + ServiceNames.getName(serviceCode));

        boolean started = true;

        boolean networkAvailable = isNetworkAvailable();

        // Offline calls show the retry dialog here and return false, so callers must not start
        // their task.
        if (!networkAvailable) {
            showErrorMessage(getString(R.string.mobile_internet_error));
            started = false;
        }
        return started;
    }

    boolean isNetworkAvailable() {
        boolean connected = false;
        // Connected only when there is an active network that reports itself connected; a missing
        // ConnectivityManager counts as offline.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                connected = true;
            }
        }
        return connected;
    }

    public void showLoader() {
        // Guarded so repeated calls while the loader is visible do not show it again.
        if (!progressDialog.isShowing()) {
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The custom spinner layout is set after show(), which replaces the content
            // ProgressDialog sets up when it is first shown.
            progressDialog.setContentView(R.layout.spinner_service);
            ProgressBar progressBar = progressDialog.findViewById(R.id.service_spinner_progressbar);
            progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.colorSecondary), PorterDuff.Mode.SRC_IN);
        }
    }

    public void hideLoader() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    final Handler handler = new Handler();
    View focusView;

    /**
     * Reads focusView when it runs, not when it was posted, so the latest openKeyboard target
     * wins.
     */
    final Runnable showKeyboardRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                focusView.requestFocus();
                if (imm != null)
                    imm.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void showErrorMessage(String msg) {

        // Only the offline message gets the retry button and shouldRetry true; every other message
        // gets a single OK button.
        if (msg.equals(getString(R.string.mobile_internet_error))) {
            showDialogError(getString(R.string.mobile_error), msg, getString(R.string.android_retry), true);
        } else {
            showDialogError(getString(R.string.mobile_error), msg, getString(R.string.mobile_ok), false);
        }
    }

    public void showDialogError(String title, String message, String buttonText, boolean twoOptions) {
        // Each call creates a new dialog; the "DialogError" tag is what restoreErrorDialog
        // searches for when the activity is created again.
        errorDialog = new DialogError();
        Bundle args = new Bundle();
        args.putString("DialogClass", "DialogError");
        args.putString("title", title);
        args.putString("message", message);
        args.putString("buttonText", buttonText);
        args.putBoolean("shouldRetry", twoOptions);
        errorDialog.setArguments(args);
        errorDialog.setResultListener(this);
        errorDialog.setBackListener(this);
        errorDialog.show(fragmentManager, "DialogError");
    }

    public void openKeyboard(View target) {
        focusView = target;
        // The 300 ms delay lets the view settle before focus is requested. Two calls within that
        // window post the runnable twice, and both runs target the second view.
        handler.postDelayed(showKeyboardRunnable, 300);
    }

    public void closeKeyboard(View target) {

        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setContentView(final int layoutResID) {

        // Inflated with no parent so the toolbar can be wired before the view becomes the content
        // view.
        final View mainView = this.getLayoutInflater().inflate(layoutResID, null);

        boolean shouldShowToolbar = shouldShowToolbar();

        // With the default shouldShowToolbar, each layout must contain activity_base_toolbar, or
        // setupToolbar fails on the null toolbar.
        if (shouldShowToolbar) {

            setupToolbar(mainView);
        }
        super.setContentView(mainView);
    }

    protected void setupToolbar(View mainView) {
        toolbar = mainView.findViewById(R.id.activity_base_toolbar);
        toolbarTitle = mainView.findViewById(R.id.activity_base_toolbar_title);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.svg_back_arrow);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The navigation arrow goes through onBackPressed, so it is logged as a back press like
        // the system button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void startLocationTracking() {

        // Without the permission nothing is created, which is why stopLocationUpdates checks for
        // null.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            locationClient = LocationServices.getFusedLocationProviderClient(this);
            locationRequest = new LocationRequest();
            // Updates are requested every 10 s, but can arrive as often as every 5 s.
            locationRequest.setInterval(10000);
            locationRequest.setFastestInterval(5000);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

            LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
            Task<LocationSettingsResponse> getLocationSettingsTask = LocationServices.getSettingsClient(this).checkLocationSettings(builder.build());
            getLocationSettingsTask.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                @Override
                public void onSuccess(LocationSettingsResponse result) {
                    fetchLastLocation();
                }
            });

            getLocationSettingsTask.addOnFailureListener(this, new OnFailureListener() {

                @Override
                public void onFailure(Exception e) {
                    // Only RESOLUTION_REQUIRED is handled; any other status code leaves tracking
                    // unstarted without feedback.
                    int statusCode = ((ApiException) e).getStatusCode();
                    switch (statusCode) {

                        case CommonStatusCodes.RESOLUTION_REQUIRED:
                            try {
                                ResolvableApiException rae = (ResolvableApiException) e;
                                // Shows the system prompt to change location settings, reported
                                // back under request code 103.
                                rae.startResolutionForResult(BaseActivity.this, 103);
                            } catch (IntentSender.SendIntentException sie) {
                            }
                            break;
                    }
                }
            });

            locationCallback = new LocationCallback() {

                @Override
                public void onLocationResult(LocationResult locationResult) {
                    // A batch can hold several locations; each non-null one overwrites
                    // lastLocation and fires the hook, so a batch of three fires it three times
                    // and leaves the last one stored.
                    for (Location location : locationResult.getLocations()) {
                        if (location != null) {
                            lastLocation = location;
                            onLocationUpdated();
                        }
                    }
                }
            };
        }
    }

    void stopLocationUpdates() {
        // Safe to call before tracking started; with no client or callback it does nothing.
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
    }
}
