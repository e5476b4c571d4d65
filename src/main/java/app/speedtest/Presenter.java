package app.speedtest;

import java.lang.ref.WeakReference;

/**
 * Holds the view weakly so the presenter does not keep it alive.
 */
public abstract class Presenter {

    protected WeakReference view;

    public void attachView(View2 view2) {
        view = new WeakReference(view2);
        // The link is two-way: the view also gets a reference back to this presenter.
        view2.setPresenter(this);
    }

}
