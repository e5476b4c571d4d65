/*
 * Binds the history screen and exposes only its title bar, as a nested binding.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calriren.speedmeter.R;

/**
 * Binding of activity_history; the list and the empty view are looked up by the screen itself.
 */
public abstract class ActivityHistoryBinding extends ViewDataBinding {

    public final ViewTitleBinding titleBar;

    protected ActivityHistoryBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The title bar gets its own binding built on the included view, so its toolbar is
        // searched for inside title_bar rather than anywhere under root.
        titleBar = new ViewTitleBindingImpl(bindingComponent, root.findViewById(R.id.title_bar));
    }
}
