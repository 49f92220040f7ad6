package com.belbevan.bastian.config;

/**
 * Build-time settings read by the activities.
 */
public class AppConfig {

    /**
     * Address of the JSON array of other apps; an empty string hides that section. Points at the
     * static server in stubs/apps (see README).
     */
    public static String appsUrl = "http://localhost:8000/apps.json";

    /**
     * Folder under Documents where downloaded videos are kept.
     */
    public static String folderName = "Bastian";

    /**
     * Ad test device ids passed to the ad SDKs.
     */
    public static String[] testDeviceIds = {};
}
