package com.talmevan.yoga.constants;

public enum LevelBadgeEnum {

    /**
     * Constants are declared in ascending classCount order, 1 up to 100, so ordinal order matches
     * count order.
     */
    BADGE_BABY_YOGI("Baby Yogi", 1),

    BADGE_5_CLASS_YOGI("5 Class Yogi", 5),

    BADGE_10_CLASS_YOGI("10 Class Yogi", 10),

    BADGE_25_CLASS_YOGI("25 Class Yogi", 25),

    BADGE_50_CLASS_YOGI("50 Class Yogi", 50),

    BADGE_100_CLASS_YOGI("100 Class Yogi", 100);

    private String name;

    private int classCount;

    LevelBadgeEnum(String name, int classCount) {
        this.name = name;
        this.classCount = classCount;
    }



    public String getName() {
        return name;
    }
}
