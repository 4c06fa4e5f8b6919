// Stand-in for androidx.databinding.ViewDataBinding (AndroidX is not served as jars): base of hand-written binding classes; it binds
// no variables unless a subclass overrides setVariable.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    }

    /** Returns whether the variable was used; this base uses none. */
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    public void executePendingBindings() {
    }
}
