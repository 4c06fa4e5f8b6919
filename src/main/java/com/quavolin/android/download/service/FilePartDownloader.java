/*
 * Downloads one inclusive byte range of a remote file into a local file on its own thread,
 * resuming from the part's saved offset on each attempt. run() opens the file, requests
 * firstByte+downloaded to lastByte with the caller's headers, writes 512 KiB chunks at that
 * offset, and adds each chunk to the part and video totals. Failures become store, server or
 * network exceptions that are counted and retried after a two-second pause until the limit, when
 * the video state is set and onError fires. The part's cancelled flag and the static mobile flag
 * stop the read loop.
 */
package com.quavolin.android.download.service;

import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.android.download.bean.PartInfoBean;
import com.quavolin.android.download.exception.DownloadException;
import com.quavolin.android.download.exception.NetWorkErrorException;
import com.quavolin.android.download.exception.ServerErrorException;
import com.quavolin.android.download.exception.StoreErrorException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import app.download.callback.DownloadProgressCallback;
import lib.base.core.debug.log.FileLogger;
import app.video.download.core.log.AppLog;
import app.helper.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FilePartDownloader implements Runnable {

    private static final String TAG = FilePartDownloader.class.getSimpleName();
    public DownloadVideo mDownloadVideo;
    private URL mUrl;
    /**
     * Holds firstByte, lastByte, downloaded and cancelled; downloaded is the resume point, and
     * cancelled is also set from other threads by stopFilePartDownloader.
     */
    public PartInfoBean mPartInfo;
    private File mFile;
    private DownloadProgressCallback mListener;
    /**
     * Only the instance created with index 0 reports chunk progress to the listener; every
     * instance still adds to the video's downloaded size.
     */
    private int mIndex;
    /**
     * Extra request headers added to each request; null or empty adds nothing.
     */
    private Map<String, String> mUrlHeader;
    /**
     * Static, so one value is shared by every instance; when true the read loop stops and the part
     * counts as finished rather than failed.
     */
    public static volatile boolean isMobileNetWorkNotDownload = false;
    /**
     * Checked at the top of each attempt; most failures add one, a rejected response code adds two
     * and a file write failure jumps past the limit.
     */
    private final int DOWNLOAD_RETRY_TIMES = 6;

    public FilePartDownloader(PartInfoBean mPartInfo, DownloadVideo mDownloadVideo, URL mUrl ,File mFile,
                              DownloadProgressCallback listener, int index, Map<String, String> mUrlHeader) {
        this.mPartInfo = mPartInfo;
        this.mDownloadVideo = mDownloadVideo;
        this.mUrl = mUrl;
        this.mFile = mFile;
        this.mListener = listener;
        mIndex = index;
        this.mUrlHeader = mUrlHeader;
        // Clears an earlier stop for every running downloader, not only this one.
        isMobileNetWorkNotDownload = false;
    }

    /**
     * Reports true when each of the first readLength bytes is zero; bytes 0,0,5,0 give 3 of 4 and
     * pass, while a readLength of 0 matches and reports true.
     */
    private boolean isCheckByteArrayFailed(byte[] b , int readLength) {
        int failedCount = 0;
        boolean failed = false;
        try {
            for (int i = 0; i < readLength; i++) {
                if (b[i] == 0) {
                    failedCount++;
                }
            }
            if (failedCount == readLength) {
                Logger.log(TAG , " failedCount == byteCount failed!!!!!!!!!!!! b : " + b);
                FileLogger.write(" !!! CheckByteArrayFailed byteCount : " + readLength + " failedCount " + failedCount);
                failed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return failed;
    }

    /**
     * Opens an HttpURLConnection for startPos to lastByte with the same headers as run() and
     * returns its stream, or null on any exception, including an error status where getInputStream
     * throws.
     */
    private InputStream reconnection(String url , long startPos) {
        final HttpURLConnection connection;
        InputStream is;
        try {
            URL url1 = new URL(url);
            connection = (HttpURLConnection) url1.openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setConnectTimeout(25000);
            connection.setReadTimeout(20000);
            if (mUrlHeader != null && mUrlHeader.size() > 0) {
                Set<Map.Entry<String, String>> iterator = mUrlHeader.entrySet();
                for (Map.Entry<String, String> entry : iterator) {
                    String entryValue = entry.getValue();
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            // Set after the custom headers, so this Range replaces any Range entry from
            // mUrlHeader.
            connection.setRequestProperty("Range",
                    "bytes=" + startPos + "-" + mPartInfo.lastByte);

            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.connect();
            int code = connection.getResponseCode();
            is = connection.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return is;

    }

    @Override
    public void run() {
        RandomAccessFile raf = null;
        InputStream is = null;
        boolean isFinish = false;
        DownloadException currentException = null;
        OkHttpClient okHttpClient = OkHttpClientProvider.getOkHttpClient();
        // newBuilder derives a client sharing the provider's connection pool, so enabling
        // redirects here leaves the provider's client unchanged.
        okHttpClient = okHttpClient.newBuilder().followRedirects(true).build();
        int downloadCount = 0;
        while (!isFinish && !mPartInfo.cancelled) {
            Logger.log("fornia" , "mPartInfo.cancelled:" + mPartInfo.cancelled + "  rangeErrorCount : " + downloadCount + " currentThread Name : " + Thread.currentThread().getName());
            try {
                if (mPartInfo.cancelled) {
                    return;
                }
                // Give up at the limit: mark the part cancelled, copy the last exception's state
                // onto the video (3 when none was recorded) and report onError.
                if (downloadCount >= DOWNLOAD_RETRY_TIMES && !mPartInfo.cancelled) {
                    mPartInfo.cancelled = true;
                    Logger.log(TAG, ">>currentException : " + currentException);
                    if (currentException != null) {
                        currentException.printException();
                        mDownloadVideo.state = currentException.getState();
                        Logger.log(TAG, "exception mDownloadVideo.state " + mDownloadVideo.state);
                    } else {
                        mDownloadVideo.state = 3;
                    }
                    if (mListener != null) {
                        mListener.onError();
                    }
                    return;
                }
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // Mode rwd writes content synchronously to the device on each write; failing
                    // to open is a store error with code 8.
                    raf = new RandomAccessFile(mFile, "rwd");
                } catch (Exception e) {
                    currentException = new StoreErrorException(mDownloadVideo , e.getMessage() , 8);
                    throw currentException;
                }
                // With firstByte 1000 and downloaded 200 the request starts at 1200; a start past
                // lastByte means the range is complete, so the thread returns without calling
                // onFinish.
                long startPos = mPartInfo.downloaded + mPartInfo.firstByte;
                raf.seek(startPos);
                if (startPos > mPartInfo.lastByte) {
                    return;
                }

                Response response;
                int responseCode;
                try {
                    Request.Builder builder = new Request.Builder().url(mUrl);

                    builder.addHeader("Range", "bytes=" + startPos + "-" + mPartInfo.lastByte);
                    builder.addHeader("Connection", "Keep-Alive");

                    if (mUrlHeader != null && mUrlHeader.size() > 0) {
                        Set<Map.Entry<String, String>> iterator = mUrlHeader.entrySet();
                        for (Map.Entry<String, String> entry : iterator) {
                            String entryValue = entry.getValue();
                            builder.addHeader(entry.getKey(), entry.getValue());
                        }
                    }

                    // Any failure to execute is a network error with code 6, which the outer catch
                    // counts and retries.
                    response = okHttpClient.newCall(builder.build()).execute();
                    responseCode = response.code();
                } catch (Exception e) {
                    currentException = new NetWorkErrorException(mDownloadVideo , e.getMessage() , 6);
                    throw currentException;
                }
                FileLogger.write(" file part downloader responseCode " + responseCode + " isMobileNetWorkNotDownload : " + isMobileNetWorkNotDownload);
                // Accept 206, 302, or 200 only when starting at byte 0, since a full-body 200
                // lines up with the file only from its start.
                if (responseCode == HttpURLConnection.HTTP_PARTIAL
                        || responseCode == HttpURLConnection.HTTP_MOVED_TEMP
                        || (responseCode == HttpURLConnection.HTTP_OK && startPos == 0)) {

                    // Connected to server
                    if(responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                        // A 302 is not read: the response is closed and throw null raises a
                        // NullPointerException, which the outer catch counts as a failed attempt
                        // and retries.
                        response.close();
                        throw null;
                    }
                    is = new BufferedInputStream(response.body().byteStream());
                    byte[] b = new byte[512 * 1024];
                    int i;

                    while (true) {
                        try {
                            i = is.read(b);

                            // Cancel and the mobile flag are checked after each read returns, so a
                            // blocked read finishes before the stop takes effect.
                            if (i != -1 && !mPartInfo.cancelled && !isMobileNetWorkNotDownload) {
                                // An all-zero chunk is a server error with code 7, and the attempt
                                // restarts from the saved offset.
                                if (isCheckByteArrayFailed(b , i)) {
                                    currentException = new ServerErrorException(mDownloadVideo , "byte array failed all is 0 !!!! " , 7);
                                    throw currentException;
                                }
                                // 把資料寫入檔案(RandomAccessFile)
                                try {
                                    raf.write(b, 0, i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    currentException = new StoreErrorException(mDownloadVideo , e.getMessage() , 8);
                                    // The count becomes 11 after the outer catch adds one, so the
                                    // next pass gives up at once instead of retrying the write.
                                    downloadCount = 10;
                                    throw currentException;
                                }
                                // downloaded moves only after a successful write, so the resume
                                // offset matches bytes stored.
                                mPartInfo.downloaded += i;

                                mDownloadVideo.addDownloadedSize(i);
                                if (mListener != null && mIndex == 0) {
                                    mListener.addProgress(i);
                                }
                                continue;
                            }
                        } catch (Exception e) {
                            // 讀寫失敗時轉成對應的下載例外
                            e.printStackTrace();
                            // Keep the exceptions built above and wrap anything else, such as an
                            // IOException from read, as a network error with code 6.
                            if (e instanceof StoreErrorException) {
                                currentException = (StoreErrorException) e;
                            } else if (e instanceof ServerErrorException) {
                                currentException = (ServerErrorException) e;
                            } else {
                                currentException = new NetWorkErrorException(mDownloadVideo , e.getMessage() , 6);
                            }
                            throw currentException;
                        }

                        // 讀取完畢、已取消或不允許行動網路下載時，結束讀取
                        if (!mPartInfo.cancelled && !isMobileNetWorkNotDownload
                                && mPartInfo.firstByte + mPartInfo.downloaded <= mPartInfo.lastByte) {
                            // For range 0 to 999 with 900 stored, 900 <= 999 holds, so this is a
                            // network error and the next attempt resumes at 900; with 1000 stored
                            // the check fails and the part is done.
                            currentException = new NetWorkErrorException(mDownloadVideo , " stream ended before lastByte " , 6);
                            throw currentException;
                        }
                        // Also called when the loop stopped for cancel or the mobile flag.
                        if (mListener != null) {
                            mListener.onFinish();
                        }
                        is.close();
                        // A mobile-network stop sets isFinish, so the outer loop ends with no
                        // retry or error; a cancel just leaves and the while condition ends the
                        // loop.
                        if (mPartInfo.cancelled && !isMobileNetWorkNotDownload) {
                            break;
                        } else {
                            AppLog.print(TAG, ">>FilePartDownloader thread name finish : " + Thread.currentThread().getName());
                            isFinish = true;
                            break;
                        }
                    }

                } else {
                    // Counted here and again in the outer catch, so three such responses reach the
                    // limit of six.
                    FileLogger.writeForVideo(mDownloadVideo , " FilePartDownloader responseCode : " + String.valueOf(responseCode) + " name : " + mDownloadVideo.name);
                    response.close();
                    downloadCount++;
                    currentException = new NetWorkErrorException(mDownloadVideo , " responseCode not is 206 ");
                    throw currentException;
                }
            } catch (Exception e) {
                // reportFailed runs only for the three known exception types; others, such as the
                // NullPointerException from a 302, are only counted.
                downloadCount++;
                if (e instanceof NetWorkErrorException) {
                    ((NetWorkErrorException) e).reportFailed();
                } else if (e instanceof StoreErrorException) {
                    ((StoreErrorException) e).reportFailed();
                } else if (e instanceof ServerErrorException) {
                    ((ServerErrorException) e).reportFailed();
                }
                e.printStackTrace();
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception closeException) {
                        // ignore
                    }
                }
                // A cancel during the attempt ends the thread here instead of pausing and
                // retrying.
                if (mPartInfo.cancelled) {
                    return;
                }
                try {
                    // An interrupt only cuts this pause short; it does not stop the loop.
                    Thread.sleep(2000L);
                } catch (InterruptedException interruptedException) {
                    // ignore
                }
            } finally {
                Logger.log(TAG, "filePartDownloader run finally");
                // Runs after every attempt, returns included, so each RandomAccessFile is closed
                // before the next is opened.
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Only sets the flag; the thread notices it after its current read or at its next loop check,
     * so stopping can wait one read or one retry pause.
     */
    public void stopFilePartDownloader() {
        AppLog.print(TAG, "stopFilePartDownloader mPartInfo : " + mPartInfo);
        if (mPartInfo != null) {
            mPartInfo.cancelled = true;
        }
    }

}
