/*
 * Holds the process-wide analytics state behind one shared instance and exposes the public calls
 * for setup, configuration and reporting. initialize stores endpoint credentials per channel code
 * in collectRequests and asks for a device id. The InitAfterDeviceId callback then builds the
 * database, calibrated clock, device snapshot, sender, reporter and network monitor, and sets
 * isInit. Most public calls return silently until isInit is true, and the report calls also need
 * an active session in SessionConfig. Each report is a JSON object with a type and a data body,
 * stamped with calibrated time and a random log id, and handed to EventReporter along with a
 * channel code.
 */
package com.belletec.eventAnalyzer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.belletec.eventAnalyzer.common.NetworkTypeUtils;
import com.belletec.eventAnalyzer.core.ActivityCallback;
import com.belletec.eventAnalyzer.core.ActivityTracker;
import com.belletec.eventAnalyzer.core.ConnectivityMonitor;
import com.belletec.eventAnalyzer.core.TimeSource;
import com.belletec.eventAnalyzer.db.EventDatabase;
import com.belletec.eventAnalyzer.model.CollectRequest;
import com.belletec.eventAnalyzer.model.DeviceInfo;
import com.belletec.eventAnalyzer.model.SessionConfig;
import com.belletec.eventAnalyzer.report.EventReporter;
import com.belletec.eventAnalyzer.report.PeriodicSender;
import com.belletec.eventAnalyzer.util.ChannelType;
import com.belletec.eventAnalyzer.util.DebugLog;
import com.belletec.eventAnalyzer.util.DeviceIdEncoder;
import com.belletec.eventAnalyzer.util.DeviceIdentifiers;
import com.belletec.eventAnalyzer.util.DeviceUtils;
import com.belletec.eventAnalyzer.util.OaidHelper;
import com.belletec.eventAnalyzer.util.PrefStore;
import com.belletec.eventAnalyzer.util.DisplaySize;
import com.belletec.eventAnalyzer.util.TimeUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunnyBridge {
    /**
     * Created when the class loads, before the static block below runs, and returned by
     * getInstance; the callbacks and trackers reach the shared state through this instance.
     */
    public static FunnyBridge mFunnyBridge = new FunnyBridge();

    /**
     * Set only by InitAfterDeviceId after the database, clock, reporter and monitor exist. Calls
     * made before that are dropped, not queued.
     */
    boolean isInit = false;

    /**
     * Replaced on every initialize call. The first call also needs it to be an Activity, because
     * initModule is reached through a cast.
     */
    Context mContext = null;

    private DeviceInfo mBaseInfo = new DeviceInfo();

    /**
     * Copied into mBaseInfo by baseInfoInit; setUserId updates both copies so that later events
     * carry the new id.
     */
    private String mUserId = "unknown";

    /**
     * Written by the device-id callback on every initialize and by setDeviceId; the placeholder
     * stays until one of those runs.
     */
    String mDeviceId = "unknown";

    private String mChannel = "unknown";

    private ActivityTracker mLifecycleCallbacks = null;

    /**
     * This and the three fields below stay null until the init callback runs, so methods that
     * dereference them depend on isInit being true.
     */
    PeriodicSender mSendRunnable = null;

    ConnectivityMonitor mConnectivityMonitor = null;

    EventReporter mSendMessageWorker = null;

    TimeSource mCalibratedTime = null;

    private boolean isNeedAutoSet = false;

    /**
     * Keyed by channel code; register replaces any entry that has the same code. The same map
     * object is passed to the sender and reporter when init finishes.
     */
    final HashMap<Integer, CollectRequest> collectRequests = new HashMap<>();

    static {
        // Runs once, when the class loads, after the singleton field above has been created.
        OaidHelper.init();
    }

    /**
     * Sends an empty "set" mutation (operate type 1) for the given custom type through
     * reportCustom, so it passes the same init, session and identity checks; any failure is
     * ignored.
     */
    private void autoReportCustom(int customType) {
        try {
            JSONObject properties = new JSONObject();
            FunnyBridge
                    .getInstance()
                    .reportCustom(customType, 1, properties.toString());
        } catch (Exception e) {
        }
    }

    /**
     * Fills the shared DeviceInfo snapshot from the current ids and channel, plus build, display,
     * locale, carrier, memory and CPU data. mContext must already be set. An exception stops
     * filling at that step, leaves the later fields as they were, and is only logged.
     */
    final void baseInfoInit() {
        if(mBaseInfo == null) return;
        try {
            mBaseInfo.deviceId = this.mDeviceId;
            mBaseInfo.userId = this.mUserId;//人员初始值
            if(!"unknown".equals(mBaseInfo.userId)) {
                isNeedAutoSet = true;
            }
            mBaseInfo.channel = this.mChannel;//渠道初始值

            //公共属性
            mBaseInfo.sdkType = "Android";
            mBaseInfo.sdkVersion = "0.8.0";

            mBaseInfo.deviceModel = Build.MODEL;
            mBaseInfo.manufacturer = Build.MANUFACTURER;//厂商
            DisplaySize ss = DeviceUtils.getDisplaySize(mContext);
            // In portrait the long side is stored as height. For a 1080x2340 screen held upright,
            // height is 2340 and width is 1080.
            boolean portrait = mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            mBaseInfo.screenHeight = portrait ? ss.getLongSide() : ss.getShortSide();//分辨率高
            mBaseInfo.screenWidth = portrait ? ss.getShortSide() : ss.getLongSide();//分辨率宽

            StringBuilder sb = new StringBuilder();
            // On a device reporting release 13 at API 33 this reads "Android OS 13 API-33 (", then
            // the build id, a slash, the incremental build and ")".
            sb.append("Android OS ").append(Build.VERSION.RELEASE)
                    .append(" API-").append(Build.VERSION.SDK_INT)
                    .append(" (").append(Build.ID).append("/").append(Build.VERSION.INCREMENTAL).append(")");
            mBaseInfo.osInfo = sb.toString();
            mBaseInfo.osPlatform = "Android";
            mBaseInfo.osVersion = Build.VERSION.RELEASE + "";


            mBaseInfo.carrier = DeviceUtils.getCarrierName(mContext);//运营商
            mBaseInfo.language = Locale.getDefault().getLanguage();//系统语言
            mBaseInfo.zoneOffset = TimeUtils.getTimeZoneOffsetHours();//时区偏移量


            mBaseInfo.memorySize = DeviceUtils.getTotalMemoryGb(mContext);//内存
            mBaseInfo.deviceName = DeviceUtils.getDeviceName(mContext);//设备名称
            mBaseInfo.cpuModel = DeviceUtils.getCpuName();//cpu型号
            mBaseInfo.cpuCoreCount = DeviceUtils.getCpuCount();//cpu核心数
            mBaseInfo.cpuFrequency = DeviceUtils.getMaxCpuFreq();//cpu时钟
        } catch (Exception e) {
            DebugLog.error("getBaseInfo. error " + e.getMessage());
        }
    }

    /**
     * Deletes project-channel events older than fifteen days from the batch selected by the range
     * string. If the first row is not expired, checking turns off and no row in the batch is
     * deleted; otherwise each row is tested on its own age. A row without an id or time throws,
     * and the catch ends the pass.
     */
    final void clearExpireDBData() {
        try {
            JSONArray rows = EventDatabase.getInstance().getEventData("0, 20", ChannelType.CHANNEL_TYPE_PRJ.code, true);
            if(rows == null)return;
            int count = rows.length();
            if(count <= 0)return;
            double serverTime = mCalibratedTime.getDate(SystemClock.elapsedRealtime()).getTime();
            // 第一条未过期时停止检查
            boolean checking = true;
            boolean expired = false;

            for (int index = 0; index < count; ++index) {
                JSONObject jsonObject = rows.getJSONObject(index);
                if (jsonObject != null) {
                    int id = jsonObject.getInt("id");
                    double eventTime = jsonObject.getDouble("time");
                    if (checking) {
                        // 超过15天视为过期
                        expired = (double)15 * 24 * 3600 * 1000 <= serverTime - eventTime;
                        if (index == 0 && !expired) {
                            checking = false;
                        }
                    }

                    if (expired) {
                        EventDatabase.getInstance().deleteEventData("eventData", new String[]{id + ""});
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.error("clearExpireDBData error: " + e.getMessage());
        }

    }

    private void doInitBase() {
        // The callback does the rest of the set-up; isInit only becomes true inside it, not when
        // this call returns.
        DeviceUtils.fetchDeviceId(mContext, new InitAfterDeviceId(this));
    }

    public static FunnyBridge getInstance() {
        return mFunnyBridge;

    }

    private void register(int type, String access_key_id, String access_key_secret,
                          String endPoint) {
        CollectRequest collectRequest = new CollectRequest(access_key_id, access_key_secret, endPoint);
        collectRequests.put(type, collectRequest);

        DebugLog.info("register success");

    }

    final void registerLifecycle() {
        if(mContext == null)return;

        try {
            // The cast throws if the application context is not an Application; the catch logs
            // this and returns without registering.
            Application application = (Application) mContext.getApplicationContext();
            if (application == null) {
                DebugLog.error("registerLifecycle application is null");
                return;
            }

            if (this.mLifecycleCallbacks == null){
                this.mLifecycleCallbacks = new ActivityTracker(this);
            }

            // Removing the tracker before adding it keeps repeated calls from registering the same
            // callbacks twice.
            application.unregisterActivityLifecycleCallbacks(this.mLifecycleCallbacks);
            application.registerActivityLifecycleCallbacks(this.mLifecycleCallbacks);
        } catch (Exception e) {
            DebugLog.error("registerLifecycle error: " + e.getMessage());
        }

    }

    /**
     * Sends a "#device_login" event carrying the hardware fields of the snapshot. If putting a
     * field fails, the failure is only warned about and the event still goes out with the fields
     * already added. It must run after baseInfoInit and after isInit is set, because reportEvent
     * drops events before init.
     */
    final void reportDeviceLogin() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("#device_name", mBaseInfo.deviceName);
            jsonObject.put("#ram_capacity", mBaseInfo.memorySize);
            jsonObject.put("#cpu_model", mBaseInfo.cpuModel);
            jsonObject.put("#cpu_core_count", mBaseInfo.cpuCoreCount);
            jsonObject.put("#cpu_frequency", mBaseInfo.cpuFrequency);
        } catch (Exception e) {
            if(DebugLog.isDebugEnabled()) {
                DebugLog.warn(e.toString());
            }
        }

        this.reportEvent("#device_login", jsonObject.toString());
    }

    /** 启用调试模式 */
    public void enableDebug() {
        DebugLog.error("enableDebug");
        DebugLog.setLevel(Log.VERBOSE);
    }

    /**
     * 强制推送本地已经存储的事件。
     */
    public void flush() {
        // A flush happens only after init and once SessionConfig reports a started session;
        // otherwise the call does nothing.
        if(!isInit)return;

        if(!SessionConfig.isStarted())return;

        if(DebugLog.isDebugEnabled()) {
            DebugLog.info("flush");
        }

        mSendMessageWorker.flush();
    }

    //get
    public DeviceInfo getBaseInfo() {
        // Returns null before init even though the snapshot object already exists.
        if (!isInit) {
            return null;
        }

        if(mBaseInfo == null) {
            baseInfoInit();
        }

        return mBaseInfo;
    }

    public TimeSource getCalibratedTime() {
        return mCalibratedTime;
    }

    public Context getContext() {
        return this.mContext;
    }

    /**
     * Passes the elapsed-realtime reading to the calibrated clock and returns its milliseconds.
     * The clock exists only after init.
     */
    public long getCurTimeInMills() {
        return mCalibratedTime.getDate(SystemClock.elapsedRealtime()).getTime();
    }

    /** 获取设备id */
    public String getDeviceId(Context context) {
        if (!isInit) {
            throw new IllegalStateException("请在初始化后调用");
        }
        return mDeviceId;
    }

    /**
     * Types 1 to 3 only log an identifier, and do nothing while debug logging is off. Type 4
     * starts an OAID request whose result goes to OaidCallback. Any other value does nothing.
     */
    public void getUniqueIdentify(int type) {
        switch(type) {
            case 1:
                if(!DebugLog.isDebugEnabled()) return;
                DebugLog.info("imei: " + DeviceIdentifiers.getImei(mContext));
                break;
            case 2:
                if(!DebugLog.isDebugEnabled()) return;
                DebugLog.info("android: " + DeviceIdentifiers.getAndroidId(mContext));
                break;
            case 3:
                if(!DebugLog.isDebugEnabled()) return;
                DebugLog.info("gaid: " + DeviceIdentifiers.getGaid(mContext));
                break;
            case 4:
                OaidHelper oaidHelper = new OaidHelper(new OaidCallback(this));
                oaidHelper.requestOaid(mContext);
                break;
        }
    }

    /**
     * Loads a debug task class by name and hands it the activity. If that class is not present,
     * the exception is logged at info level and start-up continues.
     */
    public void initModule(Activity activity) {
        try {
            Class<?> task = Class.forName("com.belletec.event.analyzer.debug.InitTask");

            ActivityCallback taskInstance = (ActivityCallback)task.newInstance();
            taskInstance.onActivityReady(activity);

        } catch (Exception e) {
            DebugLog.info(e.toString());
        }
    }

    public void setOAIDCerAssetName(String assetName) {
        OaidHelper.setCerAssetName(assetName);
    }

    public void setOAIDCerInfo(String base64CerInfo) {
        OaidHelper.setCerInfo(base64CerInfo);
    }

    public void setSDKSendType(int sendType) {
        if (!isInit) {
            return;
        }

        if (DebugLog.isDebugEnabled()) {
            DebugLog.info("setSDKSendType: " + sendType);
        }

        // Only 1 and 2 reach the reporter; for example, 3 or 0 is logged as illegal and ignored.
        boolean changeTypeCheck = sendType <= 2 && sendType >= 1;
        if (!changeTypeCheck) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.warn("sendType illegal");
            }
            return;
        }

        mSendMessageWorker.setMessageType(sendType);
    }

    public void setSDKStatus(int status) {
        if(!isInit)return;

        if (DebugLog.isDebugEnabled()) {
            DebugLog.info("setSDKStatus: " + status);
        }

        // Accepts statuses 1 to 3 only; any other value leaves the session state unchanged.
        boolean statusCheck = status <= 3 && status >= 1;
        if (!statusCheck) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.warn("status illegal");
            }
            return;
        }

        SessionConfig.setSessionState(status);
    }

    /**
     * Registers credentials under the project channel code and starts a device-id lookup on every
     * call, even after init, when the callback only refreshes mDeviceId. On the first call the
     * context must be an Activity: otherwise the cast throws and -1 is returned, after
     * registration has already happened. A return of 1 means set-up has started, not that isInit
     * is already true.
     */
    public int initialize(Context context, String access_key_id, String access_key_secret,
                          String endPoint) {
        mContext = context;
        // Only an empty string is replaced with the default endpoint; a null endpoint is passed
        // through as it is.
        if("".equals(endPoint)) {
            endPoint = "https://ingest.example";
        }

        try {
            register(ChannelType.CHANNEL_TYPE_PRJ.code, access_key_id, access_key_secret, endPoint);

            if(!isInit) {
                initModule((Activity) context);

            }

            doInitBase();

        } catch (Exception e) {
            DebugLog.error("initialize error: " + e.getMessage());
            return -1;
        }
        return 1;
    }

    /**
     * Reads accessKeyId, accessKeySecret and endPoint from the map and registers them under the
     * given channel code; keys that are missing arrive as null. Unlike the other overload, the
     * device-id lookup starts only before init, so later calls just add or replace a channel's
     * credentials.
     */
    public int initialize(Context context, HashMap<String, String> initConfig, int type) {
        mContext = context;
        String access_key_id = initConfig.get("accessKeyId");
        String access_key_secret = initConfig.get("accessKeySecret");
        String endPoint = initConfig.get("endPoint");
        if("".equals(endPoint)) {
            endPoint = "https://ingest.example";
        }
        try {
            register(type, access_key_id, access_key_secret, endPoint);
            if(!isInit) {
                initModule((Activity) context);
                doInitBase();
            }
        } catch (Exception e) {
            DebugLog.error("initialize error: " + e.getMessage());
            return -1;
        }
        return 1;
    }

    /**
     * 上报用户或设备属性变化
     */
    public void reportCustom(int customType, int operateType, String jsonStr) {
        if(!isInit)return;
        if(!SessionConfig.isActive())return;

        if(DebugLog.isDebugEnabled()) {
            DebugLog.info("reportCustom customType: " + customType + " customStr: " + jsonStr + " operateType:" + operateType);
        }

        try {
            JSONObject mutation = new JSONObject();
            String operate = null;
            switch (operateType) //操作类型
            {
                // Operate types outside 1 to 3 leave "#operate" out of the record; the record is
                // still sent.
                default:
                    break;

                case 1: //set
                    operate = "set";
                    mutation.put("#operate", operate);
                    break;

                case 2: //add
                    operate = "add";
                    mutation.put("#operate", operate);
                    break;

                case 3: //setonce
                    operate = "setOnce";
                    mutation.put("#operate", operate);
                    break;
            }

            JSONObject customObj = new JSONObject(jsonStr);
            mutation.put("#time", mCalibratedTime.getDate(SystemClock.elapsedRealtime()).getTime());//毫秒时间戳
            mutation.put("#log_id", DeviceUtils.randomUuid());//log_id 随机值

            JSONObject jsonObj = new JSONObject();

                if(customType == 1) //用户属性变化 UserMutation
                {
                    // The user branch needs a user id that is neither the placeholder nor empty.
                    // Its properties are exactly what the caller passed.
                    if (mBaseInfo.userId == "unknown" || "".equals(mBaseInfo.userId))
                        return;

                    mutation.put("#identify", mBaseInfo.userId);//唯一标识

                    jsonObj.put("type", "UserMutation");

                } else if(customType == 2) { // 设备属性变化 DeviceMutation

                    if (mBaseInfo.deviceId == "unknown" || "".equals(mBaseInfo.deviceId))
                        return;

                    // Device mutations overwrite any caller keys with these names using the
                    // snapshot values, and identify the record by device id.
                    customObj.put("#device_id", mBaseInfo.deviceId);
                    customObj.put("#device_model", mBaseInfo.deviceModel);
                    customObj.put("#device_name", mBaseInfo.deviceName);
                    customObj.put("#manufacturer", mBaseInfo.manufacturer);
                    customObj.put("#ram_capacity", mBaseInfo.memorySize);
                    customObj.put("#cpu_model", mBaseInfo.cpuModel);
                    customObj.put("#cpu_core_count", mBaseInfo.cpuCoreCount);
                    customObj.put("#cpu_frequency", mBaseInfo.cpuFrequency);
                    customObj.put("#screen_width", mBaseInfo.screenWidth);
                    customObj.put("#screen_height", mBaseInfo.screenHeight);

                    mutation.put("#identify", mBaseInfo.deviceId);//唯一标识
                    jsonObj.put("type", "DeviceMutation");

                }  else {
                    return;
                }


            mutation.put("properties", customObj);
            jsonObj.put("data", mutation);

            mSendMessageWorker.report(jsonObj, ChannelType.CHANNEL_TYPE_PRJ.code);
        } catch (Exception e) {
            DebugLog.error("reportCustom error: " + e.getMessage());
        }
        return;
    }

    /**
     * 上报自定义事件
     */
    public void reportEvent(String eventName, String jsonStr) {
        this.reportEvent(eventName, jsonStr, ChannelType.CHANNEL_TYPE_PRJ.code);
    }

    /**
     * 上报事件数据
     * @param eventName 事件名称
     * @param jsonStr 自定义属性 JSON 字符串
     */
    public void reportEvent(String eventName, String jsonStr, int channelId) {
        if(!isInit)return;
        if(!SessionConfig.isActive())return;

        if(DebugLog.isDebugEnabled()) {
            DebugLog.info("reportEvent eventName: " + eventName + "\n" + "customProperty: " + jsonStr);
        }

        try {
            JSONObject eventObject = new JSONObject();
            eventObject.put("#time", mCalibratedTime.getDate(SystemClock.elapsedRealtime()).getTime());//毫秒时间戳
            eventObject.put("#log_id", DeviceUtils.randomUuid());//log_id 随机值
            // Uses the monitor's last known network state, and looks the network type up directly
            // while the monitor still reports "INIT".
            eventObject.put("#network", mConnectivityMonitor.state != "INIT"
                    ? mConnectivityMonitor.state
                    : NetworkTypeUtils.getNetworkType(mContext));//网络环境
            eventObject.put("#event", eventName);

            try {
                if (!TextUtils.isEmpty(jsonStr)) {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    Iterator<String> keys = jsonObject.keys();

                    while(keys.hasNext()) {
                        String key = keys.next();
                        eventObject.put(key, jsonObject.get(key));
                    }
                }
            } catch (JSONException e) {
                DebugLog.error("reportEvent customProperty error: " + e.getMessage());
            }

            if (mBaseInfo != null) {
                eventObject.put("#device_id", mBaseInfo.deviceId);
                eventObject.put("#user_id", mBaseInfo.userId);
                eventObject.put("#channel", mBaseInfo.channel);

                eventObject.put("#sdk_type", mBaseInfo.sdkType);
                eventObject.put("#sdk_version", mBaseInfo.sdkVersion);

                eventObject.put("#device_model", mBaseInfo.deviceModel);
                eventObject.put("#manufacturer", mBaseInfo.manufacturer);

                eventObject.put("#screen_height", mBaseInfo.screenHeight);
                eventObject.put("#screen_width", mBaseInfo.screenWidth);

                eventObject.put("#os_platform", mBaseInfo.osPlatform);
                eventObject.put("#os_version", mBaseInfo.osVersion);
                eventObject.put("#carrier", mBaseInfo.carrier);

                eventObject.put("#system_language", mBaseInfo.language);
                eventObject.put("#zone_offset", mBaseInfo.zoneOffset);
            }

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("type", "Event");
            jsonObject.put("data", eventObject);

            // The channel code is passed on unchanged; collectRequests holds credentials under the
            // same codes.
            mSendMessageWorker.report(jsonObject, channelId);
        } catch (Exception e) {
            DebugLog.error("reportEvent error: " + e.getMessage());
        }

    }

    //set
    public void setChannel(String channel) {
        if(DebugLog.isDebugEnabled()) {
            DebugLog.info("setChannel: " + channel);
        }

        this.mChannel = channel;
        mBaseInfo.channel = channel;
    }

    //需在初始化前调用
    public void setDeviceId(Context context, String deviceId) {
        if(DebugLog.isDebugEnabled()) {
            DebugLog.info("setDeviceId: " + deviceId);
        }

        if(isInit) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.warn("调用失败，请在初始化前进行调用");
            }
            return;
        }

        PrefStore store = new PrefStore(context);
        String localDeviceId = store.getString("device_id", null);
        if (!(TextUtils.isEmpty(localDeviceId))) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.warn("Not many updates，set deviceId failed，cur deviceID: " + localDeviceId);
            }
            mDeviceId = localDeviceId;
            return;
        }

        deviceId = DeviceIdEncoder.encode(deviceId);

        mDeviceId = deviceId;
        store.putString("device_id", deviceId);
        mBaseInfo.deviceId = deviceId;

        autoReportCustom(2);

    }

    /** 设置上报时间间隔，单位为毫秒 */
    public void setReportInterval(int reportInterval) {

        if(!isInit)return;

        if(DebugLog.isDebugEnabled()) {
            DebugLog.info("setReportInterval: " + reportInterval);
        }

        // For example, 500 is rejected and the previous interval is kept, while 1000 is accepted.
        if(reportInterval < 1000) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.warn("reportInterval can't < 1000");
            }
            return;
        }

        SessionConfig.setReportInterval(reportInterval);
    }

    public void setReportLimit(int maxEventsNum) {
        if(!isInit)return;

        if(DebugLog.isDebugEnabled()) {
            DebugLog.info("setReportLimit: " + maxEventsNum);
        }

        // For example, 0 is rejected, 80 is stored as 50 and 20 is stored unchanged.
        if(maxEventsNum < 1) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.warn("reportSizeLimit can't < 1");
            }
            return;
        } else if(maxEventsNum > 50) {
            if (DebugLog.isDebugEnabled()) {
                DebugLog.warn("reportSizeLimit can't > 50, use 50");
            }
            maxEventsNum = 50;
        }

        SessionConfig.setReportLimit(maxEventsNum);

    }

    /**
     * Updates both copies of the id so that events from now on carry it. It then sends a "set"
     * user mutation with empty properties, which reportCustom drops before init, outside an active
     * session, or when the id is empty.
     */
    public void setUserId(String userId) {
        if(DebugLog.isDebugEnabled()) {
            DebugLog.info("setUserId: " + userId);
        }
        this.mUserId = userId;
        mBaseInfo.userId = userId;

        autoReportCustom(1);

    }

    /**
     * 显示Toast消息
     */
    public void showToast(Context context, String type) {
        // The second argument is shown as the message text, for the short duration.
        Toast.makeText(context, type, Toast.LENGTH_SHORT).show();
    }

}
