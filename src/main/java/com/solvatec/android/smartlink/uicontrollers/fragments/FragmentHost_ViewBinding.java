package com.solvatec.android.smartlink.uicontrollers.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.solvatec.android.smartlink.R;

import unnamed.q60;

public class FragmentHost_ViewBinding implements Unbinder {

    /**
     * Assigns pager from vp_pages, which FragmentHost then uses without a null check.
     */
    public FragmentHost_ViewBinding(FragmentHost target, View source) {
        target.pager = q60.c(source, R.id.vp_pages, "field 'pager'", ViewPager.class);
    }

}
