/*
 * Drives a JavaScript event-sync script held in an EngineImplementation by turning Kotlin calls
 * into script calls (init, process_events, update_environment, query_ids), with their arguments
 * serialized to JSON by Moshi. updateScript builds a fresh engine, evaluates the script and runs
 * startEngine before swapping it in. updateUser re-runs startEngine on the current engine.
 * processEvents, updateData and updateSession need an existing engine. The script calls back into
 * onStateChange, which merges JSON deltas into queryStateSubject. queryStatesObservable pairs
 * those states with the current user id and stays silent while that id is None, which it is during
 * startEngine.
 */
package com.welredor.android.rhinoengine

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import arrow.core.getOrElse
import arrow.core.toOption
import com.welredor.android.engine.EngineExecutionThrowable
import com.welredor.android.engine.EngineImplementation
import com.welredor.android.engine.EngineImplementationFactory
import com.welredor.android.engine.EventSyncEngine
import com.welredor.android.engine.WelredorOutOfMemoryException
import com.welredor.android.engine.model.Environment
import com.welredor.android.engine.model.Event
import com.welredor.android.engine.model.LookalikeData
import com.welredor.android.engine.model.QueryState
import com.welredor.android.engine.model.segments
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.logging.Logger
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.subjects.BehaviorSubject
import kotlin.math.max

@JvmSuppressWildcards
internal class RhinoEventSyncEngine(
    moshi: Moshi,
    private val engineFactory: EngineImplementationFactory,
    private val errorReporter: ErrorReporter,
    private val logger: Logger
) : EventSyncEngine {

    /**
     * Null until the first successful updateScript, and again after close.
     */
    private var engine: EngineImplementation? = null
    private val environmentAdapter = moshi.adapter(Environment::class.java)
    /**
     * Nullable; when present, every script call is recorded together with its JSON arguments.
     */
    private val engineTracker = engineFactory.engineTracker
    /**
     * The list type is built with Types.newParameterizedType because generic type arguments are
     * erased at runtime.
     */
    private val eventListAdapter: JsonAdapter<List<Event>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Event::class.java))
    /**
     * Used both to serialize init's first argument and to parse the deltas passed to
     * onStateChange.
     */
    private val queryStatesAdapter =
        moshi.adapter<Map<String?, QueryState.EventSyncQueryState>>(
            Types.newParameterizedType(MutableMap::class.java, String::class.java, QueryState.EventSyncQueryState::class.java)
        )

    /**
     * Holds None while no user is ready; startEngine sets it to None at its start and to
     * Some(userId) at its end.
     */
    private val userIdSubject: BehaviorSubject<Option<String>> = BehaviorSubject.createDefault(None)
    /**
     * Replaced whole by startEngine and merged key by key by onStateChange.
     */
    private val queryStateSubject: BehaviorSubject<Map<String?, QueryState.EventSyncQueryState>> =
        BehaviorSubject.createDefault(mapOf())
    /**
     * switchMap drops the previous inner stream on each user id change; for Some, every state map
     * is paired with that id, and distinctUntilChanged suppresses a pair equal to the one just
     * emitted.
     */
    override val queryStatesObservable: Observable<Pair<String, Map<String?, QueryState.EventSyncQueryState>>> =
        userIdSubject.switchMap {
            when (it) {
                is None -> Observable.empty()
                is Some -> queryStateSubject.map { query -> it.t to query }.distinctUntilChanged()
            }
        }

    /*
     ╔═:::::::::::::════════════════════════════════════════════════════════════════════════════:::::::::::::═╗
                             Methods that call the js engine - private methods
     ╚═:::::::::::::════════════════════════════════════════════════════════════════════════════:::::::::::::═╝
    */

    @Throws(EngineExecutionThrowable::class, WelredorOutOfMemoryException::class)
    private fun esProcessEvents(engine: EngineImplementation, events: List<Event>) {
        // An OutOfMemoryError reaching this catch is rethrown as WelredorOutOfMemoryException.
        try {
            val eventsJson = eventListAdapter.toJson(events)
            // The JSON array is embedded directly as the call's argument, e.g.
            // process_events([...]).
            val script = "process_events($eventsJson)"
            // Tracking happens before evaluation, so the call is recorded even if the script then
            // throws.
            engineTracker?.trackCall("process_events", mapOf("events" to eventsJson))
            evaluateAndLog(engine, script)
        } catch (e: OutOfMemoryError) {
            throw WelredorOutOfMemoryException(e)
        }
    }

    @Throws(EngineExecutionThrowable::class, WelredorOutOfMemoryException::class)
    private fun esUpdateEnvironment(engine: EngineImplementation, environment: Environment) {
        try {
            val environmentJson = environmentAdapter.toJson(environment)
            val script = "update_environment($environmentJson)"
            engineTracker?.trackCall("update_environment", mapOf("environment" to environmentJson))
            evaluateAndLog(engine, script)
        } catch (e: OutOfMemoryError) {
            throw WelredorOutOfMemoryException(e)
        }
    }

    @Throws(EngineExecutionThrowable::class)
    private fun evaluateAndLog(engine: EngineImplementation, script: String): Any? {
        logger.d { "JAVASCRIPT: $script" }
        try {
            return engine.evaluate(script)
        } catch (t: Throwable) {
            throw EngineExecutionThrowable(script, t)
        }
    }

    @Throws(EngineExecutionThrowable::class, WelredorOutOfMemoryException::class)
    private fun initialize(
        engine: EngineImplementation,
        queryStates: Map<String?, QueryState.EventSyncQueryState>,
        environment: Environment,
        eventsCache: List<Event>
    ) {
        try {
            val queryStatesJson = queryStatesAdapter.toJson(queryStates)
            val environmentJson = environmentAdapter.toJson(environment)
            val eventsJson = eventListAdapter.toJson(eventsCache)
            val script = "init($queryStatesJson,$environmentJson,$eventsJson)"
            engineTracker?.trackCall("init", mapOf(
                "query_states" to queryStatesJson,
                "environment" to environmentJson,
                "event_history" to eventsJson
            ))
            evaluateAndLog(engine, script)
        } catch (e: OutOfMemoryError) {
            throw WelredorOutOfMemoryException(e)
        }
    }

    /**
     * False while the subject holds None, including throughout startEngine, so updates for any
     * user are ignored then.
     */
    private fun isUserId(userId: String): Boolean {
        return userIdSubject.value?.orNull() == userId
    }

    /**
     * Example: tpd {"p": ["x","y"]} with segments {"s"} gives {"p": {"x": true, "y": true}, "1p":
     * {"s": true}}; a "1p" key in tpd is overwritten by the segments. Each lookalike model id maps
     * to {"1p": weights}, and with duplicate ids associate keeps the last.
     */
    private fun mapDataToEnvironment(
        tpd: Map<String, List<String>>,
        lookalike: LookalikeData,
        segments: Set<String>
    ): Environment {
        val tpdMapped = tpd.mapValues { entry -> entry.value.map { Pair(it, true) }.toMap() }.toMutableMap()
        tpdMapped["1p"] = segments.map { Pair(it, true) }.toMap()

        val lookalikeMapped = lookalike.models.associate { it.id to mapOf("1p" to it.weights) }

        return Environment(
            third_party_data_by_provider = tpdMapped,
            lookalike_combination_weights = lookalikeMapped
        )
    }

    /* ╔═:::::::::::::══════════════════════════════════════════════════════════════════════════════:::::::::::::═╗
                              Methods that get called from the js engine
       ╚═:::::::::::::══════════════════════════════════════════════════════════════════════════════:::::::::::::═╝
    */

    @Suppress("UNUSED")
    fun onErrors(errors: String) {
        // Forwards the script's error string to the reporter unchanged.
        errorReporter.report(errors)
    }

    @Suppress("UNUSED")
    fun onStateChange(updatedQueries: String) {
        engineTracker?.trackCall("state_change", mapOf("delta" to updatedQueries))
        // A BehaviorSubject always has a value here, so blockingGet returns at once; the map is
        // copied so the emitted one is not mutated.
        val eventSyncQueryState = queryStateSubject.first(mapOf()).blockingGet().toMutableMap()
        // Keys in the delta replace existing entries, and absent keys are kept: {a: s1, b: s2}
        // merged with {b: s3} gives {a: s1, b: s3}. A null parse result leaves the entries
        // unchanged but a new map is still emitted.
        eventSyncQueryState.putAll(queryStatesAdapter.fromJson(updatedQueries) ?: mapOf())
        queryStateSubject.onNext(eventSyncQueryState)
    }

    /* ╚═:::::::::::::══════════════════════════════════════════════════════════════════════════════:::::::::::::═╝ */

    @Throws(EngineExecutionThrowable::class, WelredorOutOfMemoryException::class)
    private fun queryIds(engine: EngineImplementation): Set<String> {
        try {
            // The script must return a List whose elements are all Strings; anything else throws
            // IllegalArgumentException. An empty list yields an empty set.
            val result = evaluateAndLog(engine, "query_ids()")
            return (result as? List<*>).toOption()
                .flatMap { list ->
                    if (list.all { it is String }) {
                        @Suppress("UNCHECKED_CAST")
                        Some(list as List<String>)
                    } else {
                        None
                    }
                }
                .map { it.toSet() }
                .getOrElse { throw IllegalArgumentException("queryIds is returning an incorrect type: $result") }
        } catch (e: OutOfMemoryError) {
            throw WelredorOutOfMemoryException(e)
        }
    }

    /**
     * Both updateScript and updateUser run this to bring an engine to a user's state; the order is
     * gate, filter, init, process, update environment, ungate.
     */
    @Throws(
        EngineExecutionThrowable::class,
        WelredorOutOfMemoryException::class,
        IllegalStateException::class
    )
    private fun startEngine(
        engine: EngineImplementation,
        userId: String,
        sessionId: String,
        queryState: Map<String?, QueryState.EventSyncQueryState>,
        cachedEvents: List<Event>,
        unprocessedEvents: List<Event>,
        tpd: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData,
        maxCachedEvents: Int
    ) {
        // Silences queryStatesObservable and makes isUserId reject every id until setup finishes.
        userIdSubject.onNext(None)

        val validQueryStates = queryIds(engine)
        // Saved states whose keys the script does not report are dropped; a null key is always
        // dropped, because the id set holds only Strings.
        val initialValidQueryStates = queryState.filterKeys { it in validQueryStates }

        // Only segments that are also query ids are kept.
        val updatedSegments = segments.intersect(validQueryStates)
        // Published while the user id is None, so subscribers see it only once Some(userId) is
        // emitted; onStateChange calls during init merge into this map.
        queryStateSubject.onNext(initialValidQueryStates)

        // Restore the cached events, leaving room for the unprocessed events
        val safeLimit = MAX_API_EVENTS + maxCachedEvents - unprocessedEvents.size
        // Example: with maxCachedEvents 500 and 200 unprocessed events, the limit is 1000 + 500 -
        // 200 = 1300 cached events; if there are more than 1500 unprocessed events, no cached
        // events are restored.
        val eventsToWrite = max(safeLimit, 0)
        // init receives only the session id, with empty third-party and lookalike maps; the real
        // data is sent by update_environment below.
        initialize(
            engine,
            initialValidQueryStates,
            Environment(
                session_id = sessionId,
                third_party_data_by_provider = mapOf(),
                lookalike_combination_weights = mapOf()
            ),
            cachedEvents.takeLast(eventsToWrite)
        )

        // Process the unprocessed events, then update the environment data
        if (unprocessedEvents.isNotEmpty()) {
            // We only want to process events if there are some in the queue.
            esProcessEvents(engine, unprocessedEvents)
        }
        // Stored so that a later updateData call with equal values is skipped; lastSegments holds
        // the filtered set.
        this.lastTpd = tpd
        this.lastLookalike = lookalike
        this.lastSegments = updatedSegments
        esUpdateEnvironment(engine, mapDataToEnvironment(tpd, lookalike, updatedSegments))

        // Publishing the user id last re-enables queryStatesObservable, which then emits the
        // current states, and isUserId.
        userIdSubject.onNext(Option.just(userId))
    }

    override fun querySegmentsObservable(): Observable<Pair<String, List<Int>>> {
        // Carries the same gating as queryStatesObservable, reducing each state map through the
        // segments() extension.
        return queryStatesObservable.map { (userId, queryState) ->
            userId to queryState.segments()
        }
    }

    /**
     * The last data sent to update_environment; null until the first startEngine.
     */
    private var lastTpd: Map<String, List<String>>? = null
    private var lastLookalike: LookalikeData? = null
    private var lastSegments: Set<String>? = null

    /*
     ╔═:::::::::::::════════════════════════════════════════════════════════════════════════════:::::::::::::═╗
                                               Public methods
       ╚═:::::::::::::════════════════════════════════════════════════════════════════════════════:::::::::::::═╝
    */

    @Synchronized
    override fun close() {

        // Afterwards, processEvents, updateData, updateSession and updateUser throw
        // IllegalStateException until updateScript succeeds.
        engine?.close()
        engine = null
    }

    override fun engineScheduler(): Scheduler {
        return engineFactory.scheduler()
    }

    @Synchronized
    override fun processEvents(events: List<Event>) {
        logger.d { "JAVASCRIPT: processEvents(${events.size})" }

        // checkNotNull throws IllegalStateException with the given message when there is no
        // engine.
        checkNotNull(engine) { "Engine not initialized" }.let { engine ->
            esProcessEvents(engine, events)
        }
    }

    @Synchronized
    override fun updateData(
        userId: String,
        tpd: Map<String, List<String>>,
        lookalike: LookalikeData,
        segments: Set<String>
    ) {

        // Calls for a different user, or made while startEngine is running, are dropped silently.
        if (!isUserId(userId)) return

        // Unchanged data is not re-sent to the script.
        if (tpd == lastTpd && lookalike == lastLookalike && segments == lastSegments) {
            return
        }

        // Recorded before the engine call is made.
        this.lastTpd = tpd
        this.lastLookalike = lookalike
        this.lastSegments = segments

        logger.d { "JAVASCRIPT: updateData(userId = $userId, segments = $segments)" }

        checkNotNull(engine) { "Engine not initialized" }.let { engine ->
            esUpdateEnvironment(engine, mapDataToEnvironment(tpd, lookalike, segments))
        }
    }

    @Synchronized
    @Suppress("LongParameterList")
    override fun updateScript(
        userId: String,
        sessionId: String,
        script: String,
        queryState: Map<String?, QueryState.EventSyncQueryState>,
        cachedEvents: List<Event>,
        unprocessedEvents: List<Event>,
        tpd: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData,
        maxCachedEvents: Int
    ) {
        logger.d {
            "JAVASCRIPT: updateScript(userId = $userId, sessionId = $sessionId, cachedEvents = ${cachedEvents.size}, unprocessedEvents = ${unprocessedEvents.size}, maxCachedEvents = $maxCachedEvents)"
        }

        // A fresh engine is created for every script, so state from the old script is never
        // carried over.
        val newlyCreatedEngine = engineFactory.create(0)

        // Callbacks are registered before the script runs so that calls made during evaluation or
        // init reach onStateChange and onErrors.
        newlyCreatedEngine.setCallbacks(
            onStateChange = ::onStateChange,
            onErrors = ::onErrors
        )
        try {
            // Evaluated directly rather than through evaluateAndLog, so failures other than
            // OutOfMemoryError propagate unwrapped; the tracker records the script only after it
            // evaluates.
            newlyCreatedEngine.evaluate(script)
        } catch (e: OutOfMemoryError) {
            throw WelredorOutOfMemoryException(e)
        }
        engineTracker?.trackCall("script", mapOf("js" to script))

        startEngine(
            newlyCreatedEngine,
            userId,
            sessionId,
            queryState,
            cachedEvents,
            unprocessedEvents,
            tpd,
            segments,
            lookalike,
            maxCachedEvents
        )
        // The new engine replaces the current one, which is closed, only after startEngine
        // succeeds. If anything above throws, the previous engine stays in place.
        engine?.close()
        engine = newlyCreatedEngine
        logger.d { "JAVASCRIPT: updateScript($sessionId) end" }
    }

    @Synchronized
    override fun updateSession(userId: String, sessionId: String, events: List<Event>) {
        // Events are processed before the new session id is set.
        if (!isUserId(userId)) return

        logger.d { "JAVASCRIPT: updateSession" }
        checkNotNull(engine) { "Engine not initialized" }.let { engine ->
            esProcessEvents(engine, events)
            // Only the session id is named here; other Environment fields take their defaults.
            esUpdateEnvironment(engine, Environment(session_id = sessionId))
        }
    }

    @Synchronized
    override fun updateUser(
        userId: String,
        sessionId: String,
        cachedEvents: List<Event>,
        tpd: Map<String, List<String>>,
        segments: Set<String>,
        lookalike: LookalikeData,
        maxCachedEvents: Int
    ) {
        logger.d { "JAVASCRIPT: updateUser(userId = $userId, sessionId = $sessionId, segments = $segments)" }
        // Reuses the current engine with no saved query states and no unprocessed events, so up to
        // 1000 + maxCachedEvents of the last cached events are restored.
        checkNotNull(engine) { "Engine not initialized" }.let { engine ->
            startEngine(
                engine,
                userId,
                sessionId,
                mapOf(),
                cachedEvents,
                listOf(),
                tpd,
                segments,
                lookalike,
                maxCachedEvents
            )
        }
        logger.d { "JAVASCRIPT: updateUser($sessionId) end" }
    }

    /*
    ╚═:::::::::::::════════════════════════════════════════════════════════════════════════════:::::::::::::╝
    */

    companion object {
        /**
         * Added to maxCachedEvents in startEngine to bound how many cached events are restored.
         */
        private const val MAX_API_EVENTS = 1000
    }
}
