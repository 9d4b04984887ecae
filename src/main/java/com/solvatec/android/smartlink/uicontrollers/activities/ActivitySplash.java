/*
 * Login entry screen that either restores a session from a saved refresh token or shows a login
 * form. onCreate creates a new session; without a saved refresh token it schedules a one-second
 * delayed logo slide that ends by fading in the login controls, and with one it clears
 * showLoginForm so that onStart runs the token refresh instead. Pressing login locks the inputs
 * and runs LoginTask under service code 1. Its result stores the user name and tokens and opens
 * the main screen, while failures, cancellation or a refused service call unlock the inputs.
 * onStop cancels running tasks, and a cancelled refresh is retried on the next start.
 */
package com.solvatec.android.smartlink.uicontrollers.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.application.MainApplication;
import com.solvatec.android.smartlink.model.Session;
import com.solvatec.android.smartlink.preferences.Preferences;
import com.solvatec.android.smartlink.services.usermanager.login.LoginResult;
import com.solvatec.android.smartlink.services.usermanager.login.LoginTask;
import com.solvatec.android.smartlink.services.usermanager.refreshtoken.RefreshTokenResult;
import com.solvatec.android.smartlink.utils.loginbutton.CircularProgressButton;

import unnamed.EventLogger;
import unnamed.TaskCallback;
import unnamed.ViewUtils;

/**
 * Listens for editor actions so that pressing Next in the username field moves focus to the
 * password field.
 */
public class ActivitySplash extends BaseActivity implements TextView.OnEditorActionListener {

    @BindView(R.id.activity_splash_scrollview)
    ScrollView activity_splash_scrollview;

    @BindView(R.id.activity_splash_edittext_username)
    EditText activity_splash_edittext_username;

    @BindView(R.id.activity_splash_edittext_password)
    EditText activity_splash_edittext_password;

    @BindView(R.id.activity_splash_linearlayout_login_controls)
    LinearLayout activity_splash_linearlayout_login_controls;

    @BindView(R.id.activity_splash_imageview_logo)
    ImageView activity_splash_imageview_logo;

    @BindView(R.id.activity_splash_imageview_logo_animated)
    ImageView activity_splash_imageview_logo_animated;

    @BindView(R.id.activity_splash_button_login)
    CircularProgressButton activity_splash_button_login;

    /**
     * Created anew by scheduleLogoAnimation; onDestroy uses it to remove a logo animation that has
     * not started yet.
     */
    Handler delayHandler;

    /**
     * When false, the next onStart runs the token refresh instead of leaving the screen on the
     * login flow; onStart sets it back to true before refreshing.
     */
    boolean showLoginForm = true;

    LoginTask loginTask;

    /**
     * Held in a field so the same Runnable instance can be removed from delayHandler in onDestroy.
     */
    final Runnable logoAnimationRunnable = this::startLogoAnimation;

    /**
     * Slides the animated logo vertically onto the static logo's screen position over 500 ms; only
     * y changes. For example, with the static logo at y=300 and the animated one at y=900, to_y is
     * -600, so the image moves up 600 px, and at the end showLoginControls swaps the two logos.
     */
    private void animateLogo() {

        int[] location_destination = new int[2];
        activity_splash_imageview_logo.getLocationOnScreen(location_destination);

        int[] location_origin = new int[2];
        activity_splash_imageview_logo_animated.getLocationOnScreen(location_origin);

        float from_x = 0;
        float to_x = 0;
        float from_y = 0;
        // The vertical distance is measured in screen coordinates from both views, so the static
        // logo must already be laid out, even though it is invisible.
        float to_y = location_destination[1] - location_origin[1];

        TranslateAnimation translateAnimation = new TranslateAnimation(from_x, to_x, from_y, to_y);

        translateAnimation.setDuration(500);


        activity_splash_imageview_logo_animated.startAnimation(translateAnimation);

        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                showLoginControls();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        activity_splash_imageview_logo_animated.startAnimation(translateAnimation);
    }

    /**
     * Puts the login button at progress 50, makes it unclickable and stops both fields from taking
     * focus, clicks or a cursor, so the credentials cannot change while the request runs.
     */
    private void disableLoginInputs() {

        activity_splash_button_login.setProgress(50);
        activity_splash_button_login.setClickable(false);

        activity_splash_linearlayout_login_controls.setClickable(false);

        activity_splash_edittext_username.setCursorVisible(false);
        activity_splash_edittext_username.setClickable(false);
        activity_splash_edittext_username.setFocusable(false);
        activity_splash_edittext_username.setFocusableInTouchMode(false);

        activity_splash_edittext_password.setCursorVisible(false);
        activity_splash_edittext_password.setClickable(false);
        activity_splash_edittext_password.setFocusable(false);
        activity_splash_edittext_password.setFocusableInTouchMode(false);
    }

    /**
     * Reverses disableLoginInputs; resetLoginButton returns the button to progress 0 and makes it
     * clickable again.
     */
    private void enableLoginInputs() {

        resetLoginButton();

        activity_splash_linearlayout_login_controls.setClickable(true);

        activity_splash_edittext_username.setCursorVisible(true);
        activity_splash_edittext_username.setClickable(true);
        activity_splash_edittext_username.setFocusable(true);
        activity_splash_edittext_username.setFocusableInTouchMode(true);

        activity_splash_edittext_password.setCursorVisible(true);
        activity_splash_edittext_password.setClickable(true);
        activity_splash_edittext_password.setFocusable(true);
        activity_splash_edittext_password.setFocusableInTouchMode(true);
    }

    /**
     * Sends the username and password, in that order, to LoginTask under service code 1. If
     * startServiceCall refuses, the inputs are unlocked here, because onLoginClick locked them
     * before calling.
     */
    private void attemptLogin() {

        if (startServiceCall(1)) {
            loginTask = new LoginTask(this);
            loginTask.showLoader = false;
            loginTask.setCallback(loginCallback);
            loginTask.execute(activity_splash_edittext_username.getText().toString(), activity_splash_edittext_password.getText().toString());
        } else {
            enableLoginInputs();
        }

    }

    private void startLogoAnimation() {
        animateLogo();
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    private void goToMain() {
        Intent intentToActivityMain = new Intent(this, ActivityMain.class);
        startActivity(intentToActivityMain);
        finish();
    }

    /**
     * A cancelled task leaves the form usable again.
     */
    @Override
    public void onTaskCanceled(boolean showMessage) {
        super.onTaskCanceled(showMessage);
        enableLoginInputs();
    }

    /**
     * The base handler runs first. If the pending code is 9, the login form is revealed through
     * the logo animation; otherwise the locked inputs are unlocked so the user can retry.
     */
    @Override
    public void handleServiceError(Object error) {
        super.handleServiceError(error);

        if (pendingServiceCode == 9) {
            scheduleLogoAnimation();
        } else {
            enableLoginInputs();
        }

    }

    /**
     * On success it saves the typed user name to preferences and to the session, and stores the
     * result's tac object on the session, setting its accept flag from the result when the object
     * is present. It then saves both tokens and opens the main screen; the saved refresh token
     * makes a later onCreate skip the form.
     */
    private final TaskCallback<LoginResult> loginCallback
            = new TaskCallback<LoginResult>() {

        @Override
        public void onResult(LoginResult loginResult) {

            Preferences.getInstance(ActivitySplash.this).setUserName(activity_splash_edittext_username.getText().toString());

            MainApplication.session.setUserName(activity_splash_edittext_username.getText().toString());

            MainApplication.session.setUserTac(loginResult.getTac());

            if (loginResult.getTac() != null) MainApplication.session.getUserTac().setAccept_tac(loginResult.getTac().isAccept_tac());

            Preferences.getInstance(ActivitySplash.this).setAccessToken(loginResult.getAccess_token());
            Preferences.getInstance(ActivitySplash.this).setRefreshToken(loginResult.getRefresh_token());

            goToMain();
        }
    };


    /**
     * Each call creates a new Handler, and the field keeps only the latest one, so onDestroy can
     * only remove the runnable from that last handler.
     */
    private void scheduleLogoAnimation() {

        delayHandler = new Handler();
        delayHandler.postDelayed(logoAnimationRunnable, 1000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        // A launcher start that is not the root of its task is a duplicate instance and is closed
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
            finish();
        } else {

            // Every non-duplicate start replaces the global session, so any user data from an
            // earlier session is dropped before login or refresh.
            MainApplication.session = new Session();

            // The scroll fix is applied only on SDK versions above KitKat (API 19), so from API 20
            // onward.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                ViewUtils.applyScrollFix(activity_splash_scrollview);
            }

            activity_splash_edittext_username.setOnEditorActionListener(this);

            // INVISIBLE keeps the static logo's layout space, which animateLogo needs in order to
            // measure its position; the controls are GONE until the animation finishes.
            activity_splash_imageview_logo.setVisibility(View.INVISIBLE);
            activity_splash_imageview_logo_animated.setVisibility(View.VISIBLE);
            activity_splash_linearlayout_login_controls.setVisibility(View.GONE);

            resetLoginButton();

            //If we don't have a refresh token saved, we attempt normal login
            if (Preferences.getInstance(ActivitySplash.this).getRefreshToken() == null) {
                scheduleLogoAnimation();
            } else {
                //If there is a token saved, we don't show the form and perform the refresh token call
                showLoginForm = false;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (delayHandler != null) {
            delayHandler.removeCallbacks(logoAnimationRunnable);
        }
    }

    /**
     * Consumes Next on the username field by placing the cursor at the end of the password text
     * and focusing that field. Any other action, or any other field, returns false so the default
     * handling runs.
     */
    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {

        //Move to the password field when pressing "next" on the username

        if (textView == activity_splash_edittext_username) {

            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                activity_splash_edittext_password.setSelection(activity_splash_edittext_password.getText().length());
                activity_splash_edittext_password.requestFocus();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Handler for the "forgot password" button
     *
     * @param view Calling view
     */
    public void onForgotPasswordClick(View view) {

        EventLogger.logEvent(getClass().getSimpleName(), "pressed_forgot_password");

        Intent intentToForgotPassword = new Intent(this, ActivityForgotPassword.class);
        startActivity(intentToForgotPassword);
    }

    /**
     * Shows the static logo in place of the animated one and fades in the login controls; the
     * animation listener's callbacks do nothing.
     */
    private void showLoginControls() {

        activity_splash_imageview_logo.setVisibility(View.VISIBLE);
        activity_splash_imageview_logo_animated.setVisibility(View.GONE);

        activity_splash_linearlayout_login_controls.setVisibility(View.VISIBLE);
        activity_splash_linearlayout_login_controls.setClickable(true);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.splash_controls_fade_in_animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });

        activity_splash_linearlayout_login_controls.startAnimation(animation);
    }

    /*
     * Puts the login button back into its idle, clickable state.
     */
    public void resetLoginButton() {

        activity_splash_button_login.setProgress(0);
        activity_splash_button_login.setIndeterminateProgressMode(true);
        activity_splash_button_login.refreshDrawableState();
        activity_splash_button_login.invalidate();
        activity_splash_button_login.setClickable(true);
    }

    /**
     * Handler for the login button
     *
     * @param view Calling view
     */
    public void onLoginClick(View view) {

        EventLogger.logEvent(getClass().getSimpleName(), "button_pressed");

        disableLoginInputs();

        closeKeyboard(view);

        attemptLogin();
    }

    /**
     * showLoginForm is set back to true before refreshing, so the refresh runs only once for each
     * time the flag was cleared (by onCreate or onStop).
     */
    @Override
    protected void onStart() {
        super.onStart();

        if (!showLoginForm) {
            showLoginForm = true;
            refreshToken(true, false);
        }
    }

    /**
     * A running login is cancelled and its inputs unlocked. A running refresh is cancelled and
     * showLoginForm is cleared, so onStart retries the refresh instead of leaving the user on the
     * form.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (loginTask != null && loginTask.isRunning()) {
            enableLoginInputs();
            loginTask.cancel(true);
        }

        //If we go to background while refreshing the token, the refresh is retried on the next start instead of showing the login form.
        if (refreshTokenTask != null && refreshTokenTask.isRunning()) {
            showLoginForm = false;
            refreshTokenTask.cancel(true);
        }
    }

    /**
     * A token refresh restores the user name saved in preferences, since no one typed it, and
     * opens the main screen.
     */
    @Override
    public void onTokenRefreshSuccess(RefreshTokenResult refreshTokenResult) {
        MainApplication.session.setUserName(Preferences.getInstance(this).getUserName());
        goToMain();
    }

    /**
     * After the base handling, a pending login (code 1) is replayed as a button click, and a
     * pending code 9 runs refreshToken again with the same arguments onStart uses.
     */
    @Override
    public void onTokenRefreshFinished() {
        super.onTokenRefreshFinished();

        if (pendingServiceCode == 1) {
            onLoginClick(activity_splash_button_login);
        } else if (pendingServiceCode == 9) {
            refreshToken(true, false);
        }
    }
}
