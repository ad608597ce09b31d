/*
 * Callbacks the course plan presenter uses to update its screen: tax options, errors and messages,
 * the course overview, and top-level or sub-category lists, picked by whether the requested parent
 * id was -1.
 */
package app.courseplan

import app.drawer2.MvpView
import co.valmera.app.data.model.base.TaxGstModel
import co.valmera.app.data.model.videostore.categories.CategoryResponseModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel

interface CoursePlanView: MvpView {

    fun showTaxGst(taxGstList: ArrayList<TaxGstModel>?)

    fun showError(message: String?)
    override fun showMessage(message: String?)

    fun showOverview(overViewModel: GetOverviewModel.OverViewModel?)

    fun showParentCategories(categories: ArrayList<CategoryResponseModel.CategoryResponse>?)

    fun showSubCategories(subCategories: ArrayList<CategoryResponseModel.CategoryResponse>?)
}
