package com.capgemini.edge.capgeminiengagement.api

import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyList
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackEmptyString
import com.capgemini.edge.capgeminiengagement.api.adapters.FallbackZero
import com.squareup.moshi.JsonClass
import java.io.Serializable
import java.util.ArrayList

/**
 * Airbus Status.
 *
 */
@JsonClass(generateAdapter = true) class AirbusStatus : Serializable {
  /**
   * Entity name.
   */
  companion object {
    /**
     * Entity name string for this type; it must match what its consumers look up.
     */
    val entityName = "airbusstatus"
  }

  /**
   * Child status list.
   */
  @FallbackEmptyList var subs: ArrayList<AirbusStatus> = arrayListOf()
    /**
     * Returns status list.
     * @return [ArrayList] of [AirbusStatus]
     */
    get

  /**
   * If status item has children.
   */
  @FallbackZero var expandable: Int = 0
    /**
     * Returns the expandable flag of the status.
     */
    get

  /**
   * Status type.
   */
  @FallbackZero var statusType: Int = 0
    /**
     * Returns the status type.
     */
    get

  /**
   * Status id.
   */
  @FallbackEmptyString var id: String = ""
    /**
     * Returns the status id.
     */
    get

  /**
   * Status name.
   */
  @FallbackEmptyString var name: String = ""
    /**
     * Returns the status name.
     */
    get

  /**
   * Status.
   */
  @FallbackEmptyString var status: String = ""
    /**
     * Returns the status.
     */
    get

  /**
   * Status description text.
   */
  @FallbackEmptyString var statusDescription: String = ""
    /**
     * Returns the status description text.
     */
    get

  /**
   * Description.
   */
  @FallbackEmptyString var description: String = ""
    /**
     * Returns the description.
     */
    get

  /**
   * Status code.
   */
  @FallbackEmptyString var code: String = ""
    /**
     * Returns the status code.
     */
    get
}
