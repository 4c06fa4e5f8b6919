/*
 * Lets a view receive the FeedPresenter that drives it.
 */
package app.feed.contract;

public interface  BaseView2 {

    void setPresenter(FeedPresenter presenter);
}
