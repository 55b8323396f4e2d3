/*
 * Holds the process-wide settings that MapMonitorUtil.init reads to set up the monitor. These are
 * the aid it registers under, the header fields, the config and report URL lists, and the session
 * id and common params it returns through callbacks. A static initializer fills in defaults,
 * taking the device id from TeaAgent at class load and leaving the other optional header strings
 * empty. Each setter overwrites its field without any checks.
 */
package com.bytedance.xelement.map.monitor;

import com.ss.android.common.applog.TeaAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MapMonitorConfig {
    /**
     * Every SDKMonitorUtils call in MapMonitorUtil.init passes this value, so it must be set
     * before init.
     */
    private static String sSlardarAid;
    private static String sDeviceId;
    private static String sAppId;
    private static String sSdkVersion;
    private static String sChannel;
    private static String sAppVersion;
    private static String sUpdateVersion;
    private static String sPackageName;
    /**
     * The session id and common params have no default and stay null until set. MapMonitorUtil
     * returns them through its callback rather than copying them at init.
     */
    private static String sSessionId;
    private static Map<String, String> sCommonParams;
    private static List<String> sConfigUrls;
    private static List<String> sReportUrls;

    private static final String DEFAULT_SLARDAR_AID = "YOUR_SLARDAR_AID";
    private static final String DEFAULT_CONFIG_URL = "https://monitor.example/monitor/appmonitor/v2/settings";
    private static final String DEFAULT_REPORT_URL = "https://monitor.example/monitor/collect/";

    static {
        sSlardarAid = DEFAULT_SLARDAR_AID;
        // Read once when the class loads, so a device id that becomes known later must be passed
        // to setDeviceId before init.
        sDeviceId = TeaAgent.getServerDeviceId();
        sAppId = "YOUR_APP_ID";
        sSdkVersion = "1.3.0-rc.2";
        sChannel = "";
        sAppVersion = "";
        sUpdateVersion = "";
        sPackageName = "";
        // Wrapped in ArrayList so the default lists can grow, which a list from Arrays.asList
        // alone does not allow.
        sConfigUrls = new ArrayList<>(Arrays.asList(DEFAULT_CONFIG_URL));
        sReportUrls = new ArrayList<>(Arrays.asList(DEFAULT_REPORT_URL));
    }

    public static String getSlardarAid() {
        return sSlardarAid;
    }

    public static void setSlardarAid(String sSlardarAid) {
        MapMonitorConfig.sSlardarAid = sSlardarAid;
    }

    public static String getDeviceId() {
        return sDeviceId;
    }

    public static void setDeviceId(String sDeviceId) {
        MapMonitorConfig.sDeviceId = sDeviceId;
    }

    public static String getAppId() {
        return sAppId;
    }

    public static void setAppId(String sAppId) {
        MapMonitorConfig.sAppId = sAppId;
    }

    public static String getSdkVersion() {
        return sSdkVersion;
    }

    public static void setSdkVersion(String sSdkVersion) {
        MapMonitorConfig.sSdkVersion = sSdkVersion;
    }

    public static String getChannel() {
        return sChannel;
    }

    public static void setChannel(String sChannel) {
        MapMonitorConfig.sChannel = sChannel;
    }

    public static String getAppVersion() {
        return sAppVersion;
    }

    public static void setAppVersion(String sAppVersion) {
        MapMonitorConfig.sAppVersion = sAppVersion;
    }

    public static String getUpdateVersion() {
        return sUpdateVersion;
    }

    public static void setUpdateVersion(String sUpdateVersion) {
        MapMonitorConfig.sUpdateVersion = sUpdateVersion;
    }

    public static String getPackageName() {
        return sPackageName;
    }

    public static void setPackageName(String sPackageName) {
        MapMonitorConfig.sPackageName = sPackageName;
    }

    public static String getSessionId() {
        return sSessionId;
    }

    public static void setSessionId(String sSessionId) {
        MapMonitorConfig.sSessionId = sSessionId;
    }

    public static Map<String, String> getCommonParams() {
        return sCommonParams;
    }

    public static void setCommonParams(Map<String, String> sCommonParams) {
        MapMonitorConfig.sCommonParams = sCommonParams;
    }

    public static List<String> getConfigUrls() {
        return sConfigUrls;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up in any later
     * getConfigUrls result.
     */
    public static void setConfigUrls(List<String> sConfigUrls) {
        MapMonitorConfig.sConfigUrls = sConfigUrls;
    }

    public static List<String> getReportUrls() {
        return sReportUrls;
    }

    public static void setReportUrls(List<String> sReportUrls) {
        MapMonitorConfig.sReportUrls = sReportUrls;
    }
}
