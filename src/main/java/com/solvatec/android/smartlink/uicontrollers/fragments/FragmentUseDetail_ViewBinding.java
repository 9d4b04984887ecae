/*
 * Fills the FragmentUseDetail view fields from an inflated layout: for each field it finds the
 * view by id under the given root and checks it against the expected widget type. The fragment
 * calls ButterKnife.bind in onCreateView, and after that every annotated field refers to a view in
 * that layout.
 */
package com.solvatec.android.smartlink.uicontrollers.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;
import com.solvatec.android.smartlink.R;

import butterknife.internal.Utils;

public class FragmentUseDetail_ViewBinding implements Unbinder {
    /**
     * Each lookup fails on a missing or wrongly typed view, and the quoted text names the field in
     * the error, so the layout must contain all eleven ids with matching widget types.
     */
    public FragmentUseDetail_ViewBinding(FragmentUseDetail target, View source) {
        target.fragment_use_detail_relativelayout = Utils.findRequiredViewAsType(
                source, R.id.fragment_use_detail_relativelayout, "field 'fragment_use_detail_relativelayout'", RelativeLayout.class);
        target.include_layout_fragment_header = Utils.findRequiredViewAsType(
                source, R.id.include_layout_fragment_header, "field 'include_layout_fragment_header'", LinearLayout.class);
        target.layout_fragment_header_textview_last_update = Utils.findRequiredViewAsType(
                source, R.id.layout_fragment_header_textview_last_update, "field 'layout_fragment_header_textview_last_update'", TextView.class);
        target.layout_fragment_header_button_yesterday = Utils.findRequiredViewAsType(
                source, R.id.layout_fragment_header_button_yesterday, "field 'layout_fragment_header_button_yesterday'", Button.class);
        target.layout_fragment_header_button_today = Utils.findRequiredViewAsType(
                source, R.id.layout_fragment_header_button_today, "field 'layout_fragment_header_button_today'", Button.class);
        target.fragment_use_detail_recyclerview = Utils.findRequiredViewAsType(
                source, R.id.fragment_use_detail_recyclerview, "field 'fragment_use_detail_recyclerview'", RecyclerView.class);
        target.fragment_use_detail_progressBar = Utils.findRequiredViewAsType(
                source, R.id.fragment_use_detail_progressBar, "field 'fragment_use_detail_progressBar'", ProgressBar.class);
        target.fragment_use_detail_imageview_retry = Utils.findRequiredViewAsType(
                source, R.id.fragment_use_detail_imageview_retry, "field 'fragment_use_detail_imageview_retry'", ImageView.class);
        target.fragment_use_detail_textview_empty_vehicle_details = Utils.findRequiredViewAsType(
                source, R.id.fragment_use_detail_textview_empty_vehicle_details, "field 'fragment_use_detail_textview_empty_vehicle_details'", TextView.class);
        target.fragment_use_detail_chart_scrollview = Utils.findRequiredViewAsType(
                source, R.id.fragment_use_detail_chart_scrollview, "field 'fragment_use_detail_chart_scrollview'", ScrollView.class);
        target.fragment_use_detail_chart = Utils.findRequiredViewAsType(
                source, R.id.fragment_use_detail_chart, "field 'fragment_use_detail_chart'", PieChart.class);
    }

    /**
     * Releases nothing and leaves every field set, so the fragment keeps its view references after
     * unbind.
     */
    @Override
    public void unbind() {
    }
}
