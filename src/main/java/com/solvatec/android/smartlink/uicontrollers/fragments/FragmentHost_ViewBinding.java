/*
 * Binds the pager field of FragmentHost to the vp_pages view, failing at bind time if it is
 * missing or not a ViewPager; unbind does nothing.
 */
package com.solvatec.android.smartlink.uicontrollers.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;

import com.solvatec.android.smartlink.R;

import butterknife.internal.Utils;

public class FragmentHost_ViewBinding implements Unbinder {

    public FragmentHost_ViewBinding(FragmentHost target, View source) {
        target.pager = Utils.findRequiredViewAsType(source, R.id.vp_pages, "field 'pager'", ViewPager.class);
    }

    @Override
    public void unbind() {
    }
}
