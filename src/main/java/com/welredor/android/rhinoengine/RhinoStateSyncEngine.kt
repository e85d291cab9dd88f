/*
 * Wraps a script engine from a factory and drives it through a fixed lifecycle: create(script)
 * loads a script, then start or updateUser sets up the environment for a user, and later calls
 * feed events, session and data updates, state snapshots and migrations into it. Query states that
 * the engine pushes back through onStateChange are parsed from JSON into queryStateSubject and
 * republished, paired with the active user id, only while a user is set. Each method that touches
 * the engine is @Synchronized, and most engine calls pass through tryTo so out-of-memory errors
 * surface as WelredorOutOfMemoryException. The last third-party data, lookalike data and segments
 * are kept so that updateData can skip repeated identical input.
 */
package com.welredor.android.rhinoengine

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.welredor.android.engine.EngineImplementation
import com.welredor.android.engine.EngineImplementationFactory
import com.welredor.android.engine.WelredorOutOfMemoryException
import com.welredor.android.engine.StateSyncEngine
import com.welredor.android.engine.model.Environment
import com.welredor.android.engine.model.Event
import com.welredor.android.engine.model.LookalikeData
import com.welredor.android.engine.model.QueryState.StateSyncQueryState
import com.welredor.android.engine.model.segments
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.logging.Logger
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import java.io.IOException

@Suppress("TooManyFunctions", "LongParameterList")
internal class RhinoStateSyncEngine(
    moshi: Moshi,
    private val engineFactory: EngineImplementationFactory,
    private val errorReporter: ErrorReporter,
    private val logger: Logger,
    private val optimisedRhinoChance: Int
) : StateSyncEngine {
    /**
     * Parses a JSON object of query id to StateSyncQueryState; onStateChange and
     * mergeMigratedStates both use it.
     */
    private val queryStatesAdapter: JsonAdapter<Map<String, StateSyncQueryState>> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, StateSyncQueryState::class.java))

    /**
     * Null until create succeeds and again after close; methods needing it throw
     * IllegalStateException while it is null.
     */
    private var engine: EngineImplementation? = null

    /**
     * This field and the two below are written by startEngine and updateData and compared in
     * updateData, so identical input is not sent to the engine twice.
     */
    private var lastTpd: Map<String, List<String>>? = null

    private var lastSegments: Set<String>? = null

    private var lastLookalike: LookalikeData? = null

    /**
     * Starts as None; startEngine sets it to None while it resets the engine and to Some(userId)
     * once setup is done, and isUserId reads it.
     */
    private val userIdSubject = BehaviorSubject.createDefault<Option<String>>(None)
    /**
     * Holds the latest parsed query states; startEngine resets it to an empty map for each new
     * user.
     */
    private val queryStateSubject =
        BehaviorSubject.createDefault<Map<String, StateSyncQueryState>>(mapOf())

    /**
     * switchMap drops the previous inner stream on every new user value: None emits nothing, while
     * Some pairs each state with the user id. Because the subject replays its latest value, a new
     * user gets the current state at once, and distinctUntilChanged suppresses equal pairs.
     */
    override val queryStatesObservable: Observable<Pair<String, Map<String, StateSyncQueryState>>> =
        userIdSubject
            .switchMap {
                when (it) {
                    is None -> {
                        Observable.empty()
                    }

                    is Some -> {
                        queryStateSubject
                            .map { state -> it.t to state }
                            .distinctUntilChanged()
                    }
                }
            }

    override fun querySegmentsObservable(): Observable<Pair<String, List<Int>>> {
        return queryStatesObservable.map { (user, state) ->
            user to state.segments()
        }
    }

    /**
     * Example: a model with id "m" and weights {"a": 0.5} becomes {"m": {"1p": {"a": 0.5}}}; if
     * two models share an id, toMap keeps the later one.
     */
    private fun LookalikeData.asJsonMap(): Map<String, Map<String, Map<String, Double>>> {
        return models.map { model ->
            model.id to mapOf("1p" to model.weights)
        }.toMap()
    }

    /**
     * Example: {"x": ["s1"]} with segments {"a"} gives {"x": {"s1": true}, "1p": {"a": true}}; a
     * "1p" key already in the input is replaced by the segments.
     */
    private fun Map<String, List<String>>.mapToSegmentsMap(segments: Set<String>): Map<String, Map<String, Boolean>> {
        return mapValues { (_, v) ->
            v.associateWith { true }
        }.toMutableMap()
            .also { map ->
                map["1p"] = segments.associateWith { true }
            }
    }

    /**
     * False while no user is set, because None.orNull() is null.
     */
    private fun isUserId(userId: String) = userIdSubject.value?.orNull() == userId

    private fun mapDataToEnvironment(
        thirdParty: Map<String, List<String>>,
        lookalike: LookalikeData,
        segments: Set<String>
    ): Environment {
        return Environment(
            segments = thirdParty.mapToSegmentsMap(segments),
            lookalike = lookalike.asJsonMap()
        )
    }

    override fun engineScheduler() = engineFactory.scheduler()

    @Synchronized
    override fun start(
        userId: String,
        sessionId: String,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData
    ) {
        logger.d { "JAVASCRIPT: updateScript(userId = $userId, sessionId = $sessionId)" }
        // start needs a prior successful create, otherwise it throws here.
        val jsEngine = engine ?: throw IllegalStateException("Engine not initialized")
        startEngine(jsEngine, userId, sessionId, thirdParty, segments, lookalike)
        logger.d { "JAVASCRIPT: updateScript($sessionId) end" }
    }

    @Synchronized
    override fun create(script: String) {
        // The old engine is closed and the field cleared first, so if the factory or the script
        // fails the field stays null and later calls throw.
        engine?.close()
        this.engine = null

        val engine = engineFactory.create(optimisedRhinoChance)
        // Callbacks are registered before create(script) runs, so any callback it triggers already
        // reaches the subject or the error reporter.
        engine.setCallbacks(::onStateChange, ::onErrors)

        try {
            tryTo {
                engine.create(script)
            }
        } catch (t: Throwable) {
            // The half-built engine is closed before the failure is rethrown to the caller.
            engine.close()
            throw t
        }
        logger.d {
            if (engine is OptimisedRhinoEngineImplementation) {
                "Using optimised engine"
            } else {
                "Using non-optimised engine"
            }
        }
        // The field is assigned only after create(script) returns. Until then it holds no engine,
        // so a failed create leaves no closed engine behind for later calls.
        this.engine = engine
    }

    @Synchronized
    override fun setEventsCache(cachedEvents: List<Event>) {
        val jsEngine = engine ?: throw IllegalStateException("Engine not initialized")
        tryTo {
            jsEngine.setEventsCache(cachedEvents)
        }
    }

    @Synchronized
    override fun processEvents(events: List<Event>) {
        logger.d { "JAVASCRIPT: processEvents(${events.size})" }
        val jsEngine = engine ?: throw IllegalStateException("Engine not initialized")
        tryTo {
            jsEngine.processEvents(events)
        }
    }

    @Synchronized
    override fun updateSession(userId: String, sessionId: String) {
        // Calls for a user other than the active one are ignored without error.
        if (!isUserId(userId)) return
        logger.d { "JAVASCRIPT: updateSession" }
        val jsEngine = engine ?: throw IllegalStateException("Engine not initialized")
        tryTo {
            jsEngine.updateEnvironment(
                environment = Environment(sessionId = sessionId)
            )
        }
    }

    @Synchronized
    override fun updateData(
        userId: String,
        thirdParty: Map<String, List<String>>,
        lookalike: LookalikeData,
        segments: Set<String>
    ) {
        if (!isUserId(userId)) return
        // Unlike startEngine, this path stores and sends the segments without filtering them by
        // the engine's query ids.
        if (thirdParty == lastTpd && lookalike == lastLookalike && segments == lastSegments) return
        lastTpd = thirdParty
        lastLookalike = lookalike
        lastSegments = segments
        logger.d { "JAVASCRIPT: updateData(userId = $userId, segments = $segments)" }
        val jsEngine = engine ?: throw IllegalStateException("Engine not initialized")
        tryTo {
            jsEngine.updateEnvironment(
                environment = mapDataToEnvironment(thirdParty, lookalike, segments)
            )
        }
    }

    @Synchronized
    override fun updateInternalState(
        internal: Map<String, StateSyncQueryState>
    ) {
        val jsEngine = engine ?: throw IllegalStateException("Engine not initialized")
        tryTo {
            // Only entries whose key is one of the engine's query ids are handed to the engine.
            val queryIds = jsEngine.queryIds
            jsEngine.updateInternalState(
                internal.filter { queryIds.contains(it.key) }
            )
        }
    }

    @Synchronized
    override fun calculateDelta(
        queryState: Map<String, StateSyncQueryState>,
        lastSentState: Map<String, StateSyncQueryState>
    ): String {
        logger.d { "JAVASCRIPT: calculateDelta($queryState, $lastSentState)" }
        // With no engine the lambda yields null and checkNotNull throws IllegalStateException.
        val delta: String? = tryTo {
            engine?.calculateDelta(queryState, lastSentState)
        }
        return checkNotNull(delta) { "Engine not initialised." }
    }

    @Synchronized
    override fun updateExternalState(externalState: String, evaluate: Boolean): String {
        logger.d { "JAVASCRIPT: updateExternalState($externalState)" }
        val state: String? = tryTo {
            engine?.let { e ->
                e.updateExternalState(externalState)
                    .also {
                        // When evaluate is true, an empty Environment is passed to
                        // updateEnvironment after the new external state is loaded; updateUser
                        // passes false.
                        if (evaluate) {
                            e.updateEnvironment(environment = Environment())
                        }
                    }
            }
        }
        return checkNotNull(state) { "Engine not initialised." }
    }

    @Synchronized
    override fun updateUser(
        userId: String,
        sessionId: String,
        externalQueryState: String,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData
    ) {
        logger.d { "JAVASCRIPT: updateUser(userId = $userId, sessionId = $sessionId, segments = $segments)" }
        val jsEngine = engine ?: throw IllegalStateException("Engine not initialized")
        // Order matters: cached events and internal state are cleared, the external state is
        // loaded, and only then is the engine restarted for the new user. These two calls are not
        // wrapped in tryTo, and the nested updateExternalState call re-enters the same monitor.
        jsEngine.setEventsCache(emptyList())
        jsEngine.updateInternalState(emptyMap())
        updateExternalState(externalQueryState, evaluate = false)
        startEngine(jsEngine, userId, sessionId, thirdParty, segments, lookalike)
        logger.d { "JAVASCRIPT: updateUser($sessionId) end" }
    }

    private fun startEngine(
        engine: EngineImplementation,
        userId: String,
        sessionId: String,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData
    ) {
        // Publishing None first drops subscribers' inner streams during the reset, and clearing
        // the state keeps the previous user's states from being paired with the new user.
        userIdSubject.onNext(None)

        queryStateSubject.onNext(mapOf())

        // Example: segments {"a", "b"} with query ids containing only "a" gives {"a"};
        // lastSegments below still stores the unfiltered set.
        val filteredSegments = segments.intersect(engine.queryIds)

        // The engine is first initialised with only the session id and empty segment and lookalike
        // maps; the full data follows through updateEnvironment.
        tryTo {
            engine.init(
                environment = Environment(
                    sessionId = sessionId,
                    segments = emptyMap(),
                    lookalike = emptyMap()
                )
            )
        }

        lastTpd = thirdParty
        lastLookalike = lookalike
        lastSegments = segments

        tryTo {
            engine.updateEnvironment(
                environment = mapDataToEnvironment(thirdParty, lookalike, filteredSegments)
            )
        }

        // The user id is published last, so observers see the new user only after init and the
        // environment update have run.
        userIdSubject.onNext(Option.just(userId))
    }

    @Synchronized
    override fun migrateDirect(legacyState: Map<String, StateSyncQueryState>) {
        val jsEngine = engine ?: throw IllegalStateException("Engine not initialised.")
        tryTo {
            jsEngine.migrateDirect(legacyState)
        }
    }

    @Synchronized
    override fun migrateViaCache(
        userId: String,
        sessionId: String,
        thirdParty: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData
    ) {
        val jsEngine = engine ?: throw IllegalStateException("Engine not initialised.")
        // Segments are sent unfiltered here, unlike in startEngine.
        val environment = Environment(
            sessionId = sessionId,
            segments = thirdParty.mapToSegmentsMap(segments),
            lookalike = lookalike.asJsonMap()
        )
        tryTo {
            jsEngine.migrateViaCache(environment)
        }
    }

    @Synchronized
    override fun mergeMigratedStates(): Pair<Map<String, StateSyncQueryState>, String> {
        return tryTo {
            // The first value is parsed as query-state JSON and the second is returned unchanged;
            // a null parse result makes !! throw NullPointerException, and a missing engine throws
            // IllegalStateException.
            val states: Pair<String, String>? = engine?.mergeMigratedStates()
            states?.run {
                queryStatesAdapter.fromJson(first)!! to second
            } ?: throw IllegalStateException("Engine not initialised.")
        }
    }

    @Synchronized
    @Throws(IOException::class)
    override fun close() {
        // A second call does nothing, because the field is already null.
        engine?.close()
        engine = null
    }

    /**
     * Forwards the engine's error string to the reporter unchanged.
     */
    internal fun onErrors(errors: String) {
        errorReporter.report(errors)
    }

    internal fun onStateChange(updatedQueries: String) {
        // A null parse result publishes an empty map rather than leaving the previous state in
        // place.
        val json = queryStatesAdapter.fromJson(updatedQueries)
        queryStateSubject.onNext(json ?: mapOf())
    }
}

// Runs an engine call, reporting an out-of-memory error as WelredorOutOfMemoryException.
private inline fun <T> tryTo(func: () -> T): T =
    try {
        // Only OutOfMemoryError is translated; every other exception or error propagates
        // unchanged.
        func()
    } catch (e: OutOfMemoryError) {
        throw WelredorOutOfMemoryException(e)
    }
