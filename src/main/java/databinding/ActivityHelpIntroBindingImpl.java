/*
 * Binding with no view fields, built directly on ViewDataBinding; constructing it only wraps the
 * root view.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_help_intro, whose views the intro screen does not read.
 */
public class ActivityHelpIntroBindingImpl extends ViewDataBinding {

    public ActivityHelpIntroBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
