/*
 * Implements the SDK facade that the host app calls. The constructor builds a Retrofit client
 * whose OkHttp interceptor adds the AccessKeyId header to every request, plus the Authorization
 * token once one is known. Login and share requests are routed by integer channel to the channel
 * managers. Password login goes through the platform service and stores the returned token.
 * Payment runs in three steps: a PaymentMethodDialog picks the method, the service creates an
 * order, and the order info is either handed to PayTask on a worker thread or parsed into a
 * PayReq. Every outcome goes through the public listener field, which forwards to the host
 * listener and drops events while none is set.
 */
package com.telderex.fbsdk;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.telderex.fbsdk.channels.DouyinManager;
import com.telderex.fbsdk.channels.MobileManager;
import com.telderex.fbsdk.channels.QQManager;
import com.telderex.fbsdk.channels.WechatManager;
import com.telderex.fbsdk.channels.WeiboManager;
import com.telderex.fbsdk.reception.OrderInfoReception;
import com.telderex.fbsdk.reception.TokenReception;
import com.telderex.fbsdk.ui.FBBlankActivity;
import com.telderex.fbsdk.ui.PaymentMethodDialog;
import com.telderex.fbsdk.util.Log;
import com.telderex.fbsdk.util.ShareEntity;
import com.telderex.fbsdk.util.ShareManager;
import com.telderex.watergun.wxapi.WXEntryActivity;
import com.telderex.watergun.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Api implements ApiInterface {
    /**
     * Request code sent with the permission request that requestPermission makes from the
     * constructor.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1002;

    /**
     * Created once, bound to the constructor's activity; payV2 is called on it from the worker
     * thread in alipayPay.
     */
    private final PayTask alipay;
    private final Activity activity;
    /**
     * Retrofit proxy for the platform endpoints; every call made through it passes through the
     * header interceptor.
     */
    private TeldeRexPlatformService service;

    /**
     * Read by the interceptor each time a request is sent, so a value set by setToken or by a
     * successful password login applies to all later calls; logout clears it.
     */
    private String token; // 用户会话标识
    private final String accessKeyId; // app标识

    /**
     * Field initializers, including handler, run before this body, so the Api must be built on a
     * thread with a Looper for AlipayHandler to be created.
     */
    public Api(Activity activity, String accessKeyId) {
        this.accessKeyId = accessKeyId;
        this.activity = activity;

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(new Interceptor() {
            @NonNull
            @Override
            public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder requestBuilder = request.newBuilder();
                requestBuilder.header("AccessKeyId", accessKeyId);
                requestBuilder.method(request.method(), request.body());
                // The token is read when the request is sent, not when the client is built; while
                // it is null the Authorization header is left out.
                if (token != null) requestBuilder.header("Authorization", token);
                return chain.proceed(requestBuilder.build());
            }
        });
        OkHttpClient client = builder.build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        // The fbsdk.baseUrl system property overrides the default; Retrofit rejects a base URL
        // without a trailing slash, and the relative paths in TeldeRexPlatformService resolve
        // against it.
        retrofitBuilder.baseUrl(System.getProperty("fbsdk.baseUrl", "https://api.sdk-platform.example/v1/"));
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(client);
        service = retrofitBuilder.build().create(TeldeRexPlatformService.class);

        // Activity.checkSelfPermission and requestPermissions exist only from API 23, hence the
        // guard; the request is asynchronous, so construction does not wait for the user's answer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 申请支付宝所需要的权限
            requestPermission(this.activity);
        }

        alipay = new PayTask(activity);
    }

    /**
     * mContext is not used; DouyinManager reports the result to the given listener.
     */
    public void authDouyin(final Activity mContext, final FbSdkListener listener) {
        DouyinManager.getInstance().auth(listener);
    }

    public void authMobile(Activity mContext, FbSdkListener listener) {
        MobileManager.getInstance().auth(listener);
    }

    /**
     * Uses the constructor's activity, not mContext, to start FBBlankActivity; QQManager
     * authorizes from that blank activity, and the blank activity's onActivityResult is forwarded
     * to QQManager.
     */
    public void authQQ(final Activity mContext, final FbSdkListener listener) {
        FBBlankActivity.startBlankActivity(activity, new FBBlankActivity.OnActivityResultListener() {
            @Override
            public void OnActivityStart(Activity rootContext) {
                QQManager.getInstance().authorize(rootContext, listener);
            }

            @Override
            public void OnActivityResult(int requestCode, int resultCode, Intent data) {
                QQManager.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * Same blank-activity pattern as authQQ: WeiboManager authorizes from FBBlankActivity and
     * receives its activity results.
     */
    public void authWeibo(final Activity mContext, final FbSdkListener listener) {
        FBBlankActivity.startBlankActivity(activity, new FBBlankActivity.OnActivityResultListener() {
            @Override
            public void OnActivityStart(Activity rootContext) {
                WeiboManager.getInstance().authorize(rootContext, listener);
            }

            @Override
            public void OnActivityResult(int requestCode, int resultCode, Intent data) {
                WeiboManager.getInstance().onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * Channels 1 to 4 ask the matching manager whether its app is present; any other value returns
     * false, e.g. isInstalled(7) falls out of the switch and fails both comparisons.
     */
    public boolean isInstalled(int channel) {
        switch (channel) {
            case 1:
                return WechatManager.getInstance().isInstalled();

            case 2:
                return QQManager.getInstance().isInstalled(activity);

            case 3:
                return WeiboManager.getInstance().isInstalled(activity);

            case 4:
                return DouyinManager.getInstance().isInstalled(activity);
        }
        // 渠道 5 和 9 视为始终已安装
        return channel == 5
                || channel == 9;
    }

    /**
     * Only channels 4 and 9 can report support; every other channel, including 1 to 3, returns
     * false without asking a manager.
     */
    public boolean isSupportAuth(int channel) {
        switch (channel) {
            case 4:
                return DouyinManager.getInstance().isSupportAuth();

            case 9:
                return MobileManager.getInstance().isSupportAuth();
        }
        return false;
    }

    /**
     * Passes the forwarding listener field to each flow, so results reach the host listener;
     * channel values not listed here, such as 5, do nothing and fire no callback.
     */
    @Override
    public void login(int channel) {
        switch (channel) {
            case 1:
                // registerChannel(1, ...) is the only place that attaches WechatListener to
                // WXEntryActivity.
                WechatManager.getInstance().auth(listener);
                break;

            case 9:
                authMobile(activity, listener);
                break;

            case 2:
                authQQ(activity, listener);
                break;

            case 3:
                authWeibo(activity, listener);
                break;

            case 4:
                authDouyin(activity, listener);
                break;
        }
    }

    @Override
    public void login(String username, String password) {
        // Posts the credentials as a form; Retrofit runs Android callbacks on the main thread,
        // which error() needs in order to show its Toast.
        service.login(username, password).enqueue(new Callback<TokenReception>() {
            @Override
            public void onResponse(@NonNull Call<TokenReception> call, @NonNull Response<TokenReception> response) {
                // The HTTP status is checked first, then body presence, then the body's own code,
                // where any nonzero code counts as failure; e.g. a 200 reply whose body has code 3
                // and message x ends with "login error, 3 x".
                String errMsg = null;
                if (!response.isSuccessful()) {
                    // code not in [200..300)
                    errMsg = String.format(Locale.getDefault(), "network error, %d %s", response.code(), response.message());
                } else if (response.code() != 200 /* SUCCESS */) {
                    errMsg = response.toString();
                }

                TokenReception bodyReception = response.body();
                if (bodyReception == null && errMsg == null) {
                    errMsg = "response body is null";
                } else if (bodyReception != null && bodyReception.getCode() != 0) {
                    errMsg = String.format(Locale.getDefault(), "login error, %d %s", bodyReception.getCode(), bodyReception.getMessage());
                }
                // The else branch is reached only with HTTP 200 and a body whose code is 0, so
                // bodyReception is non-null there.
                if (errMsg != null) {
                    error(errMsg);
                    listener.onLoginFailure(errMsg);
                } else {
                    // The stored token goes out on every later request; the host receives the same
                    // token in onLoginSuccess.
                    token = bodyReception.getToken();
                    Log.i("login token received");
                    listener.onLoginSuccess(token);
                }
            }

            @Override
            public void onFailure(@NonNull Call<TokenReception> call, @NonNull Throwable t) {
                // Retrofit calls onFailure for transport errors and for exceptions while building
                // the request or converting the response.
                error("login failure cause by network error");
                listener.onLoginFailure("login failure cause by network error");
            }
        });
    }

    /**
     * Purely local: there is no server call, and the Authorization header stops being sent once
     * the token is null.
     */
    @Override
    public void logout() {
        token = null;
        listener.onLogoutSuccess();
    }

    /**
     * Only shows the method picker; the order request starts when the dialog reports a method
     * through onResponse, which calls the private four-argument pay.
     */
    @Override
    public void pay(String commodityId, String commodityName, int orderAmount) {
        DialogFragment dialog = new PaymentMethodDialog();
        // Implements Parcelable so that it can be stored in the dialog's argument Bundle; onCancel
        // reports through onPayCancel without contacting the server.
        PaymentMethodDialog.OnResponseListener listener = new PaymentMethodDialog.OnResponseListener() {
            @Override
            public void onResponse(int payMethod) {
                pay(commodityId, commodityName, orderAmount, payMethod);
            }

            @Override
            public void onCancel() {
                onPayCancel();
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
            }
        };
        Bundle bundle = new Bundle(3);
        bundle.putString("productId", commodityId);
        bundle.putString("productName", commodityName);
        bundle.putInt("totalAmount", orderAmount);
        bundle.putParcelable("onResponseListener", listener);
        dialog.setArguments(bundle);
        // PaymentMethodDialog is an android.app.DialogFragment, so it needs the framework
        // FragmentManager rather than the support one.
        dialog.show(this.activity.getFragmentManager(), "missiles");
    }

    /**
     * Hands the app ID, and the secret where it is taken, to the matching manager; unlisted
     * channels are ignored.
     */
    @Override
    public void registerChannel(int channel, String appId, String appSecret) {
        switch (channel) {
            case 9:
                MobileManager.getInstance().registerApp(activity, appId);
                break;

            case 3:
                WeiboManager.getInstance().registerApp(activity, appId, appSecret);
                break;

            case 1:
                WechatManager.getInstance().registerApp(activity, appId);
                // Channel 1 is the only path that attaches WechatListener and WechatPayListener,
                // so WXEntryActivity and WXPayEntryActivity results reach this instance.
                WXEntryActivity.setOnResponseListener(new WechatListener(), appId);
                WXPayEntryActivity.setOnResponseListener(new WechatPayListener(), appId);
                break;

            case 2:
                try {
                    QQManager.getInstance().registerApp(activity, appId, appSecret);
                } catch (Exception e) {
                    // 忽略注册 QQ SDK 时的异常
                }
                break;

            case 4:
                DouyinManager.getInstance().registerApp(activity, appId);
                break;
        }
    }

    /**
     * Events that arrive while this is unset, or after null is passed, are dropped rather than
     * queued.
     */
    @Override
    public void setListener(FbSdkListener listener) {
        this.userListener = listener;
    }

    /**
     * Lets the host restore a session; the token is sent starting with the next request.
     */
    @Override
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @param imgPath     图片的本地路径
     */
    @Override
    public void shareImage(int platform, String imgPath, String title, String description) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWriteStoragePermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, 1);
            }
            hasWriteStoragePermission = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            int hasWriteStoragePermission = ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 1);
            }
            hasWriteStoragePermission = ContextCompat.checkSelfPermission(activity.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Only checks that a file exists at imgPath: a missing file reports FileNotFound, and a
        // throwing File call, e.g. new File(null), reports FileException.
        File srcImg;
        try {
            srcImg = new File(imgPath);
            if (!srcImg.exists()) {
                listener.onShareFailure("FileNotFound");
                return;
            }
        } catch (Exception e) {
            listener.onShareFailure("FileException");
            return;
        }
        // The path string, not the File object, goes into the entity.
        ShareEntity content = ShareManager.getInstance().createImgEntity(title, description, imgPath);
        ShareManager.getInstance().share(content, activity, platform, listener);
    }

    @Override
    public void shareText(int platform, String text, String title, String description) {
        // No input checks here; ShareManager reports success or failure through listener.
        ShareEntity content = ShareManager.getInstance().createTextEntity(title, description, text);
        ShareManager.getInstance().share(content, activity, platform, listener);
    }

    /**
     * Every internal path reports through this wrapper, which logs each event and forwards it only
     * when userListener is set.
     */
    public FbSdkListener listener = new FbSdkListener() {
        @Override
        public void onLoginCancel() {
            if (userListener != null) {
                info("onLoginCancel");
                userListener.onLoginCancel();
            }
        }

        @Override
        public void onLoginFailure(String errorMsg) {
            if (userListener != null) {
                info("onLoginFailure");
                userListener.onLoginFailure(errorMsg);
            }
        }

        @Override
        public void onLoginSuccess(String authCode) {
            if (userListener != null) {
                info("onLoginSuccess");
                userListener.onLoginSuccess(authCode);
            }
        }

        @Override
        public void onLogoutSuccess() {
            if (userListener != null) {
                info("onLogoutSuccess");
                userListener.onLogoutSuccess();
            }
        }

        @Override
        public void onPayCancel() {
            if (userListener != null) {
                info("onPayCancel");
                userListener.onPayCancel();
            }
        }

        @Override
        public void onPayFailure(String errorMsg) {
            if (userListener != null) {
                info("onPayFailure");
                userListener.onPayFailure(errorMsg);
            }
        }

        @Override
        public void onPaySuccess() {
            if (userListener != null) {
                info("onPaySuccess");
                userListener.onPaySuccess();
            }
        }

        @Override
        public void onShareFailure(String errMsg) {
            if (userListener != null) {
                info("onShareFailure");
                userListener.onShareFailure(errMsg);
            }
        }

        // The string is passed through unchanged despite its name.
        @Override
        public void onShareSucceed(String errMsg) {
            if (userListener != null) {
                info("onShareSucceed");
                userListener.onShareSucceed(errMsg);
            }
        }
    };

    private FbSdkListener userListener;
    /**
     * new Handler() binds to the Looper of the thread that builds the Api, so handleMessage runs
     * there and not on the pay thread.
     */
    private Handler handler = new AlipayHandler();

    @SuppressLint("HandlerLeak")
    private class AlipayHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only what == 1, the value alipayPay sets, is handled; other messages are ignored.
            if (msg.what == 1) {
                // msg.obj is the map returned by payV2, whose resultStatus string picks the branch
                // below.
                PayResult result = new PayResult((Map<String, String>) msg.obj);

                String resultStatus = result.getResultStatus();
                result.getResult();

                // 9000 leads to success, 6001 to cancel, 8000 to a failure with a processing
                // message, and any other status to a failure carrying getMemo().
                if (TextUtils.equals(resultStatus, "9000")) {
                    onPaySuccess();
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    onPayCancel();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // "8000" 表示支付结果仍在确认中
                    onPayFailure("正在处理中");
                } else {
                    onPayFailure(result.getMemo());
                }
            }
        }
    }

    /**
     * A user cancel goes to onLoginFailure("UserCancel") rather than onLoginCancel, so the host
     * sees it as a failure.
     */
    private class WechatListener implements WXEntryActivity.OnResponseListener {
        @Override
        public void onResponse(int errCode, String errMsg, String authCode) {
            switch (errCode) {
                case BaseResp.ErrCode.ERR_OK: // errCode == 0
                    onLoginSuccess(authCode);
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL: // errCode == -2
                    onLoginFailure("UserCancel");
                    break;

                case BaseResp.ErrCode.ERR_COMM: // errCode == -1
                case BaseResp.ErrCode.ERR_AUTH_DENIED: // errCode == -4
                case BaseResp.ErrCode.ERR_UNSUPPORT: // errCode == -5
                // Unrecognised codes share this branch and pass errMsg through unchanged.
                default:
                    onLoginFailure(errMsg);
                    break;
            }
        }
    }

    /**
     * Unlike the login mapping, a user cancel here goes to onPayCancel.
     */
    private class WechatPayListener implements WXPayEntryActivity.OnResponseListener {
        @Override
        public void onResponse(int errCode, String errMsg) {
            switch (errCode) {
                case BaseResp.ErrCode.ERR_OK: // errCode == 0
                    onPaySuccess();
                    break;

                case BaseResp.ErrCode.ERR_USER_CANCEL: // errCode == -2
                    onPayCancel();
                    break;

                case BaseResp.ErrCode.ERR_COMM: // errCode == -1
                case BaseResp.ErrCode.ERR_AUTH_DENIED: // errCode == -4
                case BaseResp.ErrCode.ERR_UNSUPPORT: // errCode == -5
                default:
                    onPayFailure(errMsg);
                    break;
            }
        }
    }

    /**
     * Creates the order on the server, then hands the returned order info to the payer chosen by
     * payMethod.
     */
    private void pay(String productId, String productName, int totalAmount, int payMethod) {
        service.pay(productId, productName, totalAmount, payMethod)
                .enqueue(new Callback<OrderInfoReception>() {
                    @Override
                    public void onFailure(@NonNull Call<OrderInfoReception> call, @NonNull Throwable t) {
                        error("pay failure cause by network error");
                        listener.onPayFailure("pay failure cause by network error");
                    }

                    @Override
                    public void onResponse(@NonNull Call<OrderInfoReception> call, @NonNull Response<OrderInfoReception> response) {
                        // Each failure branch reports once and returns, so the listener gets one
                        // callback per attempt.
                        if (!response.isSuccessful()) {
                            // code not in [200..300)
                            String errMsg = String.format(Locale.getDefault(),
                                    "network error, %d %s", response.code(), response.message());
                            error(errMsg);
                            listener.onPayFailure(errMsg);
                            return;
                        }

                        OrderInfoReception bodyReception = response.body();
                        // A body code other than 0 is a server-side rejection; e.g. code 7 with
                        // message m reports "order error, 7 m".
                        if (bodyReception == null) {
                            error("response body is null");
                            listener.onPayFailure("response body is null");
                            return;
                        } else if (bodyReception.getCode() != 0) {
                            String errMsg = String.format(Locale.getDefault(),
                                    "order error, %d %s", bodyReception.getCode(), bodyReception.getMessage());
                            error(errMsg);
                            listener.onPayFailure(errMsg);
                            return;
                        }

                        String orderInfo = bodyReception.getOrderInfo();

                        Log.i("orderInfo: " + orderInfo);

                        // payMethod 1 goes to alipayPay and 2 to wechatPay; any other value
                        // returns with no further callback.
                        switch (payMethod) {
                            case 1:
                                alipayPay(orderInfo);
                                return;

                            case 2:
                                wechatPay(orderInfo);
                                return;
                        }
                    }
                });
    }

    /**
     * payV2 returns only when the payment ends, so it runs on a new thread and its result is
     * posted back through handler.
     */
    private void alipayPay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // what = 1 matches the only case AlipayHandler handles.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // 需要异步调用。
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * orderInfo must be a JSON object with the keys appid, partnerid, prepayid, noncestr,
     * timestamp, package and sign; malformed text or a missing key throws JSONException.
     */
    private void wechatPay(String orderInfo) {
        try {
            JSONObject json = new JSONObject(orderInfo);

            PayReq request = new PayReq();
            request.appId = json.getString("appid");
            request.partnerId = json.getString("partnerid");
            request.prepayId = json.getString("prepayid");
            request.nonceStr = json.getString("noncestr");
            request.timeStamp = json.getString("timestamp");
            request.packageValue = json.getString("package");
            request.sign = json.getString("sign");
            request.extData = "";
            String errMsg = null;
            if (!request.checkArgs()) {
                errMsg = "check args fail";
            } else if (WechatManager.getInstance().pay(request)) {
                info("wechat pay send request success");
                return;
            } else {
                errMsg = "请确认微信安装正确";
            }
            onPayFailure(errMsg);
        } catch (JSONException e) {
            error("JSON 解析异常", e);
            // Same effect as onPayFailure, but the exception is logged too.
            listener.onPayFailure("JSON 解析异常");
        }
    }

    private void onPayCancel() {
        info("中途取消");
        listener.onPayCancel();
    }

    /**
     * The failure helpers also show a Toast through error(), while the success and cancel helpers
     * only log.
     */
    private void onPayFailure(String msg) {
        error(msg);
        listener.onPayFailure(msg);
    }

    private void onPaySuccess() {
        info("支付成功");
        listener.onPaySuccess();
    }

    private void onLoginSuccess(String authCode) {
        info("登陆成功");
        listener.onLoginSuccess(authCode);
    }

    private void onLoginFailure(String msg) {
        error(msg);
        listener.onLoginFailure(msg);
    }

    // for LOGCAT
    private void info(String str) {
        Log.i(str);
    }

    /**
     * Toast.makeText needs a thread with a Looper, so callers must be on such a thread, as the
     * Retrofit callbacks and AlipayHandler are.
     */
    private void error(String str) {
        Log.e(str);
        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
    }

    private void error(String str, Throwable e) {
        Log.e(str, e);
        Toast.makeText(activity, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs only on API 23 and above; if either permission is missing it asks for both, e.g.
     * granted READ_PHONE_STATE without storage still requests both.
     */
    private void requestPermission(Activity activity) {
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED
                && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Log.i("支付宝 SDK 所需的权限已经正常获取");
        } else {
            activity.requestPermissions(new String[]{
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, PERMISSIONS_REQUEST_CODE);
        }
    }

}
