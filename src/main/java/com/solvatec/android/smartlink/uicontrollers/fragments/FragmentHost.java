package com.solvatec.android.smartlink.uicontrollers.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.uicontrollers.activities.ActivityVehicleDetail;

import unnamed.VehicleDetailPagerAdapter;

/**
 * Hosts the vehicle detail pages in a ViewPager and keeps the activity's selected tab in step with
 * the page shown.
 */
public class FragmentHost extends Fragment {

    @BindView(R.id.vp_pages)
    public ViewPager pager;

    public VehicleDetailPagerAdapter adapter;

    @Override
    public void Z(Bundle savedInstanceState) {
        super.Z(savedInstanceState);

        // The adapter is set, and the first tab selected, only when k() is non-null. The cast
        // requires the host to be an ActivityVehicleDetail.
        if (k() != null) {
            adapter = new VehicleDetailPagerAdapter(q());
            pager.setAdapter(adapter);
            pager.setCurrentItem(0);

            ((ActivityVehicleDetail) k()).selectTab(0);
        }
    }

    @Override
    public View j0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_host, container, false);
        ButterKnife.b(this, view);
        // Keeps up to four pages on each side of the current one alive, so the detail pages are
        // not rebuilt when the user swipes between them.
        pager.setOffscreenPageLimit(4);
        pager.b(new ViewPager.j() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void c(int position) {
                // Page positions are passed unchanged as tab indices, so pages and tabs must share
                // the same order.
                if(k() != null) {
                    ((ActivityVehicleDetail) k()).selectTab(position);
                }
            }

            @Override
            public void b(int state) {

            }
        });


        return view;
    }

    @Override
    public void m0() {
        super.m0();
    }
}
