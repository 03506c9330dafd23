/*
 * Builds request URLs for a JSON API from one root, which the private portalUrl getter reads again
 * from a system property on each access, so changing that property affects every URL built
 * afterwards. Most methods join the root, a namespace segment such as wp/v2 or a versioned
 * cg-portfolio path, a collection name and an optional id or trailing action, all separated by
 * slashes through String.format. A few append a query string, and a few build on another method's
 * result. Nothing is cached, no call order is needed, and arguments go into the URL exactly as
 * given, with no URL encoding.
 */
package unnamed

/**
 * Builds every request URL against one API root; the object holds no state, so each getter
 * returns a fresh string on every call.
 */
class ApiEndpoints {
    /**
     * Every builder lives in the companion, so callers use the class name, as in
     * ApiEndpoints.getOfferUrl(42), without creating an instance.
     */
    companion object {
        /**
         * The API root; the system property engage.portal.url points the app at another server.
         */
        private val portalUrl: String
            get() = System.getProperty("engage.portal.url", "https://portal.example/wp-json")

        /**
         * An Int under %s prints in decimal, so offerId 42 gives <root>/wp/v2/offers/42, where
         * <root> is whatever portalUrl returns at the moment of the call.
         */
        fun getOfferUrl(offerId: Int): String = String.format(
            "%s/%s/%s/%s",
            portalUrl,
            "wp/v2",
            "offers",
            offerId
        )

        /**
         * The page id is a String and is inserted verbatim, so any slash or query characters in it
         * become part of the path.
         */
        fun getPageUrl(pageId: String): String = String.format(
            "%s/%s/%s/%s",
            portalUrl,
            "wp/v2",
            "pages",
            pageId
        )

        fun getWorldReportsUrl(): String =
            String.format("%s/%s/%s", portalUrl, "wp/v2", "world-reports")

        fun getMarketUnitsUrl(): String =
            String.format("%s/%s/%s", portalUrl, "wp/v2", "market-units")

        /**
         * Uses the cg-portfolio/v1 namespace instead of wp/v2, so the URL is
         * <root>/cg-portfolio/v1/collaterals-with-assets.
         */
        fun getCollateralsWithAssetsUrl(): String =
            String.format(
                "%s/%s/%s",
                portalUrl,
                "cg-portfolio/v1",
                "collaterals-with-assets"
            )

        /**
         * The trailing action follows the id, so offerId 42 gives
         * <root>/cg-portfolio/v1/offers/42/offer-components.
         */
        fun getOfferComponentsUrl(offerId: Int): String = String.format(
            "%s/%s/%s/%s/%s",
            portalUrl,
            "cg-portfolio/v1",
            "offers",
            offerId,
            "offer-components"
        )

        /**
         * Fixes the page size at 100 and sorts by title ascending, so only the page number varies;
         * page 2 gives <root>/wp/v2/group-priorities?per_page=100&orderby=title&order=asc&page=2.
         */
        fun getGroupPrioritiesPageUrl(page: Int): String = String.format(
            "%s/%s/%s?%s&%s%s&%s&%s%s",
            portalUrl,
            "wp/v2",
            "group-priorities",
            "per_page=100",
            "orderby=",
            "title",
            "order=asc",
            "page=",
            page
        )

        /**
         * Sets the same title-ascending sort but gives no per_page or page parameter, so the URL
         * is <root>/wp/v2/organisations?orderby=title&order=asc.
         */
        fun getOrganisationsSortedUrl(): String = String.format(
            "%s/%s/%s?%s%s&%s",
            portalUrl,
            "wp/v2",
            "organisations",
            "orderby=",
            "title",
            "order=asc"
        )

        fun getGroupPriorityUrl(groupPriorityId: String): String = String.format(
            "%s/%s/%s/%s",
            portalUrl,
            "wp/v2",
            "group-priorities",
            groupPriorityId
        )

        fun getGroupPriorityOffersUrl(idGroupPriorityConnection: String): String = String.format(
            "%s/%s/%s/%s",
            portalUrl,
            "wp/v2",
            "group-priority-offers",
            idGroupPriorityConnection
        )

        fun getExternalFileUrl(fileId: Int): String = String.format(
            "%s/%s/%s/%s",
            portalUrl,
            "wp/v2",
            "external_file",
            fileId
        )

        fun getOrganisationPartnersUrl(idOrganisation: String): String =
            String.format(
                "%s/%s/%s/%s/%s",
                portalUrl,
                "cg-portfolio/v1",
                "organisations",
                idOrganisation,
                "partners"
            )

        /**
         * Uses the v2 namespace, while the other offer component builders use cg-portfolio/v1.
         */
        fun getOfferComponentsTabsUrl(offerId: Int): String =
            String.format(
                "%s/%s/%s/%s/%s",
                portalUrl,
                "cg-portfolio/v2",
                "offers",
                offerId,
                "offer-components-tabs"
            )

        /**
         * The whole path after the root, slashes included, is passed as one argument, so only one
         * separator is added by the format.
         */
        fun getSaveUserCommentLikeUrl(): String =
            String.format(
                "%s/%s",
                portalUrl,
                "ideaboard/v1/save-user-comment-like"
            )

        /**
         * The id is nullable, and %s prints null as the text "null", so a null id gives
         * <root>/cg-portfolio/v2/value-chains/null/offer-repository.
         */
        fun getValueChainOfferRepositoryUrl(valueChainId: String?): String =
            String.format(
                "%s/%s/%s/%s/%s",
                portalUrl,
                "cg-portfolio/v2",
                "value-chains",
                valueChainId,
                "offer-repository"
            )

        /**
         * The notification name and the favorite id become two path segments in that order; a null
         * favoriteId prints as "null" in the last segment.
         */
        fun getPostFavoritesUrl(notificationName: String, favoriteId: String?): String =
            String.format(
                "%s/%s/%s/%s/%s",
                portalUrl,
                "cg-favorites/v1",
                "post-favorites",
                notificationName,
                favoriteId
            )

        fun getOfferComponentsListUrl(offerId: Int): String =
            String.format(
                "%s/%s/%s/%s/%s",
                portalUrl,
                "cg-portfolio/v1",
                "offers",
                offerId,
                "offer-components-list"
            )

        /**
         * Starts from getCompaniesUrl, so a single company URL always shares the collection path;
         * id "12" gives <root>/wp/v2/companies/12.
         */
        fun getCompanyUrl(id: String): String = "${getCompaniesUrl()}/${id}"

        fun getCompanyPartnersGroupsUrl(): String =
            String.format(
                "%s/%s/%s", portalUrl,
                "wp/v2",
                "company-partners-groups"
            )

        fun getCompanyPartnersGroupUrl(id: String): String =
            String.format(
                "%s/%s/%s/%s",
                portalUrl,
                "wp/v2",
                "company-partners-groups",
                id
            )

        fun getCompaniesUrl(): String =
            String.format(
                "%s/%s/%s", portalUrl, "wp/v2", "companies"
            )

        /**
         * Appends a query string to the companies collection URL, sorting by title ascending and
         * filtering on the group; groupId "7" gives
         * <root>/wp/v2/companies?orderby=title&order=asc&company-partners-groups=7.
         */
        fun getCompaniesInGroupUrl(groupId: String): String =
            getCompaniesUrl() + String.format(
                "?%s%s&%s&%s=%s",
                "orderby=",
                "title",
                "order=asc",
                "company-partners-groups",
                groupId
            )

        /**
         * Takes an Int id, while getCompanyUrl takes a String, so companyId 12 gives
         * <root>/cg-portfolio/v1/companies/12/offer-repository.
         */
        fun getCompanyOfferRepositoryUrl(companyId: Int): String =
            String.format(
                "%s/%s/%s/%s/%s",
                portalUrl,
                "cg-portfolio/v1",
                "companies",
                companyId,
                "offer-repository"
            )

        fun getOrganisationUrl(organisationId: String): String =
            String.format(
                "%s/%s/%s/%s",
                portalUrl,
                "wp/v2",
                "organisations",
                organisationId
            )

        fun getOrganisationSectorsUrl(idOrganization: String): String =
            String.format(
                "%s/%s/%s/%s/%s",
                portalUrl,
                "cg-portfolio/v1",
                "organisations",
                idOrganization,
                "sectors"
            )

        fun getOrganisationGroupPrioritiesUrl(organisationId: Int): String =
            String.format(
                "%s/%s/%s/%s/%s",
                portalUrl,
                "cg-portfolio/v1",
                "organisations",
                organisationId,
                "group-priorities"
            )

        /**
         * This v1 form takes an Int id, while getOrganisationRepositoryUrl builds the matching
         * path under cg-portfolio/v2 from a String id.
         */
        fun getOrganisationOfferRepositoryUrl(organisationId: Int): String =
            String.format(
                "%s/%s/%s/%s/%s",
                portalUrl,
                "cg-portfolio/v1",
                "organisations",
                organisationId,
                "offer-repository"
            )

        fun getOrganisationBusinessPriorityUrl(organisationId: Int): String =
            String.format(
                "%s/%s/%s/%s/%s",
                portalUrl,
                "cg-portfolio/v1",
                "organisations",
                organisationId,
                "business-priority"
            )

        fun getMediaUrl(mediaId: Int): String =
            String.format(
                "%s/%s/%s/%s",
                portalUrl,
                "wp/v2",
                "media",
                mediaId
            )

        /**
         * Filters the taxonomy by parent through a query parameter rather than a path segment;
         * parentId 0 gives <root>/wp/v2/fsport-taxonomy?parent=0.
         */
        fun getFsportTaxonomyUrl(parentId: Int): String =
            String.format(
                "%s/%s/%s?%s=%s",
                portalUrl,
                "wp/v2",
                "fsport-taxonomy",
                "parent",
                parentId
            )

        fun getStrategicIndustryUrl(id: String): String =
            String.format(
                "%s/%s/%s/%s",
                portalUrl,
                "cg-portfolio/v1",
                "strategic-industries",
                id
            )

        fun getOfferFsPortTagsUrl(offerId: Int): String =
            String.format(
                "%s/%s/%s/%s/%s",
                portalUrl,
                "cg-portfolio/v1",
                "offers",
                offerId,
                "fs-port-tags"
            )

        /**
         * The meta value goes unescaped into the query; id "5" with meta "title" gives
         * <root>/cg-portfolio/v1/strategic-industries-meta-details/5?meta=title.
         */
        fun getStrategicIndustryMetaDetailsUrl(
            id: String, meta: String
        ): String = String.format(
            "%s/%s/%s/%s?meta=%s",
            portalUrl,
            "cg-portfolio/v1",
            "strategic-industries-meta-details",
            id,
            meta
        )

        /**
         * The literal segment post_id sits before the number, so postId 10 gives
         * <root>/cg-portfolio/v1/post_id/10/get-collaterals.
         */
        fun getPostCollateralsUrl(postId: Int): String =
            String.format(
                "%s/%s/%s/%s/%s",
                portalUrl,
                "cg-portfolio/v1",
                "post_id",
                postId,
                "get-collaterals"
            )

        fun getOffersUrl(): String =
            String.format(
                "%s/%s/%s", portalUrl, "wp/v2", "offers"
            )

        fun getIdeaboardIdeaUrl(): String {
            return String.format(
                "%s/%s",
                portalUrl,
                "ideaboard/v1/idea"
            )
        }

        /**
         * Reuses the idea collection URL and formats the id with %d, which accepts only integer
         * values; ideaId 9 gives <root>/ideaboard/v1/idea/9.
         */
        fun getIdeaboardIdeaByIdUrl(ideaId: Int): String {
            return String.format(
                "%s/%d",
                getIdeaboardIdeaUrl(), ideaId
            )
        }

        fun getIdeaboardSaveFileUrl(): String {
            return String.format(
                "%s/%s",
                portalUrl,
                "ideaboard/v1/save-file"
            )
        }

        fun getIdeaboardCoversUrl(): String {
            return String.format(
                "%s/%s",
                portalUrl,
                "ideaboard/v1/covers"
            )
        }

        /**
         * The id is put into the literal by string templating before formatting, giving the same
         * result as a separate %s argument; commentId 3 gives <root>/ideaboard/v1/comments/3.
         */
        fun getIdeaboardCommentUrl(commentId: Int): String {
            return String.format(
                "%s/%s",
                portalUrl,
                "ideaboard/v1/comments/$commentId"
            )
        }

        fun getIdeaboardLocationsUrl(): String {
            return String.format(
                "%s/%s",
                portalUrl,
                "ideaboard/v1/locations"
            )
        }

        /**
         * Built the same way as the comment URL, so fieldId 4 gives <root>/ideaboard/v1/fields/4.
         */
        fun getIdeaboardFieldUrl(fieldId: Int): String {
            return String.format(
                "%s/%s",
                portalUrl,
                "ideaboard/v1/fields/$fieldId"
            )
        }

        fun getIdeaboardCategoriesUrl(): String {
            return String.format(
                "%s/%s",
                portalUrl,
                "ideaboard/v1/categories"
            )
        }

        /**
         * The trailing comma after the last argument is allowed by Kotlin and does not add an
         * extra format argument.
         */
        fun getIdeaboardChallengeUrl(): String {
            return String.format(
                "%s/%s",
                portalUrl,
                "ideaboard/v1/challenge",
            )
        }

        fun getSectorOfferUrl(sectorOfferId: String): String =
            String.format(
                "%s/%s/%s/%s",
                portalUrl,
                "wp/v2",
                "sector-offers",
                sectorOfferId
            )

        // The search lives under the site root, so the API suffix is cut off first
        fun getIdeaSearchUrl(): String =
            String.format(
                "%s%s",
                portalUrl.substringBefore("wp-json"),
                "ideaboard/wp-json/wp/v2/search?subtype=idea"
            )

        /**
         * Uses the sector-offers-list collection under cg-portfolio/v1, so offerId "8" gives
         * <root>/cg-portfolio/v1/sector-offers-list/8.
         */
        fun getSectorOfferListUrl(offerId: String): String =
            String.format(
                "%s/%s/%s/%s",
                portalUrl,
                "cg-portfolio/v1",
                "sector-offers-list",
                offerId
            )

        fun getSaveIdeaUrl(): String =
            String.format(
                "%s/%s",
                portalUrl,
                "ideaboard/v1/save-idea",
            )

        fun getSaveCommentUrl(): String =
            String.format(
                "%s/%s",
                portalUrl,
                "ideaboard/v1/save-comment",
            )

        fun getSaveUserVoteUrl(): String =
            String.format(
                "%s/%s",
                portalUrl,
                "ideaboard/v1/save-user-vote",
            )

        fun getContactUrl(contactId: Int): String =
            String.format(
                "%s/%s/%s/%s",
                portalUrl,
                "wp/v2",
                "contacts",
                contactId
            )

        /**
         * The ids arrive as one preformatted string, and a slash comes before the question mark;
         * "3,4" gives <root>/wp/v2/external_file/?include=3,4.
         */
        fun getExternalFileIncludeUrl(idsExternalFiles: String): String =
            String.format(
                "%s/%s/%s/?%s=%s",
                portalUrl,
                "wp/v2",
                "external_file",
                "include",
                idsExternalFiles
            )

        /**
         * Same include pattern as the external file builder; idsOffers "1,2" gives
         * <root>/wp/v2/offers/?include=1,2.
         */
        fun getOffersIncludeUrl(idsOffers: String): String =
            String.format(
                "%s/%s/%s/?%s=%s",
                portalUrl,
                "wp/v2",
                "offers",
                "include",
                idsOffers
            )

        fun getOrganisationRepositoryUrl(organizationId : String): String =
            String.format(
                "%s/%s/%s/%s/%s",
                portalUrl,
                "cg-portfolio/v2",
                "organisations",
                organizationId,
                "offer-repository"
            )

        fun getMarketUnitMatrixUrl(idMarketUnit: String): String =
            String.format(
                "%s/%s/%s/%s/%s",
                portalUrl,
                "cg-portfolio/v1",
                "market-units",
                idMarketUnit,
                "matrix"
            )

        /**
         * This is the only builder using the cg-portfolio/v3 namespace; id "6" gives
         * <root>/cg-portfolio/v3/group-priorities/6/offer-repository.
         */
        fun getGroupPriorityOfferRepositoryUrl(idGroupPriority: String): String =
            String.format(
                "%s/%s/%s/%s/%s",
                portalUrl,
                "cg-portfolio/v3",
                "group-priorities",
                idGroupPriority,
                "offer-repository"
            )
    }
}
