/*
 * Loads a customer feedback questionnaire, collects the chosen answers and submits them,
 * publishing each network result as a Resource through LiveData. Both network calls run on the io
 * scheduler and deliver on the ui scheduler, so every LiveData value is set on the ui side. The
 * expected order is loadFeedback, then buildAnswerRequest once per answered question, which
 * appends to the shared answers array, then setting rootQuestionId, then submitFeedback, which
 * reads that accumulated state. The App2BaseView methods only forward to the injected BaseView.
 */
package app.di.course

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataManager
import app.drawer2.App2BaseView
import app.drawer2.ErrorWrapper
import app.drawer2.Resource
import scheduler.SchedulerProvider
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.feedback.CustomerFeedbackModel
import co.valmera.app.data.model.feedback.CustomerFeedbackResponseModel
import co.valmera.app.data.model.feedback.Option
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import java.util.HashSet
import javax.inject.Inject

class CustomerFeedbackViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView,
    application: Application
) : ViewModel(), App2BaseView {

    /**
     * Nothing in this class removes entries, so building an answer twice for the same question
     * puts two entries into the submitted array.
     */
    val answers: JsonArray = JsonArray()

    var deeplinkModel: DeeplinkModel? = null
    /**
     * Sent as rootFeedBackQuestionId; if it is still null at submit time, Gson stores a JSON null
     * for that property.
     */
    var rootQuestionId: Int? = null
    var sourceTag: String? = null
    var feedbackSubmitted: Boolean = false

    private val _customerFeedbackLiveData = MutableLiveData<Resource<CustomerFeedbackResponseModel>>()

    val customerFeedbackLiveData: LiveData<Resource<CustomerFeedbackResponseModel>>
        get() = _customerFeedbackLiveData

    private val _submitResponseLiveData = MutableLiveData<Resource<BaseResponseModel>>()

    val submitResponseLiveData: LiveData<Resource<BaseResponseModel>>
        get() = _submitResponseLiveData

    /**
     * Observers first see loading, then exactly one success or error for this request.
     */
    fun loadFeedback(tag: String = "") {
        _customerFeedbackLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.fetchCustomerFeedback(dataManager.getAccessToken(),tag)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onFeedbackLoaded(it) },
                    { onFeedbackError(it) }
                )
        )
    }

    /**
     * Success is reported only when the response has a feedback model with non-null options; if
     * either is missing, an error is published with a null wrapper rather than an ErrorWrapper.
     */
    private fun onFeedbackLoaded(response: CustomerFeedbackResponseModel) {
        val feedback: CustomerFeedbackModel? = response.customerFeedbackModel
        val info = feedback?.options
        if (info == null) {
            _customerFeedbackLiveData.value = Resource.error(null)
        } else {
            _customerFeedbackLiveData.value = Resource.success(response)
        }
    }

    private fun onFeedbackError(throwable: Throwable) {
        // Throwables that are not RetrofitException reach ErrorWrapper as null through the safe
        // cast.
        val error = ErrorWrapper(throwable as? RetrofitException)
        _customerFeedbackLiveData.value = Resource.error(error)
    }

    private fun onSubmitSuccess(response: BaseResponseModel) {
        _submitResponseLiveData.value = Resource.success(response)
    }

    private fun onSubmitError(throwable: Throwable) {
        val error = ErrorWrapper(throwable as? RetrofitException)
        _submitResponseLiveData.value = Resource.error(error)
    }

    /**
     * Option ids follow the HashSet's iteration order, not the order in which they were tapped; an
     * empty set yields an empty optionIds array. The returned object is the same one appended to
     * answers.
     */
    fun buildAnswerRequest(questionId: Int, options: HashSet<Option>): JsonObject {

        val optionIds = JsonArray()
        options.forEach {
            optionIds.add(it.id)
        }

        val answerData = JsonObject().apply {
            addProperty("questionId", questionId)
            add("optionIds", optionIds)
        }
        answers?.add(answerData)
        return answerData
    }


    fun buildSubmitRequest(): JsonObject {
        return JsonObject().apply {
            addProperty("rootFeedBackQuestionId", rootQuestionId)
            add("answers", answers)
        }
    }


    /**
     * The request body is built at call time, so answers and rootQuestionId must already be final
     * when this runs.
     */
    fun submitFeedback() {
        _submitResponseLiveData.value = Resource.loading()
        compositeDisposable.add(
            dataManager.submitCustomerFeedback(dataManager.getAccessToken(), buildSubmitRequest())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onSubmitSuccess(it) },
                    { onSubmitError(it) }
                )
        )
    }

    override fun showProgress(isShow: Boolean) {
        base.showProgress(isShow)
    }

    override fun getCurrentUser(): UserBaseModel {
        return base.getCurrentUser()
    }

    override fun handleError(retrofitException: RetrofitException?, errorCallBack: Bundle?, error: String?) {
        base.handleError(retrofitException, errorCallBack, error)
    }

    override fun handleResponse(errorCallBack: Bundle?, msg: String?) {
        base.handleResponse(errorCallBack, msg)
    }
}
