/*
 * Wraps a callback so that a fresh id is replaced by a random UUID when empty, then encoded and
 * stored as device_id before being passed on. Storing first lets later fetchDeviceId calls skip
 * resolving.
 */
package com.belletec.eventAnalyzer.util;

import android.text.TextUtils;

final class DeviceIdSaver implements DeviceUtils.DeviceIdCallback {
    final PrefStore storage;
    final DeviceUtils.DeviceIdCallback callback;

    DeviceIdSaver(PrefStore storage, DeviceUtils.DeviceIdCallback callback) {
        this.storage = storage;
        this.callback = callback;
    }

    @Override
    public void onDeviceId(String deviceId) {

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = DeviceUtils.randomUuid();

            if (DebugLog.isDebugEnabled()) {
                DebugLog.info("get uniqueID internal failed, generate guid: " + deviceId);
            }
        }

        // 编码保存
        deviceId = DeviceIdEncoder.encode(deviceId);

        storage.putString("device_id", deviceId);
        // The callback receives the encoded form, the same form fetchDeviceId reads from storage
        // later.
        callback.onDeviceId(deviceId);
    }
}
