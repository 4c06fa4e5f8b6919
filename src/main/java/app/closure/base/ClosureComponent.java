/*
 * Arranges components in a tree and passes lifecycle calls down it. Constructing a component with
 * a non-null parent adds it to that parent's children set. Each lifecycle method, from onCreate
 * through onDestroy, forwards the call to every child, and each child forwards it to its own
 * children, so one call on the root reaches the whole subtree. Because children live in a HashSet,
 * siblings are reached in no defined order.
 */
package app.closure.base;

import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class ClosureComponent<T extends ClosureComponent> extends ViewComponent {

    /**
     * Adding the same child again has no effect, because HashSet keeps only one of any equal
     * entries.
     */
    public Set<ClosureComponent> children = new HashSet<>();

    /**
     * The context argument is not stored or used here; subclasses keep it themselves if they need
     * it.
     */
    public ClosureComponent(Context context, T parent) {
        if (parent != null) {
            parent.addChild(this);
        }
    }

    public void addChild(ClosureComponent child) {
        children.add(child);
    }

    /**
     * Subclasses that override a lifecycle method must call super, or the call stops at that node
     * and never reaches its children.
     */
    public void onCreate(Bundle savedInstanceState) {
        Iterator<ClosureComponent> iterator = children.iterator();
        while (iterator.hasNext()) {
            ClosureComponent child = iterator.next();
            child.onCreate(savedInstanceState);
        }
    }


    public void onStart() {
        Iterator<ClosureComponent> iterator = children.iterator();
        while (iterator.hasNext()) {
            ClosureComponent child = iterator.next();
            child.onStart();
        }
    }

    public void onResume() {
        Iterator<ClosureComponent> iterator = children.iterator();
        while (iterator.hasNext()) {
            ClosureComponent child = iterator.next();
            child.onResume();
        }
    }

    public void onPause() {
        Iterator<ClosureComponent> iterator = children.iterator();
        while (iterator.hasNext()) {
            ClosureComponent child = iterator.next();
            child.onPause();
        }
    }

    public void onStop() {
        Iterator<ClosureComponent> iterator = children.iterator();
        while (iterator.hasNext()) {
            ClosureComponent child = iterator.next();
            child.onStop();
        }
    }

    public void onDestroy() {
        Iterator<ClosureComponent> iterator = children.iterator();
        while (iterator.hasNext()) {
            ClosureComponent child = iterator.next();
            child.onDestroy();
        }
    }

}
