/*
 * Shows the home screen as a row of tabs over a pager. onCreateView builds the view through the
 * parent class, binds the pager and tab layout, and gives the pager a HomeTabsPagerAdapter. It
 * then links the tab layout to the pager and replaces each tab's label with a view supplied by the
 * adapter. A tab listener keeps each custom tab view's selected state in step with the tab's
 * selection. Screen tracking is switched off for this fragment.
 */
package com.talmevan.yoga.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talmevan.yoga.R;
import com.talmevan.yoga.adapter.HomeTabsPagerAdapter;
import com.talmevan.yoga.view.NunitoTextView;
import timber.log.Timber;

public class HomeScreenFragment extends ToggleDrawerFragment {
    private static final String TAG = "HomeScreenFragment";
    /**
     * Created anew on each onCreateView; it supplies both the pages and the custom tab views.
     */
    HomeTabsPagerAdapter pagerAdapter;
    @BindView(R.id.homeScreenPager)
    ViewPager homeScreenPager;
    @BindView(R.id.homeScreenTabLayout)
    TabLayout tabLayout;

    public HomeScreenFragment() {
    }

    @Override public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override public String getScreenName() {
        return TAG;
    }

    @Override public boolean shouldTrackScreen() {
        return false;
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        Timber.d("onCreateView() called HomeScreen");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        // The child fragment manager makes the pages nested fragments of this one rather than of
        // the activity.
        pagerAdapter = new HomeTabsPagerAdapter(getChildFragmentManager(), getContext());
        homeScreenPager.setAdapter(pagerAdapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // autoRefresh is false, so the tabs are not rebuilt when the adapter changes, which would
        // throw away the custom views set below.
        tabLayout.setupWithViewPager(homeScreenPager, false);

        // Must follow setupWithViewPager, which creates one tab per adapter page; tab i gets the
        // adapter's view for page i.
        for (int i = 0, cnt = tabLayout.getTabCount(); i < cnt; i++) {
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.createTabView(i));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(final TabLayout.Tab tab) {
                // Only NunitoTextView custom views are marked; a tab with any other custom view,
                // or none, is left unchanged.
                if (tab.getCustomView() != null && tab.getCustomView() instanceof NunitoTextView) {
                    NunitoTextView tabView = (NunitoTextView)tab.getCustomView();
                    tabView.setSelected(true);
                }
            }

            @Override public void onTabUnselected(final TabLayout.Tab tab) {
                if (tab.getCustomView() != null && tab.getCustomView() instanceof NunitoTextView) {
                    NunitoTextView tabView = (NunitoTextView)tab.getCustomView();
                    tabView.setSelected(false);
                }
            }

            @Override public void onTabReselected(final TabLayout.Tab tab) {

            }
        });

        return view;
    }
}
