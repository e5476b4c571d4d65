package androidx.databinding;

import android.view.View;

/**
 * Stand-in for the data-binding runtime, which no registry serves: the base of every binding,
 * holding its root view.
 */
public abstract class ViewDataBinding {

    private final View root;

    /**
     * Drops the component, which the library's base class keeps.
     */
    protected ViewDataBinding(DataBindingComponent bindingComponent, View root) {
        this.root = root;
    }

    public View getRoot() {
        return root;
    }
}
