/*
 * Shows a full-screen live class feedback dialog with a rating bar and a text field, and returns
 * the answers to a callback. newInstance puts the survey id and models into the arguments, and
 * onCreate reads them back. onCreateView inflates the binding and calls setupSurvey, which builds
 * one question model per survey model and wires the listeners. The question list is shared by both
 * listeners and gets its answers filled in on submit. The callback then receives the list and the
 * dialog dismisses itself.
 */
package app.feedback

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.RatingBar
import androidx.fragment.app.DialogFragment
import co.valmera.app.data.model.renleRel.LiveClassSurveyQuestionModel
import co.valmera.app.data.model.renleRel.LiveSurveyResponseModel
import co.valmera.app.utils.AppConstants
import databinding.FragmentFeedbackLiveClassBinding
import utils.StringUtils

class LiveClassFeedbackDialog : DialogFragment() {

    /**
     * Set in onCreateView; getBinding throws before that because of its non-null assertion.
     */
    private var binding: FragmentFeedbackLiveClassBinding? = null

    private var surveyId: String = ""
    private var surveyModels: ArrayList<LiveSurveyResponseModel>? = null
    private var callback: FeedbackCallback? = null

    /**
     * Held only in a field, not in the arguments, so after the fragment is recreated it stays null
     * until it is set again.
     */
    fun setCallback(feedbackLiveClassCallback: FeedbackCallback){
        this.callback = feedbackLiveClassCallback
    }

    companion object {

        private val TAG = LiveClassFeedbackDialog::class.java.simpleName

        fun getTag(): String {
            return TAG
        }

        /**
         * Arguments survive fragment recreation, so the data goes into the Bundle rather than into
         * fields.
         */
        fun newInstance(surveyId: String, surveyModels: ArrayList<LiveSurveyResponseModel>): LiveClassFeedbackDialog {
            val fragment = LiveClassFeedbackDialog()
            val args = Bundle()
            args.putString("SURVEY_ID", surveyId)
            args.putParcelableArrayList("SURVEY_MODELS", surveyModels)
            fragment.arguments = args
            return fragment
        }

        /**
         * Handles updates when the rating bar changes value.
         * Enables the submit view and sets its alpha to 1 or 0.5 depending on the rating.
         * Updates and shows the rating title and the feedback field.
         */
        private fun onRatingChanged(binding: FragmentFeedbackLiveClassBinding,
                                    ratingTexts: ArrayList<String>,
                                    ratingBar: RatingBar, rating: Float,
                                    fromUser: Boolean) {
            binding.tvSubmit.isEnabled = rating > AppConstants.RatingValue.ZERO.value
            binding.tvSubmit.alpha = if (rating > AppConstants.RatingValue.ZERO.value) {
                1f
            } else {
                0.5f
            }

            // The title and the feedback field are updated and shown only when at least three
            // texts were loaded; with fewer, only the submit state changes.
            if (ratingTexts.size > 2) {
                binding.tvRatingTitle.text = when {
                    // Two or fewer stars use index 0. Above two up to four, such as 2.5 or 3.5,
                    // use index 1. Anything above four, such as 4.5 or 5, uses index 2.
                    rating <= AppConstants.RatingValue.TWO.value -> ratingTexts[0]
                    rating <= AppConstants.RatingValue.FOUR.value -> ratingTexts[1]
                    else -> ratingTexts[2]
                }
                StringUtils.show(binding.tvRatingTitle)
                StringUtils.show(binding.etRatingFeedback)
            }
        }

        private fun onSubmitClicked(questionModelList: ArrayList<LiveClassSurveyQuestionModel>, dialog: LiveClassFeedbackDialog, binding: FragmentFeedbackLiveClassBinding, view: View) {
            // Rating questions get the bar's rating truncated to an int, so 3.5 becomes "3"; input
            // questions get the typed text. Questions of other types are left unchanged.
            questionModelList.forEach {
                if (it.type.equals("rating", true)) {
                    it.answerText = binding.ratingBar.rating.toInt().toString()
                }
                if (it.type.equals("input", true)) {
                    it.answerText = binding.etRatingFeedback.text.toString()
                }
            }
            // If no callback was set, the answers are dropped, but the dialog still dismisses.
            dialog.callback?.onFeedbackSubmitted(dialog.surveyId, questionModelList)
            dialog.dismiss()
        }
    }

    fun getBinding(): FragmentFeedbackLiveClassBinding {
        return binding!!
    }

    private fun setupSurvey() {
        // Declared as var because an input question replaces it with its own ratingTexts; when
        // there are several input questions, the last one's texts are used.
        var ratingTexts = ArrayList<String>()
        val questionModelList = ArrayList<LiveClassSurveyQuestionModel>()

        surveyModels?.forEach {
            val questionModel = LiveClassSurveyQuestionModel().apply {
                this.id = it.id
                this.type = it.type
                this.isRequired = it.isRequired
            }

            // Type matching ignores case. A rating question starts with the answer "0" and sets
            // the question title; with several rating questions, the last name is shown.
            if (it.type.equals("rating", true)) {
                questionModel.answerText = "0"
                getBinding().tvRatingQuestion.text = it.name
            }

            if (it.type.equals("input", true)) {
                questionModel.answerText = ""
                ratingTexts = it.ratingTexts
            }
            questionModelList.add(questionModel)
        }
        getBinding().apply {
            ratingBar.setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
                onRatingChanged(this, ratingTexts, ratingBar, rating, fromUser)
            }

            tvSubmit.setOnClickListener {
                onSubmitClicked(questionModelList, this@LiveClassFeedbackDialog, this, it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            surveyId = it.getString("SURVEY_ID") ?: ""
            // From API 33 the typed getParcelableArrayList overload is used; older versions use
            // the untyped form.
            surveyModels = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableArrayList(
                    "SURVEY_MODELS",
                    LiveSurveyResponseModel::class.java
                )
            } else {
                it.getParcelableArrayList("SURVEY_MODELS")
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The window is centred with a transparent background, sized to full screen, and the soft
        // keyboard is asked to stay visible; the changed attributes are then assigned back to the
        // window.
        dialog?.window?.apply {
            setGravity(Gravity.CENTER)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        dialog?.window?.attributes?.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        }.let {
            dialog?.window?.attributes = it
        }
        // setupSurvey reads the binding, so it must run after this assignment.
        binding =  FragmentFeedbackLiveClassBinding.inflate(inflater, container, false)
        setupSurvey()
        return getBinding().root
    }

    /**
     * Receives the survey id and the question models with their answers filled in on submit.
     */
    interface FeedbackCallback {
        fun onFeedbackSubmitted(surveyId: String,
                                questionModels: ArrayList<LiveClassSurveyQuestionModel>)
    }
}
