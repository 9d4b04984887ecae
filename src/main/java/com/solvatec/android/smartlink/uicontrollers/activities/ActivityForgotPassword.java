/*
 * Screen for requesting a password reset by username. A text watcher enables the reset button only
 * while the username field is non-empty. A click logs an event and, if the base activity lets
 * service call 6 start, runs ResetPasswordTask with the username. On success a confirmation toast
 * is shown and the screen closes. A token refresh that finishes while call 6 is pending retries
 * the request, and onStop cancels a running task.
 */
package com.solvatec.android.smartlink.uicontrollers.activities;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.services.usermanager.resetpassword.ResetPasswordResult;
import com.solvatec.android.smartlink.services.usermanager.resetpassword.ResetPasswordTask;

import unnamed.EventLogger;
import unnamed.ViewUtils;
import unnamed.TaskCallback;

public class ActivityForgotPassword extends BaseActivity {

    /**
     * The last started task, kept so onStop can cancel it.
     */
    ResetPasswordTask resetPasswordTask;

    @BindView(R.id.activity_forgot_password_scrollview)
    ScrollView activity_forgot_password_scrollview;

    @BindView(R.id.activity_forgot_password_edittext_username)
    EditText activity_forgot_password_edittext_username;

    @BindView(R.id.activity_forgot_password_button_reset)
    Button activity_forgot_password_button_reset;

    /**
     * Any single character passes, even a space: " " has length 1. Only an empty field fails.
     */
    private boolean isUsernameValid() {
        return activity_forgot_password_edittext_username.getText().toString().length() > 0;
    }

    /**
     * Shared by the button click and the token-refresh retry, so both go through startServiceCall.
     */
    void attemptResetPassword() {

        // 6 is the service code of the reset-password call
        if (startServiceCall(6)) {
            resetPasswordTask = new ResetPasswordTask(this);
            resetPasswordTask.setCallback(resetPasswordCallback);
            // Sends the raw field text with no trimming.
            resetPasswordTask.execute(activity_forgot_password_edittext_username.getText().toString());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);

        // Setup is skipped when the base activity has redirected to splash.
        if (!redirectedToSplash) {

            // The scroll fix is applied only on versions newer than KitKat.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                ViewUtils.applyScrollFix(activity_forgot_password_scrollview);
            }

            toolbarTitle.setText(getResources().getText(R.string.mobile_forgot_password_title));
            // Disabled at first because the username field starts empty.
            activity_forgot_password_button_reset.setEnabled(false);

            activity_forgot_password_edittext_username.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                    // Re-checks on each edit: typing "a" enables the button, and deleting it
                    // disables it again.
                    if (isUsernameValid()) {
                        activity_forgot_password_button_reset.setEnabled(true);
                    } else {
                        activity_forgot_password_button_reset.setEnabled(false);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    /**
     * Logs the press under the activity's simple class name, then attempts the reset.
     */
    public void onForgotPasswordClick(View view) {
        EventLogger.logEvent(this.getClass().getSimpleName(), "button_pressed");
        attemptResetPassword();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only a task that is still running is cancelled, so no result reaches a stopped screen.
        if (resetPasswordTask != null && resetPasswordTask.isRunning()) {
            resetPasswordTask.cancel(true);
        }
    }

    /**
     * On success it shows the reset confirmation text and then finishes the activity.
     */
    private final TaskCallback<ResetPasswordResult> resetPasswordCallback = new TaskCallback<ResetPasswordResult>() {
        @Override
        public void onResult(ResetPasswordResult result) {
            Toast.makeText(
                    ActivityForgotPassword.this,
                    getString(R.string.mobile_reset_password_confirm),
                    Toast.LENGTH_LONG).show();

            ActivityForgotPassword.this.finish();
        }
    };

    @Override
    public void onTokenRefreshFinished() {
        super.onTokenRefreshFinished();
        // 6 matches the code used in attemptResetPassword, so refreshes for other pending calls
        // don't trigger a reset.
        if (pendingServiceCode == 6) {
            attemptResetPassword();
        }
    }
}
