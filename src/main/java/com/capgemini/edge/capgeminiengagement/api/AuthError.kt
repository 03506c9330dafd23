/*
 * A UserInfoResult subclass with no fields; callers tell it apart by type only.
 */
package com.capgemini.edge.capgeminiengagement.api

class AuthError : UserInfoResult()
