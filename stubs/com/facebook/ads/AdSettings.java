/* Stand-in for the Facebook Audience Network SDK, which is not rebuilt here: no ad is ever served. */
package com.facebook.ads;

import java.util.List;

public class AdSettings {

    /**
     * Ignores the IDs; the SDK marks them as test devices.
     */
    public static void addTestDevices(List<String> deviceIds) {
    }
}
