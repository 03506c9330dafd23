/*
 * Adds nothing to UserInfoResult, so code tells this result apart only by its type.
 */
package com.capgemini.edge.capgeminiengagement.api

class TimeOutError : UserInfoResult()
