/*
 * Supplies a two-page ViewPager: page 0 is an InfromationFragment titled with the informasi string
 * and page 1 is a NewsFragment titled berita. FragmentPagerAdapter calls getItem only when it
 * holds no fragment for that page yet, so each call here builds a fresh instance. getCount fixes
 * the page count at 2, so only positions 0 and 1 are requested.
 */
package org.evmebex.mobil.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import org.evmebex.mobil.R;
import org.evmebex.mobil.fragment.InfromationFragment;
import org.evmebex.mobil.fragment.NewsFragment;

public class ViewPagerNewsInfoAdapter extends FragmentPagerAdapter {

    private Context mContecx;

    public ViewPagerNewsInfoAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContecx = context;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                // Titles are read from resources on each call, so they follow the current
                // configuration.
                return mContecx.getResources().getString(R.string.informasi);
            case 1:
                return mContecx.getResources().getString(R.string.berita);

            default:
                return null;
        }
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new InfromationFragment();
            case 1:
                return new NewsFragment();

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
