/*
 * Reuses AddHomeworkActivity's form and submit flow for an existing homework. load fetches the
 * homework by its id and takes its batch and student count from the answer, and send saves through
 * editHomework with the same id.
 */
package co.valmera.app.ui.tutor.batchdetails.homework.createupdate.update

import android.content.Context
import android.content.Intent
import co.alicia.zedi.R
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create.AddHomeworkActivity
import com.google.gson.JsonObject
import io.reactivex.Observable

/** A tutor edits a homework: the form starts from the homework as the server holds it. */
class EditHomeworkActivity : AddHomeworkActivity() {

    private var homeworkId = 0

    companion object {
        @JvmStatic
        fun createIntent(context: Context, homeworkId: Int): Intent =
            Intent(context, EditHomeworkActivity::class.java).putExtra("PARAM_HW_ID", homeworkId)
    }

    /**
     * Injects with this subclass's own type rather than the parent's.
     */
    override fun inject() = activityComponent.inject(this)

    override fun load() {
        setTitle(R.string.edit_homework)
        homeworkId = intent.getIntExtra("PARAM_HW_ID", 0)
        call(dataManager.getHomeworkDetail(dataManager.accessToken, homeworkId)) { model ->
            model.data?.let {
                // The batch comes from the homework itself, not from the intent.
                batchId = it.batchId
                show(it, it.totalStudentsInBatch)
            }
        }
    }

    override fun send(body: JsonObject): Observable<out Any> = dataManager.editHomework(dataManager.accessToken, homeworkId, body)
}
