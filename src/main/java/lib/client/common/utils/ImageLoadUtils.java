package lib.client.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows an image from a URL in a drawee view; an empty URL leaves the view's placeholder.
 */
public class ImageLoadUtils {

    public static void loadImage(String url, SimpleDraweeView view) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        view.setImageURI(Uri.parse(url));
    }
}
