// Stand-in for the ConvenientBanner library's page-holder factory (not served by any registry): createHolder() makes
// one Holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {

    /** Makes a new Holder for one page. */
    H createHolder();
}
