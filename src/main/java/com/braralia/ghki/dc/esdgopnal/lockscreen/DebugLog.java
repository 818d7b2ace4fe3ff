/*
 * Gates Android error and warning logging behind one static switch that starts off, so every log
 * call does nothing until setDebugEnabled(true) is called.
 */
package com.braralia.ghki.dc.esdgopnal.lockscreen;

import android.util.Log;

public class DebugLog {

    private static boolean enabled = false;

    private static boolean checkDebugEnabled() {
        return enabled;
    }


	public static void setDebugEnabled(boolean enabled) {
		DebugLog.enabled = enabled;
	}


	public static boolean isDebugEnabled() {
		return enabled;
	}


    public static void logError(String TAG, String message) {
        if(checkDebugEnabled()){
            Log.e(TAG, message);
        }
    }

    public static void logWarning(String TAG, String message) {
        if(checkDebugEnabled()){
            Log.w(TAG, message);
        }
    }

	/**
	 * Logs at warning level exactly as logWarning does.
	 */
	public static void logWarnMessage(String TAG, String message) {
		if(checkDebugEnabled()){
			Log.w(TAG, message);
		}
	}

}
