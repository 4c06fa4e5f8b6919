/*
 * Downloads every segment of a parsed ffconcat list in parallel into a per-task temp directory,
 * then merges the segments into the save path, writes an index file and reports progress through a
 * listener. The public download call runs the private download, which parses the list and calls
 * startDownload to queue one worker per segment on a fixed pool. It then waits for the pool to
 * drain and merges only if isRunning is still true. Any error goes through handlerError, which
 * calls stop, so the merge is skipped. Progress counters are static and shared by every task in
 * the process, and setSaveFilePath must be called before download.
 */
package com.quavolin.android.download.service;

import android.os.Environment;
import android.util.Log;

import com.quavolin.android.download.exception.DownloadException;
import com.quavolin.android.download.exception.StoreErrorException;
import com.quavolin.core.BloomBaseApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.helper.Logger;
import app.core.download.media.concat.DownloadAdder;
import lib.base.core.debug.log.FileLogger;
import app.core.download.media.concat.M3u8Utils;
import app.core.download.media.concat.TsSegment;
import app.download.DownloadManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载 ffconcat 列表中的所有分段并合并
 */
public class ConcatDownloadTask {
	// 整个ts文件的下载进度，而不是单个ts
	private static int curTs = 0;
	private static long totalFileSize = 0;
	private static long itemFileSize = 0;
	private static int totalTs = 0;

	private static final int WHAT_ON_ERROR = 1001;
	private static final int WHAT_ON_PROGRESS = 1002;
	private static final int WHAT_ON_SUCCESS = 1003;

	private String tempDir;
	private String saveFilePath;
	private OnDownloadListener onDownloadListener;
	/**
	 * Bytes counted across all segments, including bytes already on disk from an earlier run;
	 * workers add to it under the ConcatDownloadTask.class lock.
	 */
	private long curLenght = 0; // 当前已经下载文件的总长度

	private boolean isRunning = false;
	private String taskId = "0";
	private int threadCount = 1; // 线程数
	private boolean isClearTempDir = true; // 下载成功后是否清除临时目录及其下所有的文件, 默认true
	private int readTimeout = 1000 * 60 * 30;
	private int connTimeout = 1000 * 10;
	/**
	 * The package name is joined to "videocachetemp" with no separator, so package "pkg" gives
	 * ".../pkgvideocachetemp/<taskId>".
	 */
	private String cacheTemp = BloomBaseApplication.getInstance().getPackageName();

	public ConcatDownloadTask(String taskId) {
		tempDir = Environment.getExternalStorageDirectory().getPath() + File.separator + cacheTemp + "videocachetemp";
		this.taskId = taskId;
		tempDir = tempDir + File.separator + taskId;
	}

	/**
	 * Returns the offset just past the first blank line (CRLFCRLF or LFLF) within the first
	 * byteCount bytes, or 0 if there is none; for "A\r\n\r\nB" the CRLF pair at 1 is followed by
	 * another at 3, giving 5.
	 */
	private int findHeaderEnd(byte[] data, int byteCount) {
		int i;
		for (i = 0; i + 1 < byteCount; i++) {
			if ((data[i] == '\r') && (data[i + 1] == '\n')) {
				if ((i + 3 < byteCount) && (data[(i + 2)] == '\r')
						&& (data[(i + 3)] == '\n')) {
					return i + 4;
				}
			}
			if ((data[i] == '\n') && (data[(i + 1)] == '\n')) {
				return i + 2;
			}
		}
		return 0;
	}

	/**
	 * Picks the last segment that was started but not finished, deletes its partial file and
	 * subtracts that file's size from curLenght, so a later run re-fetches that segment from byte
	 * 0.
	 */
	private void handlePause(DownloadAdder m3u8) {
		Log.d("m3u8", "paused");
		Log.d("m3u8", "begin check  newest File and delete");
		// check newest file
		Log.d("m3u8", "curTs=" + curTs + ",curLength=" + curLenght);

		List<TsSegment> tss = m3u8.getTsList();
		if (tss != null && tss.size() > 0) {
			TsSegment tst = null;
			for (TsSegment segment : tss) {
				Log.d("m3u8", "file  :" + segment.getName() + "started:"
						+ segment.isStarted() + ",finished:"
						+ segment.isFinished());

				if (segment.isStarted() && !segment.isFinished()) {
					tst = segment;
				}

			}

			if (tst != null) {
				String filename = tst.getName();
				if (filename != null) {
					File file = new File(tempDir, filename);
					if (isInsideDir(new File(tempDir), file) && file.exists()) {
						curLenght -= file.length();
						file.delete();
						Log.d("m3u8", "found newest file :" + file.getAbsolutePath() + " started:" +
								tst.isStarted() + ",finished:" + tst.isFinished());
					}
				}
			}

		}
	}

	/**
	 * Compares canonical paths with a trailing separator, so the directory itself, or a sibling
	 * such as "/tmp/a2" against "/tmp/a", is rejected; an IOException while resolving also counts
	 * as outside.
	 */
	private boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private void handlerError(Throwable e) {
		// "Task running" comes from a second download call and must not stop the task already in
		// progress; every other error stops it, which makes download skip the merge.
		if (!"Task running".equals(e.getMessage())) {
			// 将任务状态改为初始化（未下载状态）
			stop();
		}
		// An interrupt-triggered error stops the task without notifying the listener.
		if ("thread interrupted".equals(e.getMessage())) {
			return;
		}
		onDownloadListener.onSegmentError(e);
	}

	/**
	 * 检测byte数组是不是有非零内容
	 *
	 * @param b
	 * @return true:failed
	 */
	private boolean isCheckByteArrayFailed(byte[] b, int byteCount) {
		// Returns true when every one of the first byteCount bytes is zero, including when
		// byteCount is 0; an exception such as an index past the array end is swallowed and yields
		// false.
		int failedCount = 0;
		try {
			for (int i = 0; i < byteCount; i++) {
				if (b[i] == 0)
					failedCount++;
			}
			if (failedCount == byteCount) {
				Logger.info(" failedCount == byteCount failed!!!!!!!!!!!! b : " + b);
				FileLogger.write(" !!! CheckByteArrayFailed byteCount : " + byteCount + " failedCount " + failedCount);
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * @param m3u8
	 */
	private void startDownload(final DownloadAdder m3u8) {

		if (m3u8 == null) {
			handlerError(new Throwable("concat is null"));
			return;
		}
		if (!checkValidM3U8(m3u8)) {
			handlerError(m3u8, new Throwable("invalid"));
			return;
		}

		int total=m3u8.getTsList().size();

		float duration=m3u8.getDuration();
		// The listener may veto the download given the segment count and the duration truncated to
		// whole seconds; a veto also resets the download through DownloadManager.
		if(!onDownloadListener.onStartCheck(total,(int)duration)) {
			Logger.log("download check", "file ts number and duration check:not same");
			handlerError(m3u8, new Throwable("invalid"));
			DownloadManager.resetDownload(taskId);
			return;
		}

		final File dir = new File(tempDir);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		totalTs = m3u8.getTsList().size();

		// A previous pool is dropped only if it has terminated; a new fixed pool of threadCount
		// threads is created in every case.
		if (executor != null && executor.isTerminated()) {
			executor.shutdownNow();
			executor = null;
		}

		executor = Executors.newFixedThreadPool(threadCount); //创建线程池

		//先解析一遍
		m3u8.prepare();

		Log.d("m3u8","total seconds："+m3u8.getDuration());
		//启动线程
		OkHttpClient clientX = OkHttpClientProvider.getOkHttpClient().newBuilder().followRedirects(true).build();

		for (final TsSegment tsSegment : m3u8.getTsList()) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					File ts = new File(dir + File.separator + tsSegment.getName());
					if (!isInsideDir(dir, ts)) {
						handlerError(m3u8, new Throwable("invalid"));
						return;
					}
					long fileLength = ts.length();
					Log.d("concat","file path"+dir + File.separator + tsSegment.getName());
					Logger.info("current downloaded segment file lenght is ---- " + fileLength);
					RandomAccessFile outStream = null;
					try {
						// Mode "rwd" creates the file if it is absent and writes content changes
						// synchronously to storage; seeking to the existing length then makes
						// writes append to a partial file.
						outStream = new RandomAccessFile(ts, "rwd");
					} catch (Exception e) {
						try {
							throw new StoreErrorException(null,e.getMessage(),8);
						} catch (DownloadException exception) {
							exception.printStackTrace();
						}
						handlerError(m3u8, e);
						return;
					}
					try {
						outStream.seek(fileLength);
					} catch (IOException e1) {
						e1.printStackTrace();
					}
					InputStream inputStream = null;
					Response response = null;
					try {
						String urlStr = tsSegment.getUrl();
						URL url = null;
						url = new URL(urlStr);
						Request.Builder builder = new Request.Builder().url(url);
						// Identity encoding keeps contentLength equal to the bytes that land on
						// disk, which the completeness checks below compare against.
						builder.addHeader("Accept-Encoding", "identity");
						builder.addHeader("Connection", "close");
						if (mUrlHeader != null && mUrlHeader.size() > 0) {
							Iterator iterator = mUrlHeader.entrySet().iterator();
							while (iterator.hasNext()) {
								Map.Entry<String, String> item = (Map.Entry)iterator.next();
								Object value = item.getValue();
								builder.addHeader(item.getKey(), (String)item.getValue());
							}
						}
						Request request = builder.build();
						// This first full request is used to learn the segment's contentLength
						// before deciding whether to skip, resume or start over.
						response = clientX.newCall(request).execute();
						int responsecode = response.code();

						// if the file is full downloaded, break
						long totalLength= response.body().contentLength();
						// Skips the transfer when the file already holds at least contentLength
						// bytes; an unknown length (-1) or zero never counts as complete, so such
						// segments are downloaded again.
						if (ts.exists() && totalLength > 0 && (!ts.exists() || ts.length() >= totalLength)) {
							synchronized (ConcatDownloadTask.class) {
								curTs++;
								curLenght += ts.length();
							}
							int type = tsSegment.getType();
							if (type == 1 && tsSegment.getDuration() > 0) {
								// Extrapolates the whole download size from one segment, e.g.
								// 2,000,000 bytes × 600 s total ÷ 10 s segment = 120,000,000.
								totalFileSize = (long) (ts.length() * m3u8.getDuration() / tsSegment.getDuration());
							}
							onDownloadListener.onDownloading(curLenght, totalTs, type, totalFileSize, 0);
							tsSegment.setStarted(true);
							tsSegment.setFinished(true);
							Log.d("concat", tsSegment.getName()+" has downloadedcurLenght:" + curLenght + " ,totalFileSize:" + totalFileSize);
							return;
						}

						//resume download from break point
						//1-prepare
						totalFileSize = (long)(totalLength * m3u8.getDuration() / tsSegment.getDuration());
						tsSegment.downloadedBytes=fileLength;
						//2-download part data
						if(ts.exists() && ts.length()<totalLength) {
							builder.addHeader("Range", "bytes=" + fileLength + "-" +(totalLength-1));
							Request requestTmp = builder.build();
							response.close();
							response = clientX.newCall(requestTmp).execute();
							responsecode = response.code();
							response.body().contentLength();
						}
						Logger.info("responsecode download " + responsecode);
						if (responsecode == 200 || responsecode == 206) {
							// A 200 after a Range request means the server sent the whole body, so
							// the partial file is truncated and counting restarts at 0.
							if (responsecode == 200 && fileLength > 0) {
								// A full body starts over from the first byte.
								outStream.setLength(0);
								outStream.seek(0);
								fileLength = 0;
								tsSegment.downloadedBytes = 0;
							}
							inputStream = new BufferedInputStream(response.body().byteStream());
							// Each worker allocates its own 8 MiB buffer, so memory grows with
							// threadCount.
							byte[] buf = new byte[8 * 1024 * 1024];
							int len = 0;
							synchronized (ConcatDownloadTask.class) {
								// Adds bytes already on disk once, so resumed segments count
								// toward progress before new data arrives.
								curLenght+=fileLength;//update progress
							}
							tsSegment.setStarted(true);
							while ((len = inputStream.read(buf)) != -1) {
								synchronized (ConcatDownloadTask.class) {
									curLenght += len;
								}
								fileLength+=len;
								tsSegment.downloadedBytes += len;
								outStream.write(buf, 0, len);
								Logger.info("write ts data, length " + String.valueOf(len));
								// if the file is full downloaded, break
								if(totalLength > 0 && fileLength>=totalLength) {
									Logger.info("download size full, break   "+String.valueOf(totalLength)+"   "+String.valueOf(fileLength));
									break;
								}
								onDownloadListener.onDownloading(curLenght, m3u8.getTsList().size(), tsSegment.getType(),
										totalFileSize,0);
							}
							tsSegment.setFinished(true);
							Log.d("m3u8", tsSegment.getName() + " has downloaded");
							synchronized (ConcatDownloadTask.class) {
								curTs++;
							}
							itemFileSize = ts.length();
							int type = tsSegment.getType();
							if (type == 1 && tsSegment.getDuration() > 0) {
								totalFileSize = (long) (itemFileSize * m3u8.getDuration() / tsSegment.getDuration());
								Log.d("concat", "total duration："+m3u8.getDuration()+" totalSize："+totalFileSize);
							}
							Log.d("concat", "curLenght："+curLenght+" seconds："+tsSegment.getDuration());
							onDownloadListener.onDownloading(curLenght, m3u8.getTsList().size(), type, totalFileSize,0);
						}else{//error occured,show error!!!
							Logger.info("ts download error  "+String.valueOf(responsecode));
							// Any status other than 200 or 206 is reported with the code as the
							// message, which stops the whole task, not just this segment.
							handlerError(m3u8, new Throwable(String.valueOf(responsecode)));
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
						handlerError(m3u8, e);
					} catch (IOException e) {
						e.printStackTrace();
						handlerError(m3u8, e);
					} finally {
						if (inputStream != null) {
							try {
								inputStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						if (outStream != null) {
							try {
								outStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (response != null) {
							response.close();
						}
					}

				}
			});
		}
	}

	/**
	 * Only flags the task as stopped and interrupts the pool's workers; it does not wait for them
	 * to finish.
	 */
	public void stop() {
		isRunning = false;
		if (executor != null) {
			executor.shutdownNow();
		}
	}

	public void download(String uri, Map<String, String> urlHeader, OnDownloadListener listener) {
		// The listener is replaced before the running check, so a "Task running" error reaches the
		// new listener.
		this.onDownloadListener = listener;
		if (!isRunning()) {
			download(uri, urlHeader);
		} else {
			handlerError(new Throwable("Task running"));
		}
	}

	private ExecutorService executor;

	/**
	 * Written by download and read by every worker to add extra request headers.
	 */
	public Map<String, String> mUrlHeader;

	private void download(String pd, Map<String, String> urlHeader) {
		try {
			mUrlHeader = urlHeader;
			onDownloadListener.onStart();
			isRunning = true;

			//1-parse ffconcat
			DownloadAdder m3u8=M3u8Utils.parse(pd,urlHeader);
			//2-download all segs
			startDownload(m3u8);
			// shutdown lets queued segments finish but accepts no more; the loop below polls every
			// 100 ms until every worker has ended.
			if (executor != null) {
				executor.shutdown();
			}
			while (executor != null && !executor.isTerminated()) {
				Thread.sleep(100);
			}
			// isRunning turns false when any worker error or an external stop calls stop, so a
			// partial set of segments is never merged.
			if (isRunning) {
				M3u8Utils.merge(tempDir, saveFilePath);
				if (isClearTempDir) {
					M3u8Utils.deleteDir(new File(tempDir));
				}
				//save ffconcat index file
				M3u8Utils.writeIndex(m3u8,saveFilePath+"/index.ffconcat");

				isRunning = false;
				Log.d("concat",saveFilePath+" 下载完成");
				onDownloadListener.onSuccess();
				// 重置ts计数器
				curTs = 0;
			}
		} catch (InterruptedIOException e) {
			// 任务强制结束
			if (isRunning) {
				handlerError(e);
			}
		} catch (IOException e) {
			handlerError(e);
		} catch (InterruptedException e) {
			// 关闭任务线程
			stop();
		}
	}

	/**
	 * The list argument is ignored; this only forwards to handlerError(Throwable).
	 */
	private void handlerError(DownloadAdder m3u8, Throwable e) {
		handlerError(e);
	}

	private boolean checkValidM3U8(DownloadAdder concat) {
		return true;
	}

	public void setSaveFilePath(String saveFilePath) {
		this.saveFilePath = saveFilePath;
	}

	public String getTaskId() {
		return taskId;
	}

	public boolean isRunning() {
		return isRunning;
	}

	public String getSaveFilePath() {
		return saveFilePath;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	public long getReadTimeout() {
		return readTimeout;
	}

	public void setReadTimeout(int readTimeout) {
		this.readTimeout = readTimeout;
	}

	public long getConnTimeout() {
		return connTimeout;
	}

	public void setConnTimeout(int connTimeout) {
		this.connTimeout = connTimeout;
	}

	public void setClearTempDir(boolean isClearTempDir) {
		this.isClearTempDir = isClearTempDir;
	}

	public boolean isClearTempDir() {
		return isClearTempDir;
	}
}
