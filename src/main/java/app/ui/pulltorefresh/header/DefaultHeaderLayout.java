/*
 * Drives a pull-to-refresh header's arrow, spinner and labels through the states the pull view
 * reports: pulling, release, refreshing, refresh complete and reset. The labels and the arrow's
 * base rotation are chosen in the constructor by whether the layout pulls from the end. The label
 * setters only store text, which the next state change shows.
 */
package app.ui.pulltorefresh.header;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavolin.android.client.shared.R;
import com.quavolin.android.client.widget.pulltorefresh.PullToRefreshBase;

/**
 * The header (or footer) a pull-to-refresh view shows: an arrow that flips once a release would
 * refresh, a spinner while refreshing, a label and an optional last-updated line.
 */
public class DefaultHeaderLayout extends PullRefreshHeaderLayout {
	public final ImageView imageView;
	public final ProgressBar progressBar;
	public final TextView textView;
	public final TextView subTextView;
	public final float arrowRotation;
	public CharSequence pullLabel;
	public CharSequence releaseLabel;
	public CharSequence refreshingLabel;

	public DefaultHeaderLayout(Context context, PullToRefreshBase.Orientation orientation, TypedArray attrs, PullToRefreshBase.Mode mode) {
		super(context, orientation, R.layout.ptr_header, attrs, mode);
		imageView = (ImageView) findViewById(R.id.ptr_header_image);
		progressBar = (ProgressBar) findViewById(R.id.ptr_header_progress);
		textView = (TextView) findViewById(R.id.ptr_header_text);
		subTextView = (TextView) findViewById(R.id.ptr_header_sub_text);
		// A footer is pulled up, so its arrow points up.
		boolean end = mode == PullToRefreshBase.Mode.PULL_FROM_END;
		arrowRotation = end ? 180f : 0f;
		pullLabel = context.getString(end ? R.string.ptr_pull_up_label : R.string.ptr_pull_label);
		releaseLabel = context.getString(end ? R.string.ptr_release_up_label : R.string.mv_ptr_release_to_refresh_label);
		refreshingLabel = context.getString(end ? R.string.ptr_loading_label : R.string.mv_ptr_refreshing_label);
		imageView.setImageResource(getDefaultDrawableResId());
		// Runs last so a new header starts as after a finished refresh: spinner hidden, arrow
		// visible at its base rotation, pull label shown.
		onReset();
	}

	@Override
	public void setPullDrawable(Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}

	@Override
	public void onPull(float scaleOfLayout, int currentCount, int maxScrollCount) {
		// With a trigger rate of 1, a pull to 0.6 of the layout shows the pull label and base
		// arrow; 1.0 shows the release label with the arrow turned 180 degrees (a footer's goes
		// from 180 to 360).
		boolean release = scaleOfLayout >= getRefreshTriggerRate();
		textView.setText(release ? releaseLabel : pullLabel);
		imageView.setRotation(arrowRotation + (release ? 180f : 0f));
	}

	@Override
	public void onRelease() {
		textView.setText(releaseLabel);
		imageView.setRotation(arrowRotation + 180f);
	}

	@Override
	public int getDefaultDrawableResId() {
		return android.R.drawable.arrow_down_float;
	}

	/**
	 * A release refreshes once the header is pulled open to its full content size.
	 */
	@Override
	public float getRefreshTriggerRate() {
		return 1f;
	}

	@Override
	public void onRefreshing() {
		// INVISIBLE rather than GONE keeps the arrow's space, so the label does not shift when the
		// spinner appears.
		imageView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
		textView.setText(refreshingLabel);
	}

	@Override
	public void onRefreshComplete() {
		// The arrow stays hidden and the refreshing label stays until onReset.
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onReset() {
		progressBar.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		imageView.setRotation(arrowRotation);
		textView.setText(pullLabel);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		subTextView.setText(label);
		// A null or empty label hides the line instead of leaving a blank row.
		subTextView.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		// Stored only; the shown text changes at the next onPull, onRelease, onRefreshing or
		// onReset.
		this.pullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		textView.setTypeface(tf);
		subTextView.setTypeface(tf);
	}
}
