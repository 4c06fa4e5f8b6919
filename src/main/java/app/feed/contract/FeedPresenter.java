/*
 * Load-state callbacks a presenter forwards to the FeedView given through setView.
 */
package app.feed.contract;

public interface FeedPresenter {

    void onContent();

    void onEmpty();

    void onError();

    void onLoaded();

    void onLoading();

    void setView(FeedView feedView);
}
