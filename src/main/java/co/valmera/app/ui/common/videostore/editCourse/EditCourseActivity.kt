/*
 * Builds the whole editor in code inside a ScrollView: the plan list, the parent category rows,
 * the chosen sub-categories, the GST radio buttons and a save button. The presenter owns the plan
 * list. This activity reads it through getPlans and getVisiblePlans and redraws the adapter after
 * each change. onCreate starts two loads, the overview and the GST list, whose replies may come in
 * either order. Tapping a parent loads its sub-categories, which are merged into the chosen set,
 * and save posts one JSON body through updateCourse.
 */
package co.valmera.app.ui.common.videostore.editCourse

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.courseoverview.CourseOverviewFragment
import app.courseoverview.TextRowHolder
import app.courseplan.CoursePlanItemListener
import app.courseplan.CoursePlanMvpPresenter
import app.courseplan.CoursePlanView
import app.courseplan.CoursePlanViewHolder
import app.courseplan.SubCategoryAdapter
import co.alicia.zedi.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.base.TaxGstModel
import co.valmera.app.data.model.videostore.categories.CategoryResponseModel
import co.valmera.app.data.model.videostore.course.MultipleValidityModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import databinding.ItemAddPlanBinding
import javax.inject.Inject

/**
 * The owner's editor of a store course (opened from the course page's manage action): its validity
 * plans (at most four, one promoted), its categories and its GST rate, saved together.
 */
class EditCourseActivity : BaseActivity(), CoursePlanView, CoursePlanItemListener, SubCategoryAdapter.DeleteItemListener {

    @Inject
    lateinit var presenter: CoursePlanMvpPresenter<CoursePlanView>

    /**
     * Stays -1 when the intent has no course id.
     */
    private var courseId = -1
    private lateinit var plans: RecyclerView
    private lateinit var categories: LinearLayout
    private lateinit var chosenCategories: SubCategoryAdapter
    private lateinit var gstOptions: RadioGroup
    /**
     * The last parent tapped, -1 until then. It becomes the adapter's categoryId when
     * sub-categories arrive.
     */
    private var parentCategoryId = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        presenter.onAttach(this)
        courseId = intent.getIntExtra(CourseOverviewFragment.PARAM_COURSE_ID, -1)
        val page = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
        }
        plans = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@EditCourseActivity)
            adapter = PlanAdapter()
        }
        categories = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        // Starts with an empty list. This activity receives its delete callbacks.
        chosenCategories = SubCategoryAdapter(-1, ArrayList(), true, 0, this)
        gstOptions = RadioGroup(this)
        page.addView(plans)
        page.addView(categories)
        page.addView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(this@EditCourseActivity)
            adapter = chosenCategories
        })
        page.addView(gstOptions)
        page.addView(Button(this).apply {
            id = R.id.btn_save_course
            setText(R.string.save)
            setOnClickListener { save() }
        })
        setContentView(ScrollView(this).apply { addView(page) })
        // Both requests go out together. showOverview and showTaxGst cope with either arriving
        // first.
        presenter.loadOverview(courseId, false)
        presenter.loadTaxGst()
    }

    override fun onDestroy() {
        presenter.onDetach()
        super.onDestroy()
    }

    override fun showOverview(overViewModel: GetOverviewModel.OverViewModel?) {
        title = overViewModel?.overViewCourseModel?.details?.name
        // A missing list becomes empty. The presenter keeps the list, and the adapter only reads
        // it.
        presenter.setPlans(overViewModel?.overViewCourseModel?.multipleValidity ?: ArrayList())
        plans.adapter?.notifyDataSetChanged()
        // What was saved before stays chosen, so a save keeps what the owner did not change.
        chosenCategories.setSubCategories(ArrayList(overViewModel?.overViewCourseModel?.categories.orEmpty()
            .flatMap { it.subCat.orEmpty() }.map { NameId(it.id, it.name) }))
        // The saved id is checked even if its button does not exist yet. showTaxGst reads the
        // group's checked id back when it rebuilds the buttons.
        overViewModel?.overViewCourseModel?.metadata?.gstId?.let { gstOptions.check(it) }
    }

    override fun showParentCategories(categories: ArrayList<CategoryResponseModel.CategoryResponse>?) {
        // Replaces any rows from an earlier call.
        this.categories.removeAllViews()
        categories.orEmpty().forEach { category ->
            this.categories.addView(TextView(this).apply {
                text = category.name
                setOnClickListener {
                    // Remembered so that showSubCategories can tag the adapter with this parent.
                    parentCategoryId = category.id
                    presenter.loadCategories(category.id)
                }
            })
        }
    }

    /** A parent's sub-categories are chosen for the course. */
    override fun showSubCategories(subCategories: ArrayList<CategoryResponseModel.CategoryResponse>?) {
        // Works on a copy and adds only ids not already chosen. For example, chosen {3} and
        // incoming {3, 5} give {3, 5}. Choices from earlier parents stay.
        val chosen = ArrayList(chosenCategories.getSubCategories())
        subCategories.orEmpty().filter { sub -> chosen.none { it.id == sub.id } }.forEach { chosen.add(NameId(it.id, it.name)) }
        chosenCategories.categoryId = parentCategoryId
        chosenCategories.setSubCategories(chosen)
    }

    override fun showTaxGst(taxGstList: ArrayList<TaxGstModel>?) {
        gstOptions.removeAllViews()
        // Each GST id becomes its button's view id. That is what save reads back as gstId, and it
        // lets a previously checked id mark the new button.
        taxGstList.orEmpty().forEach { gst -> gstOptions.addView(RadioButton(this).apply { id = gst.id; text = gst.label; isChecked = gst.id == gstOptions.checkedRadioButtonId }) }
    }

    override fun showError(message: String?) = showToast(message)

    override fun onDeleteItem(context: Context, categoryId: Int, position: Int) {}

    override fun onItemEdit(plan: MultipleValidityModel) = editPlan(plan) { presenter.updatePlan(it) }

    override fun onItemDelete(plan: MultipleValidityModel) {
        // Plans marked deleteDisabled are kept. Their rows also get no delete label.
        if (plan.deleteDisabled) return
        presenter.removePlan(plan)
        plans.adapter?.notifyDataSetChanged()
    }

    /**
     * A new plan goes through the same dialog as an edit and is handed to addPlan.
     */
    override fun onAddPlan() = editPlan(MultipleValidityModel("", 0f, 0f, 0, 2, 0, 0f, -1, 0)) { presenter.addPlan(it) }

    /** Asks for the plan's months and price; [done] takes the plan so changed. */
    private fun editPlan(plan: MultipleValidityModel, done: (MultipleValidityModel) -> Unit) {
        val months = EditText(this).apply {
            id = R.id.et_plan_months
            inputType = InputType.TYPE_CLASS_NUMBER
            // A validity of zero or less leaves the field empty.
            setText(plan.validity.takeIf { it > 0 }?.toString())
        }
        val price = EditText(this).apply {
            id = R.id.et_plan_price
            inputType = InputType.TYPE_CLASS_NUMBER
            // The price is shown as a whole number. For example, 499.9 shows as 499.
            setText(plan.price.takeIf { it > 0 }?.toInt()?.toString())
        }
        AlertDialog.Builder(this)
            .setView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                addView(months)
                addView(price)
            })
            .setPositiveButton(R.string.save) { _, _ ->
                plan.validity = months.text.toString().toIntOrNull() ?: plan.validity
                // A blank or non-numeric field keeps the old validity or price.
                plan.price = price.text.toString().toFloatOrNull() ?: plan.price
                // The title is rebuilt from months and the whole-number price. For example, 6 and
                // 1200.0 give the arguments 6 and 1200.
                plan.title = getString(R.string.plan_title, plan.validity, plan.price.toInt())
                // The plan is changed in place before done. For an edit, that is the same object
                // the list shows.
                done(plan)
                plans.adapter?.notifyDataSetChanged()
            }
            .show()
    }

    /** Saves the plans, the chosen categories and the GST rate. */
    private fun save() {
        val body = JsonObject()
        body.addProperty("courseId", courseId)
        body.add("multipleValidity", JsonArray().apply {
            // Reads getVisiblePlans, not the getPlans list the adapter draws, which also carries
            // the add row's entry.
            presenter.getVisiblePlans().forEach { plan ->
                add(JsonObject().apply {
                    addProperty("title", plan.title)
                    addProperty("price", plan.price)
                    addProperty("validity", plan.validity)
                    addProperty("isPromoted", plan.isPromoted)
                })
            }
        })
        // Only the chosen sub-category ids are sent. Parent ids are not.
        body.add("categoryIds", JsonArray().apply { chosenCategories.getSubCategories().forEach { add(it.id) } })
        // -1 means no button is checked, and then gstId is left out.
        if (gstOptions.checkedRadioButtonId != -1) body.addProperty("gstId", gstOptions.checkedRadioButtonId)
        presenter.updateCourse(body, null, null)
    }

    /** The plans, then the row that adds one while fewer than four are set. */
    private inner class PlanAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * The plan's own viewType picks the row. 1 is the add row.
         */
        override fun getItemViewType(position: Int) = presenter.getPlans()[position].viewType

        override fun getItemCount() = presenter.getPlans().size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            if (viewType == 1) CoursePlanViewHolder(ItemAddPlanBinding.inflate(layoutInflater, parent, false), this@EditCourseActivity)
            else TextRowHolder(parent)

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The add row binds without a plan.
            if (holder is CoursePlanViewHolder) {
                holder.bind()
                return
            }
            val plan = presenter.getPlans()[position]
            (holder as TextRowHolder).bind(plan.title, getString(R.string.edit), if (plan.deleteDisabled) null else getString(R.string.delete))
            // Edit is child 1. The childCount check covers rows without a delete child, such as
            // deleteDisabled plans given a null label.
            val row = holder.itemView as ViewGroup
            row.getChildAt(1).setOnClickListener { onItemEdit(plan) }
            if (row.childCount > 2) row.getChildAt(2).setOnClickListener { onItemDelete(plan) }
        }
    }

    companion object {
        fun createIntent(context: Context, courseId: Int): Intent =
            Intent(context, EditCourseActivity::class.java).putExtra(CourseOverviewFragment.PARAM_COURSE_ID, courseId)
    }
}
