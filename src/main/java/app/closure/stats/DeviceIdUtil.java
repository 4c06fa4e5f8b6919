/*
 * Builds device identifiers by hashing telephony ids, model, brand and Wi-Fi MAC into a lowercase
 * MD5 hex string. getDeviceId2, getFallbackDeviceId and getMacAddress2 return an empty string
 * until ConfigStore reports privacy consent. Read failures in getImei, getImsi and getMacAddress2
 * are printed, not rethrown. getImsi substitutes the fallback hash when the subscriber id is
 * missing, so getDeviceId2 may hash a string that already contains a hash.
 */
package app.closure.stats;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.network2.ConfigStore;

import com.quavolin.core.BloomBaseApplication;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 获取设备唯一标识操作类
 */
public final class DeviceIdUtil {

	public static String getBrand() {
		String brand = Build.BRAND;
		return (brand != null && brand.length() > 0) ? brand : "";
	}

	public static String getModel() {
		String model = Build.MODEL;
		return (model != null && model.length() > 0) ? model : "";
	}

	/**
	 * Each digest byte is masked to 0..255 and written as two hex digits, with a leading zero for
	 * single digits (0x0A gives "0a", -1 gives "ff"), so the result is 32 characters. If the
	 * digest cannot be computed, a RuntimeException is thrown instead of returning null.
	 */
	public static String md5(String data) {
		String result = null;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(data.getBytes("UTF-8"));
			byte[] bytes = md.digest();

			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < bytes.length; i++) {
				String single = Integer.toHexString(bytes[i] & 0xFF);

				if (single.length() == 1) {
					sb.append("0");
					sb.append(Integer.toHexString(bytes[i] & 0xFF));
				} else
					sb.append(Integer.toHexString(bytes[i] & 0xFF));
			}
			result = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		if (result != null)
			return result;
		throw new RuntimeException("no device Id");
	}

	/**
	 * 返回deviceId2的值
	 */
	public static String getDeviceId2(Context context) {
		String id = "";
		if (!ConfigStore.isUserPrivacyAgree(context))
			return id;
		String imeiString = getImei(context);
		String imsiString = getImsi(context);

		String model = getModel();
		String brand = getBrand();
		String mac = getMacAddress2(context);
		// The parts are joined without separators before hashing, so an empty part simply drops
		// out of the input.
		id = md5(imeiString + imsiString + model + brand + mac);
		return id;
	}

	/**
	 * 不含imsi的设备标识
	 * 
	 * @return imsi获取不到时候的补救方式
	 */
	public static String getFallbackDeviceId(Context context) {
		String id = "";
		if (!ConfigStore.isUserPrivacyAgree(context))
			return id;
		id=md5(getImei(context) + getModel() + getBrand() + getMacAddress2(context));
		return id;
	}

	/**
	 * 获取Imei，设备唯一识别码
	 */
	public static String getImei(Context context) {
		String imei = "";
		if (context == null)
			return imei;
		try {
			final TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();
			if (!TextUtils.isEmpty(deviceId))
				imei = deviceId.replace(" ", "");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imei;
	}

	/**
	 * 获取Imsi 用户唯一识别码
	 */
	public static String getImsi(Context context) {
		if (context == null) {
			return "";
		}
		String imsi = "";
		try {
			final TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			imsi = tm.getSubscriberId();
			// A subscriber id that is null, empty or made only of spaces is replaced by the
			// IMSI-free fallback hash. If the telephony lookup throws, whatever value was already
			// assigned is returned.
			if (imsi != null && imsi.length() > 0) {
				imsi = imsi.replace(" ", "");
				if (TextUtils.isEmpty(imsi)) {
					imsi = getFallbackDeviceId(context);
				}
			} else {
				imsi = getFallbackDeviceId(context);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imsi;
	}

	/**
	 * 获取Mac地址
	 */
	public static String getMacAddress2(Context context) {
		// Consent here is checked against the application instance, not the context that was
		// passed in.
		if (context == null
				|| !ConfigStore
						.isUserPrivacyAgree(BloomBaseApplication.getInstance()))
			return "";

		String mac = "";
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			mac = info.getMacAddress();
			if (mac == null || mac.length() <= 0) {

				mac = "";
			}

		} catch (Exception e) {
			mac = "";
			e.printStackTrace();
		}

		return mac;
	}

	public static String getUniqueId(Context ctx) {
		// Appends the current millisecond time to the device id. Without consent, the result is
		// just the time digits.
		return getDeviceId2(ctx) + System.currentTimeMillis();
	}
}
