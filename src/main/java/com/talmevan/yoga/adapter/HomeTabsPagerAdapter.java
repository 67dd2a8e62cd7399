/*
 * Supplies one fragment per HomeScreenTabsEnum constant to a view pager. The freestyles and
 * programs tab positions get their own fragments, and every other position gets a new
 * HomeTabFragment. Page count and titles follow the enum's declaration order, and createTabView
 * reuses that order to build a custom tab label.
 */
package com.talmevan.yoga.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talmevan.yoga.constants.HomeScreenTabsEnum;
import com.talmevan.yoga.fragment.FreestyleClassesFragment;
import com.talmevan.yoga.fragment.ProgramsFragment;
import com.talmevan.yoga.homescreen.HomeTabFragment;
import com.talmevan.yoga.view.NunitoTextView;

public class HomeTabsPagerAdapter extends FragmentPagerAdapter {

	private Context context;

	public HomeTabsPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment;
		if (position == HomeScreenTabsEnum.FREESTYLES_TAB.getPosition()) {
			fragment = new FreestyleClassesFragment();
		} else if (position == HomeScreenTabsEnum.PROGRAMS_TAB.getPosition()) {
			fragment = new ProgramsFragment();
		} else {
			fragment = new HomeTabFragment();
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return HomeScreenTabsEnum.values().length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return HomeScreenTabsEnum.values()[position].getTitle();
	}

	/**
	 * Expects a position within the enum's range, since values()[position] throws otherwise.
	 */
	public NunitoTextView createTabView(int position) {
		NunitoTextView tv = new NunitoTextView(context);
		tv.setText(HomeScreenTabsEnum.values()[position].getTitle());
		return tv;
	}

}
