// Stand-in for the Bugly upgrade module's download task (not served by any registry): no download ever exists.
package com.tencent.bugly.beta.download;

public class DownloadTask {
}
