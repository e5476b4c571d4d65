/*
 * Binds the result screen's views once in the constructor: the title bar as a nested binding, an
 * ad container, and text views for ping, rates, date, addresses and the Wi-Fi name.
 */
package databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calriren.speedmeter.R;

/**
 * Binding of activity_detail, the result screen.
 */
public abstract class ActivitySpeedDetailBinding extends ViewDataBinding {

    public final ViewTitleBinding toolbarLayout;
    public final FrameLayout adContainer;
    public final TextView pingText;
    public final TextView downloadText;
    public final TextView uploadText;
    public final TextView dateText;
    public final TextView ipText;
    public final View wifiNameRow;
    public final View wifiNameDivider;
    public final TextView wifiNameText;
    public final TextView externalIpText;

    protected ActivitySpeedDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Here toolbar_layout takes the role that title_bar has on other screens;
        // ViewTitleBindingImpl finds the toolbar inside it.
        toolbarLayout = new ViewTitleBindingImpl(bindingComponent, root.findViewById(R.id.toolbar_layout));
        adContainer = root.findViewById(R.id.ad_container);
        pingText = root.findViewById(R.id.ping_text);
        // Ids such as download_text share their names with ActivityMainBinding's fields, but the
        // lookups are scoped to this root, so they do not clash.
        downloadText = root.findViewById(R.id.download_text);
        uploadText = root.findViewById(R.id.upload_text);
        dateText = root.findViewById(R.id.date_text);
        ipText = root.findViewById(R.id.ip_text);
        wifiNameRow = root.findViewById(R.id.wifi_name_row);
        wifiNameDivider = root.findViewById(R.id.wifi_name_divider);
        wifiNameText = root.findViewById(R.id.wifi_name_text);
        externalIpText = root.findViewById(R.id.external_ip_text);
    }
}
