package com.velrevan.textstickere;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;

/**
 * Subclass of RequestManager whose overrides only narrow return types to GlideRequest or
 * GlideRequests, so chained calls keep the typed request API.
 */
public class GlideRequests extends RequestManager {
  public GlideRequests(
      @NonNull Glide glide,
      @NonNull Lifecycle lifecycle,
      @NonNull RequestManagerTreeNode treeNode,
      @NonNull Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * Every typed request is created here. The casts in the as*, load* and download* overrides hold
   * only while this returns a GlideRequest.
   */
  @Override
  @NonNull
  @CheckResult
  public <ResourceType> GlideRequest<ResourceType> as(
      @NonNull Class<ResourceType> resourceClass) {
    return new GlideRequest<>(glide, this, resourceClass, context);
  }

  /**
   * The base method returns this same manager, so the cast to GlideRequests holds.
   */
  @Override
  @NonNull
  public GlideRequests applyDefaultRequestOptions(@NonNull RequestOptions toApply) {
    return (GlideRequests) super.applyDefaultRequestOptions(toApply);
  }

  @Override
  @NonNull
  public GlideRequests setDefaultRequestOptions(@NonNull RequestOptions toApply) {
    return (GlideRequests) super.setDefaultRequestOptions(toApply);
  }

  /**
   * @return An {@link GlideRequest} to handle the given model as a {@link Bitmap}.
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<Bitmap> asBitmap() {
    // This works only because super.asBitmap() builds its request through as() above. The same
    // applies to every other cast in this class.
    return (GlideRequest<Bitmap>) super.asBitmap();
  }

  /**
   * @return An {@link GlideRequest} to handle the given model as a
   * {@link GifDrawable}.
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<GifDrawable> asGif() {
    return (GlideRequest<GifDrawable>) super.asGif();
  }

  /**
   * @return An {@link GlideRequest} to handle the given model as a {@link Drawable}.
   */
  @Override
  @NonNull
  @CheckResult
  public GlideRequest<Drawable> asDrawable() {
    return (GlideRequest<Drawable>) super.asDrawable();
  }

  /**
   * @return An {@link GlideRequest} to handle the given model as a {@link Drawable}.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
    return (GlideRequest<Drawable>) super.load(bitmap);
  }

  /**
   * @return An {@link GlideRequest} to handle the given model as a {@link Drawable}.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
    return (GlideRequest<Drawable>) super.load(drawable);
  }

  /**
   * @return An {@link GlideRequest} to handle the given model as a {@link Drawable}.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideRequest<Drawable> load(@Nullable String string) {
    return (GlideRequest<Drawable>) super.load(string);
  }

  /**
   * @return An {@link GlideRequest} to handle the given model as a {@link Drawable}.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideRequest<Drawable> load(@Nullable Uri uri) {
    return (GlideRequest<Drawable>) super.load(uri);
  }

  /**
   * @return An {@link GlideRequest} to handle the given model as a {@link Drawable}.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideRequest<Drawable> load(@Nullable File file) {
    return (GlideRequest<Drawable>) super.load(file);
  }

  /**
   * @return An {@link GlideRequest} to handle the given model as a {@link Drawable}.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideRequest<Drawable> load(@DrawableRes @RawRes @Nullable Integer resourceId) {
    return (GlideRequest<Drawable>) super.load(resourceId);
  }

  /**
   * @return An {@link GlideRequest} to handle the given model as a {@link Drawable}.
   */
  @Override
  @Deprecated
  @CheckResult
  public GlideRequest<Drawable> load(@Nullable URL url) {
    // Marked deprecated in line with the base method it overrides.
    return (GlideRequest<Drawable>) super.load(url);
  }

  /**
   * @return An {@link GlideRequest} to handle the given model as a {@link Drawable}.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideRequest<Drawable> load(@Nullable byte[] model) {
    return (GlideRequest<Drawable>) super.load(model);
  }

  /**
   * @return An {@link GlideRequest} to handle the given model as a {@link Drawable}.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideRequest<Drawable> load(@Nullable Object model) {
    // Catch-all for model types that match none of the narrower load overloads.
    return (GlideRequest<Drawable>) super.load(model);
  }

  /**
   * @return An {@link GlideRequest} to handle the given model as a {@link File}.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideRequest<File> downloadOnly() {
    return (GlideRequest<File>) super.downloadOnly();
  }

  /**
   * @return An {@link GlideRequest} to handle the given model as a {@link File}.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideRequest<File> download(@Nullable Object model) {
    return (GlideRequest<File>) super.download(model);
  }

  /**
   * @return An {@link GlideRequest} to handle the given model as a {@link File}.
   */
  @Override
  @CheckResult
  @NonNull
  public GlideRequest<File> asFile() {
    return (GlideRequest<File>) super.asFile();
  }

  /**
   * Options that are not already GlideOptions are copied into a new GlideOptions, so the stored
   * options are always GlideOptions.
   */
  @Override
  protected void setRequestOptions(@NonNull RequestOptions toSet) {
    if (toSet instanceof GlideOptions) {
      super.setRequestOptions(toSet);
    } else {
      super.setRequestOptions(new GlideOptions().apply(toSet));
    }
  }
}
