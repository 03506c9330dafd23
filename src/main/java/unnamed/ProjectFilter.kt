/*
 * Static helpers over projects: one keeps the published projects of a given idType, the other
 * looks up a company setting by a project's idType and returns its value.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.api.Project
import com.capgemini.edge.capgeminiengagement.api.SettingCompanyCustom
import com.capgemini.edge.capgeminiengagement.helpers.ContentConstants

public class ProjectFilter {

    companion object {

        @JvmStatic
        fun filterByIdType(projects: List<Project>, idType: String): List<Project> {
            val filteredProjects = ArrayList<Project>()
            for (project in projects) {
                // Null content gives a null status and idType, which never equal the non-null
                // strings here, so such projects are dropped.
                if (project.content?.status.equals(ContentConstants.ContentStatus.PUBLISHED.toString()) &&
                        project.content?.idType.equals(idType)) {
                    filteredProjects.add(project)
                }
            }
            return filteredProjects
        }

        @JvmStatic
        fun getCompanyName(project: Project): String? {
            project.content?.let {
                val company = SettingCompanyCustom.getSettingCompanyById(it.idType)
                return company?.value
            }
            return null
        }
    }
}
