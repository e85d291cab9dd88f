/*
 * Declares how engine implementations, their scheduler and an optional engine tracker are
 * obtained.
 */
package com.welredor.android.engine

import io.reactivex.Scheduler

internal interface EngineImplementationFactory {
    fun create(optimisedEngineChance: Int): EngineImplementation

    fun scheduler(): Scheduler

    val engineTracker: EngineTracker?
}
