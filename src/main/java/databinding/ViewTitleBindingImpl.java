/*
 * Concrete subclass that the screen bindings build for their nested title bars.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ViewTitleBindingImpl extends ViewTitleBinding {

    public ViewTitleBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
