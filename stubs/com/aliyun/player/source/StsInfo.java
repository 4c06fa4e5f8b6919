// Stand-in for the Aliyun player SDK's STS credential source (not served by any registry): an opaque value handed to callbacks.
package com.aliyun.player.source;

public class StsInfo {
}
