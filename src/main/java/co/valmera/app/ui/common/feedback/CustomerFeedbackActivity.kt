/*
 * Builds its layout in code and asks CustomerFeedbackViewModel for the question named by
 * PARAM_TAG. Two LiveData streams drive the screen. The feedback stream fills in the question and
 * the options adapter. The submit stream closes the screen on success or shows a toast on error.
 * The chosen options live in the activity and are replaced by each adapter callback. Submit stays
 * disabled while that set is empty.
 */
package co.valmera.app.ui.common.feedback

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di.course.CustomerFeedbackViewModel
import app.di.course.FeedbackOptionsAdapter
import co.alicia.zedi.R
import co.valmera.app.data.model.feedback.Option
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.ResourceStatus

/**
 * The organisation's feedback question (PARAM_TAG): its options, one or several to choose as the
 * question allows, and the answer sent.
 */
class CustomerFeedbackActivity : BaseActivity() {

    private lateinit var viewModel: CustomerFeedbackViewModel
    /**
     * Replaced by the set that each adapter callback passes in. It starts empty, matching Submit's
     * disabled start.
     */
    private var chosen = HashSet<Option>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(this, activityComponent.viewModelFactory()).get(CustomerFeedbackViewModel::class.java)
        val question = TextView(this)
        val options = RecyclerView(this).apply {
            id = R.id.rv_feedback_options
            layoutManager = LinearLayoutManager(this@CustomerFeedbackActivity)
        }
        val submit = Button(this).apply {
            id = R.id.btn_feedback_submit
            setText(R.string.submit)
            isEnabled = false
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(question)
            addView(options)
            addView(submit)
        })
        viewModel.customerFeedbackLiveData.observe(this) { result ->
            val feedback = result.data?.customerFeedbackModel
            // Loading, error, and a success with no question all leave the screen unchanged.
            if (result.status != ResourceStatus.SUCCESS || feedback == null) return@observe
            question.text = feedback.question
            viewModel.rootQuestionId = feedback.questionId
            // An isMultiSelect of 1 allows several options to be ticked; any other value, such as
            // 0, gives a single choice.
            options.adapter = FeedbackOptionsAdapter(feedback.options ?: ArrayList(), feedback.isMultiSelect == 1) { selected, _ ->
                chosen = selected
                submit.isEnabled = selected.isNotEmpty()
            }
            // Takes its state from whatever is already chosen, so a question delivered again
            // leaves Submit consistent with the selection.
            submit.isEnabled = chosen.isNotEmpty()
            submit.setOnClickListener {
                // The answer request is built from the chosen set at tap time and only then sent.
                viewModel.buildAnswerRequest(feedback.questionId, chosen)
                viewModel.submitFeedback()
            }
        }
        viewModel.submitResponseLiveData.observe(this) { result ->
            when (result.status) {
                ResourceStatus.SUCCESS -> {
                    // Marks the view model as submitted before the screen closes.
                    viewModel.feedbackSubmitted = true
                    showToast(result.data?.message)
                    finish()
                }
                ResourceStatus.ERROR -> showToast(R.string.some_error)
                else -> {}
            }
        }
        // The tag is stored on the view model before the load. A missing extra loads with an empty
        // string.
        viewModel.sourceTag = intent.getStringExtra(PARAM_TAG)
        viewModel.loadFeedback(intent.getStringExtra(PARAM_TAG).orEmpty())
    }

    companion object {
        private const val PARAM_TAG = "PARAM_TAG"

        fun createIntent(context: Context, tag: String?): Intent =
            Intent(context, CustomerFeedbackActivity::class.java).putExtra(PARAM_TAG, tag)
    }
}
