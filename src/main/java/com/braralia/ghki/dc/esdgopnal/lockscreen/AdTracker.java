/*
 * Reports ad lifecycle events to Umeng, each tagged with the device country. Event keys are built
 * from integer position, network and ad type codes, which getPositionName, getNetworkName and
 * getAdTypeName turn into names; any unmapped code becomes unknown. init must run before any
 * tracking call, since every method reads appContext and the locationInfo that init creates. The
 * trackTotal methods send two events per call. The first is keyed by network with the position as
 * a property; the second, through trackAdEvent, is keyed by position with the network as the
 * source property.
 */
package com.braralia.ghki.dc.esdgopnal.lockscreen;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.mellefen.app.adkit.ads.bean.LocationInfoBean;
import com.mellefen.app.adkit.ads.event.info.AdEventInfo;

import java.util.HashMap;

public class AdTracker {

    public static Context appContext;
    /**
     * Created once by init from appContext; every tracking method dereferences it to read the
     * country.
     */
    private static LocationInfoBean locationInfo;

    private static final String TAG = AdTracker.class.getSimpleName();

    public static void init(Context context){
        appContext = context;
        locationInfo = new LocationInfoBean(appContext);
    }

    /**
     * Sends key as the Umeng event name with a single country property.
     */
    public static void trackEvent(String key) {
        // Logging goes through DebugLog, so it prints only when debug logging is enabled; the
        // event is sent either way.
        DebugLog.logError(TAG, key);
        HashMap<String, String> locationInfoHashMap = new HashMap<>();
        locationInfoHashMap.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(appContext, key, locationInfoHashMap);
    }

    public static void trackDuplicateEvent(String key, boolean duplicate){
        DebugLog.logError(TAG, key + " --- [duplicate]:" + duplicate);
        HashMap<String, String> properties = new HashMap<>();
        // The duplicate property is present only when true, so a first showing sends just the
        // country.
        if(duplicate){
            properties.put("duplicate", "" + duplicate);
        }
        properties.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(appContext, key, properties);
    }

    public static void trackAdError(String key, String error){
        DebugLog.logError(TAG, key + " --- e:" + error);
        HashMap<String, String> properties = new HashMap<>();
        properties.put("adError", error);
        properties.put("country", locationInfo.getCountry());
        MobclickAgent.onEvent(appContext, key, properties);
    }

    /**
     * trackLoad, trackClick, trackShow, trackErrorEvent and trackDismiss share one key pattern:
     * position_network_adtype_ followed by the action suffix.
     */
    public static void trackLoad(int position, int network, int adType){
        // For example, trackLoad(3, 11, 1) builds lock_adx_banner_load_count.
        String key = getPositionName(position) + "_" + getNetworkName(network) + "_" + getAdTypeName(adType) + "_load_count";
        trackEvent(key);
    }

    public static void trackClick(int position, int network, int adType){
        String key = getPositionName(position) + "_" + getNetworkName(network) + "_" + getAdTypeName(adType) + "_click_count";
        trackEvent(key);
    }

    public static void trackShow(int position, int network, int adType, long showTime){
        String key = getPositionName(position) + "_" + getNetworkName(network) + "_" + getAdTypeName(adType) + "_show_count";
        // A nonzero showTime marks the show as a duplicate, so trackShow(3, 11, 1, 0) sends
        // lock_adx_banner_show_count without the duplicate property.
        trackDuplicateEvent(key, showTime != 0);
    }

    public static void trackErrorEvent(int position, int network, int adType, String error){
        String key = getPositionName(position) + "_" + getNetworkName(network) + "_" + getAdTypeName(adType) + "_error_count";
        // The error text goes into the adError property, not into the key.
        trackAdError(key, error);
    }

    /**
     * Builds a dismiss key in the same pattern and passes it only to DebugLog.
     */
    public static void trackDismiss(int position, int network, int adType){
        String key = getPositionName(position) + "_" + getNetworkName(network) + "_" + getAdTypeName(adType) + "_dismiss_count";
        DebugLog.logError(TAG, key);
    }

    /**
     * Reads the network from the event's slot and the position from the event itself, so
     * adEventInfo and its slot must be non-null.
     */
    public static void trackTotalError(AdEventInfo adEventInfo, String eventError){
        // Network-level key; for example, network 2 gives fb_total_error_count. The position name
        // and ErrorCode travel as properties.
        String key = getNetworkName(adEventInfo.getSlot().getNetwork()) + "_total_error_count";
        HashMap<String, String> properties = new HashMap<>();
        properties.put("country", locationInfo.getCountry());
        properties.put("ErrorCode", eventError);
        properties.put("position", getPositionName(adEventInfo.getPosition()));
        MobclickAgent.onEvent(appContext, key, properties);
        // Also sends the position-level counterpart, such as lock_total_error_count, which carries
        // the country and network source but not the error code.
        trackAdEvent(adEventInfo, "_total_error_count");
    }

    /**
     * Same two-event pattern as trackTotalError without an error code, e.g.
     * adx_total_loaded_count, then lock_total_loaded_count.
     */
    public static void trackTotalLoaded(AdEventInfo adEventInfo){
        String key = getNetworkName(adEventInfo.getSlot().getNetwork()) + "_total_loaded_count";
        HashMap<String, String> properties = new HashMap<>();
        properties.put("country", locationInfo.getCountry());
        properties.put("position", getPositionName(adEventInfo.getPosition()));
        MobclickAgent.onEvent(appContext, key, properties);
        trackAdEvent(adEventInfo, "_total_loaded_count");
    }
    
    public static void trackTotalDisplay(AdEventInfo adEventInfo){
        String key = getNetworkName(adEventInfo.getSlot().getNetwork()) + "_total_display_count";
        HashMap<String, String> properties = new HashMap<>();
        properties.put("country", locationInfo.getCountry());
        // When isFirstDisplay is false, duplicate=true is added to the network-level event only;
        // the position-level event from trackAdEvent has no duplicate flag.
        if(!adEventInfo.isFirstDisplay()){
            properties.put("duplicate", "true");
        }
        properties.put("position", getPositionName(adEventInfo.getPosition()));
        MobclickAgent.onEvent(appContext, key, properties);
        trackAdEvent(adEventInfo, "_total_display_count");
    }

    /**
     * Click counterpart of trackTotalLoaded: first adx_total_click_count with the position, then
     * the position-level click event.
     */
    public static void trackTotalClick(AdEventInfo adEventInfo){
        String key = getNetworkName(adEventInfo.getSlot().getNetwork()) + "_total_click_count";
        HashMap<String, String> properties = new HashMap<>();
        properties.put("country", locationInfo.getCountry());
        properties.put("position", getPositionName(adEventInfo.getPosition()));
        MobclickAgent.onEvent(appContext, key, properties);
        trackAdEvent(adEventInfo, "_total_click_count");
    }


    /**
     * Builds the key as the position name plus the given suffix and names the network in the
     * source property. For example, position 46 with _total_click_count gives
     * charge_total_click_count.
     */
    private static void trackAdEvent(AdEventInfo adEventInfo, String suffix){
        String key = getPositionName(adEventInfo.getPosition());
        key += suffix;
        DebugLog.logError(TAG, key);
        HashMap<String, String> properties = new HashMap<>();
        properties.put("country", locationInfo.getCountry());
        properties.put("source", getNetworkName(adEventInfo.getSlot().getNetwork()));
        MobclickAgent.onEvent(appContext, key, properties);
    }

    /**
     * Maps a position code to the name used as the first key segment. Codes not listed, including
     * negative ones, become unknown, so distinct unmapped positions share the same keys.
     */
    public static String getPositionName(int position) {
        String name;
        switch (position) {
            case 3:{
                name = "lock";
                break;
            }
            case 4:{
                name = "lock_msg";
                break;
            }
            case 10:{
                name = "phone";
                break;
            }
            case 11:{
                name = "sms";
                break;
            }
            case 12:{
                name = "wifi";
                break;
            }
            case 25:{
                name = "phone_int";
                break;
            }
            case 26:{
                name = "sms_int";
                break;
            }
            case 27:{
                name = "wifi_int";
                break;
            }
            case 23:{
                name = "weather";
                break;
            }
            case 24:{
                name = "weather_close";
                break;
            }
            case 46:{
                name = "charge";
                break;
            }
            case 47:{
                name = "charge_int";
                break;
            }
            case 48:{
                name = "finish";
                break;
            }
            case 49:{
                name = "finish_int";
                break;
            }
            case 7:{
                name = "splash";
                break;
            }
            case 8:{
                name = "appclick";
                break;
            }
            case 28:{
                name = "splash_bottom";
                break;
            }
            case 29:{
                name = "statistic_bottom";
                break;
            }
            case 31:{
                name = "freeapp_bottom";
                break;
            }
            case 32:{
                name = "settings_bottom";
                break;
            }
            case 50:{
                name = "apkclean_finish";
                break;
            }
            case 51:{
                name = "apkclean_finish_int";
                break;
            }
            case 61:{
                name = "exit_app";
                break;
            }
            case 62:{
                name = "exit_app_int";
                break;
            }
            case 63:{
                name = "exit_app_banner";
                break;
            }
            case 64:{
                name = "exit_app_dialog";
                break;
            }
            default:{
                name = "unknown";
                break;
            }
        }
        return name;
    }

    /**
     * Maps a network code to its key segment; 0 maps to none, and any other unlisted code becomes
     * unknown.
     */
    public static String getNetworkName(int network) {
        String name;
        switch (network) {
            case 3:{
                name = "admob";
                break;
            }
            case 9:{
                name = "admob2";
                break;
            }
            case 2:{
                name = "fb";
                break;
            }
            case 8:{
                name = "fb2";
                break;
            }
            case 12:{
                name = "fb3";
                break;
            }
            case 15:{
                name = "appnext";
                break;
            }
            case 11:{
                name = "adx";
                break;
            }
            case 13:{
                name = "adx2";
                break;
            }
            case 14:{
                name = "mopub";
                break;
            }
            case 0:{
                name = "none";
                break;
            }
            default:{
                name = "unknown";
                break;
            }
        }
        return name;
    }

    /**
     * Maps an ad type code to its key segment; unlisted codes, such as 5 or 6, become unknown.
     */
    public static String getAdTypeName(int adType) {
        String name;
        switch (adType) {
            case 1:{
                name = "banner";
                break;
            }
            case 2:{
                name = "bigbanner";
                break;
            }
            case 4:{
                name = "int";
                break;
            }
            case 3:{
                name = "native";
                break;
            }
            case 7:{
                name = "nativebanner";
                break;
            }
            default:{
                name = "unknown";
                break;
            }
        }
        return name;
    }
}
