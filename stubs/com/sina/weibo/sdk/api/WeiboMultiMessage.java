// Stand-in for the old Weibo SDK API (outside code that can't be had here): a message to share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
