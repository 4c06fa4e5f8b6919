// Stand-in for the ConvenientBanner library's banner view (not served by any registry): shows one page per item
// from its holder creator in a looping pager, draws page-indicator dots, reports page clicks, and turns pages on a
// timer once startTurning is called (paused while touched or detached).
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

    /**
     * Only centring exists here, while the ConvenientBanner library's enum also offers left and
     * right alignment.
     */
    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private final CBLoopViewPager viewPager;
    private final LinearLayout indicatorView;
    private int[] indicatorIds;
    private OnItemClickListener onItemClickListener;
    private boolean turning;
    private long turningTime;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (!turning) {
                return;
            }
            if (viewPager.getChildCount() > 1) {
                viewPager.next();
            }
            postDelayed(this, turningTime);
        }
    };

    public ConvenientBanner(Context context) {
        super(context);
        viewPager = new CBLoopViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorView = new LinearLayout(context);
        indicatorView.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicatorView, lp);
        viewPager.pageChangeCallback = new Runnable() {
            @Override
            public void run() {
                updateIndicator();
            }
        };
    }

    /**
     * This returns nothing, as do setPageIndicator, setPageIndicatorAlign and startTurning,
     * whereas the library returns the banner so that these calls can be chained.
     */
    @SuppressWarnings("unchecked")
    public void setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        List<View> pages = new ArrayList<View>();
        if (holderCreator != null && datas != null) {
            for (int i = 0; i < datas.size(); i++) {
                Holder<T> holder = (Holder<T>) holderCreator.createHolder();
                View page = holder.createView(getContext());
                final int position = i;
                page.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OnItemClickListener listener = onItemClickListener;
                        if (listener != null) {
                            listener.onItemClick(position);
                        }
                    }
                });
                holder.UpdateUI(getContext(), i, datas.get(i));
                pages.add(page);
            }
        }
        viewPager.setPages(pages);
        buildIndicator();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** ids[0] draws the other pages' dots, ids[1] the shown page's dot. */
    public void setPageIndicator(int[] ids) {
        this.indicatorIds = ids;
        buildIndicator();
    }

    /**
     * The constructor already adds CENTER_HORIZONTAL, so calling this with the only value the enum
     * has leaves the dots where they were.
     */
    public void setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams lp = (LayoutParams) indicatorView.getLayoutParams();
        if (align == PageIndicatorAlign.CENTER_HORIZONTAL) {
            lp.addRule(CENTER_HORIZONTAL);
        }
        indicatorView.setLayoutParams(lp);
    }

    public void startTurning(long time) {
        turningTime = time;
        turning = true;
        removeCallbacks(turnTask);
        postDelayed(turnTask, turningTime);
    }

    public void setManualPageable(boolean manualPageable) {
        viewPager.manualPageable = manualPageable;
    }

    public void setPageTransformer(CBLoopViewPager.PageTransformer transformer) {
        viewPager.pageTransformer = transformer;
        viewPager.requestLayout();
    }

    public CBLoopViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (turning) {
            if (action == MotionEvent.ACTION_DOWN) {
                removeCallbacks(turnTask);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                removeCallbacks(turnTask);
                postDelayed(turnTask, turningTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (turning) {
            removeCallbacks(turnTask);
            postDelayed(turnTask, turningTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    private void buildIndicator() {
        indicatorView.removeAllViews();
        if (indicatorIds == null || indicatorIds.length == 0) {
            return;
        }
        int count = viewPager.getChildCount();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(dp(4), 0, dp(4), 0);
            indicatorView.addView(dot);
        }
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicatorIds == null || indicatorIds.length == 0) {
            return;
        }
        int selected = viewPager.getCurrentItem();
        for (int i = 0; i < indicatorView.getChildCount(); i++) {
            ImageView dot = (ImageView) indicatorView.getChildAt(i);
            int id = i == selected && indicatorIds.length > 1 ? indicatorIds[1] : indicatorIds[0];
            dot.setImageResource(id);
        }
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
