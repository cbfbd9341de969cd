package guide.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class GuidePagerAdapter extends FragmentPagerAdapter {
    List fragments;

    /**
     * The list is held by reference, so later changes to it change the page count and content.
     */
    public GuidePagerAdapter(FragmentManager fragmentManager, List list) {
        super(fragmentManager);
        this.fragments = list;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // position must be in 0 to size - 1. Each entry must be a Fragment or the cast fails.
        return (Fragment) this.fragments.get(position);
    }
}
