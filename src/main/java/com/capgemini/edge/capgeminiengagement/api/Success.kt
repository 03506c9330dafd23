/*
 * A subclass of UserInfoResult with no members of its own; it adds only a distinct type.
 */
package com.capgemini.edge.capgeminiengagement.api

class Success :
        UserInfoResult()
