// Stand-in for the ConvenientBanner library's page-click listener (not served by any registry): a() gets the
// clicked page's position (method name as the app's code overrides it).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    void a(int position);
}
