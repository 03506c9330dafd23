package com.capgemini.edge.capgeminiengagement.apiportfolio.adapters

import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.ExtFilesGroups
import com.squareup.moshi.FromJson

/**
 * A custom instance of the Moshi adapter-here, we are using it to fill these values,
 * [externalFileId] and [collateralTaxonomy]. Each takes the PriorityGroup value when present, otherwise the MarketUnit value.
 */

class ExtFilesGroupsAdapter{
    /**
     * Moshi runs this after the plain ExtFilesGroups is parsed, so the returned object is the same
     * instance with the two derived fields filled in.
     */
    @FromJson
    fun fromJson(extFilesGroups: ExtFilesGroups): ExtFilesGroups{

        //externalFileId business logic
        extFilesGroups.externalFileId =

            if(extFilesGroups.externalFileIdGroupPriority!=null){
                extFilesGroups.externalFileIdGroupPriority
            }
            else if(extFilesGroups.externalFileIdMarketUnit!=null){
                extFilesGroups.externalFileIdMarketUnit
            }
            else{
                null
            }

        //collateralTaxonomy business logic
        extFilesGroups.collateralTaxonomy =

            if(extFilesGroups.collateralTaxonomyGroupPriority!=null){
                extFilesGroups.collateralTaxonomyGroupPriority
            }
            else if(extFilesGroups.collateralTaxonomyMarketUnit!=null){
                extFilesGroups.collateralTaxonomyMarketUnit
            }
            else{
                null
            }

        return extFilesGroups
    }
}
