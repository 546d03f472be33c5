package com.velrevan.textstickere;

import com.bumptech.glide.request.RequestOptions;

/**
 * The typed options that GlideRequests.setRequestOptions stores, written by hand in place of the
 * class Glide's annotation processor would generate.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
