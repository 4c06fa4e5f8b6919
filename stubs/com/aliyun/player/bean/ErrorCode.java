// Stand-in for the Aliyun player SDK's error code (not served by any registry): one generic code with its numeric value.
package com.aliyun.player.bean;

public enum ErrorCode {
    ERROR_UNKNOWN(-1);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
