/*
 * Binds the splash screen's logo, name and slogan views and its start button, each looked up once
 * under the root.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calriren.speedmeter.R;

/**
 * Binding of activity_splash.
 */
public abstract class ActivitySplashBinding extends ViewDataBinding {

    public final ImageView logoView;
    public final TextView appNameView;
    public final TextView sloganView;
    public final Button startButton;

    protected ActivitySplashBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        logoView = root.findViewById(R.id.logo_view);
        appNameView = root.findViewById(R.id.app_name_view);
        sloganView = root.findViewById(R.id.slogan_view);
        // An id that the layout lacks leaves its field null rather than failing here.
        startButton = root.findViewById(R.id.start_button);
    }
}
