/*
 * Performs app-wide startup: stores the application context and initializes analytics, ad
 * tracking, and the Facebook and MoPub SDKs. It also records the first install time and starts the
 * launch ad only in the main process.
 */
package com.mellefen.app.adkit.common.config;

import android.content.Context;
import android.os.Handler;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.mopub.common.MoPub;
import com.braralia.ghki.adkit.AnalyticsHelper;
import com.braralia.ghki.adkit.AppUtils;
import com.braralia.ghki.adkit.StringUtils;
import com.mellefen.app.adkit.ads.bean.LocationInfoBean;
import com.mellefen.app.adkit.ads.loader.AdPreloader;
import com.mellefen.app.adkit.ads.loader.AdShower;
import com.braralia.ghki.dc.esdgopnal.lockscreen.AdTracker;
import com.braralia.ghki.dc.esdgopnal.lockscreen.UnlockPrefs;

public class AppInitializer {

	public static Context appContext;
	
	public static void initialize(Context context, String gaTrackingId){
		
		AdUnitIds.appContext = context.getApplicationContext();
		AnalyticsHelper.init(context, gaTrackingId);
		appContext = context.getApplicationContext();

		// Must come before any AdTracker event, since it creates the location info those calls
		// read.
		AdTracker.init(AdUnitIds.appContext);
		MoPub.setLocationAwareness(MoPub.LocationAwareness.TRUNCATED);
		MoPub.setLocationPrecision(4);

		FacebookSdk.sdkInitialize(context);
		AppEventsLogger.activateApp(context);
		
		// A stored install time of 0 means none was saved yet, so the first launch's time is kept
		// on later runs.
		if(UnlockPrefs.getInstallTime(context) == 0){
			UnlockPrefs.setInstallTime(context, System.currentTimeMillis());
		}
		// Only the process whose name equals the package name shows the launch ad; other processes
		// of the app skip it.
		if (AppUtils.getCurrentProcessName(context).equalsIgnoreCase(AppUtils.getPackageName(context))) {
			showLaunchAd(context);
		}
	}
	
	public static void showLaunchAd(final Context context){
		LocationInfoBean locationInfoBean = new LocationInfoBean(context);
		// With no saved location, the preloader starts first and showing waits 500 ms; otherwise
		// the ad is shown at once. new Handler() binds to the calling thread's Looper, so this
		// must run on a thread that has one.
		if (StringUtils.isNullOrEmpty(locationInfoBean.getSavedLocation())) {
        	AdPreloader.getInstance(context).start();

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					AdShower.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).start();
				}
			}, 500);
        }else{
			AdShower.getInstance(context, context.getApplicationContext().getClass().getSimpleName()).start();
		}
		UnlockPrefs.setOptionOne(context, false);
		AppUtils.cachePackageNames(context);
	}
	
}
