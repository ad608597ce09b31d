/*
 * Builds the homework form for a batch and sends it. onCreate injects and then calls load, which
 * fetches the batch's student count and only then builds the form through show. onSubmit
 * serialises the form's homework, adds its files and sends the result through send. inject, load
 * and send are open hooks that EditHomeworkActivity overrides to start from an existing homework
 * and save it by its id. call, show and the routing of picker results are shared by both screens.
 */
package co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.data.DataManager
import app.homework2.HomeworkCreateUpdateFragment
import co.alicia.zedi.R
import co.valmera.app.data.model.homework.AssignmentDetail
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * A tutor's new homework for a batch: HomeworkCreateUpdateFragment's form, whose homework is sent
 * with its files to the server. The file pickers answer this screen, which hands their answers to
 * the form. (The batch's code is its id.)
 */
open class AddHomeworkActivity : BaseActivity(), HomeworkCreateUpdateFragment.OnHomeworkSubmitListener {

    @Inject
    lateinit var dataManager: DataManager

    protected val disposables = CompositeDisposable()
    protected var batchId = 0
    lateinit var form: HomeworkCreateUpdateFragment

    companion object {
        @JvmStatic
        fun createIntent(context: Context, batchId: Int): Intent =
            Intent(context, AddHomeworkActivity::class.java).putExtra("PARAM_BATCH_ID", batchId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homework_form)
        // Injection must come before load, which uses dataManager.
        inject()
        load()
    }

    protected open fun inject() = activityComponent.inject(this)

    /** The form, once the batch's students are counted. */
    protected open fun load() {
        setTitle(R.string.new_homework)
        batchId = intent.getIntExtra("PARAM_BATCH_ID", 0)
        // A null student list counts as 0 students.
        call(dataManager.getBatchStudents(dataManager.accessToken, batchId.toString())) { show(null, it.data.orEmpty().size) }
    }

    protected fun show(homework: AssignmentDetail?, students: Int) {
        // A non-null homework opens the form in edit mode.
        form = HomeworkCreateUpdateFragment.newInstance(homework, batchId.toString(), homework != null, students, batchId)
        // The form is built from a network callback, which may run after the activity's state is
        // saved; this kind of commit allows that.
        supportFragmentManager.beginTransaction().replace(R.id.homework_container, form).commitNowAllowingStateLoss()
    }

    /**
     * Every request shows the loader. A success hides it and runs then; a failure hides it and
     * shows a toast, and the screen stays open.
     */
    protected fun <T : Any> call(observable: Observable<T>, then: (T) -> Unit) {
        showLoading()
        disposables.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ hideLoading(); then(it) }, {
                hideLoading()
                showToast((it as? RetrofitException)?.errorMessage ?: getString(R.string.something_went_wrong))
            }))
    }

    /** Sends the homework the form hands over, with the form's files. */
    override fun onSubmit(homeworkDetail: AssignmentDetail) {
        // The homework's own fields come from Gson, and the attachments list is added on top of
        // them.
        val body = Gson().toJsonTree(homeworkDetail).asJsonObject
        body.add("attachments", JsonArray().apply {
            form.getAllAttachments().forEach { attachment ->
                add(JsonObject().apply {
                    // Only files already on the server send their id; -1 marks a new one.
                    if (attachment.id != -1) addProperty("id", attachment.id)
                    // A file whose url is empty sends its local path instead.
                    addProperty("attachment", attachment.url.ifEmpty { attachment.localPath })
                    addProperty("filename", attachment.fileName)
                })
            }
        })
        call(send(body)) {
            showToast(R.string.homework_saved)
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    protected open fun send(body: JsonObject): Observable<out Any> = dataManager.createHomework(dataManager.accessToken, batchId, body)

    /** The file pickers' answers (233 photos, 234 documents) go to the form. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result can arrive before the student count returns and the form exists; that result is
        // then dropped.
        if ((requestCode == 233 || requestCode == 234) && ::form.isInitialized) form.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Disposes of pending requests, so none of their callbacks run on a destroyed screen.
        disposables.clear()
        super.onDestroy()
    }
}
