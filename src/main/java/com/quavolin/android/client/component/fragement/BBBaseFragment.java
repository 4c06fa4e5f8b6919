package com.quavolin.android.client.component.fragement;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's list fragments: the context they work in, and the names and container a host
 * page may ask them for.
 */
public abstract class BBBaseFragment extends Fragment {
    public Context context;

    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    public int getFragmentType() {
        return 0;
    }

    public int getContainerId() {
        return 0;
    }
}
