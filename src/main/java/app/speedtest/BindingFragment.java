/*
 * Base fragment that inflates a data-binding layout once and reuses that layout each time its view
 * is recreated. Subclasses supply the layout id and three hooks. The hooks run in the order
 * initView, initData, initListener, and only on the first inflation.
 */
package app.speedtest;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;


public abstract class BindingFragment<T extends ViewDataBinding> extends Fragment {

    protected T binding;

    protected Activity activity;

    public BindingFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Cached on the first call; later calls keep that first activity.
        if (activity == null) {
            activity = getActivity();
        }

        // Inflation and the hooks run only while no binding is cached, so later onCreateView calls
        // return the same root view.
        if (binding == null) {
            binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false);

            initView();

            initData(savedInstanceState);

            initListener();
        }
        // The cached root may still be attached to a previous container
        final ViewGroup parent = (ViewGroup) binding.getRoot().getParent();
        if (parent != null) {
            parent.removeView(binding.getRoot());
        }
        return binding.getRoot();
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle saveInstanceState);

    protected abstract void initView();

    protected abstract void initListener();
}
