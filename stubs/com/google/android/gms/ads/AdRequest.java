// Stand-in for Google Mobile Ads' ad request: it carries the test device ids that later requests use.
package com.google.android.gms.ads;

import android.content.Context;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashSet;
import java.util.Set;

public final class AdRequest {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private final Set<String> _testDevices;

    private AdRequest(Set<String> testDevices) {
        _testDevices = testDevices;
    }

    /** True when one of the added ids is this device's: the upper-case hex MD5 of its ANDROID_ID. */
    public boolean isTestDevice(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5")
                    .digest((androidId == null ? "" : androidId).getBytes(StandardCharsets.UTF_8));
            return _testDevices.contains(String.format("%032X", new BigInteger(1, md5)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private final Set<String> _testDevices = new HashSet<String>();

        public Builder addTestDevice(String deviceId) {
            _testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new HashSet<String>(_testDevices));
        }
    }
}
