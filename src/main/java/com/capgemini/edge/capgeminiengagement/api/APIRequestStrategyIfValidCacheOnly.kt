/*
 * Same shape as APIRequestStrategyIfValid: a millisecond time defaulting to 180000, plus a
 * unit-converting constructor.
 */
package com.capgemini.edge.capgeminiengagement.api

import java.util.concurrent.TimeUnit

class APIRequestStrategyIfValidCacheOnly(val time: Long = TimeUnit.MINUTES.toMillis(3)):
    APIRequestStrategy() {

    constructor(time: Long, timeUnit: TimeUnit): this(timeUnit.toMillis(time))
}
