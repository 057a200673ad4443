/*
 * Holds a flat set of device, OS, app and SDK attributes in public fields that callers fill in
 * directly. The constructor calls reset, so a new instance starts with "unknown" in every string
 * field and zero in every numeric field, never null.
 */
package com.belletec.eventAnalyzer.model;

public final class DeviceInfo {

    public int sdkLevel;

    public String deviceId;

    public String deviceModel;

    public String osVersion;

    public String manufacturer;

    public String brand;

    public String carrier;

    public int dpi;

    public int screenWidth;

    public int screenHeight;

    public float density;

    public String language;

    public double memorySize;

    public String timezone;

    public String country;

    public String appName;

    public String packageName;

    public String appVersion;

    public String channel;

    public String networkType;

    public String userId;

    public String sdkType;

    public String sdkVersion;

    public String osInfo;

    public String osPlatform;

    public int zoneOffset;

    public String deviceName;

    public String cpuModel;

    public int cpuCoreCount;

    public double cpuFrequency;

    public DeviceInfo() {
        reset();
    }

    /**
     * String fields get the placeholder "unknown" and numeric fields get 0, so a value that was
     * never filled in can be told apart from null. Calling it again discards everything callers
     * have set.
     */
    public void reset() {
        this.deviceModel = "unknown";
        this.osVersion = "unknown";
        this.manufacturer = "unknown";
        this.brand = "unknown";
        this.appVersion = "unknown";
        this.appName = "unknown";
        this.packageName = "unknown";
        this.screenWidth = 0;
        this.screenHeight = 0;
        this.networkType = "unknown";
        this.carrier = "unknown";
        this.language = "unknown";
        this.timezone = "unknown";
        this.country = "unknown";
        this.dpi = 0;
        this.density = 0.0f;
        this.channel = "unknown";
        this.sdkLevel = 0;
        this.deviceId = "unknown";
        this.memorySize = 0.0d;
        this.userId = "unknown";
        this.sdkType = "unknown";
        this.sdkVersion = "unknown";
        this.osInfo = "unknown";
        this.osPlatform = "unknown";
        this.zoneOffset = 0;
        this.deviceName = "unknown";
        this.cpuModel = "unknown";
        this.cpuCoreCount = 0;
        this.cpuFrequency = 0.0d;
    }
}
