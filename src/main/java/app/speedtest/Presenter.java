/*
 * Base presenter that holds its view weakly and registers itself with that view on attach.
 */
package app.speedtest;

import java.lang.ref.WeakReference;

public abstract class Presenter {

    protected WeakReference view;

    public void attachView(BaseView baseView) {
        view = new WeakReference(baseView);
        baseView.setPresenter(this);
    }

}
