// Stand-in for the old Weibo SDK API (outside code that can't be had here): the answer of a share.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
