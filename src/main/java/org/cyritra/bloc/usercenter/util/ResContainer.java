/*
 * Looks up resource ids by name and type in the app's own package; each get call wraps the context
 * in a new instance.
 */
package org.cyritra.bloc.usercenter.util;

import android.content.Context;

/**
 * 说明：按名字取应用包内的资源 id
 */
public class ResContainer {
    private final Context mContext;

    private ResContainer(Context context) {
        mContext = context;
    }

    public static ResContainer get(Context context) {
        return new ResContainer(context);
    }

    public int id(String name) {
        return identifier(name, "id");
    }

    public int drawable(String name) {
        return identifier(name, "drawable");
    }

    public int layout(String name) {
        return identifier(name, "layout");
    }

    private int identifier(String name, String type) {
        // getIdentifier returns 0 when no resource has that name and type, so callers receive 0
        // rather than an exception.
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }
}
