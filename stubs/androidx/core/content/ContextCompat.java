// Stand-in for androidx.core.content.ContextCompat (AndroidX is not served as jars): hands each call on to the platform Context.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    protected ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
