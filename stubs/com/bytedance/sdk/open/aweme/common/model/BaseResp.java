// Stand-in for the Douyin open SDK (outside code that can't be had here): an answer of the Douyin app.
package com.bytedance.sdk.open.aweme.common.model;

import android.os.Bundle;

public abstract class BaseResp {
    public int errorCode;
    public Bundle extras;
}
