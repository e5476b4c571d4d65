package app.speedtest;

/**
 * Implemented by views that accept a presenter in Presenter.attachView.
 */
public interface View2 {
    void setPresenter(Presenter presenter);
}
