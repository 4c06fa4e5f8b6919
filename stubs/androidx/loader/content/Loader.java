// Stand-in for androidx.loader.content.Loader (AndroidX is not served as jars): the platform android.content.Loader, so the platform
// LoaderManager can run it.
package androidx.loader.content;

import android.content.Context;

public class Loader<D> extends android.content.Loader<D> {
    public Loader(Context context) {
        super(context);
    }
}
