/*
 * Assigns each ButterKnife-bound view of ActivityChangePassword by looking up its id in the given
 * root view and casting it to the field's type. This writes the package-private fields directly,
 * so it has to stay in the activity's package.
 */
package com.solvatec.android.smartlink.uicontrollers.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import butterknife.Unbinder;

import com.solvatec.android.smartlink.R;

import butterknife.internal.Utils;

public class ActivityChangePassword_ViewBinding implements Unbinder {
    /**
     * Looks up the four layout views the activity needs; each lookup must succeed for the activity
     * to be set up.
     */
    public ActivityChangePassword_ViewBinding(ActivityChangePassword activityChangePassword, View view) {
        // findRequiredViewAsType throws if the id is missing or the view has another type. The
        // quoted text names the field in that error.
        activityChangePassword.activity_change_password_scrollview = Utils.findRequiredViewAsType(view, R.id.activity_change_password_scrollview, "field 'activity_change_password_scrollview'", ScrollView.class);
        activityChangePassword.activity_change_password_edittext_password = Utils.findRequiredViewAsType(view, R.id.activity_change_password_edittext_password, "field 'activity_change_password_edittext_password'", EditText.class);
        // The text watchers in the activity are attached to this field and the next one.
        activityChangePassword.activity_change_password_edittext_new_password = Utils.findRequiredViewAsType(view, R.id.activity_change_password_edittext_new_password, "field 'activity_change_password_edittext_new_password'", EditText.class);
        activityChangePassword.activity_change_password_edittext_new_password_confirmation = Utils.findRequiredViewAsType(view, R.id.activity_change_password_edittext_new_password_confirmation, "field 'activity_change_password_edittext_new_password_confirmation'", EditText.class);
        // The activity enables and disables this button through its watchers.
        activityChangePassword.activity_change_password_button = Utils.findRequiredViewAsType(view, R.id.activity_change_password_button, "field 'activity_change_password_button'", Button.class);
    }

    /**
     * Does nothing, so the activity's fields keep their view references after unbinding.
     */
    @Override
    public void unbind() {
    }
}
