package com.capgemini.edge.capgeminiengagement.api

/**
 * Sealed so that every result subtype sits in this module, which lets when checks over it be
 * exhaustive.
 */
sealed class UserInfoResult
