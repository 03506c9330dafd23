/*
 * Creates paged SocialMediaPost sources from fixed query parameters. Each call to create builds a
 * new SocialMediaPostDataSource that shares the one networkStateSubject, and publishes that source
 * through dataSourceSubject.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import com.capgemini.edge.capgeminiengagement.api.SocialMediaPost

class SocialMediaPostDataSourceFactory(

    private var parameters: HashMap<String, String>

) : DataSource.Factory<Int, SocialMediaPost>() {

    val dataSourceSubject: MutableLiveData<SocialMediaPostDataSource> = MutableLiveData()
    val networkStateSubject: MutableLiveData<StatusResult> = MutableLiveData()

    override fun create(): DataSource<Int, SocialMediaPost> {

        // Create the data source
        val dataSource = SocialMediaPostDataSource(networkStateSubject, parameters)

        // Post the data source for interaction
        dataSourceSubject.postValue(dataSource)

        return dataSource
    }
}
