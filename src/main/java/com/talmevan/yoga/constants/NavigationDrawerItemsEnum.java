/*
 * Defines the five navigation drawer entries in display order, each with an id, a title, a
 * highlighted icon drawable and a login flag. PROFILE uses icon 0 and the title "FirstName".
 * getTitles returns the titles in declaration order, which matches the ids 0 to 4, so a title's
 * list index equals its entry's id.
 */
package com.talmevan.yoga.constants;

import com.talmevan.yoga.R;

import java.util.ArrayList;
import java.util.List;

public enum NavigationDrawerItemsEnum {
    PROFILE(0, "FirstName", 0, true), // Side Bar Profile Visual
    HOME_SCREEN(1, "Studio", R.drawable.icon_home_highlighted, false),
    ACCOUNT(2, "Profile", R.drawable.icon_profile_highlighted, true),
    POSE_DICTIONARY_SCREEN(3, "Poses", R.drawable.icon_pose_highlighted, false),
    ABOUT_US(4, "About Us", R.drawable.icon_info_highlighted, false);

    private final int id;

    private final String title;

    private final int iconRes;

    private final boolean requiresLogin;

    NavigationDrawerItemsEnum(int id, String title, int iconRes, boolean requiresLogin) {
        this.id = id;
        this.title = title;
        this.iconRes = iconRes;
        this.requiresLogin = requiresLogin;
    }

    public static List<String> getTitles() {
        NavigationDrawerItemsEnum[] values = values();
        List<String> titles = new ArrayList<>();
        // values() yields declaration order, which keeps the titles aligned with the ids.
        for (NavigationDrawerItemsEnum drawerEnum: values) {
            titles.add(drawerEnum.getTitle());
        }

        return titles;
    }

    public final int getId() {
        return id;
    }


    public int getIconResId() {
        return iconRes;
    }

    public final String getTitle() {
        return title;
    }
}
