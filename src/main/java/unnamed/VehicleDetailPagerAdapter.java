/*
 * Supplies a fixed array of four pages to a FragmentPagerAdapter: getCount is the array length and
 * getItem indexes it directly.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.solvatec.android.smartlink.uicontrollers.fragments.FragmentEventInfo;
import com.solvatec.android.smartlink.uicontrollers.fragments.FragmentRealTime;
import com.solvatec.android.smartlink.uicontrollers.fragments.FragmentRoute;
import com.solvatec.android.smartlink.uicontrollers.fragments.FragmentUseDetail;

/**
 * The four vehicle detail pages in tab order: 0 real time, 1 use detail, 2 events, 3 route. The
 * same instances are returned on every call, so the activity can reach the page it notifies.
 */
public class VehicleDetailPagerAdapter extends FragmentPagerAdapter {

    /**
     * Built once with the adapter; keep this order in step with the tabs, and a position outside 0
     * to 3 throws.
     */
    private final Fragment[] pages = {new FragmentRealTime(), new FragmentUseDetail(), new FragmentEventInfo(), new FragmentRoute()};

    public VehicleDetailPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }
}
