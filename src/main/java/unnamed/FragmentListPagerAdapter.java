/*
 * Pages through a caller-supplied list of fragments. Each position maps straight to that list
 * entry, and the page count is the list's current size.
 */
package unnamed;

import android.app.Fragment;
import android.app.FragmentManager;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentStatePagerBase {
    private List<Fragment> fragments;

    public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept by reference, so later changes the caller makes to it show up in
        // getItem and getCount.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }
}
