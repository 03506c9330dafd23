/*
 * Shows an idea's attached files in a RecyclerView. Each row has a close button that removes that
 * file. setFile replaces the whole list with one file and redraws every row, while removeFile
 * animates only the removed row out. The files list is public and mutable, so changes made to it
 * directly do not appear on screen until the adapter is notified.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.capgemini.edge.capgeminiengage.R
import com.capgemini.edge.capgeminiengagement.api.IdeaFile

class IdeaFileAdapter (private val filePickerManager: FilePickerManager, tag: String) : RecyclerView.Adapter<IdeaFileAdapter.FileViewHolder>() {
  val files = mutableListOf<IdeaFile>()
  
  fun setFile(ideaFile: IdeaFile) {
    files.clear()
    files.add(ideaFile)
    notifyDataSetChanged()
  }

  override fun getItemCount(): Int {
    return files.size
  }

  override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
    holder.bind(files[position])
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
    // attachToRoot is false because RecyclerView attaches the row itself.
    return FileViewHolder(LayoutInflater.from(parent.context)
        .inflate(R.layout.list_row_idea_board_add_file, parent, false))
  }

  fun removeFile(file: IdeaFile) {
    // The index is taken before removal. If the file is absent it is -1, and nothing is done.
    val position = files.indexOf(file)
    if (position == -1) return
    files.remove(file)
    // The position taken before removal is the one reported, so the animation targets the row that
    // just disappeared.
    notifyItemRemoved(position)
  }

  inner class FileViewHolder (view: View) : RecyclerView.ViewHolder(view) {
    private var rootView: View = view
    private val nameText: TextView = view.findViewById(R.id.name)
    private val closeButton: ImageView = rootView.findViewById(R.id.close_btn)

    fun bind(file: IdeaFile) {
      // A new UiUtils is made on every bind to apply the regular font.
      UiUtils(this.rootView.context).applyRegularFont(nameText)
      nameText.text = file.name
      // The listener is set again on every bind, so a recycled row removes the file it shows now
      // and not one it showed earlier.
      closeButton.setOnClickListener {
        removeFile(file)
      }
    }
  }
}
