package com.velrevan.textstickere.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * A font shipped in the assets, named by its asset path (e.g. fonts/Garuda.ttf).
 */
public class FontInfo {

    private String path;

    public FontInfo(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public Typeface getFontFace(Context context) {
        return Typeface.createFromAsset(context.getAssets(), path);
    }
}
