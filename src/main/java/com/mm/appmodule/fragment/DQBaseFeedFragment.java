/*
 * Adds expose and cover reporting to ListBaseFragment for feed pages. It combines three signals:
 * shown or hidden, resumed or paused, and the pager's user-visible hint. From these it calls
 * onExpose with a page code, or onCover, only while the page is resumed, not custom-hidden and
 * marked visible. It also keeps a pending/enabled pair of expose flags, which syncExposeState
 * copies at view creation and at each pause. An event subscriber is registered from onCreate to
 * onDestroy.
 */
package com.mm.appmodule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.mm.appmodule.stats.RecyclerViewExposeHelper;

import lib.module.core.DownloadAdder;
import lib.module.core.EventCenter;

public abstract class DQBaseFeedFragment extends ListBaseFragment {
    public RecyclerViewExposeHelper exposeHelper = new RecyclerViewExposeHelper();

    /**
     * Only NORMAL is used here: its ordinal, 0, is the page code onResume passes to onExpose. The
     * other paths pass the literals 1 and 2, so reordering these constants changes only the resume
     * code.
     */
    public enum CurrentPage {
        NORMAL, HOME, CHANNEL, CHANNEL_ITEM;
    }

    /**
     * A value given to setPendingExpose takes effect only here, after view creation and at each
     * pause. For example, setPendingExpose(false) while resumed leaves exposeEnabled true until
     * the next onPause.
     */
    public final void syncExposeState() {
        exposeEnabled = pendingExpose;
    }

    public void setPendingExpose(boolean pendingExpose) {
        this.pendingExpose = pendingExpose;
    }
    public Context hostActivity;
    /**
     * With these defaults, the first syncExposeState in onViewCreated turns exposeEnabled false
     * unless setPendingExpose(true) was called first.
     */
    public boolean pendingExpose = false;
    public boolean exposeEnabled  = true;
    /**
     * Mirrors the last hint given to setUserVisibleHint. It starts false, so a page never told it
     * is visible gets no expose from onResume or onHiddenChanged.
     */
    public boolean userVisible = false;
    public long lastExposeTime = 0;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventCenter.getInstance().register(eventSubscriber);
        // Taken in onCreate, when the fragment is already attached, and kept for the rest of its
        // life.
        hostActivity = getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventCenter.getInstance().unregister(eventSubscriber);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The base call has already updated customHidden. Hiding a visible, resumed page covers
        // it. Any other change reaches onExpose(2) only when the page is visible, resumed and
        // added, which in practice means being shown again.
        if (hidden && userVisible && isResumed()) {
            onCover();
        } else if (userVisible && isResumed() && isAdded()) {
            onExpose(2);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause runs only after a resume, so the cover needs just the hidden and visible checks,
        // not isResumed.
        if (isCustomizedHidden() || !userVisible) {
        } else {
            onCover();
        }
        // Runs after onCover, so an onCover override still sees the exposeEnabled value from
        // before this pause.
        syncExposeState();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isCustomizedHidden() || !userVisible || !isAdded()) {
        } else {
            onExpose(CurrentPage.NORMAL.ordinal());
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        syncExposeState();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Repeated hints with the same value are ignored. Calling setUserVisibleHint(true) twice
        // exposes at most once.
        if (userVisible != isVisibleToUser) {
            userVisible = isVisibleToUser;
            // The else branch reports a cover for any change seen while resumed and not hidden
            // that fails the expose test, chiefly losing visibility.
            if (isVisibleToUser && isResumed() && !isCustomizedHidden() && isAdded()) {
                // 只有在前台
                onExpose(1);
            } else if (isResumed() && !isCustomizedHidden()) {
                // 只有在前台
                onCover();
            }
        }
    }

    @Override
    public void onCover() {
        super.onCover();
    }

    @Override
    public void onExpose(int page) {
        super.onExpose(page);
    }

    /**
     * A single final instance, so onCreate registers and onDestroy unregisters the same object.
     */
    public final DownloadAdder eventSubscriber = new DownloadAdder() {

    };

    /** Told of the feed list's scroll state and of its last visible row. */
    public interface ScrollCallback {
        void onScrollStateChanged(int newState);

        void onLastVisiblePosition(int position);
    }

    public ScrollCallback scrollCallback;

    /** The host's tab of this page was chosen. */
    public void onTabSelected(int position) {
    }

    /** The host left this page's tab. */
    public void onTabUnselected() {
    }
}
