/*
 * Loads images into views through Glide. Each entry point first asks ImageLoaderUtils whether the
 * context can still take a request. The ImageView overloads bind the request to the view, so loads
 * follow its lifecycle, while loadGif and the bitmap loader bind to the given context.
 * getUrlCacheBitmapForShareThumbnail hands a Bitmap to a callback instead of a view, and reports
 * null on failure.
 */
package com.quataro.app.miaozhi.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide helpers. A null ImageView, or a view of a finishing/destroyed activity, loads nothing.
 */
public class GlideUtils {

    public interface GetUrlCacheBitmapListener {
        /** The loaded bitmap, or null when the load failed. */
        void loadBitmap(Bitmap resourceBitmap);
    }

    private static boolean canLoad(ImageView iv) {
        return iv != null && ImageLoaderUtils.assertValidRequest(iv.getContext());
    }

    public static void setImage(ImageView iv, String url) {
        if (!canLoad(iv)) return;
        Glide.with(iv).load(url).into(iv);
    }

    public static void setImage(ImageView iv, @DrawableRes int resId) {
        if (!canLoad(iv)) return;
        Glide.with(iv).load(resId).into(iv);
    }

    /** placeholder shows while loading and when the url is empty or fails. */
    public static void setImage(ImageView iv, String url, @DrawableRes int placeholder) {
        if (!canLoad(iv)) return;
        Glide.with(iv).load(url).placeholder(placeholder).error(placeholder).into(iv);
    }

    /** Centre-cropped with rounded corners of radius pixels. */
    public static void setCornersImage(ImageView iv, String url, int radius) {
        if (!canLoad(iv)) return;
        // A radius of zero or less skips RoundedCorners, which Glide accepts only with a positive
        // radius, and just centre-crops.
        if (radius > 0) {
            // Both transforms go into one transform call in this order, so the corners are rounded
            // on the already cropped image.
            Glide.with(iv).load(url).transform(new CenterCrop(), new RoundedCorners(radius)).into(iv);
        } else {
            Glide.with(iv).load(url).centerCrop().into(iv);
        }
    }

    public static void loadGif(Context context, ImageView iv, @DrawableRes int gifRes) {
        // Unlike the ImageView overloads, this check uses the passed context, not the view's.
        if (iv == null || !ImageLoaderUtils.assertValidRequest(context)) return;
        Glide.with(context).asGif().load(gifRes).into(iv);
    }

    /** Loads url as a Bitmap (through Glide's cache) and reports it on the main thread. */
    public static void getUrlCacheBitmapForShareThumbnail(Context context, String url,
                                                          final GetUrlCacheBitmapListener listener) {
        if (!ImageLoaderUtils.assertValidRequest(context)) return;
        // A CustomTarget built without a size makes Glide load the image at its original size.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                if (listener != null) listener.loadBitmap(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) listener.loadBitmap(null);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
