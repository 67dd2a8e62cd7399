/*
 * Builds navigation drawer rows from NavigationDrawerItemsEnum. The enum's titles go to
 * ArrayAdapter, which sets the row count, while getView picks each row's layout from the enum
 * constant at the same index. The PROFILE entry gets a profile layout with the picture and display
 * name supplied by StorageHelper. Every other entry gets an icon and title row. The user name
 * starts as the session's user id and can be replaced through setUserName.
 */
package com.talmevan.yoga.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talmevan.yoga.R;
import com.talmevan.yoga.application.CalvoRaApplication;
import com.talmevan.yoga.constants.NavigationDrawerItemsEnum;
import com.talmevan.yoga.di.component.AppComponent;
import com.talmevan.yoga.utils.StorageHelper;
import timber.log.Timber;

public class NavigationDrawerAdapter extends ArrayAdapter<String> {

	private final Activity activity;
	private final NavigationDrawerItemsEnum[] items;
	private StorageHelper settings;
	private String userName;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public NavigationDrawerAdapter(Activity activity
	) {
		super(activity, R.layout.layout_drawer_list_item, R.id.drawer_item_name, NavigationDrawerItemsEnum
			.getTitles());
		this.activity = activity;
		// getView indexes this array by the ArrayAdapter position, so the titles passed to super
		// must match values() in length and order.
		items = NavigationDrawerItemsEnum.values();
		AppComponent appComponent = ((CalvoRaApplication) activity.getApplication()).getAppComponent();
		settings = appComponent.getStorageHelper();
		userName = appComponent.getUserSession().getUserId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is not reused, so each row is
		// rebuilt from its enum constant.
		LayoutInflater inflater = (LayoutInflater) activity
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		NavigationDrawerItemsEnum curItem = items[position];

		if (curItem == NavigationDrawerItemsEnum.PROFILE) {
			Timber.d("Laying out navigation drawer.");
			View drawerItem = inflater.inflate(R.layout.layout_drawer_profile_item,
				parent, false);
			ImageView profilePicView = drawerItem.findViewById(R.id.profile_picture_on_drawer);
			settings.loadProfilePic(profilePicView);

			TextView displayName = drawerItem.findViewById(R.id.user_name);
			// The display name is looked up from the stored user name, which is either the session
			// id or the last value given to setUserName.
			displayName.setText(settings.getDisplayName(userName));
			return drawerItem;
		} else {
			View drawerItem = inflater.inflate(R.layout.layout_drawer_list_item,
				parent, false);
			ImageView imgView = drawerItem.findViewById(R.id.drawer_item_icon);
			TextView txtTitle = drawerItem
				.findViewById(R.id.drawer_item_name);

			imgView.setImageResource(curItem.getIconResId());
			txtTitle.setText(curItem.getTitle());
			return drawerItem;
		}
	}
}
