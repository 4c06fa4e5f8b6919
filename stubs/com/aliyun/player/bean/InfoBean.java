// Stand-in for the Aliyun player SDK's info bean (not served by any registry): an info code with its numeric extra value.
package com.aliyun.player.bean;

public class InfoBean {
    private InfoCode code;
    private long extraValue;

    public InfoCode getCode() {
        return code;
    }

    public long getExtraValue() {
        return extraValue;
    }
}
