/*
 * An empty AppGlideModule; its @GlideModule annotation lets Glide generate the app's Glide API.
 */
package com.velrevan.textstickere;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
