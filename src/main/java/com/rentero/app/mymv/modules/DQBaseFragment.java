/*
 * Base fragment that logs each lifecycle callback under the subclass's simple name and keeps its
 * hidden state across recreation. onSaveInstanceState writes both the framework isHidden() value
 * and the hidden field. onViewCreated reads both back and commits the hide again through a
 * fragment transaction when the saved framework flag was true. Between saves, onHiddenChanged
 * keeps the field in step with show and hide calls.
 */
package com.rentero.app.mymv.modules;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.helper.Logger;

public abstract class DQBaseFragment extends Fragment  {

    //存储是否被隐藏

    public boolean hidden;

    /**

     * 返回Fragment的隐藏状态

     *

     * @return true代表隐藏，false代表显示；

     */

    public boolean isCustomizedHidden() {
        // The value is the last one passed to onHiddenChanged or read back in onViewCreated. On a
        // fresh instance it stays false until either happens.
        return hidden;
    }

    //Fragment的onAttach()这个方法中，会被调用

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        Logger.debug(this.getClass().getSimpleName(), "onAttach");

    }



    //本Fragment需要创造时调用

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Logger.debug(this.getClass().getSimpleName(), "onCreate");

    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        Logger.debug(this.getClass().getSimpleName(), "onActivityCreated");

    }



    //创建完Fragment内的View时调用

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        Logger.debug(this.getClass().getSimpleName(), "onViewCreated");

        // Only a recreated fragment has saved state; a first creation skips both restores and
        // keeps hidden false.
        if (savedInstanceState != null) {

            {

                boolean isSupportHidden = savedInstanceState.getBoolean("isHidden", false);

                // The hide is committed again so that the fragment returns hidden when it was
                // hidden at save time.
                if (isSupportHidden) {

                    Logger.debug(this.getClass().getSimpleName(), "onRestoreHide");

                    // A nested fragment belongs to its parent's child fragment manager, so the
                    // transaction must go there; a top-level fragment uses getFragmentManager().
                    if (getParentFragment() != null) {
                        getParentFragment().getChildFragmentManager()

                                .beginTransaction()

                                .hide(this)

                                .commit();
                    } else {
                        getFragmentManager()

                                .beginTransaction()

                                .hide(this)

                                .commit();
                    }

                }
            }



            {

                // The field is restored from its own key, separately from the framework flag, and
                // falls back to false when the key is absent.
                hidden = savedInstanceState.getBoolean("isCustomizedHidden", false);

            }

        }

    }



    @Override
    public void onStart() {

        super.onStart();

        Logger.debug(this.getClass().getSimpleName(), "onStart");

    }



    //开启需要Fragment相关时调用

    @Override
    public void onResume() {

        super.onResume();

        Logger.debug(this.getClass().getSimpleName(), "onResume");

    }



    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        Logger.debug(this.getClass().getSimpleName(), "onSaveInstanceState");

        // These keys must match the ones read in onViewCreated, which receives this bundle back
        // when the fragment is recreated.
        outState.putBoolean("isHidden", isHidden());

        outState.putBoolean("isCustomizedHidden", isCustomizedHidden());

    }



    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {

        super.onViewStateRestored(savedInstanceState);

        Logger.debug(this.getClass().getSimpleName(), "onViewStateRestored");

    }



    @Override
    public void onPause() {

        super.onPause();

        Logger.debug(this.getClass().getSimpleName(), "onPause");

    }



    @Override
    public void onStop() {

        super.onStop();

        Logger.debug(this.getClass().getSimpleName(), "onStopPlay");

    }



    //销毁与Fragment相关的View

    @Override
    public void onDestroyView() {

        super.onDestroyView();

        Logger.debug(this.getClass().getSimpleName(), "onDestroyView");

    }



    @Override
    public void onDestroy() {

        super.onDestroy();

        Logger.debug(this.getClass().getSimpleName(), "onDestroy");

    }



    @Override
    public void onDetach() {

        super.onDetach();

        Logger.debug(this.getClass().getSimpleName(), "onDetach");

    }



    //监听是否被隐藏

    @Override
    public void onHiddenChanged(boolean hidden) {

        super.onHiddenChanged(hidden);

        // The field copies the argument so that isCustomizedHidden follows the framework
        // visibility between saves.
        this.hidden = hidden;

        Logger.debug(this.getClass().getSimpleName(), "onHiddenChanged isHidden: " + hidden);

    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        Logger.debug(this.getClass().getSimpleName(), "onConfigurationChanged");

    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        super.setUserVisibleHint(isVisibleToUser);

        Logger.debug(this.getClass().getSimpleName(), "setUserVisibleHint isVisibleToUser:" + isVisibleToUser);

    }

}
