/*
 * Tells RecyclerView's DiffUtil how to compare FileCompany rows. Two rows are the same item when
 * their file ids match, and their contents count as unchanged only when every listed field
 * matches.
 */
package unnamed

import androidx.recyclerview.widget.DiffUtil
import com.capgemini.edge.capgeminiengagement.api.FileCompany

class FileCompanyDiffCallback : DiffUtil.ItemCallback<FileCompany>() {
  /**
   * Only when this returns true does DiffUtil go on to call areContentsTheSame.
   */
  public override fun areItemsTheSame(oldFile: FileCompany, newFile: FileCompany): Boolean = oldFile.idFile == newFile.idFile

  /**
   * A field left out of this chain can change without the row being rebound, so any new field the
   * row shows must be added here.
   */
  public override fun areContentsTheSame(oldFile: FileCompany, newFile: FileCompany): Boolean = oldFile.idFile == newFile.idFile && oldFile.createdAt == newFile.createdAt && oldFile.encrypted == newFile.encrypted && oldFile.fileDescription == newFile.fileDescription && oldFile.idCompany == newFile.idCompany && oldFile.idImage == newFile.idImage && oldFile.name == newFile.name && oldFile.type == newFile.type && oldFile.idFileCompany == newFile.idFileCompany && oldFile.order == newFile.order && oldFile.section == newFile.section && oldFile.size == newFile.size && oldFile.idSettingCompany == newFile.idSettingCompany
}
