/*
 * Turns a RecyclerView's scroll state changes into scroll sessions. When scrolling starts from
 * idle, it records the visible range and the start time. When scrolling returns to idle, it fills
 * in the duration and end range and marks the session finished. Every registered ExposeListener
 * gets the same session object at both points. Callers must feed it scroll state changes, and the
 * list must use a LinearLayoutManager or a subclass, because positions are read through a cast.
 */
package com.mm.appmodule.stats;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

import app.helper.Logger;

/**
 * 用来监听 recyclerview 的滚动状态变化，记录每次滚动的过程并分发给监听者。
 */
public class RecyclerViewExposeHelper {

    /**
     * Two-state machine: the framework's dragging and settling states both count as SCROLLING, so
     * one fling forms a single session.
     */
    public ScrollState currentScrollState = ScrollState.IDLE;
    /**
     * Replaced when each session starts. The finished session stays here until the next one
     * begins.
     */
    public ScrollSession currentScrollSession;

    /**
     * A set: a listener added twice is notified once, and notification order is unspecified.
     */
    public Set<ExposeListener> listeners = new HashSet<ExposeListener>();

    public void onScrollStateChanged(RecyclerView view, int newState) {
        // Only an idle-to-moving change starts a session. For example, DRAGGING then SETTLING
        // starts one session on DRAGGING, and SETTLING is ignored because the state is already
        // SCROLLING.
        if (newState != RecyclerView.SCROLL_STATE_IDLE && currentScrollState == ScrollState.IDLE) {
            currentScrollState = ScrollState.SCROLLING;
            // findFirst/LastVisibleItemPosition return RecyclerView.NO_POSITION (-1) when nothing
            // is visible, and that value is stored as is.
            currentScrollSession = createSession(((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition(),
                    ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition());
            Logger.debug(
                    RecyclerViewExposeHelper.class.getSimpleName(), "[SESSION_START]" + currentScrollSession.toString());
            for (ExposeListener l : listeners) {
                l.onSessionStarted(currentScrollSession);
            }
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && currentScrollState == ScrollState.SCROLLING) {
            currentScrollState = ScrollState.IDLE;
            if (currentScrollSession != null) {
                long startTime = currentScrollSession.getStartTime();
                // Wall-clock difference: a session started at 1,000 ms and ending at 1,750 ms gets
                // a duration of 750.
                long duration = System.currentTimeMillis() - startTime;
                currentScrollSession.setDuration(duration);
                int firstPosition = ((LinearLayoutManager) view.getLayoutManager()).findFirstVisibleItemPosition();
                int lastPosition = ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition();

                currentScrollSession.setEndFirstPosition(firstPosition);
                currentScrollSession.setEndLastPosition(lastPosition);

                currentScrollSession.setFinished(true);

                Logger.debug(
                        RecyclerViewExposeHelper.class.getSimpleName(), "[SESSION_FINISHED]" + currentScrollSession.toString());
                // Listeners run synchronously inside the scroll callback. A new session object is
                // made each time, so a kept reference holds that session's values.
                for (ExposeListener l : listeners) {
                    l.onSessionFinished(currentScrollSession);
                }

            }
        }
    }

    public final ScrollSession createSession(int firstPosition, int lastPosition) {
        ScrollSession session = new ScrollSession(firstPosition, lastPosition);
        session.setStartTime(System.currentTimeMillis());
        return session;
    }

    public enum ScrollState {
        SCROLLING, IDLE;
    }

    public interface ExposeListener {
        public void onSessionStarted(ScrollSession session);

        public void onSessionFinished(ScrollSession session);
    }

    /**
     * End positions and duration stay 0, and mIsFinished false, until the session ends.
     */
    public static class ScrollSession {

        public long mStartTimeInMillis;
        public long mDuration;

        public int mStartFirstPosition;
        public int mStartLastPosition;
        public int mEndFirstPosition;
        public int mEndLastPosition;

        public boolean mIsFinished = false;

        public ScrollSession(int firstPosition, int lastPosition) {
            this.mStartFirstPosition = firstPosition;
            this.mStartLastPosition = lastPosition;
        }

        public long getStartTime() {
            return mStartTimeInMillis;
        }

        public void setDuration(long duration) {
            this.mDuration = duration;
        }


        public void setEndFirstPosition(int endFirstPosition) {
            this.mEndFirstPosition = endFirstPosition;
        }


        public void setEndLastPosition(int endLastPosition) {
            this.mEndLastPosition = endLastPosition;
        }

        public void setFinished(boolean isFinished) {
            this.mIsFinished = isFinished;
        }

        public void setStartTime(long time) {
            this.mStartTimeInMillis = time;
        }

        /**
         * mIsFinished is not included in this text.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ScrollSession{")
                    .append("mStartTimeInMillis=")
                    .append(mStartTimeInMillis)
                    .append(", mDuration=")
                    .append(mDuration)
                    .append(", mStartFirstPosition=")
                    .append(mStartFirstPosition)
                    .append(", mStartLastPosition=")
                    .append(mStartLastPosition)
                    .append(", mEndFirstPosition=")
                    .append(mEndFirstPosition)
                    .append(", mEndLastPosition=")
                    .append(mEndLastPosition)
                    .append("}");
            return sb.toString();
        }

    }

}
