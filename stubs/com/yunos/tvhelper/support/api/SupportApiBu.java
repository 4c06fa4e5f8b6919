// Stand-in for the TV-helper support API entry (not served by any registry): hands out the stand-in gateway request API.
package com.yunos.tvhelper.support.api;

public class SupportApiBu {
    private static final SupportApiBu INSTANCE = new SupportApiBu();
    private final MtopPublic mtop = new MtopPublic();

    public static SupportApiBu api() {
        return INSTANCE;
    }

    public MtopPublic mtop() {
        return mtop;
    }
}
