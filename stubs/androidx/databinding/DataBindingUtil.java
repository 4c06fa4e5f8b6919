// Stand-in for androidx.databinding.DataBindingUtil (AndroidX is not served as jars): inflates the layout on the platform and builds
// its binding through a factory registered for that layout id, by hand or by the app's androidx.databinding.DataBinderMapperImpl
// (loaded on first need, as its static block registers the app's bindings).
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

public class DataBindingUtil {
    private static final Map<Integer, Function<View, ? extends ViewDataBinding>> FACTORIES = new HashMap<>();

    private DataBindingUtil() {
    }

    /** Registers how to build the binding of a layout from its inflated root view. */
    public static void register(int layoutId, Function<View, ? extends ViewDataBinding> factory) {
        synchronized (FACTORIES) {
            FACTORIES.put(layoutId, factory);
        }
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return bind(content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    private static Function<View, ? extends ViewDataBinding> factory(int layoutId) {
        synchronized (FACTORIES) {
            return FACTORIES.get(layoutId);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        Function<View, ? extends ViewDataBinding> factory = factory(layoutId);
        if (factory == null) {
            // The app's mapper, if it has one, registers its bindings when its class loads.
            try {
                Class.forName("androidx.databinding.DataBinderMapperImpl", true, DataBindingUtil.class.getClassLoader());
            } catch (ClassNotFoundException ignored) {
                // no mapper: only bindings registered by hand
            }
            factory = factory(layoutId);
        }
        if (factory == null) {
            throw new IllegalStateException("No binding registered for layout 0x" + Integer.toHexString(layoutId)
                    + "; call DataBindingUtil.register first");
        }
        return (T) factory.apply(root);
    }
}
