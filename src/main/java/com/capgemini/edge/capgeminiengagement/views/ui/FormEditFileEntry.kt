/*
 * A form field for attaching files, made of a title, a list of picked files and a button that
 * opens the file picker. setup must run before the entry is used, because it builds the
 * IdeaFileAdapter and wires the button. Until then adapter is null, so addFile does nothing and
 * value returns null. Files reach the list through addFile, and value reports only the first file
 * the adapter holds.
 */
package com.capgemini.edge.capgeminiengagement.views.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.IdeaFile
import unnamed.FilePickerManager
import com.capgemini.edge.capgeminiengage.databinding.FormEditFileEntryBinding
import unnamed.IdeaFileAdapter
import unnamed.UiUtils

class FormEditFileEntry @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: FormEditFileEntryBinding

    var adapter: IdeaFileAdapter? = null

    private var filePickerManager: FilePickerManager? = null

    var title: String = ""

    init {
        binding = FormEditFileEntryBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun addFile(ideaFile: IdeaFile) {
        adapter?.setFile(ideaFile)
    }

    fun setup(
        id: String,
        title: String,
        filePickerManager: FilePickerManager,
        isRequired: Boolean,
        isMultiple: Boolean,
        tag: String
    ) {
        this.title = title
        this.filePickerManager = filePickerManager

        // Stores the string as this view's tag. The same string is also given to the adapter
        // below.
        this.tag = tag

        binding.tvTitle.text = title
        // Required fields get a trailing asterisk in the title.
        if (isRequired) {
            binding.tvTitle.append("*")
        }

        adapter = IdeaFileAdapter(filePickerManager, tag)
        binding.list.adapter = adapter
        binding.list.layoutManager = LinearLayoutManager(context)

        UiUtils(context).applyBoldFont(binding.tvTitle)
        UiUtils(context).applyLightFont(binding.addFileBtn)

        // Entries that take several files show the add hint filled with "file". Single-file
        // entries reuse the main-image hint string.
        binding.addFileBtn.text = if (isMultiple) {
            context.getString(R.string.idea_board_add_open_hint, "file")
        } else {
            context.getString(R.string.idea_board_set_main_image_hint)
        }

        binding.addFileBtn.setOnClickListener { filePickerManager.openFilePicker() }
    }

    /**
     * Returns null when setup has not run or the adapter holds no files. When there are several
     * files, only the first is returned.
     */
    val value: IdeaFile?
        get() = adapter?.files?.firstOrNull()
}
