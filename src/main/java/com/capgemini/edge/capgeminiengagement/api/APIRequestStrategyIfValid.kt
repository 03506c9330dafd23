/*
 * Strategy holding a time in milliseconds, default 180000 (three minutes); (5, SECONDS) gives
 * 5000.
 */
package com.capgemini.edge.capgeminiengagement.api

import java.util.concurrent.TimeUnit

class APIRequestStrategyIfValid(val time: Long = TimeUnit.MINUTES.toMillis(3)): APIRequestStrategy()
{
    constructor(time: Long, timeUnit: TimeUnit) : this(timeUnit.toMillis(time))
}
