// Stand-in for the old Weibo SDK API (outside code that can't be had here): the text of a message.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
