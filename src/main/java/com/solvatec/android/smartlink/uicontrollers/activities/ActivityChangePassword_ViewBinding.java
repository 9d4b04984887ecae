package com.solvatec.android.smartlink.uicontrollers.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;

import com.solvatec.android.smartlink.R;

import unnamed.ViewFinder;

/**
 * Assigns each bound field of ActivityChangePassword from the view with the matching id. The
 * quoted string names that field.
 */
public class ActivityChangePassword_ViewBinding implements Unbinder {
    public ActivityChangePassword_ViewBinding(ActivityChangePassword activityChangePassword, View view) {
        // Every @BindView field of ActivityChangePassword needs a line here. Adding a bound view
        // means adding an assignment.
        activityChangePassword.activity_change_password_scrollview = ViewFinder.findRequiredView(view, R.id.activity_change_password_scrollview, "field 'activity_change_password_scrollview'", ScrollView.class);
        activityChangePassword.activity_change_password_edittext_password = ViewFinder.findRequiredView(view, R.id.activity_change_password_edittext_password, "field 'activity_change_password_edittext_password'", EditText.class);
        activityChangePassword.activity_change_password_edittext_new_password = ViewFinder.findRequiredView(view, R.id.activity_change_password_edittext_new_password, "field 'activity_change_password_edittext_new_password'", EditText.class);
        activityChangePassword.activity_change_password_edittext_new_password_confirmation = ViewFinder.findRequiredView(view, R.id.activity_change_password_edittext_new_password_confirmation, "field 'activity_change_password_edittext_new_password_confirmation'", EditText.class);
        activityChangePassword.activity_change_password_button = ViewFinder.findRequiredView(view, R.id.activity_change_password_button, "field 'activity_change_password_button'", Button.class);
    }
}
