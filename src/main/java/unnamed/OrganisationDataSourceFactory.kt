package unnamed

class OrganisationDataSourceFactory(private val organisationId: String)
    : StateDataSource() {

    private val sourceLiveData = MutableLiveData<PartnersDataSource>()
    override fun create(): PagingSource<Int, PortfolioCommonData> {
        val dataSource = PartnersDataSource(organisationId, stateLiveData)
        // postValue delivers asynchronously, so observers may see the new source after create has
        // returned.
        sourceLiveData.postValue(dataSource)
        return dataSource
    }

}
