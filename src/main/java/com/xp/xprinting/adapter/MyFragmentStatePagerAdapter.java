/*
 * Supplies ViewPager pages: five order-status fragments in a fixed order, with the page count
 * taken from the length of the tab title array.
 */
package com.xp.xprinting.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.xp.xprinting.fragment.XAllIndentFragment;
import com.xp.xprinting.fragment.XCancelFragment;
import com.xp.xprinting.fragment.XNoPayFragment;
import com.xp.xprinting.fragment.XOverFragment;
import com.xp.xprinting.fragment.XWaitPrintFragment;

public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private String[] tabTilte;
    public MyFragmentStatePagerAdapter(FragmentManager fm,String[] tabTitle) {
        super(fm);
        this.tabTilte =tabTitle;
    }
    @Override
    public Fragment getItem(int position) {
        // A new fragment is created on each call; positions outside 0 to 4 return null, so a title
        // array longer than five gives null pages.
        switch (position){
            case 0:
                return  new XAllIndentFragment();
            case 1:
                return  new XNoPayFragment();
            case 2:
                return  new XWaitPrintFragment();
            case 3:
                return  new XOverFragment();
            case 4:
                return  new XCancelFragment();

        }
        return null;
    }
    @Override
    public int getCount() {
        // The titles only set the count here; no page title is returned.
        return tabTilte.length;
    }
}
