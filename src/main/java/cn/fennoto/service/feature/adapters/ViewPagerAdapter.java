/*
 * Serves a fixed array of fragments and a matching array of tab titles to a `ViewPager`, by
 * position.
 */
package cn.fennoto.service.feature.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private Fragment[] listFragments;
    private String[] title;

    /**
     * The page count comes from the fragment array alone, so `title` needs at least as many
     * entries or `getPageTitle` will index past its end.
     */
    public ViewPagerAdapter(FragmentManager fm, Fragment[] listFragments, String[] title) {
        super(fm);
        this.listFragments = listFragments;
        this.title = title;
    }

    @Override
    public Fragment getItem(int position) {
        return listFragments[position];
    }

    @Override
    public int getCount() {
        return listFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }
}
