package com.velrevan.textstickere;

import android.app.Application;

import com.velrevan.textstickere.util.Utils;

/**
 * The app's start. Utils needs its context before any screen, since MainActivity's first lines and
 * TextEditActivity's field initialiser call Utils.getString.
 */
public class TextStickerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.setContext(this);
    }
}
