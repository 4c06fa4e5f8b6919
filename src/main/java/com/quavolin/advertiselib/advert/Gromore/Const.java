package com.quavolin.advertiselib.advert.Gromore;

/**
 * Codes the custom mediation adapters report when their network gives none.
 */
public class Const {
    /**
     * Video error without an error from the network.
     */
    public static final int VIDEO_ERROR = -1;
}
