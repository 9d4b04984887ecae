/*
 * Generated ButterKnife binding for ActivitySplash, created when that activity calls
 * ButterKnife.bind(this) after setContentView. The constructor looks up each of the seven
 * annotated views by id in the inflated layout and assigns it to the matching package-visible
 * field, checking its class. Utils.findRequiredViewAsType throws when a view is missing or of the
 * wrong type, and the message names the field. Because every lookup happens at bind time, bind
 * must follow setContentView.
 */
package com.solvatec.android.smartlink.uicontrollers.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;

import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.utils.loginbutton.CircularProgressButton;

import butterknife.internal.Utils;

public class ActivitySplash_ViewBinding implements Unbinder {
    public ActivitySplash_ViewBinding(ActivitySplash target, View source) {
        target.activity_splash_scrollview = Utils.findRequiredViewAsType(source, R.id.activity_splash_scrollview, "field 'activity_splash_scrollview'", ScrollView.class);
        target.activity_splash_imageview_logo_animated = Utils.findRequiredViewAsType(source, R.id.activity_splash_imageview_logo_animated, "field 'activity_splash_imageview_logo_animated'", ImageView.class);
        target.activity_splash_imageview_logo = Utils.findRequiredViewAsType(source, R.id.activity_splash_imageview_logo, "field 'activity_splash_imageview_logo'", ImageView.class);
        target.activity_splash_linearlayout_login_controls = Utils.findRequiredViewAsType(source, R.id.activity_splash_linearlayout_login_controls, "field 'activity_splash_linearlayout_login_controls'", LinearLayout.class);
        target.activity_splash_edittext_username = Utils.findRequiredViewAsType(source, R.id.activity_splash_edittext_username, "field 'activity_splash_edittext_username'", EditText.class);
        target.activity_splash_edittext_password = Utils.findRequiredViewAsType(source, R.id.activity_splash_edittext_password, "field 'activity_splash_edittext_password'", EditText.class);
        target.activity_splash_button_login = Utils.findRequiredViewAsType(source, R.id.activity_splash_button_login, "field 'activity_splash_button_login'", CircularProgressButton.class);
    }

    /**
     * Empty, so the activity's fields keep their view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
