/*
 * Device helpers: a network check guarded by a permission check, an upper-cased country code, and
 * a per-install ID. The ID is made once from an MD5 hex digest, stored in SharedPreferences and
 * reused after that.
 */
package com.braralia.ghki.adkit;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.braralia.ghki.dc.esdgopnal.lockscreen.DebugLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

@SuppressWarnings("unused")
public class DeviceUtils {
	private static final String TAG = DeviceUtils.class.getSimpleName();
	/**
	 * check if the network is available
	 *
	 * @return true if the network is connected
	 */
	public static boolean isNetworkConnected(Context context) {
		// the application has not got the ACCESS_NETWORK_STATE permission
		if (!AppUtils.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE")) {
			// Without ACCESS_NETWORK_STATE the answer is false instead of a SecurityException from
			// ConnectivityManager.
			return false;
		}

		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null) {
					// Any active network counts; unlike AppUtils.isNetworkAvailable, isAvailable()
					// isn't consulted.
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * get country code
	 *
	 * @return country code
	 */
	public static String getCountryCode(Context context) {
		String countryCode = "null";
		if (AppUtils.hasPermission(context, "android.permission.READ_PHONE_STATE")) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			countryCode = tm.getSimCountryIso();
		}

		if (StringUtils.isNullOrEmpty(countryCode)) {
			countryCode = Locale.getDefault().getCountry();
		}

		if(!StringUtils.isNullOrEmpty(countryCode)) {
			return countryCode.toUpperCase();
		} else {
			return "null";
		}
	}
	/**
	 * 获取设备ID
	 */
	public static String getDeviceId(Context context)
	{
		String device_id=context.getSharedPreferences("device_id", Context.MODE_PRIVATE).getString("device_id", "");
		if(TextUtils.isEmpty(device_id)){
			// MD5 of a random UUID plus current millis yields 32 hex characters. apply() writes it
			// asynchronously, and later calls read it back rather than generating another.
			device_id=md5(UUID.randomUUID().toString()+System.currentTimeMillis());
			context.getSharedPreferences("device_id", Context.MODE_PRIVATE).edit().putString("device_id", device_id).apply();
			DebugLog.logError("device_id",device_id);
		}
		DebugLog.logError("device_id",device_id);
		return device_id;
	}
	/**
	 * md5摘要算法
	 * @param plainText
	 * @return
	 */
	public static String md5(String plainText){
		String md5code;

		try {

			// 生成一个MD5摘要

			byte[] secretBytes = MessageDigest.getInstance("MD5").digest(plainText.getBytes());

			// 将摘要转换为16进制字符串，单个字节不足两位时前面补0

			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < secretBytes.length; i++) {
				// & 0xff maps the signed byte to 0..255: byte -1 becomes "ff". Byte 10 becomes "a"
				// and is padded to "0a" below, so every byte gives two digits.
				String hex = Integer.toHexString(secretBytes[i] & 0xff);
				if (hex.length() == 1) {
					buffer.append(0);
				}
				buffer.append(hex);
			}
			md5code = buffer.toString();

		} catch (NoSuchAlgorithmException e) {

			e.printStackTrace();

			md5code = null;

		}

		return md5code;

	}
}
