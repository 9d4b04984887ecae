/*
 * Hosts a ViewPager whose pages come from a VehicleDetailPagerAdapter built on the child fragment
 * manager, and keeps the host activity's tabs matched to the visible page. The pager is bound and
 * given its page listener in onCreateView. The adapter is attached later in onActivityCreated,
 * which then selects page and tab 0.
 */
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

public class FragmentHost extends Fragment {

    @BindView(R.id.vp_pages)
    public ViewPager pager;

    public VehicleDetailPagerAdapter adapter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The adapter is set, and the first tab selected, only when getActivity() is non-null. The cast
        // requires the host to be an ActivityVehicleDetail.
        if (getActivity() != null) {
            adapter = new VehicleDetailPagerAdapter(getChildFragmentManager());
            pager.setAdapter(adapter);
            pager.setCurrentItem(0);

            ((ActivityVehicleDetail) getActivity()).selectTab(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_host, container, false);
        ButterKnife.bind(this, view);
        // With a limit of 4 the pager keeps up to four pages on each side of the current one
        // alive, so their fragments keep their loaded data while the user swipes.
        pager.setOffscreenPageLimit(4);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each page change selects the matching tab; a detached fragment has no activity,
                // so the call is skipped.
                if(getActivity() != null) {
                    ((ActivityVehicleDetail) getActivity()).selectTab(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
