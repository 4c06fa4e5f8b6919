// Stand-in for the ButterKnife runtime's binding helpers (runtime is an AAR no registry serves as a jar): finds a
// view by id in the source view and checks its type, failing with IllegalStateException as generated bindings expect.
package butterknife.internal;

import android.content.res.Resources;
import android.view.View;

public final class Utils {

    private Utils() {
    }

    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view '" + idName(source, id) + "' with ID " + id + " for "
                    + who + " was not found.");
        }
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            throw new IllegalStateException("View '" + idName(source, id) + "' with ID " + id + " for " + who
                    + " was of the wrong type: " + view.getClass().getName() + " is not " + cls.getName() + ".", e);
        }
    }

    private static String idName(View source, int id) {
        try {
            return source.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(id);
        } catch (RuntimeException e) {
            return String.valueOf(id);
        }
    }
}
