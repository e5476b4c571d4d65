/*
 * Binds the shared title bar layout and exposes only its toolbar, found under whatever root the
 * including binding passes in.
 */
package databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calriren.speedmeter.R;

/**
 * Binding of view_title, the toolbar that screens include.
 */
public abstract class ViewTitleBinding extends ViewDataBinding {

    public final Toolbar toolbar;

    protected ViewTitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        toolbar = root.findViewById(R.id.toolbar);
    }
}
