/*
 * Fills the six view fields of a FragmentRealTime from its inflated layout by resource id, using
 * Utils.findRequiredViewAsType. That call fails with an error naming the field when a view is
 * missing or of another type. All lookups run in the constructor at bind time, so a missing id
 * stops view creation instead of failing on first use. unbind is empty, so the fields keep their
 * views after the fragment's view is destroyed.
 */
package com.solvatec.android.smartlink.uicontrollers.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.solvatec.android.smartlink.R;

import butterknife.internal.Utils;

public class FragmentRealTime_ViewBinding implements Unbinder {

    /**
     * The date row is bound here as a LinearLayout, although FragmentRealTime only ever hides it.
     */
    public FragmentRealTime_ViewBinding(FragmentRealTime target, View source) {
        target.layout_fragment_header_textview_last_update = Utils.findRequiredViewAsType(source, R.id.layout_fragment_header_textview_last_update, "field 'layout_fragment_header_textview_last_update'", TextView.class);
        target.layout_fragment_header_linearlayout_date = Utils.findRequiredViewAsType(source, R.id.layout_fragment_header_linearlayout_date, "field 'layout_fragment_header_linearlayout_date'", LinearLayout.class);
        target.fragment_real_time_recyclerview = Utils.findRequiredViewAsType(source, R.id.fragment_real_time_recyclerview, "field 'fragment_real_time_recyclerview'", RecyclerView.class);
        target.fragment_real_time_textview_empty_vehicle_details = Utils.findRequiredViewAsType(source, R.id.fragment_real_time_textview_empty_vehicle_details, "field 'fragment_real_time_textview_empty_vehicle_details'", TextView.class);
        target.fragment_real_time_imageview_retry = Utils.findRequiredViewAsType(source, R.id.fragment_real_time_imageview_retry, "field 'fragment_real_time_imageview_retry'", ImageView.class);
        target.fragment_real_time_progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_real_time_progressBar, "field 'fragment_real_time_progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
    }
}
