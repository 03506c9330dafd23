/*
 * Extends TeamMember with view state (an extra title and a selection flag) and a relatedContent
 * property that is stored inside the embed object. The companion object holds static helpers that
 * build picture URLs and name initials, and copy members field by field into new TeamMemberCustom
 * instances. Other helpers resolve a country name, either from the embedded country or through a
 * settings lookup by id. They also filter content field values and options for the meet-your-team
 * section against the lists held by the UserInfo singleton, and build a member from a
 * PortfolioContact. The nested comparator sorts members by content order, then by name.
 */
package com.capgemini.edge.capgeminiengagement.api

import io.reactivex.Observable
import com.capgemini.edge.capgeminiengagement.api.repository.TeamMemberRepository
import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.PortfolioContact
import com.squareup.moshi.JsonClass
import unnamed.Logger

@JsonClass(generateAdapter = true)
class TeamMemberCustom : TeamMember() {
    /**
     * Each constant's text equals its own name, so toString returns the same string as name.
     */
    enum class TeamMemberReactions constructor(private val text: String) {
        REACTION("REACTION"),
        WELCOME("WELCOME"),
        WELCOMEBACK("WELCOMEBACK"),
        HIGHFIVE("HIGHFIVE"),
        LETSCONNECT("LETSCONNECT"),
        CONGRATSONYOURANNIVERSARY("CONGRATSONYOURANNIVERSARY");

        override fun toString(): String {
            return this.text
        }
    }

    var extraTitle: String? = null
    /**
     * Flipped by toggle; neither fromTeamMember overload copies it, so copies always start
     * unselected.
     */
    var isSelected: Boolean = false

    fun toggle() {
        this.isSelected = !this.isSelected
    }

    /**
     * When embed or its related content is null, the getter returns a new empty object each time,
     * so changes to that object are lost unless it is assigned back through the setter; the setter
     * creates the embed if it is missing.
     */
    var relatedContent: TeamMemberRelatedContent
        get() = this.embed?.teamMemberRelatedContent ?: TeamMemberRelatedContent()
        set(content) {
            val teamMemberEmbed = this.embed ?: TeamMemberEmbed()
            teamMemberEmbed.teamMemberRelatedContent = content
            embed = teamMemberEmbed
        }

    class TeamMemberCustomComparator : Comparator<TeamMember> {
        override fun compare(o1: TeamMember, o2: TeamMember): Int {
            // A missing content or order counts as 0, so a member with order 2 compared to one
            // with no content gives 1 and sorts after it.
            var compareValue = if ((o1.content?.order ?: 0) > (o2.content?.order ?: 0)) 1 else if ((o1.content?.order ?: 0) < (o2.content?.order ?: 0)) -1 else 0
            if (compareValue == 0) {
                // The tie-break is String.compareTo, which is case-sensitive: "Zoe" sorts before
                // "adam" because uppercase letters have lower code points.
                compareValue = o1.name.compareTo(o2.name)
            }
            return compareValue
        }
    }

    companion object {

        private val DATA_REFRESH_INTERVAL_FOR_TEAM_MEMBER = 0
        /**
         * Generate full picture URL from given image name.
         */
        @JvmStatic
        fun getFileURL(filename: String?) = APIConnection.getInstance().imageURL + filename

        /**
         * Generate two important letters of team member name.
         * @param name input name
         * @return two letters
         */
        @JvmStatic
        fun getNameInitials(name: String): String {
            // Precondition: name must contain at least one non-space character, otherwise
            // substring(0, 1) throws. Only the space character counts as a separator; tabs are not
            // split on.
            var firstName = ""
            var lastName = ""
            // Leading and trailing spaces are ignored, so " Ana" and "Ana " are treated as "Ana".
            if (name.trim().contains(" ")) {
                // collapse repeated spaces into one
                val finalName = name.trim().replace(" +".toRegex(), " ")
                Logger.e("The initials are (after replacing) : $finalName")
                // Example: "Ana  Maria Silva" collapses to "Ana Maria Silva", with first space at
                // 3 and last space at 9, giving first name "Ana", last name "Silva" and initials
                // "AS"; middle names are skipped.
                val firstSpace = finalName.indexOf(" ")
                val lastSpace = finalName.lastIndexOf(" ")
                firstName = finalName.substring(0, firstSpace)
                // substring(lastSpace) still starts with the space, which the trim removes.
                lastName = finalName.substring(lastSpace).trim { it <= ' ' }


                // firstName is reused to hold the two-letter result that is returned.
                firstName = firstName.substring(0, 1) + lastName.substring(0, 1)
                Logger.e("The initials are : $firstName")
            } else {
                // A single word yields one letter, e.g. "Ana" gives "A".
                firstName = name.trim().substring(0, 1)
            }

            return firstName
        }


        /**
         * Convert method from [TeamMember] to [TeamMemberCustom]
         */
        @JvmStatic
        fun fromTeamMember(teamMember: TeamMember): TeamMemberCustom {
            // Only base TeamMember fields are set, so the result has no embed; its relatedContent
            // reads as an empty default, and extraTitle stays null.
            val result = TeamMemberCustom()
            result.idTeamMember = teamMember.idTeamMember
            result.idContent = teamMember.idContent
            result.idPicture = teamMember.idPicture
            result.name = teamMember.name
            result.idCountry = teamMember.idCountry
            result.role = teamMember.role
            result.email = teamMember.email
            result.phone = teamMember.phone
            result.quotation = teamMember.quotation
            result.specialityArea = teamMember.specialityArea
            result.contentNews = teamMember.contentNews
            result.content = teamMember.content
            result.country = teamMember.country
            result.picture = teamMember.picture
            result.linkedIn = teamMember.linkedIn
            result.isHiddenFromTeamMembers = teamMember.isHiddenFromTeamMembers
            result.badges = teamMember.badges

            return result
        }

        /**
         * Kotlin picks this overload when the argument's static type is TeamMemberCustom. Because
         * the relatedContent getter returns a default when the source has no embed, the setter
         * always gives the result an embed.
         */
        @JvmStatic
        fun fromTeamMember(teamMember: TeamMemberCustom): TeamMemberCustom {
            val result = TeamMemberCustom()
            result.idTeamMember = teamMember.idTeamMember
            result.idContent = teamMember.idContent
            result.idPicture = teamMember.idPicture
            result.name = teamMember.name
            result.idCountry = teamMember.idCountry
            result.role = teamMember.role
            result.email = teamMember.email
            result.phone = teamMember.phone
            result.quotation = teamMember.quotation
            result.specialityArea = teamMember.specialityArea
            result.contentNews = teamMember.contentNews
            result.content = teamMember.content
            result.country = teamMember.country
            result.picture = teamMember.picture
            result.linkedIn = teamMember.linkedIn
            result.isHiddenFromTeamMembers = teamMember.isHiddenFromTeamMembers
            result.relatedContent = teamMember.relatedContent
            result.extraTitle = teamMember.extraTitle
            result.badges = teamMember.badges

            return result
        }

        /**
         * Generate country name for team member. If [TeamMember.getCountry] is notNull - return
         * its value. If we have only id - search in database for the value.
         * Returns an empty string when neither is available.
         */
        @JvmStatic
        fun getTeamMemberCountryName(member: TeamMember): String? {
            var countryName: String? = ""
            // Three cases: no country object and an empty id gives ""; a country object gives its
            // value, which may itself be null; otherwise the id is looked up and "" is kept if
            // nothing is found.
            if (member.country == null && member.idCountry.isEmpty()) {
                countryName = ""
            } else if (member.country != null) {
                countryName = member.country?.value
            } else {
                val objdata = SettingGlobalCustom.getSettingGlobalById(member.idCountry)
                if (objdata != null) {
                    countryName = objdata.value
                }
            }
            return countryName
        }

        /**
         * Get list of content field options of the team section for the content field with given name.
         */
        @JvmStatic
        fun getContentFieldOptionsByContentFieldInList(contentFieldName: String, valuesToSearch: List<ContentFieldValue>): ArrayList<ContentFieldOption> {
            // If the section is not found, logic?.idSettingCompany is null, and fields are
            // compared against null.
            val logic = SettingCompanyCustom.getSectionByCode(SettingCompanyCustom.Sections.SECTION_MEETYOURTEAM)
            val outputContentFieldOptions = ArrayList<ContentFieldOption>()
            for (contentField in UserInfo.getInstance().contentFields) {
                if (contentField.idSettingCompany == logic?.idSettingCompany && contentField.name == contentFieldName) {
                    val contentFieldFloatInt = contentField.idContentField
                    for (value in valuesToSearch) {
                        if (value.idContentField == contentFieldFloatInt) {
                            // Every matching value is checked against every option, so duplicate
                            // values in valuesToSearch add the same option more than once.
                            for (option in UserInfo.getInstance().contentFieldOptions) {
                                if (option.idContentFieldOption == value.idContentFieldOption) {
                                    outputContentFieldOptions.add(option)
                                }
                            }
                        }
                    }
                    // Only the first content field that matches both the section and the name is
                    // used; later ones with the same name are ignored.
                    break
                }
            }
            return outputContentFieldOptions
        }

        /**
         * Get list of content field values without option data of the team section
         * for the content field with given name.
         */
        @JvmStatic
        fun getContentFieldValuesByContentFieldInList(contentFieldName: String, valuesToSearch: List<ContentFieldValue>): ArrayList<ContentFieldValue> {
            val logic = SettingCompanyCustom.getSectionByCode(SettingCompanyCustom.Sections.SECTION_MEETYOURTEAM)
            val outputContentFieldValues = ArrayList<ContentFieldValue>()
            for (contentField in UserInfo.getInstance().contentFields) {
                if (contentField.idSettingCompany == logic?.idSettingCompany && contentField.name == contentFieldName) {
                    val contentFieldFloatInt = contentField.idContentField
                    for (value in valuesToSearch) {
                        // Keeps only values that carry no option id, i.e. values stored directly
                        // rather than as a chosen option.
                        if (value.idContentFieldOption == null && value.idContentField == contentFieldFloatInt) {
                            outputContentFieldValues.add(value)
                        }
                    }
                    break
                }
            }
            return outputContentFieldValues
        }

        /**
         * Returns the team member list of the repository as an observable.
         */
        @JvmStatic
        val observableTeamMemberList: Observable<List<TeamMemberCustom>>
            get() {

                // Each read of the property creates a new repository and a new observable, so
                // subscribers do not share one stream.
                val repository = TeamMemberRepository()
                return repository.getTeamMemberList().toObservable()
            }
        /**
         * More simple method to convert List<TeamMember> to List<TeamMemberCustom>.
         */
        @JvmStatic
        fun convertTeamMemberListToTeamMemberCustomList(teamMemberList: List<TeamMember>): List<TeamMemberCustom> {
            val teamMemberCustomList = ArrayList<TeamMemberCustom>()

            for (teamMember in teamMemberList) {
                // The static type is TeamMember, so the base overload runs and no related content
                // or extra title is carried over.
                val teamMemberCustom = fromTeamMember(teamMember)
                teamMemberCustomList.add(teamMemberCustom)
            }
            return teamMemberCustomList
        }

        /**
         * More simple method to convert List<TeamMember> to Set<TeamMemberCustom>.
         */
        @JvmStatic
        fun convertTeamMemberListToTeamMemberCustomSet(teamMemberList: List<TeamMember>): Set<TeamMemberCustom> {
            // A HashSet does not keep input order, and whether duplicates are merged depends on
            // how TeamMemberCustom defines equality.
            val teamMemberCustomSet = HashSet<TeamMemberCustom>()

            for (teamMember in teamMemberList) {
                val teamMemberCustom = fromTeamMember(teamMember)
                teamMemberCustomSet.add(teamMemberCustom)
            }

            return teamMemberCustomSet
        }

        @JvmStatic
        @JvmOverloads
        fun fromContact(contact: PortfolioContact?,
                        meta: String? = contact?.meta?.extraTitle ?: "") : TeamMemberCustom {
            // A null contact yields an empty member, without the meta value being applied.
            if (contact == null)
                return TeamMemberCustom()

            val member = TeamMemberCustom()
            member.extraTitle = meta
            member.idTeamMember = contact.id.toString()
            // A title whose value is null sets the name to ""; a missing title leaves the name at
            // its default.
            if (contact.title != null)
                member.name = contact.title?.value ?: ""
            contact.meta?.let {
                member.role = it.role ?: ""
                member.email = it.email ?: ""
                member.phone = it.phone ?: ""

                // The meta picture URL wins when non-empty; media's sourceUrl is only a fallback
                // inside this block, so a contact without meta never gets a picture URL.
                if (it.pictureURL.isNullOrEmpty() == false)
                    member.pictureUrl = it.pictureURL
                else if (contact.media != null)
                    member.pictureUrl = contact.media?.sourceUrl
            }

            return member
        }
    }
}
