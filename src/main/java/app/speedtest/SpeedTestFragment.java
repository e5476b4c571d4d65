package app.speedtest;

import android.os.Bundle;

import app.databinding.SpeedTestBinding;

public class SpeedTestFragment extends BindingFragment<SpeedTestBinding> {

    private SpeedTestPresenter presenter;

    @Override
    protected int getLayoutId() {
        return 2131427382;
    }

    @Override
    protected void initData(Bundle saveInstanceState) {
        // The presenter is created once per binding, because BindingFragment calls initData only
        // once.
        presenter = new SpeedTestPresenter();
        presenter.attachView(((SpeedTestBinding) binding).contentLayout);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    public void stopTest() {
        try {
            ((SpeedTestBinding) binding).contentLayout.requestUpdate();
        } catch (Exception e) {
        }
    }


}
