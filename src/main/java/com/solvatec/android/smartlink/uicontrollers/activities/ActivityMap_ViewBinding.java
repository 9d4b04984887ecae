/*
 * Generated ButterKnife binding that ButterKnife.bind(this) in ActivityMap uses to fill that
 * activity's three annotated view fields. Each view is looked up by id, and its type is checked by
 * findRequiredViewAsType, which fails when a view is missing or has the wrong class. unbind does
 * nothing.
 */
package com.solvatec.android.smartlink.uicontrollers.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.solvatec.android.smartlink.R;

import butterknife.internal.Utils;

public class ActivityMap_ViewBinding implements Unbinder {
    public ActivityMap_ViewBinding(ActivityMap target, View source) {
        target.activity_map_switch_map_type = Utils.findRequiredViewAsType(source, R.id.activity_map_switch_map_type, "field 'activity_map_switch_map_type'", SwitchCompat.class);
        target.activity_map_textview_company = Utils.findRequiredViewAsType(source, R.id.activity_map_textview_company, "field 'activity_map_textview_company'", TextView.class);
        target.activity_map_switch_label = Utils.findRequiredViewAsType(source, R.id.activity_map_switch_label, "field 'activity_map_switch_label'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
    }
}
