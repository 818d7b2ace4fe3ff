/*
 * Global, mutable ad unit id strings read by AdUnitResolver, plus the application context that
 * AppInitializer stores.
 */
package com.mellefen.app.adkit.common.config;

import android.content.Context;

public class AdUnitIds {

	public static Context appContext = null;

	public static String adUnitMainBanner = "YOUR_MAIN_BANNER_AD_UNIT_ID";
	
	public static String adUnitBottomBanner = "YOUR_BOTTOM_BANNER_AD_UNIT_ID";
	/**
	 * Copied from adUnitBottomBanner when the class initializes. Reassigning adUnitBottomBanner
	 * later changes neither this field nor adUnitBottomTertiary.
	 */
	public static String adUnitBottomSecondary = adUnitBottomBanner;            
	public static String adUnitBottomTertiary = adUnitBottomBanner;
	
	public static String adUnitFinish = "YOUR_FINISH_AD_UNIT_ID";

	public static String adUnitLock = "";

	public static String adUnitSplash = "YOUR_SPLASH_AD_UNIT_ID";
	
	public static String adUnitWeather = "YOUR_WEATHER_AD_UNIT_ID";

	/**
	 * Likewise takes adUnitSplash's value at class initialization only.
	 */
	public static String adUnitSplashInterstitial = adUnitSplash;

	public static String adUnitInterstitial = "";
	
	public static String adUnitMainAlt = "";
	public static String adUnitSplashAlt = "";
	public static String adUnitFinishAlt = "";
	public static String adUnitBottomAlt = "";

}
