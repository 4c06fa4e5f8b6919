// Stand-in for the BH ad SDK core (not served by any registry): loads no image.
package ads.engine.core.util;

import android.content.Context;
import android.graphics.Bitmap;

public class ImageLoader {
    public interface Callback {
        void onLoaded(Bitmap bitmap);
    }

    public void load(Context context, String url, Callback callback) {
    }
}
