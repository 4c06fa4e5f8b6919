/*
 * Base for the app's fragments. It logs each lifecycle callback under the concrete class's simple
 * name and keeps a custom hidden flag next to the framework's own hidden state. Both values are
 * written to the saved state. When the view is recreated, onViewCreated reads them back, and a
 * fragment that was hidden is hidden again through its parent's child manager or its own manager.
 * onCover and onExpose are hooks that only log here; subclasses call them as a page leaves or
 * enters view.
 */
package com.mm.appmodule.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.helper.Logger;
import lib.base.common.util.Tracker;

public abstract class DQBaseFragment extends Fragment {
    /**
     * Static, so one instance is shared by every fragment of every subclass.
     */
    public static Tracker tracker = new Tracker();
    /**
     * Set by onHiddenChanged and restored in onViewCreated. Read through isCustomizedHidden so
     * that a subclass override decides the value that is saved and checked.
     */
    public boolean customHidden;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debug(getClass().getSimpleName(), "onActivityCreated");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Logger.debug(getClass().getSimpleName(), "onAttach");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug(getClass().getSimpleName(), "onConfigurationChanged");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debug(getClass().getSimpleName(), "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug(getClass().getSimpleName(), "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.debug(getClass().getSimpleName(), "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.debug(getClass().getSimpleName(), "onDetach");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Subclasses call super first, so this flag is already current when their own visibility
        // checks run.
        customHidden = hidden;
        Logger.debug(getClass().getSimpleName(), "onHiddenChanged isHidden: " + hidden);

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debug(getClass().getSimpleName(), "onPause");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug(getClass().getSimpleName(), "onResume");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.debug(getClass().getSimpleName(), "onSaveInstanceState");
        // These keys must match the reads in onViewCreated. The second value goes through
        // isCustomizedHidden, so an override's result is what gets restored.
        outState.putBoolean("isHidden", isHidden());
        outState.putBoolean("isCustomizedHidden", isCustomizedHidden());
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.debug(getClass().getSimpleName(), "onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.debug(getClass().getSimpleName(), "onStopPlay");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Logger.debug(getClass().getSimpleName(), "onViewCreated");
        // On first creation the bundle is null, nothing is restored, and customHidden keeps its
        // value.
        if (savedInstanceState != null) {
            // A missing key reads as false, so the fragment is left showing.
            if (savedInstanceState.getBoolean("isHidden", false)) {
                Logger.debug(getClass().getSimpleName(), "onRestoreHide");
                // A nested fragment is owned by its parent's child manager and must be hidden
                // there. commit() only schedules the transaction, so the hide takes effect after
                // this method returns.
                if (getParentFragment() != null) {
                    getParentFragment().getChildFragmentManager().beginTransaction().hide(DQBaseFragment.this).commit();
                } else {
                    //activity上
                    getFragmentManager().beginTransaction().hide(DQBaseFragment.this).commit();
                }
            }
            // Restored on its own, apart from the framework's hidden state, so the two can differ
            // after restore.
            customHidden = savedInstanceState.getBoolean("isCustomizedHidden", false);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Logger.debug(getClass().getSimpleName(), "onViewStateRestored");

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.debug(getClass().getSimpleName(), "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);
    }

    /**
     * Overridable source for the custom hidden state, used by onSaveInstanceState and by subclass
     * visibility checks.
     */
    public boolean isCustomizedHidden() {
        return customHidden;
    }

    /**
     * Hook for a page leaving view; it only logs here.
     */
    public void onCover() {
        Logger.debug(getClass().getSimpleName(), "onCover");
    }

    /**
     * Hook for a page entering view; the page code is not used at this level.
     */
    public void onExpose(int page) {
        Logger.debug(getClass().getSimpleName(), "onExpose");
    }

    public static int fragmentCount = 0;


    public static class Placeholder {

    }

    public static class Marker {

    }

    public static class Token {

    }

    public static class Holder {

    }
}
