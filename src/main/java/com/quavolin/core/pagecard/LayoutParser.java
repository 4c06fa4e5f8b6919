package com.quavolin.core.pagecard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Builds a card part from its layout name and finds the views in it by name: a view is found by
 * its id name, e.g. "title" finds R.id.title of the last view parsed.
 */
public class LayoutParser {
    private static LayoutParser instance;
    private final Context context;
    private View lastView;

    private LayoutParser(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized LayoutParser getInstance(Context context) {
        if (instance == null) {
            instance = new LayoutParser(context);
        }
        return instance;
    }

    /** layoutName is a layout resource name; an unknown one gives null. */
    public View parseView(String layoutName, ViewGroup root) {
        int id = context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
        lastView = id == 0 ? null : LayoutInflater.from(context).inflate(id, root, false);
        return lastView;
    }

    /** The view of that id name in the last parsed view, or defaultView when there is none. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewByName(String name, T defaultView) {
        if (lastView == null) return defaultView;
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        View view = id == 0 ? null : lastView.findViewById(id);
        return view != null ? (T) view : defaultView;
    }
}
