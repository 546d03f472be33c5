/*
 * Static helpers that load images through Glide and install a Picasso client. All state is shared
 * in static fields. connect must run before any load, because every loader uses the stored
 * context. The Uri and ZoomageView loadImage variants fetch each image at its original size and
 * shrink it with resize to fit inside imageWidth × imageHeight. They then publish the result to
 * MainActivity.selectedBitmap and put a scale matrix on the view. The four-argument variant loads
 * a URL, sent with request headers, straight into an ImageView. createScaleRect builds a Matrix
 * for a chosen scale type.
 */
package com.velrevan.textstickere;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.velrevan.textstickere.zoomage.ZoomageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BaseTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.transition.Transition;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoader {
    static Picasso.Builder builder;
    static OkHttpClient client;
    /**
     * The box that loaded bitmaps are fitted into; if either value is zero or negative, resize
     * leaves bitmaps at their loaded size.
     */
    public static int imageHeight;
    public static int imageWidth;

    /**
     * Set by connect and used by Glide.with and new BitmapDrawable in every loader, so a load
     * before connect has no context.
     */
    static Context context;
    /**
     * Stores the context on every call. The first call also builds the client and installs a
     * Picasso singleton whose client adds extra headers to every request.
     */
    public static void connect(Context cxt){
        context = cxt;
        // A non-null client means setup already ran; later calls only swap the stored context.
        if(client != null){
            return;
        }
        client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Runs on every request sent through this client and adds the two headers
                        // before passing it on.
                        Request originalRequest = chain.request();
                        Request requestWithHeaders = originalRequest.newBuilder()
                                .addHeader("Cache-Control","max-age=31556926")
                                .addHeader("X-TOKEN","123456")
                                .build();
                        return chain.proceed(requestWithHeaders);
                    }
                })
                .build();

        builder = new Picasso.Builder(context);

        builder.downloader(new OkHttp3Downloader(client));
        Picasso built = builder.build();
        built.setIndicatorsEnabled(true);
        built.setLoggingEnabled(true);


        // Picasso.setSingletonInstance throws if a singleton already exists. The exception is
        // swallowed, so an instance already installed stays in place.
        try {
            Picasso.setSingletonInstance(built);
        } catch (Exception ignored) {
            // Ignored.
        }
    }
    public static void loadImage(Uri imagePath,ImageView imgView, MainActivity activity){
        // Copied at call time; the async target uses these values even if the static fields change
        // before the image arrives.
        final int width = imageWidth;
        final int height = imageHeight;
        // Skips the memory cache but keeps every form on disk; the placeholder shows while loading
        // and the error drawable shows on failure.
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.loading)
                .error(R.drawable.user_placeholder_error)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .priority(Priority.HIGH);

        BaseTarget target = new BaseTarget<BitmapDrawable>(){

            @Override
            public void getSize(SizeReadyCallback cb) {
                // Asks for the original size, so resize, not Glide, decides the final dimensions.
                cb.onSizeReady(SIZE_ORIGINAL,SIZE_ORIGINAL);
            }

            @Override
            public void removeCallback(SizeReadyCallback cb) {

            }

            @Override
            public void onResourceReady(BitmapDrawable resource, Transition<? super BitmapDrawable> transition) {
                Bitmap bitmap = resize(resource.getBitmap(),width,height);
                int bitmap_width = bitmap.getWidth();
                int bitmap_height = bitmap.getHeight();
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);

                // The scaled bitmap is shared through MainActivity's static field as the current
                // selection.
                MainActivity.selectedBitmap = bitmap;
                Log.d("MATRIX",width+","+height+","+bitmap_width+","+bitmap_height);
                imgView.setImageDrawable(drawable);

                try {
                    RectF rectSrc = new RectF(0, 0,bitmap_width,bitmap_height);
                    RectF rectDst = new RectF(0, 0, width, height);
                    float scale;
                    // With a 1000×800 box and a 2000×1000 image, resize gives 1000×500; the widths
                    // match, so scale = 800/500 = 1.6.
                    if(width == bitmap_width){ //scale by height
                        scale = (height*1f / bitmap_height);
                    }
                    else{//scale by width
                        scale = (width*1f / bitmap_width);
                    }
                    // An identity image matrix is set first. Then the view's own transform from
                    // getMatrix is post-scaled, and a copy of it becomes the image matrix.
                    Matrix matrix = new Matrix();
                    imgView.setImageMatrix(matrix);
                    matrix = imgView.getMatrix();
                    matrix.postScale(scale,scale);
                    Matrix matrix1 = new Matrix();
                    matrix1.set(matrix);
                    Log.d("MATRIX",matrix.toString());
                    imgView.setImageMatrix(matrix1);


                }
                catch (Exception e){
                    Log.d("MATRIX",e.getMessage());
                }

                // Forces a redraw so the new drawable and matrix show together.
                imgView.invalidate();
            }
        };
        Glide.with(context).load(imagePath).apply(requestOptions).into(target);

    }
    /**
     * Same flow as the Uri variant, but it targets a ZoomageView and fetches a remote URL with
     * headers; fitCenter is not applied here.
     */
    public static void loadImage(String imagePath,ZoomageView imgView, MainActivity activity){
        final int width = imageWidth;
        final int height = imageHeight;

        BaseTarget target = new BaseTarget<BitmapDrawable>(){

            @Override
            public void getSize(SizeReadyCallback cb) {
                cb.onSizeReady(SIZE_ORIGINAL,SIZE_ORIGINAL);
            }

            @Override
            public void removeCallback(SizeReadyCallback cb) {

            }

            @Override
            public void onResourceReady(BitmapDrawable resource, Transition<? super BitmapDrawable> transition) {
                Bitmap bitmap = resize(resource.getBitmap(),width,height);
                int bitmap_width = bitmap.getWidth();
                int bitmap_height = bitmap.getHeight();
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);

                MainActivity.selectedBitmap = bitmap;
                Log.d("MATRIX",width+","+height+","+bitmap_width+","+bitmap_height);
                imgView.setImageDrawable(drawable);

                try {
                    RectF rectSrc = new RectF(0, 0,bitmap_width,bitmap_height);
                    RectF rectDst = new RectF(0, 0, width, height);
                    float scale;
                    if(width == bitmap_width){ //scale by height
                        scale = (height*1f / bitmap_height);
                    }
                    else{//scale by width
                        scale = (width*1f / bitmap_width);
                    }
                    Matrix matrix = new Matrix();
                    imgView.setImageMatrix(matrix);
                    matrix = imgView.getMatrix();
                    matrix.postScale(scale,scale);
                    Matrix matrix1 = new Matrix();
                    matrix1.set(matrix);
                    Log.d("MATRIX",matrix.toString());
                    imgView.setImageMatrix(matrix1);


                }
                catch (Exception e){
                    Log.d("MATRIX",e.getMessage());
                }

                imgView.invalidate();
            }
        };
        // Gives Glide's request the same two headers that the Picasso client's interceptor adds.
        GlideUrl glideUrl = new GlideUrl(imagePath, new LazyHeaders.Builder()
                .addHeader("X-TOKEN", "123456")
                .addHeader("Cache-Control","max-age=31556926")
                .build());

        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.loading)
                .error(R.drawable.user_placeholder_error)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.ALL)

                .priority(Priority.HIGH);
        Glide.with(context).load(glideUrl).apply(requestOptions).into(target);

    }
    /**
     * Returns the identity matrix for FIT_XY and for any type without a case. For CENTER_CROP, src
     * holds the source corners at indexes 0–3 and the target corners at 4–7. The corner at indexes
     * 6–7 becomes the source corner scaled up when one edge is shared, and stays the destination
     * corner otherwise.
     */
    public static Matrix createScaleRect(RectF rectSrc,RectF rectDst,ImageView.ScaleType scaleType){
        float[] src = null;
        Matrix matrix = new Matrix();
        switch (scaleType){
            case CENTER_CROP:
                src = new float[]{rectSrc.left, rectSrc.top, rectSrc.right, rectSrc.bottom, rectDst.left, rectDst.top, rectDst.right, rectDst.bottom};
                float wRSRC = rectSrc.width();
                float hRSRC = rectSrc.height();
                float wRDST = rectDst.width();
                float hRDST  = rectDst.height();
                if(( int)rectSrc.bottom == (int)rectDst.bottom){//same bottom, scale by right
                    // Example: src 0,0,500,1000 and dst 0,0,1000,1000 share a bottom. Y = 1000/500
                    // = 2, so the destination corner becomes the source corner scaled: (1000, 2000).
                    float Y = rectDst.right/rectSrc.right;
                    src[7] = rectSrc.bottom * Y;
                    src[6] = Y * rectSrc.right;
                }
                else if(( int)rectSrc.right == (int)rectDst.right) {//same right, scale by bottom
                    float Y = rectDst.bottom/rectSrc.bottom;
                    src[7] = rectSrc.bottom * Y;
                    src[6] = Y * rectSrc.right;

                }
                // With two points, the source top-left and bottom-right in src[0..3] are mapped
                // onto the points in src[4..7].
                matrix.setPolyToPoly(src,0,src,4,2);
                Log.d("MATRIX",src.toString());
                Log.d("MATRIX",matrix.toString());
                break;
                case FIT_CENTER:
                // Scales uniformly so the source fits inside the destination, centred on both
                // axes.
                matrix.setRectToRect(rectSrc,rectDst, Matrix.ScaleToFit.CENTER);
                break;
                case FIT_XY:
                break;
        }
        return  matrix;
    }
    /**
     * Scales to fit inside imgWidth × imgHeight and keeps the aspect ratio. For a 2000×1000 bitmap
     * (ratio 2) in a 1000×800 box (ratio 1.25), 1.25 is not above 2, so width limits and the
     * result is 1000×500.
     */
    private static Bitmap resize(Bitmap bitmap,int imgWidth,int imgHeight) {
        if(imgHeight >0 && imgWidth >0){
            float fractionWH = (float) bitmap.getWidth()/ (float) bitmap.getHeight();
            int nWidth = 0;
            int nHeight = 0;
            // A box wider in ratio than the image means height is the tight side. For example, a
            // 400×800 bitmap in a 1000×800 box stays 400×800.
            if(((float)imgWidth/(float)imgHeight)>fractionWH) { //base on imgHeight
                nHeight = imgHeight;
                nWidth = (int)((float)nHeight * fractionWH );
            }
            else
            {//base on imgWidth
                nWidth = imgWidth;
                nHeight = (int)((float)nWidth / fractionWH );
                
            }
            return Bitmap.createScaledBitmap(bitmap, nWidth, nHeight, true);
        }
        return bitmap;
    }
    /**
     * Loads straight into the view with the headers, using the memory cache; it does not resize
     * the image or set MainActivity.selectedBitmap.
     */
    public static void loadImage(String imagePath,int width,int height,ImageView imgView){
        RequestOptions requestOptions = new RequestOptions()
                .placeholder(R.drawable.loading)
                .error(R.drawable.user_placeholder_error)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        GlideUrl glideUrl = new GlideUrl(imagePath, new LazyHeaders.Builder()
                .addHeader("X-TOKEN", "123456")
                .addHeader("Cache-Control","max-age=31556926")
                .build());

        Glide.with(context).load(glideUrl).apply(requestOptions).into(imgView);
    }


}
