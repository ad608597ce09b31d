/*
 * View contract for recommending a course: shows an error message and can close the screen.
 */
package app.recommend

import app.drawer2.MvpView

interface RecommendMvpView : MvpView{
    fun showError(it: String?)
    fun finishScreen()
}
