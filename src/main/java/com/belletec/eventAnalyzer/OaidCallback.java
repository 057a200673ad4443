/*
 * Receives the OAID requested through getUniqueIdentify type 4 and only writes it to the debug log
 * when debug logging is on; the value is not stored anywhere.
 */
package com.belletec.eventAnalyzer;

import com.belletec.eventAnalyzer.util.DebugLog;
import com.belletec.eventAnalyzer.util.DeviceUtils;

// OAID 回调
class OaidCallback implements DeviceUtils.DeviceIdCallback {

    final FunnyBridge owner;

    OaidCallback(FunnyBridge funnyBridge) {
        owner = funnyBridge;

    }

    @Override
    public void onDeviceId(String id) {

        if (DebugLog.isDebugEnabled()) {
            DebugLog.info("oaid: " + id);
        }
    }
}
