/*
 * Bundled fonts, each pairing a display name with its asset path, plus a lookup from display name
 * to constant built once when the enum class loads.
 */
package com.talmevan.yoga.utils;

import java.util.HashMap;
import java.util.Map;

public enum FontTypeEnum {

    NUNITO_LIGHT("Nunito Light", "fonts/Nunito-Light.ttf"),
    NUNITO_REGULAR("Nunito Regular", "fonts/Nunito-Regular.ttf");

    private final String name;
    private final String path;
    private static Map<String, FontTypeEnum> byName = new HashMap<>();

    static {
        for (FontTypeEnum e : values()) {
            byName.put(e.getName(), e);
        }
    }

    FontTypeEnum(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public static FontTypeEnum fromName(String name) {
        // Exact, case-sensitive match on the display name, such as Nunito Light; any other name
        // returns null.
        return byName.get(name);
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

}
