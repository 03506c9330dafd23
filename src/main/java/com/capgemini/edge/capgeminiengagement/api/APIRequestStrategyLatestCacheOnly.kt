/*
 * Parameterless singleton strategy; its single shared instance allows checks with is or ==.
 */
package com.capgemini.edge.capgeminiengagement.api

object APIRequestStrategyLatestCacheOnly : APIRequestStrategy()
