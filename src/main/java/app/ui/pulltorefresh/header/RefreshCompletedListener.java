/*
 * Callback pair signalling the start and end of a refresh.
 */
package app.ui.pulltorefresh.header;

public interface RefreshCompletedListener {
	public void onRefreshEnd();
	public void onRefreshStart();
}
