/*
 * Looks up resource ids by name and type in the package of the library's context, and reads
 * strings and the screen height from that context. getIdentifier returns 0 when no resource has
 * that name, so a missing resource comes back as id 0.
 */
package com.mivaria.operate.support;

/**
 * Resources looked up by name in the library's package.
 */
public class Res {

    private static int find(String name, String type) {
        return AlContext.context().getResources().getIdentifier(name, type, AlContext.context().getPackageName());
    }

    public static int string(String name) {
        return find(name, "string");
    }

    public static int id(String name) {
        return find(name, "id");
    }

    public static int layout(String name) {
        return find(name, "layout");
    }

    public static int drawable(String name) {
        return find(name, "drawable");
    }

    public static int style(String name) {
        return find(name, "style");
    }

    public static String getString(int id) {
        return AlContext.context().getString(id);
    }

    public static int screenHeight() {
        return AlContext.context().getResources().getDisplayMetrics().heightPixels;
    }
}
