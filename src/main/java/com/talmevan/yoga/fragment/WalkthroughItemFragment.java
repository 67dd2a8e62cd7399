/*
 * One walkthrough page that shows a single image whose drawable id comes from the fragment
 * arguments; it opts out of screen tracking.
 */
package com.talmevan.yoga.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talmevan.yoga.R;

public class WalkthroughItemFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_walkthrough_item;
    }

    int imageResId;

    /**
     * Storing the id in arguments, not in a field, lets the framework restore it when the fragment
     * is recreated.
     */
    public static WalkthroughItemFragment newInstance(int resId) {
        WalkthroughItemFragment fragment = new WalkthroughItemFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("image", resId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public String getScreenName() {
        return "WalkthroughItem";
    }

    @Override
    public boolean shouldTrackScreen() {
        // do not use the analytics library for this fragment
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before the layout is inflated; without arguments the field keeps 1.
        imageResId = 1;
        if(getArguments() != null) {
            imageResId = getArguments().getInt("image");
        }

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The image view must exist in fragment_walkthrough_item, since it is used without a null
        // check.
        ImageView imageView = (ImageView) view.findViewById(R.id.walkthroughItemImage);
        imageView.setImageResource(imageResId);

        return imageView;
    }
}
