/*
 * Builds the launcher screen as a ViewPager of four fragments labelled by a TabLayout, then asks
 * BaseActivity to sign in at start. TAB_TITLES sets the page count and the tab labels, and getItem
 * must keep the same order. attachBaseContext wraps the context in the stored language before
 * onCreate runs, so every title string resolves in that language.
 */
package br.com.cytavel.aa.home;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import br.com.cytavel.aa.R;
import br.com.cytavel.aa.about.AboutFragment;
import br.com.cytavel.aa.meridians.MeridiansFragment;
import br.com.cytavel.aa.search.SearchFragment;
import br.com.cytavel.aa.timers.TimersFragment;
import br.com.cytavel.aa.utils.LocaleHelper;

/**
 * The launcher: the Meridians, Search, Timers and About screens in a pager switched by tabs.
 */
public class HomeActivity extends BaseActivity {
    /**
     * Position i is titled TAB_TITLES[i]. Adding an entry adds a page, and getItem needs a
     * matching case, since any position past 2 falls to AboutFragment.
     */
    private static final int[] TAB_TITLES = {R.string.tab_meridians, R.string.tab_search, R.string.tab_timers, R.string.tab_about};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        ViewPager vp_home = findViewById(R.id.vp_home);
        // FragmentPagerAdapter keeps the fragments it created in the fragment manager, so getItem
        // runs only for a page whose fragment does not exist yet.
        vp_home.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new MeridiansFragment();
                    case 1:
                        return new SearchFragment();
                    case 2:
                        return new TimersFragment();
                    // Covers position 3, the last tab, and any position not listed above.
                    default:
                        return new AboutFragment();
                }
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return getString(TAB_TITLES[position]);
            }
        });
        TabLayout tl_home = findViewById(R.id.tl_home);
        // setupWithViewPager builds the tabs from the adapter's getPageTitle, so it has to come
        // after setAdapter.
        tl_home.setupWithViewPager(vp_home);

        // Syncs the notes at start when cloud sync is on
        requestSignIn(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so getString in getPageTitle already reads the language that
        // LocaleHelper chose.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
