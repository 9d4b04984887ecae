/*
 * Assigns the three ButterKnife-bound views of ActivityForgotPassword by id from the given root
 * view. Each lookup is required, so the layout must contain all three views with the expected
 * types.
 */
package com.solvatec.android.smartlink.uicontrollers.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;

import com.solvatec.android.smartlink.R;

import butterknife.internal.Utils;

public class ActivityForgotPassword_ViewBinding implements Unbinder {
    public ActivityForgotPassword_ViewBinding(ActivityForgotPassword activityForgotPassword, View view) {
        // Throws if the id is missing or the view isn't a ScrollView. The quoted field name
        // appears in that error.
        activityForgotPassword.activity_forgot_password_scrollview = Utils.findRequiredViewAsType(view, R.id.activity_forgot_password_scrollview, "field 'activity_forgot_password_scrollview'", ScrollView.class);
        activityForgotPassword.activity_forgot_password_edittext_username = Utils.findRequiredViewAsType(view, R.id.activity_forgot_password_edittext_username, "field 'activity_forgot_password_edittext_username'", EditText.class);
        activityForgotPassword.activity_forgot_password_button_reset = Utils.findRequiredViewAsType(view, R.id.activity_forgot_password_button_reset, "field 'activity_forgot_password_button_reset'", Button.class);
    }

    /**
     * Empty, so the bound fields are not cleared when unbinding.
     */
    @Override
    public void unbind() {
    }
}
