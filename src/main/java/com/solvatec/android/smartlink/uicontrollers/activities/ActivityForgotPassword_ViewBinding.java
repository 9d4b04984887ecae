package com.solvatec.android.smartlink.uicontrollers.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;

import com.solvatec.android.smartlink.R;

import unnamed.ViewFinder;

public class ActivityForgotPassword_ViewBinding implements Unbinder {
    public ActivityForgotPassword_ViewBinding(ActivityForgotPassword activityForgotPassword, View view) {
        activityForgotPassword.activity_forgot_password_scrollview = ViewFinder.findRequiredView(view, R.id.activity_forgot_password_scrollview, "field 'activity_forgot_password_scrollview'", ScrollView.class);
        activityForgotPassword.activity_forgot_password_edittext_username = ViewFinder.findRequiredView(view, R.id.activity_forgot_password_edittext_username, "field 'activity_forgot_password_edittext_username'", EditText.class);
        activityForgotPassword.activity_forgot_password_button_reset = ViewFinder.findRequiredView(view, R.id.activity_forgot_password_button_reset, "field 'activity_forgot_password_button_reset'", Button.class);
    }
}
