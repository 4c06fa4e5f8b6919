/*
 * Loads images from URLs through the app's shared OkHttp client. The view shows the placeholder at
 * once, the URL is stored as the view's tag, and the request runs off the main thread. When the
 * request finishes, show posts the decoded bitmap or the error image to the main thread and
 * applies it only if the view's tag still equals that URL. The rounded variant sets center-crop
 * and a rounded outline clip before running the same load.
 */
package com.android.baselibrary.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import java.io.IOException;

import com.zhouyou.http.EasyHttp;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads a picture from its URL into an ImageView: the placeholder shows first, the picture when it
 * arrives, the error picture when it can't be had.
 */
public class GlideUtils {
    public static final int LOAD_BITMAP = 0;
    private static final GlideUtils INSTANCE = new GlideUtils();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static GlideUtils getInstance() {
        return INSTANCE;
    }

    public void LoadNewContextBitmap(Context context, String url, final ImageView imageView, int placeholder, final int error, int loadType) {
        imageView.setImageResource(placeholder);
        // The tag marks which URL this view is waiting for; a later call on the same view
        // overwrites it, so show drops the earlier response.
        imageView.setTag(url);
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(error);
            return;
        }
        final String tag = url;
        Request request;
        try {
            // A URL that OkHttp can't parse, such as one without http or https, shows the error
            // image at once.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            imageView.setImageResource(error);
            return;
        }
        // The app's shared client, which carries the app's certificates.
        EasyHttp.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                show(imageView, tag, null, error);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Bitmap bitmap = null;
                try {
                    // A non-2xx status or a missing body leaves bitmap null, and so does a body
                    // the decoder can't read; the response is closed in every case.
                    if (response.isSuccessful() && response.body() != null) {
                        bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    }
                } finally {
                    response.close();
                }
                show(imageView, tag, bitmap, error);
            }
        });
    }

    public void LoadContextRoundAndCeterCropBitmapDefault(Context context, String url, ImageView imageView, int placeholder, int error, int loadType, final int radius) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // radius is in dp: 8 on a screen with density 2.0 gives 16 px corners.
        final float px = radius * context.getResources().getDisplayMetrics().density;
        imageView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), px);
            }
        });
        imageView.setClipToOutline(true);
        LoadNewContextBitmap(context, url, imageView, placeholder, error, loadType);
    }

    private void show(final ImageView imageView, final String tag, final Bitmap bitmap, final int error) {
        mainHandler.post(() -> {
            // A recycled view may show another picture by now.
            if (!tag.equals(imageView.getTag())) {
                return;
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(error);
            }
        });
    }
}
