/*
 * Fills the twelve @BindView fields of ActivityVehicleDetail; ButterKnife.bind(this) in that
 * activity's onCreate reaches them through this class. Each lookup finds a view by id in source
 * and casts it to the field's type. The quoted field name is used only in the error raised when a
 * required view is missing or has the wrong type.
 */
package com.solvatec.android.smartlink.uicontrollers.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.solvatec.android.smartlink.R;

import butterknife.internal.Utils;

public class ActivityVehicleDetail_ViewBinding implements Unbinder {

    /**
     * source must be the inflated layout that holds all twelve ids, which is why the activity
     * binds right after setContentView. A missing id fails here, during construction, instead of
     * at the view's first use.
     */
    public ActivityVehicleDetail_ViewBinding(ActivityVehicleDetail target, View source) {
        target.activity_vehicle_detail_linearlayout_real_time = Utils.findRequiredViewAsType(source, R.id.activity_vehicle_detail_linearlayout_real_time, "field 'activity_vehicle_detail_linearlayout_real_time'", LinearLayout.class);
        target.activity_vehicle_detail_imageview_real_time = Utils.findRequiredViewAsType(source, R.id.activity_vehicle_detail_imageview_real_time, "field 'activity_vehicle_detail_imageview_real_time'", ImageView.class);
        target.activity_vehicle_detail_textview_real_time = Utils.findRequiredViewAsType(source, R.id.activity_vehicle_detail_textview_real_time, "field 'activity_vehicle_detail_textview_real_time'", TextView.class);
        target.activity_vehicle_detail_linearlayout_use_detail = Utils.findRequiredViewAsType(source, R.id.activity_vehicle_detail_linearlayout_use_detail, "field 'activity_vehicle_detail_linearlayout_use_detail'", LinearLayout.class);
        target.activity_vehicle_detail_imageview_use_detail = Utils.findRequiredViewAsType(source, R.id.activity_vehicle_detail_imageview_use_detail, "field 'activity_vehicle_detail_imageview_use_detail'", ImageView.class);
        target.activity_vehicle_detail_textview_use_detail = Utils.findRequiredViewAsType(source, R.id.activity_vehicle_detail_textview_use_detail, "field 'activity_vehicle_detail_textview_use_detail'", TextView.class);
        target.activity_vehicle_detail_linearlayout_event_info = Utils.findRequiredViewAsType(source, R.id.activity_vehicle_detail_linearlayout_event_info, "field 'activity_vehicle_detail_linearlayout_event_info'", LinearLayout.class);
        target.activity_vehicle_detail_imageview_event_info = Utils.findRequiredViewAsType(source, R.id.activity_vehicle_detail_imageview_event_info, "field 'activity_vehicle_detail_imageview_event_info'", ImageView.class);
        target.activity_vehicle_detail_textview_event_info = Utils.findRequiredViewAsType(source, R.id.activity_vehicle_detail_textview_event_info, "field 'activity_vehicle_detail_textview_event_info'", TextView.class);
        target.activity_vehicle_detail_linearlayout_route = Utils.findRequiredViewAsType(source, R.id.activity_vehicle_detail_linearlayout_route, "field 'activity_vehicle_detail_linearlayout_route'", LinearLayout.class);
        target.activity_vehicle_detail_imageview_route = Utils.findRequiredViewAsType(source, R.id.activity_vehicle_detail_imageview_route, "field 'activity_vehicle_detail_imageview_route'", ImageView.class);
        target.activity_vehicle_detail_textview_route = Utils.findRequiredViewAsType(source, R.id.activity_vehicle_detail_textview_route, "field 'activity_vehicle_detail_textview_route'", TextView.class);
    }

    /**
     * Clears nothing, so after unbind the activity's fields still point at the same views.
     */
    @Override
    public void unbind() {
    }
}
