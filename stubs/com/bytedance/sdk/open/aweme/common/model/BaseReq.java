// Stand-in for the Douyin open SDK (outside code that can't be had here): a request to the Douyin app.
package com.bytedance.sdk.open.aweme.common.model;

public abstract class BaseReq {
}
