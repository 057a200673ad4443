/*
 * Immutable description of one share, fixed in the constructor. Path and text are alternatives:
 * the channel managers send an image whenever path is non-null.
 */
package com.telderex.fbsdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * What is shared: a text, or an image file at path, with a title and a description.
 */
public class ShareEntity {
    private String title;
    private String desc;
    private String path;
    private String text;

    public ShareEntity(String title, String desc, String path, String text) {
        this.title = title;
        this.desc = desc;
        this.path = path;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getPath() {
        return path;
    }

    public String getText() {
        return text;
    }

    /**
     * The image at path, or null where there is none or it can't be decoded.
     */
    public Bitmap getBitmap() {
        // Decodes the whole file at full size on every call; the result is not cached.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
