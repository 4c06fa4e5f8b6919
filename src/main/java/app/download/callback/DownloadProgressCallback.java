/*
 * Declares listener methods for completion, errors and integer progress updates.
 */
package app.download.callback;

public interface DownloadProgressCallback {
    void onFinish();

    void onError();

    /**
     * 响应进度
     */
    void addProgress(int progress);
}
