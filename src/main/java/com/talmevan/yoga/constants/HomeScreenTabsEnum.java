package com.talmevan.yoga.constants;

public enum HomeScreenTabsEnum {

    /**
     * FREESTYLES_TAB is shown with the title "Singles", not a label derived from its constant
     * name.
     */
    HOME_TAB(0, "Home"),

    FREESTYLES_TAB(1, "Singles"),

    PROGRAMS_TAB(2, "Programs");




    private final int position;

    private final String title;



    private HomeScreenTabsEnum(int position, String title) {
        this.position = position;
        this.title = title;
    }


    public final int getPosition() {
        return position;
    }

    public final String getTitle() {
        return title;
    }
}
