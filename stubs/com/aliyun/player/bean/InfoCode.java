// Stand-in for the Aliyun player SDK's info codes (not served by any registry): the codes the app reacts to.
package com.aliyun.player.bean;

public enum InfoCode {
    AutoPlayStart,
    BufferedPosition,
    CurrentPosition
}
