package com.belbevan.bastian.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counters and settings kept across launches in the app's SharedPreferences.
 */
public class LaunchPrefs {

    private static final String LAUNCH_COUNT = "launchCount";
    private static final String AD_INDEX = "adIndex";
    private static final String FACEBOOK_AD_INDEX = "facebookAdIndex";
    private static final String WATCH_COUNT = "watchCount";
    private static final String LAST_POSITION = "lastPosition";
    private static final String LARGE_FONT = "largeFont";

    private final SharedPreferences preferences;

    public LaunchPrefs(Context context) {
        preferences = context.getSharedPreferences("launch_prefs", Context.MODE_PRIVATE);
    }

    public int getLaunchCount() {
        return preferences.getInt(LAUNCH_COUNT, 0);
    }

    public void setLaunchCount(int launchCount) {
        preferences.edit().putInt(LAUNCH_COUNT, launchCount).apply();
    }

    public int getAdIndex() {
        return preferences.getInt(AD_INDEX, 0);
    }

    public void setAdIndex(int adIndex) {
        preferences.edit().putInt(AD_INDEX, adIndex).apply();
    }

    public int getFacebookAdIndex() {
        return preferences.getInt(FACEBOOK_AD_INDEX, 0);
    }

    public void setFacebookAdIndex(int facebookAdIndex) {
        preferences.edit().putInt(FACEBOOK_AD_INDEX, facebookAdIndex).apply();
    }

    public int getWatchCount() {
        return preferences.getInt(WATCH_COUNT, 0);
    }

    public void setWatchCount(int watchCount) {
        preferences.edit().putInt(WATCH_COUNT, watchCount).apply();
    }

    public int getLastPosition() {
        return preferences.getInt(LAST_POSITION, 0);
    }

    public void setLastPosition(int lastPosition) {
        preferences.edit().putInt(LAST_POSITION, lastPosition).apply();
    }

    public boolean isLargeFont() {
        return preferences.getBoolean(LARGE_FONT, false);
    }

    public void setLargeFont(boolean largeFont) {
        preferences.edit().putBoolean(LARGE_FONT, largeFont).apply();
    }
}
