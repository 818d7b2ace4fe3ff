package com.braralia.ghki.adkit;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

@SuppressWarnings("unused")
public class AppUtils {
	private static final String TAG = AppUtils.class.getSimpleName();
	public static int counter = 0;

	/**
	 * save data to target file
	 *
	 * @param context  context
	 * @param file     file name
	 * @param property property
	 * @param data     value
	 */
	public static void putPref(Context context, String file, String property, Object data) {
		// Only Boolean, Float, Integer, Long and String are written. Any other type, or null,
		// writes nothing but still commits. commit() blocks until the write finishes.
		SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		if (data instanceof Boolean) {
			editor.putBoolean(property, (Boolean) data);
		} else if (data instanceof Float) {
			editor.putFloat(property, (Float) data);
		} else if (data instanceof Integer) {
			editor.putInt(property, (Integer) data);
		} else if (data instanceof Long) {
			editor.putLong(property, (Long) data);
		} else if (data instanceof String) {
			editor.putString(property, (String) data);
		}
		editor.commit();
	}

	/**
	 * get values from target file by property, if can't find the target value, used the default one to instead
	 *
	 * @param context  context
	 * @param file     file
	 * @param property property
	 * @param type     type
	 * @param def      default value
	 * @return get the data
	 */
	public static Object getPref(Context context, String file, String property, Class<?> type, Object def) {
		Object ret = null;
		// A null default returns null without reading the file.
		if (def == null) {
			return ret;
		}
		SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		String typeName = type.getName();
		// Strips the 10-character "java.lang." prefix, so java.lang.Integer becomes "Integer".
		// Only the five wrapper/String types match; anything else returns null. A name shorter
		// than 10 characters throws.
		typeName = typeName.substring(10);
		if (typeName.equals("Boolean")) {
			// A default of the wrong type falls back to false, 0 or null.
			ret = sp.getBoolean(property, def instanceof Boolean ? (Boolean) def : false);
		} else if (typeName.equals("Float")) {
			ret = sp.getFloat(property, def instanceof Float ? (Float) def : 0f);
		} else if (typeName.equals("Integer")) {
			ret = sp.getInt(property, def instanceof Integer ? (Integer) def : 0);
		} else if (typeName.equals("Long")) {
			ret = sp.getLong(property, def instanceof Long ? (Long) def : 0);
		} else if (typeName.equals("String")) {
			ret = sp.getString(property, def instanceof String ? (String) def : null);
		}
		return ret;
	}

	/**
	 * check if the network is available
	 *
	 * @param context context
	 * @return true if network has been connected
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network counts as unavailable.
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			return info.isAvailable();
		}
		return false;
	}

	/**
	 * get current app version
	 */
	public static String getVersionName(Context context) {
		// Returns "" when the package lookup fails.
		String version = "";
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * get current app version code
	 */
	public static String getVersionCode(Context context) {
		String versionCode = "";
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			versionCode = packInfo.versionCode + "";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * get app package name
	 */
	public static String getPackageName(Context context) {
		String packageName = "";
		PackageManager packageManager = context.getPackageManager();
		PackageInfo packInfo;
		try {
			packInfo = packageManager.getPackageInfo(context.getPackageName(),
					0);
			packageName = packInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packageName;
	}

	/**
	 * get app current process name
	 */
	public static String getCurrentProcessName(Context context) {
		int pid = android.os.Process.myPid();
		String processName = null;
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Returns null if the current pid is not in the running-process list.
		for (ActivityManager.RunningAppProcessInfo process : manager
				.getRunningAppProcesses()) {
			try {
				if (process.pid == pid) {
					processName = process.processName;
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return processName;
	}
	
	/**
	 * get app channel name
	 */
	public static String getChannelName(Context context) {
		String channelName = "";
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo appInfo;
		try {
			appInfo = packageManager.getApplicationInfo(getPackageName(context), PackageManager.GET_META_DATA);
			channelName  = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channelName;
	}

	/**
	 * check permissions for app
	 *
	 * @param context    context
	 * @param permission permission
	 * @return true if this app has this permission
	 */
	public static boolean hasPermission(Context context, String permission) {
		return context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
	}

	public static int getHourOfDate(long date) {
		int hourOfDay = 0;
		try {
			Date dateTime = new Date(date);
			// Formats with the default time zone as "yyyy-MM-dd HH" and takes the part after the
			// space, a 24-hour value. Any failure returns 0.
			hourOfDay = Integer.valueOf(new SimpleDateFormat("yyyy-MM-dd HH", Locale.getDefault())
					.format(dateTime).split(" ")[1]);
		} catch (Exception e) {
		}
		return hourOfDay;
	}

	public static String getUniqueId() {
		return StringUtils.getAppKey() + getAppKey();
	}

	/**
	 * map kv value pair to string, like key:XXX value:YYY will be change to XXX'YYY
	 *
	 * @param map: map waiting to be changed to string
	 */
	public static String mapToString(Map map) {
		// Format is key'value pairs joined by ^, with null values written as empty. For example,
		// {a=1, b=null} becomes "a'1^b'", in map iteration order. A %, ' or ^ inside a key or
		// value is written as %25, %27 or %5E, so it round-trips.
		StringBuffer bf = new StringBuffer();
		for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext(); ) {
			Map.Entry entry = (Map.Entry) iterator.next();
			bf.append(escape(entry.getKey().toString()) + "'"
					+ (entry.getValue() == null ? "" : escape(entry.getValue().toString()))
					+ (iterator.hasNext() ? "^" : ""));
		}
		return bf.toString();
	}

	/**
	 * map the value pairs in a string, format like
	 *
	 * @param str XXX'YYY transform to a map which contains key:XXX and value:YYY pair
	 */
	public static Map stringToMap(String str) {
		Map map = new HashMap();
		// Inverse of mapToString. StringTokenizer skips empty segments, and a missing or empty
		// value maps to null. For example, "a'1^b'" becomes {a=1, b=null}.
		StringTokenizer items = new StringTokenizer(str, "^");
		while (items.hasMoreTokens()) {
			StringTokenizer item = new StringTokenizer(items.nextToken(), "'");
			map.put(unescape(item.nextToken()), item.hasMoreTokens() ? unescape(item.nextToken()) : null);
		}
		return map;
	}

	private static String escape(String text) {
		return text.replace("%", "%25").replace("'", "%27").replace("^", "%5E");
	}

	private static String unescape(String text) {
		return text.replace("%27", "'").replace("%5E", "^").replace("%25", "%");
	}

	/**
	 * read or store package name and app name to outer data
	 *
	 * @param context
	 */
	public static void cachePackageNames(final Context context) {
		// Runs on its own thread because listing every package and loading each label can be slow.
		// The cache is built only when "pkg_names" is absent.
		new Thread(new Runnable() {
			public void run() {
				SharedPreferences pref = context.getSharedPreferences("outer_clean", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = pref.edit();
				String value = pref.getString("pkg_names", null);
				if (null == value) {
					Map map = new HashMap();
					List<PackageInfo> pkginfos = context.getPackageManager().getInstalledPackages(0);
					PackageInfo pkgInfo;
					ApplicationInfo appInfo;
					for (int i = 0; i < pkginfos.size(); i++) {
						pkgInfo = pkginfos.get(i);
						appInfo = pkgInfo.applicationInfo;
						map.put(pkgInfo.packageName, appInfo.loadLabel(context.getPackageManager()).toString());
					}
					editor.putString("pkg_names", AppUtils.mapToString(map));
					editor.commit();
				}
			}
		}).start();
	}

	/**
	 * save the package name when a new app installed
	 *
	 * @param context
	 * @param pkg:    package name
	 * @param label:  app name
	 */
	public static void savePackageName(Context context, String pkg, String label) {
		SharedPreferences pref = context.getSharedPreferences("outer_clean", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		String value = pref.getString("pkg_names", null);
		// Nothing happens until cachePackageNames has stored the cache. An existing label for pkg
		// is never overwritten.
		if (null != value) {
			Map map = AppUtils.stringToMap(value);
			if (null != map) {
				if (!map.containsKey(pkg)) {
					map.put(pkg, label);
					String str = AppUtils.mapToString(map);
					editor.putString("pkg_names", str);
					editor.commit();
				}
			}
		}
	}

	/**
	 * remove the package name when an app uninstalled
	 *
	 * @param context
	 * @param pkg:    package name
	 */
	public static String removePackageName(Context context, String pkg) {
		// Returns the removed label, or null if there is no cache or the package is not in it.
		String appName = null;
		SharedPreferences pref = context.getSharedPreferences("outer_clean", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		String value = pref.getString("pkg_names", null);
		if (null != value) {
			Map map = AppUtils.stringToMap(value);
			if (null != map) {
				if (map.containsKey(pkg)) {
					appName = (String) map.get(pkg);
					map.remove(pkg);
					String str = AppUtils.mapToString(map);
					editor.putString("pkg_names", str);
					editor.commit();
				}
			}
		}
		return appName;
	}


	/**
	 * getAppKey method
	 *
	 * @return String return result
	 */
	public static String getAppKey() {
		return "YOUR_APP_KEY";
	}

	/**
	 * save weather json
	 *
	 * @param context
	 * @param weatherJson
	 */
	public static void saveWeatherJson(Context context, String weatherJson) {
		putPref(context, "config", "utility_weather_json_data", weatherJson);
	}

	/**
	 * get weather json saved
	 *
	 * @param context
	 * @return
	 */
	public static String getWeatherJson(Context context) {
		return (String) getPref(context, "config", "utility_weather_json_data", String.class, "");
	}

	/**
	 * return seconds of now
	 *
	 * @return
	 */
	public static int currentTimeSeconds() {
		// Seconds since the epoch.
		return Integer.valueOf(String.valueOf(new Date().getTime() / 1000));
	}
}
