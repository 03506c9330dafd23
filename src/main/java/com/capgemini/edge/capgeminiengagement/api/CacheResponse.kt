/*
 * APIResponse subclass that adds no members and forwards its value to the APIResponse constructor.
 */
package com.capgemini.edge.capgeminiengagement.api

class CacheResponse<T> constructor(value: T) : APIResponse<T>(value) {
}
