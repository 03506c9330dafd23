/*
 * Value holder whose equality, hashing and text form cover all eight properties, so two instances
 * with the same values compare equal.
 */
package unnamed

import com.capgemini.edge.capgeminiengagement.apiportfolio.entities.MobileAppSettingMenu

/**
 * Only title and type have no default. icon is the one mutable property, and changing it alters
 * hashCode, so an instance should not be changed while it is a key in a hash-based set or map.
 */
class PortfolioOrganizationDetailData(val title: String, val isInactive: Boolean = false,
                                      val idData: String? = null,
                                      val stringValue: String? = null,
                                      val type: ButtonType, val menuItem: MobileAppSettingMenu?,
                                      val color: String? = null, var icon: String? = null) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    if (other !is PortfolioOrganizationDetailData) return false

    return title == other.title && isInactive == other.isInactive && idData == other.idData
        && stringValue == other.stringValue && type == other.type && menuItem == other.menuItem
        && color == other.color && icon == other.icon

  }

  override fun hashCode(): Int {
    // Hashing folds in each property with the multiplier 31, counting nulls as 0. For example,
    // title "A" (hash 65) with isInactive true gives 31 * 65 + 1 = 2016 before the next step.
    var result = title.hashCode()
    // booleans count as 1 or 0
    result = 31 * result + (if (isInactive) 1 else 0)
    result = 31 * result + (idData?.hashCode() ?: 0)
    result = 31 * result + (stringValue?.hashCode() ?: 0)
    result = 31 * result + type.hashCode()
    result = 31 * result + (menuItem?.hashCode() ?: 0)
    result = 31 * result + (color?.hashCode() ?: 0)
    result = 31 * result + (icon?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "PortfolioOrganizationDetailData(title=$title, isInactive=$isInactive, idData=$idData, stringValue=$stringValue, type=$type, menuItem=$menuItem, color=$color, icon=$icon)"
  }

}
