/*
 * Screen where a logged-in user changes their password. Two text watchers keep the submit button
 * enabled only while the new password and its confirmation are non-empty and equal. A click logs
 * an event and, if the base activity lets service call 7 start, runs ChangePasswordTask with the
 * current and new passwords. On success a toast is shown and the screen closes. If a token refresh
 * finishes while call 7 is pending, the attempt is made again. A running task is cancelled when
 * the activity stops.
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
import com.solvatec.android.smartlink.services.usermanager.changepassword.ChangePasswordResult;
import com.solvatec.android.smartlink.services.usermanager.changepassword.ChangePasswordTask;

import unnamed.EventLogger;
import unnamed.ViewUtils;
import unnamed.TaskCallback;

public class ActivityChangePassword extends BaseActivity {

    /**
     * Holds the last started task so onStop can cancel it. It is replaced on each attempt.
     */
    ChangePasswordTask changePasswordTask;

    @BindView(R.id.activity_change_password_scrollview)
    ScrollView activity_change_password_scrollview;

    @BindView(R.id.activity_change_password_edittext_password)
    EditText activity_change_password_edittext_password;

    @BindView(R.id.activity_change_password_edittext_new_password)
    EditText activity_change_password_edittext_new_password;

    @BindView(R.id.activity_change_password_edittext_new_password_confirmation)
    EditText activity_change_password_edittext_new_password_confirmation;

    @BindView(R.id.activity_change_password_button)
    Button activity_change_password_button;

    /**
     * Reads the text afresh on each call. For example, "abc" and "ab" fail, "abc" and "abc" pass,
     * and two empty fields fail despite being equal. The current-password field is never checked,
     * so it has no effect on the button.
     */
    private boolean isFormValid() {
        return (activity_change_password_edittext_new_password.getText().toString().length() >= 1) &&
                (activity_change_password_edittext_new_password_confirmation.getText().toString().length() >= 1) &&
                (activity_change_password_edittext_new_password.getText().toString().equals(activity_change_password_edittext_new_password_confirmation.getText().toString()));
    }

    /**
     * Also called from onTokenRefreshFinished, so a retry after a token refresh goes through the
     * same startServiceCall gate.
     */
    void attemptChangePassword() {

        // 7 is the service code of the change-password call
        if (startServiceCall(7)) {

            // A new task is made on each attempt rather than reusing the last one.
            changePasswordTask = new ChangePasswordTask(this);
            changePasswordTask.setCallback(changePasswordCallback);
            // Current password first, then new password; the confirmation field is not sent
            // because isFormValid has already matched it.
            changePasswordTask.execute(activity_change_password_edittext_password.getText().toString(),
                    activity_change_password_edittext_new_password.getText().toString());
        }
    }

    /**
     * Logs the press under the activity's simple class name before attempting the call.
     */
    public void onChangePasswordClick(View view) {
        EventLogger.logEvent(this.getClass().getSimpleName(), "button_pressed");
        attemptChangePassword();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Must follow setContentView so the @BindView fields can be found in the inflated layout.
        ButterKnife.bind(this);

        // When the base activity has redirected to splash, the title, button state and watchers
        // are not set up.
        if (!redirectedToSplash) {

            // The scroll fix is applied only above KitKat, so KitKat and older skip it.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                ViewUtils.applyScrollFix(activity_change_password_scrollview);
            }

            toolbarTitle.setText(getResources().getText(R.string.mobile_change_password));
            // Starts disabled because both new-password fields are empty at first, which
            // isFormValid rejects.
            activity_change_password_button.setEnabled(false);

            // Both new-password fields get the same watcher, so typing in either one re-checks the
            // pair. Typing "c" into a confirmation of "ab" against "abc" enables the button.
            activity_change_password_edittext_new_password.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                    if (isFormValid()) {
                        activity_change_password_button.setEnabled(true);
                    } else {
                        activity_change_password_button.setEnabled(false);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });

            // Mirrors the watcher above for the confirmation field.
            activity_change_password_edittext_new_password_confirmation.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                    if (isFormValid()) {
                        activity_change_password_button.setEnabled(true);
                    } else {
                        activity_change_password_button.setEnabled(false);
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels only a task that is still running, so a result doesn't reach an activity that is
        // no longer visible.
        if (changePasswordTask != null && changePasswordTask.isRunning())
            changePasswordTask.cancel(true);
    }

    /**
     * Handles only success. The toast is built from this activity, and finish() then closes the
     * screen and returns to the previous one.
     */
    private final TaskCallback<ChangePasswordResult> changePasswordCallback = new TaskCallback<ChangePasswordResult>() {
        @Override
        public void onResult(ChangePasswordResult result) {
            Toast.makeText(
                    ActivityChangePassword.this,
                    getString(R.string.mobile_change_password_successful),
                    Toast.LENGTH_LONG).show();

            ActivityChangePassword.this.finish();
        }
    };

    @Override
    public void onTokenRefreshFinished() {
        super.onTokenRefreshFinished();
        // 7 matches the code passed to startServiceCall in attemptChangePassword, so other pending
        // calls are ignored here.
        if (pendingServiceCode == 7) {
            attemptChangePassword();
        }
    }
}
