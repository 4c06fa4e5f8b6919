/*
 * Screen states a presenter toggles: empty, error, loading shown or hidden, and content.
 */
package app.feed.contract;

public interface FeedView {

    void showEmpty();

    void showError();

    void showLoading();

    void hideLoading();

    void showContent();
}
