/*
 * Concrete binding that only forwards to ActivitySpeedDetailBinding, where all the view lookups
 * happen.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * activity_detail's binding; SDetailActivity reads it as an ActivitySpeedDetailBinding.
 */
public class ActivityDetailBindingImpl extends ActivitySpeedDetailBinding {

    public ActivityDetailBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
