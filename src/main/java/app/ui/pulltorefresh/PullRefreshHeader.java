package app.ui.pulltorefresh;

/**
 * The labels a pull-to-refresh header shows; set on one header or, through the view's loading
 * layout proxy, on all of them at once.
 */
public interface PullRefreshHeader {
    void setRefreshingLabel(CharSequence refreshingLabel);

    void setReleaseLabel(CharSequence releaseLabel);
}
