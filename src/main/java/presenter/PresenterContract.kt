/*
 * Contract that adds nothing beyond MvpPresenter for views of type V.
 */
package presenter

import app.drawer2.MvpPresenter

interface PresenterContract<V>: MvpPresenter<V>{

}
