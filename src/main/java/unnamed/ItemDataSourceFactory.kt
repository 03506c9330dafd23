package unnamed

class ItemDataSourceFactory() : StateDataSource() {

    private val dataSources = pc1<PartnerDataSource>()

    override fun a(): p00<Int, PortfolioCommonData> {
       // Each new source gets the shared stateLiveData from the base class, so all report into it.
       val dataSource = PartnerDataSource(stateLiveData)
        dataSources.l(dataSource)
        return dataSource
    }

}
