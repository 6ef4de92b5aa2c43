/*
 * Pages through a list of item ids, creating one ReadingFragment per page and remembering it by
 * position so the live fragment can be looked up. getItem stores each new fragment in its slot and
 * destroyItem clears that slot. getFragment returns null for positions out of range or slots not
 * currently held.
 */
package com.velvilor.medpage.ui.reading;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/*
 * --- DESCRIPTION
 * The PagerAdapter used to display ReadingFragments
 */
public final class ReadingPagerAdapter extends FragmentStatePagerAdapter {
    private final ArrayList<Long> itemIds;
    private ReadingFragment fragments[];

    public ReadingPagerAdapter(FragmentManager fm, ArrayList<Long> items) {
        super(fm);

        this.itemIds = items;
        // The array is sized once from the id list, at construction.
        this.fragments = new ReadingFragment[getCount()];
    }

    // creates the fragment for the page at the given position
    @Override
    public android.support.v4.app.Fragment getItem(int position) {
        Long itemId = this.itemIds.get(position);
        ReadingFragment readingFragment = ReadingFragment.newInstance(itemId.longValue());
        this.fragments[position] = readingFragment;
        android.support.v4.app.Fragment fragment = readingFragment;
        return fragment;
    }

    // forgets the fragment of a destroyed page
    @Override
    public void destroyItem(ViewGroup container, int position, Object obj) {
        // Cleared before the parent removes the fragment, so getFragment never hands out a
        // destroyed page.
        this.fragments[position] = (ReadingFragment)null;
        super.destroyItem(container, position, obj);
    }

    // number of pages
    @Override
    public int getCount() {
        return this.itemIds.size();
    }

    public final ReadingFragment getFragment(int position) {
        if (position >= 0 && position < this.itemIds.size()) {
            return this.fragments[position];
        }
        return null;
    }
}
