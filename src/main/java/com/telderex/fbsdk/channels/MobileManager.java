/*
 * Runs one-tap phone-number login through the PhoneNumberAuthHelper gateway SDK, held as a
 * singleton. registerApp stores the activity and app id. The first auth call lazily runs sdkInit
 * to build the token listener and helper. Each auth then rebuilds the auth page layout from the
 * current screen size and rotation, and requests a login token while a spinner is shown. Token
 * results arrive on the listener, which hides the spinner, turns the SDK code into an int and
 * sends it to onAuthResp; that method reports to the listener saved by auth and clears it. A
 * failed token whose code is not a cancel code sets isSupportAuth to false for later calls.
 */
package com.telderex.fbsdk.channels;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.widget.Toast;

import com.telderex.fbsdk.FbSdkListener;
import com.telderex.fbsdk.util.AppUtils;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

public class MobileManager {

    /** 一键登录是否可用，获取token失败后置为false；默认true */
    private boolean isAvailable = true;
    /**基本回调接口 */
    private TokenResultListener mTokenResultListener = null;
    /** 认证SDK对象  */
    private PhoneNumberAuthHelper mPhoneNumberAuthHelper;
    private ProgressDialog mProgressDialog;
    /**
     * Static, and holds the activity given to registerApp; updateScreenSize casts it to Activity
     * and the dialogs and preferences use it.
     */
    private static Context mContext;
    private FbSdkListener mLoginHandler;

    private int mUIType;
    public String mAppId;
    public int mScreenWidthDp;
    public int mScreenHeightDp;

    MobileManager() {
    }

    public void registerApp(Activity activity, String appId) {
        mContext = activity;
        mAppId = appId;
        // The loading dialog belongs to the activity it was built with, so a new one is built.
        mProgressDialog = null;
    }

    public void sdkInit(String appId) {
        // The listener is built before getInstance so the helper is bound to it. The helper is
        // created with mContext, so registerApp must have run before the first auth.
        mTokenResultListener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                hideLoadingDialog();
                // Both the local spinner and the SDK's own loading view are hidden before the
                // result is parsed, so neither stays up whatever code arrives.
                mPhoneNumberAuthHelper.hideLoginLoading();

                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    // Only code "600000" closes the login page and reports success. Any other code
                    // here, such as the auth page being shown, reports nothing to the handler.
                    if ("600000".equals(tokenRet.getCode())) {
                        SharedPreferences sp = mContext.getSharedPreferences("base", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sp.edit();
                        // A token means the user accepted the policy on the auth page.
                        // configAuthPage reads this flag to pre-check the privacy box on later
                        // logins.
                        editor.putBoolean("isAgreePolicy", true);
                        // commit writes synchronously, so the flag is stored before the page
                        // closes and the token is handed on.
                        editor.commit();
                        mPhoneNumberAuthHelper.quitLoginPage();
                        onAuthResp(0, tokenRet.getToken());
                    }
                } catch (Exception e) {
                    // A result that fails to parse is only printed; the login listener gets no
                    // callback and stays set.
                    e.printStackTrace();

                }
            }

            @Override
            public void onTokenFailed(String ret) {
                hideLoadingDialog();
                mPhoneNumberAuthHelper.hideLoginLoading();

                try {
                    TokenRet tokenRet = TokenRet.fromJson(ret);
                    // 700000 and 700001 are the codes onAuthResp reports as a user cancel, so they
                    // show no toast and leave one-tap login available. Any other failure code
                    // turns isAvailable off for later isSupportAuth checks.
                    if (!"700000".equals(tokenRet.getCode()) && !"700001".equals(tokenRet.getCode())) {
                        isAvailable = false;
                        Log.e("fbsdk", "获取token失败：" + ret);
                        Toast.makeText(mContext, "一键登录失败切换到其他登录方式", Toast.LENGTH_SHORT).show();
                    }
                    // The code string is parsed as an int: "700000" becomes 700000 and reaches the
                    // cancel branch. A non-numeric code throws into the catch below, which turns
                    // login off without calling the listener.
                    onAuthResp(Integer.parseInt(tokenRet.getCode()), tokenRet.getToken());
                } catch (Exception e) {
                    isAvailable = false;
                    Log.e("fbsdk", "获取token失败：" + ret);
                    e.printStackTrace();
                }
            }

        };
        mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(mContext, mTokenResultListener);
        mPhoneNumberAuthHelper.setAuthSDKInfo(appId);
    }

    public boolean isInstalled(Activity activity) {
        return true;
    }

    public boolean isSupportAuth() {
        return isAvailable;
    }

    public boolean isSupportShare() {
        return false;
    }

    public void onShareResp(String error) {

    }

    public void share() {

    }

    public void auth(final FbSdkListener handler) {
        // The listener doubles as an "initialised" flag. The helper is built only on the first
        // auth, using the app id stored by registerApp.
        if (mTokenResultListener == null) {
            sdkInit(mAppId);
        }
        mLoginHandler = handler;
        // The page config is rebuilt on every call, so a rotation or size change since the last
        // login is picked up.
        configAuthPage();
        mPhoneNumberAuthHelper.setAuthPageUseDayLight(true);
        mPhoneNumberAuthHelper.closeAuthPageReturnBack(true);
        mPhoneNumberAuthHelper.expandAuthPageCheckedScope(true);

        // 5000 is handed to the SDK as the token request timeout. The spinner stays up until one
        // of the listener callbacks hides it.
        getLoginToken(5000);

    }

    /**
     * Expects auth to have set mLoginHandler. Code 0 comes only from the success callback; 700000
     * and 700001 report "UserCanel"; any other code reports "failure". The listener is cleared
     * after one result.
     */
    public void onAuthResp(int code, String result) {
        if (code == 0) {
            mLoginHandler.onLoginSuccess(result);
        } else if (code == 700000 || code == 700001) {
            mLoginHandler.onLoginFailure("UserCanel");
        } else {
            mLoginHandler.onLoginFailure("failure");
        }
        mLoginHandler = null;
    }


    private static class SingletonClassInstance {
        private static final MobileManager instance = new MobileManager();
    }

    public static MobileManager getInstance() {
        return SingletonClassInstance.instance;
    }

    private String buildState(String state) {
        if (state == null) {
            state = String.valueOf(System.currentTimeMillis());
        } else {
            state = state + System.currentTimeMillis();
        }
        return state;
    }


    public static String verifyNumber(String token, String number) {
        try {
            Log.d("fbsdk", "进行本机号码校验：phoneNumber: " + number);
            Thread.sleep(500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "本机号码校验成功";
    }

    public void getLoginToken(int timeout) {
        // The token request is sent before the spinner is shown. The listener callbacks dismiss it
        // when the result comes back.
        mPhoneNumberAuthHelper.getLoginToken(mContext, timeout);
        showLoadingDialog("正在唤起授权页");
    }


    public void showLoadingDialog(String msg) {
        // The dialog is built once for the current context and reused for later messages, so only
        // the text changes between calls.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(mContext);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        mProgressDialog.setMessage(msg);
        // No cancel listener is set, so backing out of the spinner only hides it and leaves the
        // token request running.
        mProgressDialog.setCancelable(true);
        mProgressDialog.show();
    }

    public void hideLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    private void configAuthPage() {
        //重新配置,先清空配置
        mPhoneNumberAuthHelper.removeAuthRegisterXmlConfig();
        // Custom XML and view registrations are both cleared, so repeated auth calls do not stack
        // extra views on the page.
        mPhoneNumberAuthHelper.removeAuthRegisterViewConfig();
        // Called first because it refreshes mScreenWidthDp and mScreenHeightDp, which the sizes
        // below read.
        int authPageOrientation = updateScreenSize();
        // All sizes are in dp. Example: height 800 and width 400 give pageHeightDp 750,
        // pageWidthDp 360 and cellHeight 75. The slogan then sits at 90, and the number field at
        // 150 in portrait or 225 in landscape. The portrait alert is 360 wide with a 310 button;
        // the landscape alert is 180 wide with a 130 button.
        int pageHeightDp = mScreenHeightDp - 50;//屏高
        int pageWidthDp = mScreenWidthDp - 40;//屏宽
        int cellHeight = pageHeightDp / 10; //格子

        // Stays false until a successful token stores the flag, so on the first login the privacy
        // box starts unchecked.
        boolean isPrivacyState = mContext.getSharedPreferences("base", Context.MODE_PRIVATE).getBoolean("isAgreePolicy", false);
        // Only the landscape branch positions the login button and the switch link; the portrait
        // branch leaves those to the SDK's defaults.
        if (authPageOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            //竖屏模式
            mPhoneNumberAuthHelper.setAuthUIConfig(
                    new AuthUIConfig.Builder()
                            .setPrivacyState(isPrivacyState)
                            .setLightColor(true)
                            .setStatusBarHidden(true)
                            .setNavHidden(true)
                            .setScreenOrientation(authPageOrientation)

                            .setAppPrivacyOne("示例隐私协议", "https://www.game-studio.example/system/privacy")

                            .setPrivacyAlertIsNeedShow(true)
                            .setPrivacyAlertWidth(pageWidthDp)
                            .setPrivacyAlertHeight(170)
                            .setPrivacyAlertTitleOffsetY(15)

                            .setPrivacyAlertContentTextSize(15)

                            .setPrivacyAlertContentHorizontalMargin(30)
                            .setPrivacyAlertContentAlignment(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                            .setPrivacyAlertContentVerticalMargin(10)
                            .setPrivacyAlertBtnWidth(pageWidthDp - 50)
                            .setPrivacyAlertBtnHeigth(41)

                            .setSloganText("登录示例账号") //标语
                            .setSloganTextColor(Color.BLACK)
                            .setSloganOffsetY((int) (1.2 * cellHeight))
                            .setSloganTextSizeDp(20)

                            .setNumberSizeDp(35)
                            .setNumFieldOffsetY(cellHeight * 2)
                            .create()
            );
        } else {
            //横屏模式
            mPhoneNumberAuthHelper.setAuthUIConfig(
                    new AuthUIConfig.Builder()
                            .setPrivacyState(isPrivacyState)
                            .setLightColor(true)

                            .setStatusBarHidden(true)
                            .setNavHidden(true)
                            .setScreenOrientation(authPageOrientation)

                            .setAppPrivacyOne("示例隐私协议", "https://www.game-studio.example/system/privacy")

                            .setPrivacyAlertIsNeedShow(true)
                            .setPrivacyAlertWidth(pageWidthDp / 2)
                            .setPrivacyAlertHeight(170)
                            .setPrivacyAlertTitleOffsetY(15)

                            .setPrivacyAlertContentTextSize(15)

                            .setPrivacyAlertContentHorizontalMargin(30)
                            .setPrivacyAlertContentAlignment(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                            .setPrivacyAlertContentVerticalMargin(10)
                            .setPrivacyAlertBtnWidth(pageWidthDp / 2 - 50)
                            .setPrivacyAlertBtnHeigth(41)

                            .setSloganText("登录示例账号") //标语
                            .setSloganTextColor(Color.BLACK)
                            .setSloganOffsetY((int) (cellHeight * 1.2))
                            .setSloganTextSizeDp(20)

                            .setNumberSizeDp(35)
                            .setNumFieldOffsetY(cellHeight * 3)

                            .setLogBtnOffsetY(cellHeight * 5) //登陆按钮
                            .setLogBtnHeight((int) (cellHeight * 1.2))
                            .setSwitchOffsetY(cellHeight * 7)//其他登陆方式
                            .setLogBtnMarginLeftAndRight((int) ((mScreenHeightDp - 339) / 2))
                            .setLogBtnWidth(339)
                            .create()
            );
        }
    }

    protected int updateScreenSize() {
        // The pixel sizes from AppUtils are turned into dp here and stored in fields that
        // configAuthPage reads right after this call.
        mScreenHeightDp = AppUtils.px2dp(mContext, AppUtils.getPhoneHeightPixels(mContext));
        mScreenWidthDp = AppUtils.px2dp(mContext, AppUtils.getPhoneWidthPixels(mContext));
        // 屏幕旋转90/270度时使用横屏授权页
        int screenRotation = ((Activity) mContext).getWindowManager().getDefaultDisplay()
                .getRotation();
        // Rotation 90 or 270 picks the landscape page; 0 or 180 picks portrait. The result is also
        // passed to setScreenOrientation on the auth page.
        if (screenRotation == Surface.ROTATION_90 || screenRotation == Surface.ROTATION_270) {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        } else {
            return ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
    }

}
