/*
 * Binds the main screen's title bar, its start and speed panels and its rate texts, each looked up
 * by id once in the constructor. SpeedTestPresenterTest checks that speed_panel and start_panel
 * swap visibility around a run.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calriren.speedmeter.R;

/**
 * Binding of activity_main.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {

    public final ViewTitleBinding titleBar;
    public final View startPanel;
    public final View speedPanel;
    public final TextView downloadText;
    public final TextView uploadText;
    public final View delayedView;
    public final View largeScreenView;

    protected ActivityMainBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // A nested binding, so its toolbar is searched for only inside title_bar.
        titleBar = new ViewTitleBindingImpl(bindingComponent, root.findViewById(R.id.title_bar));
        // findViewById returns null for an id that the inflated layout lacks, so a field can be
        // null without any error here.
        startPanel = root.findViewById(R.id.start_panel);
        speedPanel = root.findViewById(R.id.speed_panel);
        downloadText = root.findViewById(R.id.download_text);
        uploadText = root.findViewById(R.id.upload_text);
        delayedView = root.findViewById(R.id.delayed_view);
        largeScreenView = root.findViewById(R.id.large_screen_view);
    }
}
