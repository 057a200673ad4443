// Stand-in for the one-tap phone login SDK (outside code that can't be had here): the look of the auth page, kept as named values.
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    /**
     * Values are kept in this stub only as a name-to-value map with no getters, so nothing set
     * here can be read back or change a page, unlike the SDK's class, which exposes each setting
     * for its auth page.
     */
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder set(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setPrivacyState(boolean v) { return set("privacyState", v); }
        public Builder setLightColor(boolean v) { return set("lightColor", v); }
        public Builder setStatusBarHidden(boolean v) { return set("statusBarHidden", v); }
        public Builder setNavHidden(boolean v) { return set("navHidden", v); }
        public Builder setScreenOrientation(int v) { return set("screenOrientation", v); }
        public Builder setAppPrivacyOne(String name, String url) { return set("appPrivacyOne", name + " " + url); }
        public Builder setPrivacyAlertIsNeedShow(boolean v) { return set("privacyAlertIsNeedShow", v); }
        public Builder setPrivacyAlertWidth(int v) { return set("privacyAlertWidth", v); }
        public Builder setPrivacyAlertHeight(int v) { return set("privacyAlertHeight", v); }
        public Builder setPrivacyAlertTitleOffsetY(int v) { return set("privacyAlertTitleOffsetY", v); }
        public Builder setPrivacyAlertContentTextSize(int v) { return set("privacyAlertContentTextSize", v); }
        public Builder setPrivacyAlertContentHorizontalMargin(int v) { return set("privacyAlertContentHorizontalMargin", v); }
        public Builder setPrivacyAlertContentAlignment(int v) { return set("privacyAlertContentAlignment", v); }
        public Builder setPrivacyAlertContentVerticalMargin(int v) { return set("privacyAlertContentVerticalMargin", v); }
        public Builder setPrivacyAlertBtnWidth(int v) { return set("privacyAlertBtnWidth", v); }
        public Builder setPrivacyAlertBtnHeigth(int v) { return set("privacyAlertBtnHeigth", v); }
        public Builder setSloganText(String v) { return set("sloganText", v); }
        public Builder setSloganTextColor(int v) { return set("sloganTextColor", v); }
        public Builder setSloganOffsetY(int v) { return set("sloganOffsetY", v); }
        public Builder setSloganTextSizeDp(int v) { return set("sloganTextSizeDp", v); }
        public Builder setNumberSizeDp(int v) { return set("numberSizeDp", v); }
        public Builder setNumFieldOffsetY(int v) { return set("numFieldOffsetY", v); }
        public Builder setLogBtnOffsetY(int v) { return set("logBtnOffsetY", v); }
        public Builder setLogBtnHeight(int v) { return set("logBtnHeight", v); }
        public Builder setSwitchOffsetY(int v) { return set("switchOffsetY", v); }
        public Builder setLogBtnMarginLeftAndRight(int v) { return set("logBtnMarginLeftAndRight", v); }
        public Builder setLogBtnWidth(int v) { return set("logBtnWidth", v); }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
