/*
 * A stateless UserInfoResult subtype, recognized by its type alone.
 */
package com.capgemini.edge.capgeminiengagement.api

class NoConnectivityError : UserInfoResult()
