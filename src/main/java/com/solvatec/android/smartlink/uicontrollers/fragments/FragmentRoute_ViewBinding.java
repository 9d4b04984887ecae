/*
 * Binds FragmentRoute's views for ButterKnife: the constructor looks up eleven ids in the inflated
 * source view and assigns each to the matching field of the target.
 */
package com.solvatec.android.smartlink.uicontrollers.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;

import com.solvatec.android.smartlink.R;

import butterknife.internal.Utils;

/**
 * Created when ButterKnife.bind runs with the fragment and its inflated view in onCreateView.
 */
public class FragmentRoute_ViewBinding implements Unbinder {
  /**
   * Utils.findRequiredViewAsType throws an IllegalStateException when an id is missing from source
   * or the view has another type, so the layout must contain all eleven views; the description
   * string names the field in that error.
   */
  public FragmentRoute_ViewBinding(FragmentRoute target, View source) {
    target.layout_fragment_header_linearlayout_date = Utils.findRequiredViewAsType(source, R.id.layout_fragment_header_linearlayout_date, "field 'layout_fragment_header_linearlayout_date'", LinearLayout.class);
    target.fragment_route_linearlayout = Utils.findRequiredViewAsType(source, R.id.fragment_route_linearlayout, "field 'fragment_route_linearlayout'", LinearLayout.class);
    target.layout_fragment_header_textview_last_update = Utils.findRequiredViewAsType(source, R.id.layout_fragment_header_textview_last_update, "field 'layout_fragment_header_textview_last_update'", TextView.class);
    target.layout_fragment_header_button_yesterday = Utils.findRequiredViewAsType(source, R.id.layout_fragment_header_button_yesterday, "field 'layout_fragment_header_button_yesterday'", Button.class);
    target.layout_fragment_header_button_today = Utils.findRequiredViewAsType(source, R.id.layout_fragment_header_button_today, "field 'layout_fragment_header_button_today'", Button.class);
    target.fragment_map_switch_map_type = Utils.findRequiredViewAsType(source, R.id.fragment_map_switch_map_type, "field 'fragment_map_switch_map_type'", SwitchCompat.class);
    // The switch with id fragment_map_switch_events fills fragment_map_switch_label, the field
    // FragmentRoute reads to decide on event labels.
    target.fragment_map_switch_label = Utils.findRequiredViewAsType(source, R.id.fragment_map_switch_events, "field 'fragment_map_switch_label'", SwitchCompat.class);
    target.fragment_map_framelayout = Utils.findRequiredViewAsType(source, R.id.fragment_map_framelayout, "field 'fragment_map_framelayout'", FrameLayout.class);
    target.fragment_route_textview_empty_vehicle_details = Utils.findRequiredViewAsType(source, R.id.fragment_route_textview_empty_vehicle_details, "field 'fragment_route_textview_empty_vehicle_details'", TextView.class);
    target.fragment_route_imageview_retry = Utils.findRequiredViewAsType(source, R.id.fragment_route_imageview_retry, "field 'fragment_route_imageview_retry'", ImageView.class);
    target.fragment_route_progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_route_progressBar, "field 'fragment_route_progressBar'", ProgressBar.class);
  }

  /**
   * Does nothing, so the fields keep their view references after unbinding.
   */
  @Override
  public void unbind() {}
}
