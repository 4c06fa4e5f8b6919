// Stand-in for the ConvenientBanner library's page-holder factory (not served by any registry): a() makes one
// Holder per page (method name as the app's code overrides it).
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {

    /** Makes a new Holder for one page. */
    H a();
}
