/*
 * Relays each load-state callback to the matching FeedView method, one to one, and does nothing
 * while no FeedView is set. The BaseView2 passed in and the FeedView are held separately, and the
 * constructor hands the presenter to the BaseView2 at once.
 */
package app.feed.contract;

import androidx.annotation.NonNull;

public class FeedPresenterImpl implements FeedPresenter{

    public BaseView2 view;
    public FeedView feedView;

    public FeedPresenterImpl(@NonNull BaseView2 view){
        this.view = view;
        // view is assigned first, so a setPresenter that reads it sees the field already set.
        view.setPresenter(this);
    }

    @Override
    public void onContent() {
        if (feedView != null) {
            feedView.showContent();
        }
    }

    @Override
    public void onEmpty() {
        if (feedView != null) {
            feedView.showEmpty();
        }
    }

    @Override
    public void onError() {
        if (feedView != null) {
            feedView.showError();
        }
    }

    @Override
    public void onLoaded() {
        if (feedView != null) {
            feedView.hideLoading();
        }
    }

    @Override
    public void onLoading() {
        if (feedView != null) {
            feedView.showLoading();
        }
    }

    @Override
    public void setView(FeedView feedView) {
        this.feedView = feedView;
    }
}
