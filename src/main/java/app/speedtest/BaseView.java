/*
 * Lets a Presenter hand itself to the view it attaches to.
 */
package app.speedtest;

/**
 * Implemented by views that accept a presenter in Presenter.attachView.
 */
public interface BaseView {
    void setPresenter(Presenter presenter);
}
