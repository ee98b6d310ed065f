/*
 * A radio station read from JSON, with a helper that turns its encoded icon into a Bitmap.
 */
package com.norvevo.app.communication.data;

import android.graphics.Bitmap;

import com.norvevo.app.utils.Utils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A radio station from GET radios: url is the stream, icon a "data:image/png;base64,..." string.
 */
public class Radio {

    @Expose
    @SerializedName("name")
    protected String name;

    @Expose
    @SerializedName("url")
    protected String url;

    @Expose
    @SerializedName("icon")
    protected String icon;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Decodes the icon through Utils on every call and keeps nothing, so callers that draw it
     * often should hold the result.
     */
    public Bitmap getBitmap() {
        return Utils.getBitmapFromBase64(icon);
    }
}
