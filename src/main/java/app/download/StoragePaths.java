/*
 * Resolves download paths on a removable card and on the device's built-in external storage. Each
 * query first requires the user's privacy consent from ConfigStore, and both path getters also
 * require external storage to be mounted; failing that they return null. The removable lookup
 * probes fixed mount points in order and rejects a mount that reports no space or lacks read and
 * write access. The phone path is the primary external storage directory, and is given only when
 * that storage is not removable.
 */
package app.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;

import com.quavolin.core.BloomBaseApplication;

import app.video.download.core.log.AppLog;
import app.network2.ConfigStore;

import java.io.File;

@SuppressLint("NewApi")
public class StoragePaths implements StorageManager.PathProvider {

	public static final String TAG = "c";

	// Candidate mount points for a removable storage card, probed in a fixed order
	public static String mntSdcard2Path = "/mnt/sdcard2";
	public static String mntSdcardPath = "/mnt/sdcard";

	public static String storageSdcard1Path = "/storage/sdcard1";
	public static String storageExtSdCardPath = "/storage/extSdCard";

	public static String mntExtrasdBindPath = "/mnt/extrasd_bind";
	public static String mntSdcardExtPath = "/mnt/sdcard-ext";

	@Override
	public String getRemovableStoragePath() {
		if (!isSdcardAvailable()) {
			return null;
		}
		// Probes mntSdcard2, extSdCard, sdcard1, extrasd_bind and sdcard-ext in turn, then
		// /mnt/sdcard; the first path that exists wins.
		String externalStoragePath = mntSdcard2Path;
		File file = new File(externalStoragePath);
		if (!file.exists()) {
			externalStoragePath = storageExtSdCardPath;
			file = new File(externalStoragePath);
			if (!file.exists()) {
				externalStoragePath = storageSdcard1Path;
				file = new File(externalStoragePath);
				if (!file.exists()) {
					externalStoragePath = mntExtrasdBindPath;
					file = new File(externalStoragePath);
					if (!file.exists()) {
						externalStoragePath = mntSdcardExtPath;
						file = new File(externalStoragePath);
						if (!file.exists()) {
							externalStoragePath = mntSdcardPath;
							file = new File(externalStoragePath);
							// /mnt/sdcard is kept only when it exists and the primary storage is
							// reported removable; otherwise the result becomes null.
							boolean isRemoved = false;
							if (file.exists())
								isRemoved = Environment.isExternalStorageRemovable();
							if (!isRemoved) {
								externalStoragePath = null;
							}
						}
					}
				}
			}
		}
		// Permission Denial
		if (file.exists() && (file.getTotalSpace() == 0
				|| !file.canRead() || !file.canWrite())) {// 没有权限访问
			// Checks the last probed file, so an existing mount with zero total space or no read
			// or write access yields null.
			return null;
		}

		return externalStoragePath;
	}
	@Override
	public String getPhoneStorePath() {
		if (!isSdcardAvailable()) {
			return null;
		}
		Context context = BloomBaseApplication.getInstance();
		if(!ConfigStore.isUserPrivacyAgree(context)){
			return null;
		}
		AppLog.log( TAG,"getPhoneStorePath isExternalStorageRemovable : " + Environment.isExternalStorageRemovable());	//false 不可选路径
		String phoneStorePath = getExternalStoragePath();
		// Removable primary storage counts as the card rather than phone storage, so null is
		// returned.
		if(Environment.isExternalStorageRemovable()){ //true 可选择路径
			phoneStorePath = null;;
		}
		return phoneStorePath;
	}

	public String getExternalStoragePath() {
		Context context = BloomBaseApplication.getInstance();
		if(!ConfigStore.isUserPrivacyAgree(context)){
			return "";
		}
		File file = null;
		try {
			file = Environment.getExternalStorageDirectory();
		} catch (Exception e) {
		}
		// Exceptions from getExternalStorageDirectory are swallowed, so no directory gives an
		// empty string, while a directory that does not exist gives null.
		if (file == null) {
			return "";
		}
		String fileStr = null;
		if (file.exists()) {
			fileStr = file.getAbsolutePath();
		}
		return fileStr;
	}

	public boolean isSdcardAvailable() {
		Context context = BloomBaseApplication.getInstance();
		if(!ConfigStore.isUserPrivacyAgree(context)){
			return false;
		}

		// Only MEDIA_MOUNTED counts, so a read-only mount reports false.
		boolean isStoreMounted = Environment.MEDIA_MOUNTED.equals(
			Environment.getExternalStorageState());
		AppLog.log( TAG,"isSdcardAvailable isStoreMounted " + isStoreMounted);
		return isStoreMounted;
	}
}
