/*
 * A serializable ArrayList of FavouriteBean that can be passed wherever a BBBaseBean is expected.
 */
package com.quavolin.core.bean;

import com.quavolin.core.FavouriteBean;

import java.util.ArrayList;

/**
 * The stored favourites, newest first.
 */
public class FavouriteBeanList extends ArrayList<FavouriteBean> implements BBBaseBean {

    private static final long serialVersionUID = 1L;
}
