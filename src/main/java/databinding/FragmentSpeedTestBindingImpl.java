/*
 * Concrete binding for the speed test fragment; SpeedTestBinding's constructor does the work by
 * casting the root to MContentlayout.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import app.databinding.SpeedTestBinding;

/**
 * fragment_speed_test's binding; SpeedTestFragment reads it as a SpeedTestBinding.
 */
public class FragmentSpeedTestBindingImpl extends SpeedTestBinding {

    public FragmentSpeedTestBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
