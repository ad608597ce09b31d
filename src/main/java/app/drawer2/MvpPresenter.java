package app.drawer2;

/**
 * The presenter side of a screen contract: it is bound to one view of type V at a time.
 */
public interface MvpPresenter<V> {

    /**
     * Binds the presenter to the given view; calls made until {@link #onDetach()} reach it.
     */
    void onAttach(V mvpView);

    /**
     * Releases the view and drops any work still running for it.
     */
    void onDetach();

    /**
     * Same as {@link #onAttach(Object)}, under the name some screens use.
     */
    void attachView(V mvpView);

    /**
     * Same as {@link #onDetach()}, under the name some screens use.
     */
    void detachView();

    /**
     * True between attaching and detaching a view.
     */
    boolean isViewAttached();
}
