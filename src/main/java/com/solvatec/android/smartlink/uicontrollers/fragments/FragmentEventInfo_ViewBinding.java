/*
 * Fills the eight view fields of a FragmentEventInfo from its inflated layout, each by resource id
 * through Utils.findRequiredViewAsType. That call fails with an error naming the field when a view
 * is missing or has another type. The target fields are package-private, so this class must sit in
 * the same package. unbind does nothing, so the fields keep their views after the fragment's view
 * is gone.
 */
package com.solvatec.android.smartlink.uicontrollers.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.solvatec.android.smartlink.R;

import butterknife.internal.Utils;

public class FragmentEventInfo_ViewBinding implements Unbinder {

    /**
     * All eight lookups run at bind time, so a layout lacking any of these ids stops onCreateView
     * at ButterKnife.bind rather than failing later on first use.
     */
    public FragmentEventInfo_ViewBinding(FragmentEventInfo target, View source) {
        target.include_layout_fragment_header = Utils.findRequiredViewAsType(source, R.id.include_layout_fragment_header, "field 'include_layout_fragment_header'", LinearLayout.class);
        target.layout_fragment_header_textview_last_update = Utils.findRequiredViewAsType(source, R.id.layout_fragment_header_textview_last_update, "field 'layout_fragment_header_textview_last_update'", TextView.class);
        target.layout_fragment_header_button_yesterday = Utils.findRequiredViewAsType(source, R.id.layout_fragment_header_button_yesterday, "field 'layout_fragment_header_button_yesterday'", Button.class);
        target.layout_fragment_header_button_today = Utils.findRequiredViewAsType(source, R.id.layout_fragment_header_button_today, "field 'layout_fragment_header_button_today'", Button.class);
        target.fragment_event_info_recyclerview = Utils.findRequiredViewAsType(source, R.id.fragment_event_info_recyclerview, "field 'fragment_event_info_recyclerview'", RecyclerView.class);
        target.fragment_event_info_progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_event_info_progressBar, "field 'fragment_event_info_progressBar'", ProgressBar.class);
        target.fragment_event_info_textview_empty_vehicle_details = Utils.findRequiredViewAsType(source, R.id.fragment_event_info_textview_empty_vehicle_details, "field 'fragment_event_info_textview_empty_vehicle_details'", TextView.class);
        target.fragment_event_info_imageview_retry = Utils.findRequiredViewAsType(source, R.id.fragment_event_info_imageview_retry, "field 'fragment_event_info_imageview_retry'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
