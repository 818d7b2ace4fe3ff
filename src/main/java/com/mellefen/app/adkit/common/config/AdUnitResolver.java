/*
 * Resolves the ad unit or placement id for a slot in two steps: the slot's network picks a lookup,
 * then the slot's position picks the id within it. The network 15 and 11 lookups read the mutable
 * fields of AdUnitIds at call time, so later changes there are reflected. The other lookups return
 * fixed values or null. Any network or position without a case resolves to null.
 */
package com.mellefen.app.adkit.common.config;

import com.mellefen.app.adkit.ads.slot.AdSlot;

public class AdUnitResolver {
	
	/**
	 * adSlot must be non-null; its network and position fields are read directly.
	 */
	public static String getAdUnitId(AdSlot adSlot){
		String adUnitId = null;
		// switch on the ad network of the slot
		switch (adSlot.network) {
		case 15:{
			adUnitId = getAdUnitIdByPosition(adSlot);
			break;
		}
		case 11:{
			adUnitId = getAdMobUnitId(adSlot);
			break;
		}
		case 2:{
			adUnitId = getFacebookPlacementId(adSlot);
			break;
		}
		case 0:{
			adUnitId = getNoneAdUnitId(adSlot);
			break;
		}
		case 14:{
			adUnitId = getEmptyAdUnitId(adSlot);
			break;
		}
		default:{
			break;
		}
		}
		return adUnitId;
	}

	/**
	 * Used for network 15; e.g. position 47 resolves to AdUnitIds.adUnitInterstitial and position
	 * 63 to adUnitBottomAlt.
	 */
	private static String getAdUnitIdByPosition(AdSlot adSlot) {
		String adUnitId;
		switch (adSlot.position) {
			case 3:{
				adUnitId = AdUnitIds.adUnitMainAlt;
				break;
			}
			case 10:
			case 11:
			case 12:{
				adUnitId = AdUnitIds.adUnitMainAlt;
				break;
			}
			case 7:
			case 8:{
				adUnitId = AdUnitIds.adUnitSplashAlt;
				break;
			}
			case 23:{
				adUnitId = AdUnitIds.adUnitMainAlt;
				break;
			}
			case 24:
			case 25:
			case 26:
			case 27:{
				adUnitId = AdUnitIds.adUnitInterstitial;
				break;
			}
			case 46:{
				adUnitId = AdUnitIds.adUnitMainAlt;
				break;
			}
			case 47:{
				adUnitId = AdUnitIds.adUnitInterstitial;
				break;
			}
			case 48:{
				adUnitId = AdUnitIds.adUnitFinishAlt;
				break;
			}
			case 49:{
				adUnitId = AdUnitIds.adUnitSplashAlt;
				break;
			}
			case 50:{
				adUnitId = AdUnitIds.adUnitFinishAlt;
				break;
			}
			case 51:{
				adUnitId = AdUnitIds.adUnitSplashAlt;
				break;
			}
			case 28:
			case 29:
			case 31:
			case 32:
			case 63:{
				adUnitId = AdUnitIds.adUnitBottomAlt;
				break;
			}
			case 62: {
				adUnitId = AdUnitIds.adUnitSplashAlt;
				break;
			}
			case 61:
			case 64: {
				adUnitId = AdUnitIds.adUnitFinishAlt;
				break;
			}
			default:{
				adUnitId = null;
				break;
			}
		}
		return adUnitId;
	}

	/**
	 * Every position falls to the default case, so network 0 always resolves to null.
	 */
	private static String getNoneAdUnitId(AdSlot adSlot) {
		String adUnitId = null;
		switch (adSlot.position) {
		
			default:
				break;
		}
		return adUnitId;
	}

	/**
	 * Used for network 2; returns fixed placement strings grouped by position, e.g. 62 shares the
	 * splash placement with 7, 49 and 51.
	 */
	private static String getFacebookPlacementId(AdSlot adSlot) {
		String placementId;
		switch (adSlot.position) {
			//banner inside the app
			case 28:
			case 29:
			case 31:
			case 32:
			case 63: {
				placementId = "YOUR_FB_BOTTOM_PLACEMENT_ID";
				break;
			}
			case 7:
			case 49:
			case 51:
			case 62: {
				placementId = "YOUR_FB_SPLASH_PLACEMENT_ID";
				break;
			}
			//native inside the exit dialog
			case 61:
			case 64: {
				placementId = "YOUR_FB_EXIT_PLACEMENT_ID";
				break;
			}
			case 8 :{
				placementId = "YOUR_FB_APP_CLICK_PLACEMENT_ID";
				break;
			}
			default:{
				placementId = null;
				break;
			}
		} 
		return placementId;
	}
	
	/**
	 * Used for network 11; e.g. position 29 returns adUnitBottomSecondary, which holds whatever
	 * adUnitBottomBanner held when AdUnitIds was initialized.
	 */
	private static String getAdMobUnitId(AdSlot adSlot) {
		String adUnitId;
		switch (adSlot.position) {
			case 3:
			case 4:{
				adUnitId = AdUnitIds.adUnitLock;
				break;
			}
			case 10:
			case 11:
			case 12:
			case 46:
			case 23:{
				adUnitId = AdUnitIds.adUnitMainBanner;
				break;
			}
			case 7:
			case 8:
			case 62:{
				adUnitId = AdUnitIds.adUnitSplash;
				break;
			}
			case 25:
			case 26:
			case 27:
			case 24:
			case 47:{
				adUnitId = AdUnitIds.adUnitWeather;
				break;
			}
			case 48:
			case 50:
			case 64:
			case 61:{
				adUnitId = AdUnitIds.adUnitFinish;
				break;
			}
			case 49:
			case 51:{
				adUnitId = AdUnitIds.adUnitSplashInterstitial;
				break;
			}
			case 28:
			case 63:{
				adUnitId = AdUnitIds.adUnitBottomBanner;
				break;
			}
			case 29:
			case 32:{
				adUnitId = AdUnitIds.adUnitBottomSecondary;
				break;
			}
			case 31:{
				adUnitId = AdUnitIds.adUnitBottomTertiary;
				break;
			}
			default:{
				adUnitId = null;
				break;
			}
		}
		return adUnitId;
	}

	/**
	 * Used for network 14; both listed groups return the same non-null value, while unlisted
	 * positions such as 4 return null.
	 */
	private static String getEmptyAdUnitId(AdSlot adSlot) {
		String adUnitId;
		switch (adSlot.position) {
			case 3:
			case 10:
			case 11:
			case 12:
			case 46:
			case 23:
			case 48:
			case 50:
			case 64:
			case 61:
			case 28:
			case 63:
			case 29:
			case 31:
			case 32:{
				adUnitId = "";
				break;
			}
			case 7:
			case 8:
			case 25:
			case 62:
			case 26:
			case 27:
			case 24:
			case 47:
			case 49:
			case 51:{
				adUnitId = "";
				break;
			}
			default:{
				adUnitId = null;
				break;
			}
		}
		return adUnitId;
	}
}
