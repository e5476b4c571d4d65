/*
 * Binds the speed test fragment's layout, whose root view is itself the MContentlayout.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calriren.speedmeter.MContentlayout;

/**
 * Binding of fragment_speed_test, whose root is the speed test content view.
 */
public abstract class SpeedTestBinding extends ViewDataBinding {

    public final MContentlayout contentLayout;

    protected SpeedTestBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The root is cast rather than looked up, so the layout's root must be an MContentlayout
        // or construction throws ClassCastException.
        contentLayout = (MContentlayout) root;
    }
}
