// Stand-in for the Douyin open SDK (outside code that can't be had here): the answer of a share.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.common.model.BaseResp;

public class Share {
    public static class Response extends BaseResp {
    }
}
