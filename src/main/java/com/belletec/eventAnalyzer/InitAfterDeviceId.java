/*
 * Completes start-up once a device id is available. The id is stored on every callback, but the
 * rest of the set-up runs only while the owner is not yet initialized. The steps follow their
 * dependencies: the database and calibrated clock come before old rows are expired, and the device
 * snapshot comes before the login event. isInit, the reporter and the network monitor must all
 * exist before reportDeviceLogin, because reportEvent drops events until init and then uses both
 * objects.
 */
package com.belletec.eventAnalyzer;

import com.belletec.eventAnalyzer.tracker.EventTracker;
import com.belletec.eventAnalyzer.core.ConnectivityMonitor;
import com.belletec.eventAnalyzer.core.SntpClock;
import com.belletec.eventAnalyzer.db.EventDatabase;
import com.belletec.eventAnalyzer.model.SessionConfig;
import com.belletec.eventAnalyzer.report.EventReporter;
import com.belletec.eventAnalyzer.report.PeriodicSender;
import com.belletec.eventAnalyzer.util.DebugLog;
import com.belletec.eventAnalyzer.util.DeviceUtils;

class InitAfterDeviceId implements DeviceUtils.DeviceIdCallback {

    final FunnyBridge owner;

    InitAfterDeviceId(FunnyBridge funnyBridge) {
        owner = funnyBridge;

    }

    @Override
    public void onDeviceId(String deviceId) {

        owner.mDeviceId = deviceId;

        // On later initialize calls, only the stored id changes here.
        if(owner.isInit)return;

        //第一次才初始化
        EventDatabase.getInstance().init(owner.mContext);//DB初始化

        // The system property eventAnalyzer.ntpServers (comma-separated host[:port]) can point the clock elsewhere.
        String[] ntpServers = System.getProperty("eventAnalyzer.ntpServers", "ntp.aliyun.com,time.android.com,cn.pool.ntp.org").split(",");
        owner.mCalibratedTime = new SntpClock(ntpServers);

        owner.clearExpireDBData();//清除过期数据
        owner.baseInfoInit();//设备信息

        // Reset before isInit becomes true, so the reports made below are checked against fresh
        // session state.
        SessionConfig.reset();

        owner.isInit = true;//开启状态码
        // The sender and reporter share the clock and the collectRequests map object.
        owner.mSendRunnable = new PeriodicSender(

                owner.mCalibratedTime,
                owner.collectRequests);//上报定时器

        owner.mSendMessageWorker = new EventReporter(owner.mCalibratedTime, owner.mSendRunnable, owner.collectRequests);//发送逻辑

        owner.mConnectivityMonitor = new ConnectivityMonitor(owner.mContext);//网络监听

        owner.registerLifecycle();//注册生命周期回调

        DebugLog.info("doInitBase success");

        owner.reportDeviceLogin();

        EventTracker.getInstance().reportInstall(owner.mContext);//安装上报
    }
}
