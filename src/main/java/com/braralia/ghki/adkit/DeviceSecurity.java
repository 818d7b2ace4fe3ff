/*
 * Detects whether the device has a secure lock screen and whether it is currently locked, choosing
 * KeyguardManager calls by API level. saveSecurityState stores the detected result in the default
 * SharedPreferences under does_device_have_security_setup. It then passes the inverse of that
 * result to UnlockPrefs.applyKeyguardState.
 */
package com.braralia.ghki.adkit;

import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.braralia.ghki.dc.esdgopnal.lockscreen.UnlockPrefs;

public class DeviceSecurity {

    private static final String TAG = DeviceSecurity.class.getSimpleName();

    @SuppressWarnings("deprecation")
    public static boolean hasScreenLock(Context context) {
        // On API 16 and later, either a pattern lock or a secure keyguard counts; below that, only
        // the pattern setting is consulted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                ? isPatternLockEnabled(context) || isKeyguardSecure(context)
                : isPatternLockEnabled(context);
    }

    //判断手机是否有图案锁
    private static boolean isPatternLockEnabled(Context context) {
        boolean isEnabled = false;
        ContentResolver cr = context.getContentResolver();
        try {
            // Counts as enabled only when the setting reads exactly 1; a missing setting is caught
            // and treated as no pattern lock.
            isEnabled = Settings.Secure.getInt(cr, Settings.Secure.LOCK_PATTERN_ENABLED) == 1;
        } catch (Settings.SettingNotFoundException e) {
            isEnabled = false;
            e.printStackTrace();
        }
        return isEnabled;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressWarnings("deprecation")
    private static boolean isKeyguardSecure(Context context) {
        boolean isSecure = false;
        // Returns false below API 16 without touching KeyguardManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            isSecure = keyguardManager.isKeyguardSecure();
        }
        return isSecure;
    }
    
    
    //将手机是否含有锁保存
    public static void saveSecurityState(Context context) {
        boolean hasSecurity = DeviceSecurity.hasScreenLock(context);

        boolean deviceHasSecurity = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("does_device_have_security_setup", false);
        // Writes only when the stored value differs; apply() commits the change asynchronously.
        if(deviceHasSecurity != hasSecurity){
        	PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("does_device_have_security_setup", hasSecurity).apply();
        }
        
        // The flag passed on is the opposite of hasSecurity: false when a lock exists, true when
        // none does.
        if (hasSecurity) {
            UnlockPrefs.applyKeyguardState(context, false);
        } else {
            UnlockPrefs.applyKeyguardState(context, true);
        }
    }

    public static boolean isScreenLocked(Context context){
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Uses isKeyguardLocked from API 16 on, and the older inKeyguardRestrictedInputMode before
        // that.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? keyguardManager.isKeyguardLocked() : keyguardManager.inKeyguardRestrictedInputMode();
    }

	
	
}
