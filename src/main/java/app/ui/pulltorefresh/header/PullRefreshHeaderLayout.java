/*
 * Abstract pull-to-refresh header that inflates a given layout into itself and positions its inner
 * container according to the pull mode and orientation. getContentSize reports the inner
 * container's size along the pull axis, and setHeight or setWidth resize the header itself.
 * Subclasses supply the pull, release and refresh visuals through the abstract callbacks.
 */
package app.ui.pulltorefresh.header;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quavolin.android.client.shared.R;
import com.quavolin.android.client.widget.pulltorefresh.PullToRefreshBase;

import app.ui.pulltorefresh.PullRefreshHeader;

@SuppressLint("ViewConstructor")
public abstract class PullRefreshHeaderLayout extends FrameLayout implements
		PullRefreshHeader {

	/**
	 * The child with id le_fl_inner; its gravity is set once in the constructor, and
	 * getContentSize measures it.
	 */
	public final ViewGroup innerLayout;

	public final PullToRefreshBase.Orientation orientation;
	public final PullToRefreshBase.Mode mode;

	public PullRefreshHeaderLayout(Context context, PullToRefreshBase.Orientation orientation, int layoutResID, TypedArray attrs, PullToRefreshBase.Mode mode) {
		super(context);
		this.orientation = orientation;
		this.mode = mode;

		LayoutInflater.from(context).inflate(layoutResID, this);

		// The inflated layout must contain this id and give it FrameLayout.LayoutParams, or the
		// lookup or the cast below fails.
		innerLayout = (ViewGroup) findViewById(R.id.le_fl_inner);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) innerLayout.getLayoutParams();

		// PULL_FROM_END pins the inner layout to the top (vertical) or left (horizontal); every
		// other mode pins it to the bottom or right.
		switch (mode) {
			case PULL_FROM_END:
				lp.gravity = orientation == PullToRefreshBase.Orientation.VERTICAL ? Gravity.TOP : Gravity.LEFT;
				break;

			default:
				lp.gravity = orientation == PullToRefreshBase.Orientation.VERTICAL ? Gravity.BOTTOM : Gravity.RIGHT;
				break;
		}

		// The background is applied only when the attribute is present and resolves to a drawable.
		if (attrs.hasValue(R.styleable.PullToRefresh_PtrHeaderBackground)) {
			Drawable background = attrs.getDrawable(R.styleable.PullToRefresh_PtrHeaderBackground);
			if (null != background) {
				BackgroundCompat.setBackground(this, background);
			}
		}
	}
	
	public final void measureContent() {
		// Zero-size UNSPECIFIED specs let the inner layout report its preferred size with no limit
		// from a parent.
		final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		innerLayout.measure(widthSpec, heightSpec);
	}
	
	/**
	 * Width is used for HORIZONTAL and height otherwise; before the first layout the laid-out size
	 * is 0, so the measured size is used, and if that is also 0 the content is measured on the
	 * spot.
	 */
	public final int getContentSize() {
		final int size;

		// Falls back to measuring the content when it has not been laid out yet
		switch (orientation) {
			case HORIZONTAL:
				if (innerLayout.getWidth() > 0) {
					size = innerLayout.getWidth();
				} else if (innerLayout.getMeasuredWidth() > 0) {
					size = innerLayout.getMeasuredWidth();
				} else {
					measureContent();
					size = innerLayout.getMeasuredWidth();
				}
				break;

			case VERTICAL:
			default:
				if (innerLayout.getHeight() > 0) {
					size = innerLayout.getHeight();
				} else if (innerLayout.getMeasuredHeight() > 0) {
					size = innerLayout.getMeasuredHeight();
				} else {
					measureContent();
					size = innerLayout.getMeasuredHeight();
				}
				break;
		}

		return size;
	}

	/**
	 * getLayoutParams() is null until the header has layout params, so setHeight and setWidth need
	 * them to be set first.
	 */
	public final void setHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		requestLayout();
	}
	
	public final void setWidth(int width) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.width = width;
		requestLayout();
	}

	public void onPullStart() {
	}

	public void onPullEnd() {
	}

	public abstract void setPullDrawable(Drawable drawable);

	public abstract void onPull(float scaleOfLayout, int currentCount, int maxScrollCount);

	public void onUpdateVisibility(boolean visible) {

	}

	public abstract void onRelease();

	public abstract int getDefaultDrawableResId();

	public abstract float getRefreshTriggerRate();

	public abstract void onRefreshing();

	public abstract void onRefreshComplete();

	public abstract void onReset();

	public void onLoadComplete() {
	}

	public abstract void setLastUpdatedLabel(CharSequence label);

	public abstract void setLoadingDrawable(Drawable drawable);

	public abstract void setPullLabel(CharSequence pullLabel);

	public void setRefreshCompletedListener(RefreshCompletedListener listener) {

	}

	@Override
	public abstract void setRefreshingLabel(CharSequence refreshingLabel);

	@Override
	public abstract void setReleaseLabel(CharSequence releaseLabel);

	public abstract void setTextTypeface(Typeface tf);
}
