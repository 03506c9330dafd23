/*
 * Failure case of UserInfoResult that carries an optional message.
 */
package com.capgemini.edge.capgeminiengagement.api

class Error(
        val message: String?
) : UserInfoResult()
