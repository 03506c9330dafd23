/*
 * Loads the project list in one GET, keeps only projects whose content status is PUBLISHED, and
 * sorts them by content order and then by name. The overload that takes an idType reuses this list
 * and narrows it further with ProjectFilter. No scheduler is chosen here, so the subscriber
 * controls threading.
 */
package com.capgemini.edge.capgeminiengagement.api.repository

import io.reactivex.Single
import com.capgemini.edge.capgeminiengagement.api.APIEntityAdapterFactory
import com.capgemini.edge.capgeminiengagement.api.APIRequestRx
import com.capgemini.edge.capgeminiengagement.api.Project
import com.capgemini.edge.capgeminiengagement.helpers.ContentConstants
import com.squareup.moshi.Types
import unnamed.ApiRequestHelper
import unnamed.ProjectFilter

class ProjectRepository {

    fun getProjectList(): Single<List<Project>> {
        return APIRequestRx().getRequestSingle(ApiRequestHelper.getProjectListUrl("project"))
                .map {
                    response ->

                    val listType = Types.newParameterizedType(ArrayList::class.java, Project::class.java)
                    val projects = APIEntityAdapterFactory.getObjectFromEmbeddedJsonObject(response, listType, "Project") as List<Project>? ?: ArrayList<Project>()

                    val orderedProjects = projects.filter { it.content?.status == ContentConstants.ContentStatus.PUBLISHED.toString() }
                            .sortedWith(Comparator<Project> { first, second -> compareValues(first.content?.order, second.content?.order)}
                                    .then(compareBy {it.name}))
                    orderedProjects
                }
    }

    fun getProjectList(idType: String): Single<List<Project>> {
        return getProjectList().map {
            projects ->
            ProjectFilter.filterByIdType(projects, idType)
        }
    }
}
