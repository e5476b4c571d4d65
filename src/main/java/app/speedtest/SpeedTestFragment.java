/*
 * Fragment that hosts the speed test layout; on first view creation it creates a presenter and
 * attaches it to the layout's content view. stopTest asks that view to update and swallows any
 * exception, including the one thrown when the binding is not yet inflated.
 */
package app.speedtest;

import android.os.Bundle;

import app.databinding.SpeedTestBinding;

import com.calriren.speedmeter.R;

public class SpeedTestFragment extends BindingFragment<SpeedTestBinding> {

    private SpeedTestPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_speed_test;
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        presenter = new SpeedTestPresenter();
        presenter.attachView(binding.contentLayout);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    public void stopTest() {
        try {
            binding.contentLayout.requestUpdate();
        } catch (Exception e) {
        }
    }


}
