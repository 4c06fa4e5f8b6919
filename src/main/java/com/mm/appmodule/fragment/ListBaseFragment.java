/*
 * Gives list fragments a settable PageListener, which is told the previous page index on unselect
 * and the current one on select.
 */
package com.mm.appmodule.fragment;

public abstract  class ListBaseFragment extends DQBaseFragment{
   public   PageListener pageListener;

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public interface PageListener {
        void onPageUnselected(int prePage);

        void onPageSelected(int curPage);
    }
}
