// Stand-in for the ConvenientBanner library's page-click listener (not served by any registry): onItemClick() gets the
// clicked page's position.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void onItemClick(int position);
}
