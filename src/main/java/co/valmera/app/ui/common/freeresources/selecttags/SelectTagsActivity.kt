/*
 * Reads the tag list from the launching intent once, shows it as a multiple-choice list
 * pre-checked from each tag's selected flag, and on Done writes the checked state back into the
 * same NameId objects before returning them. The list and the button share the lazily read tags,
 * so a list position always matches an index in tags.
 */
package co.valmera.app.ui.common.freeresources.selecttags

import android.content.Intent
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import co.alicia.zedi.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.ui.base.BaseActivity

/**
 * The tag filter its caller waits on: the tags it was given (param_selectable_list), each ticked
 * as given; Done hands them back, selection and all, as PARAM_ITEMS.
 */
class SelectTagsActivity : BaseActivity() {

    /**
     * Read on first use in onCreate; a missing extra gives an empty list, so the screen shows no
     * rows and Done returns an empty list.
     */
    private val tags: ArrayList<NameId> by lazy {
        intent.getParcelableArrayListExtra<NameId>("param_selectable_list") ?: arrayListOf()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.inject(this)
        setTitle(R.string.select_tags)
        val list = ListView(this).apply {
            id = R.id.tags_list
            choiceMode = ListView.CHOICE_MODE_MULTIPLE
            adapter = ArrayAdapter(this@SelectTagsActivity, android.R.layout.simple_list_item_multiple_choice, tags.map { it.name })
            tags.forEachIndexed { position, tag -> setItemChecked(position, tag.isSelected) }
        }
        val done = Button(this).apply {
            setText(R.string.done)
            setOnClickListener {
                // Position i is tags[i] because the adapter was built from tags in order; the
                // objects are changed in place and then sent back.
                tags.forEachIndexed { position, tag -> tag.setIsSelected(list.isItemChecked(position)) }
                setResult(RESULT_OK, Intent().putParcelableArrayListExtra("PARAM_ITEMS", tags))
                finish()
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(done)
        })
    }
}
