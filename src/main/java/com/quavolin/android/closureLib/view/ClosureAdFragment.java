package com.quavolin.android.closureLib.view;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * The page part that holds a full-screen ad over the player page.
 */
public class ClosureAdFragment extends Fragment {
    public Activity hostActivity;

    public ClosureAdFragment() {
    }

    public ClosureAdFragment(Activity activity) {
        this.hostActivity = activity;
    }
}
