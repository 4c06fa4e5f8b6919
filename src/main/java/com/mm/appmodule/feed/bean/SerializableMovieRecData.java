package com.mm.appmodule.feed.bean;

import java.io.Serializable;

/**
 * One load of the home feed: the rows built from a block page or from a page of channel albums.
 */
public class SerializableMovieRecData implements Serializable {
    private static final long serialVersionUID = 1L;

    public SerializableMovieFeedList movieRecFeedList = new SerializableMovieFeedList();

    public SerializableMovieFeedList getMovieRecFeedList() {
        return movieRecFeedList;
    }

    public void setMovieRecFeedList(SerializableMovieFeedList movieRecFeedList) {
        this.movieRecFeedList = movieRecFeedList == null ? new SerializableMovieFeedList() : movieRecFeedList;
    }

    /** All rows of this load in a new list, so the caller may keep it apart from this one. */
    public SerializableMovieFeedList combineAll() {
        SerializableMovieFeedList all = new SerializableMovieFeedList();
        all.addAll(movieRecFeedList);
        return all;
    }

    @Override
    public String toString() {
        return "SerializableMovieRecData{rows=" + movieRecFeedList.size() + "}";
    }
}
