/*
 * Default view hooks: createView ignores its arguments and returns a blank View on the application
 * context, and bindView does nothing.
 */
package app.closure.base;

import android.view.View;
import android.view.ViewGroup;

import com.quavolin.core.BloomBaseApplication;

public abstract class ViewComponent {

    public int viewType = -1;

    public View createView(int viewType, View convertView, ViewGroup parent) {
        return new View(BloomBaseApplication.getInstance());
    }

    public void bindView(View view) {
    }


}
