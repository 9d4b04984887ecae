/*
 * Binds the main screen's seven annotated views by looking each one up by id in the source view
 * and assigning it to the activity field of the same name.
 */
package com.solvatec.android.smartlink.uicontrollers.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.solvatec.android.smartlink.R;

import butterknife.internal.Utils;

public class ActivityMain_ViewBinding implements Unbinder {
	/**
	 * Each lookup requires the view to exist with the given type, and the field name text is used
	 * in the error when it does not, so a layout missing any id fails here.
	 */
	public ActivityMain_ViewBinding(ActivityMain target, View source) {
		target.activity_main_drawer_layout = Utils.findRequiredViewAsType(source, R.id.activity_main_drawer_layout, "field 'activity_main_drawer_layout'", DrawerLayout.class);
		target.activity_main_drawer_listview = Utils.findRequiredViewAsType(source, R.id.activity_main_drawer_listview, "field 'activity_main_drawer_listview'", ListView.class);
		target.activity_main_recycler_view_vehicles = Utils.findRequiredViewAsType(source, R.id.activity_main_recycler_view_vehicles, "field 'activity_main_recycler_view_vehicles'", RecyclerView.class);
		target.activity_main_textview_empty_vehicle_list = Utils.findRequiredViewAsType(source, R.id.activity_main_textview_empty_vehicle_list, "field 'activity_main_textview_empty_vehicle_list'", TextView.class);
		target.activity_main_relativelayout_spinner = Utils.findRequiredViewAsType(source, R.id.activity_main_relativelayout_spinner, "field 'activity_main_relativelayout_spinner'", RelativeLayout.class);
		target.activity_main_spinner = Utils.findRequiredViewAsType(source, R.id.activity_main_spinner, "field 'activity_main_spinner'", Spinner.class);
		target.activity_main_spinner_imageview_drop_down = Utils.findRequiredViewAsType(source, R.id.activity_main_spinner_imageview_drop_down, "field 'activity_main_spinner_imageview_drop_down'", ImageView.class);
	}

	@Override
	public void unbind() {
	}
}
