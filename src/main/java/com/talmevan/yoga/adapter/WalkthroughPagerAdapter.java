/*
 * Pages through the walkthrough screens, each a WalkthroughItemFragment built from one drawable in
 * walkthroughImages. The array's order sets the page order and its length sets the page count.
 */
package com.talmevan.yoga.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.talmevan.yoga.R;
import com.talmevan.yoga.fragment.WalkthroughItemFragment;

public class WalkthroughPagerAdapter extends FragmentPagerAdapter {

	private static int[] walkthroughImages = {
		R.drawable.walkthrough_logo, R.drawable.walkthrough_freestyles,
		R.drawable.walkthrough_programs, R.drawable.walkthrough_profile};

	public WalkthroughPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// The position must be below the array length, or the lookup throws.
		return WalkthroughItemFragment.newInstance(walkthroughImages[position]);
	}

	@Override
	public int getCount() {
		return walkthroughImages.length;
	}
}
