/*
 * Answers, for each page feature, whether its name appears in the list the controller gave, by an
 * exact, case-sensitive match; the list must not be null.
 */
package com.ixmebex.sdk.core2;

import android.content.Context;

import java.util.List;

/**
 * The page features an ad may use, as the controller allows them.
 */
public class FeatureSupportChecker {
    private final Context context;
    private final List<String> features;

    public FeatureSupportChecker(Context context, List<String> features) {
        this.context = context;
        this.features = features;
    }

    public boolean isCalendarSupported() {
        return features.contains("calendar");
    }

    public boolean isInlineVideoSupported() {
        return features.contains("inlineVideo");
    }

    public boolean isSmsSupported() {
        return features.contains("sms");
    }

    public boolean isStorePictureSupported() {
        return features.contains("storePicture");
    }

    public boolean isTelSupported() {
        return features.contains("tel");
    }

    /**
     * The email feature is looked up under the name "mail", not "email".
     */
    public boolean isEmailSupported() {
        return features.contains("mail");
    }
}
