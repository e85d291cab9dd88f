/*
 * Runs the event-sync engine for the current user: after a short wait for identity aliases, it
 * creates a script engine, loads stored query states, events, third-party data, lookalikes,
 * segments, connectivity and cache size, and hands them to the engine on the engine's own
 * scheduler. Once that is done, several long-running Completables run side by side to publish and
 * persist the engine's query states, reload the engine when the script changes, push data changes
 * into it, and let fetchers and processors feed it events. The repository holds one user id with
 * its query states, and each read is filtered by the current user id, so an entry for another user
 * counts as absent.
 */
package com.welredor.android.engine

import arrow.core.None
import arrow.core.Some
import arrow.core.Tuple4
import arrow.core.Tuple7
import arrow.core.Tuple9
import arrow.core.getOrElse
import arrow.core.toOption
import com.welredor.android.common.NamedRepositoryAdapter
import com.welredor.android.common.printDeveloperMessageOnError
import com.welredor.android.common.printDeveloperMessageOnSuccess
import com.welredor.android.config.ConfigProvider
import com.welredor.android.engine.model.Event
import com.welredor.android.engine.model.LookalikeData
import com.welredor.android.engine.model.QueryState
import com.welredor.android.engine.model.QueryState.EventSyncQueryState
import com.welredor.android.engine.model.segments
import com.welredor.android.errorreporting.ErrorReporter
import com.welredor.android.event.EventFetcher
import com.welredor.android.event.EventFetcher.UserEvents
import com.welredor.android.event.EventProcessor
import com.welredor.android.event.LatestEventTimeRepository
import com.welredor.android.event.SegmentEventProcessor
import com.welredor.android.event.SessionIdProvider
import com.welredor.android.event.UserIdAndSessionId
import com.welredor.android.event.db.EventDao
import com.welredor.android.event.db.model.mapToEvent
import com.welredor.android.identify.AliasPropertiesPublisher
import com.welredor.android.identify.AliasPublisher
import com.welredor.android.identify.db.model.AliasInfo
import com.welredor.android.logging.Logger
import com.welredor.android.lookalike.LookalikeDataProvider
import com.welredor.android.metrics.Metric
import com.welredor.android.metrics.MetricTracker
import com.welredor.android.network.NetworkConnectivityProvider
import com.welredor.android.network.NetworkConnectivityProvider.Status
import com.welredor.android.rhinoengine.RhinoEventSyncEngine
import com.welredor.android.thirdparty.ThirdPartyDataEventProcessor
import com.welredor.android.thirdparty.ThirdPartyDataProcessor
import com.squareup.moshi.Moshi
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.ObservableTransformer
import io.reactivex.functions.Function5
import io.reactivex.functions.Function6
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import kotlin.Pair
import kotlin.Triple
import kotlin.collections.emptyList
import kotlin.collections.emptyMap
import kotlin.collections.emptySet

/**
 * Keeps no mutable fields of its own; per-user state lives in repository, and queryStatesSubject
 * is the shared channel that carries engine query states out to queryStatesObservable.
 */
internal class EventSyncManager(
    private val moshi: Moshi,
    private val queryStatesSubject: BehaviorSubject<Pair<String, Map<String, QueryState>>>,
    private val sessionIdProvider: SessionIdProvider,
    private val scriptProvider: ScriptProvider,
    private val configProvider: ConfigProvider,
    private val eventFetcher: EventFetcher,
    private val eventProcessor: EventProcessor,
    private val segmentEventProcessor: SegmentEventProcessor,
    private val lookalikeProvider: LookalikeDataProvider,
    private val thirdPartyDataProcessor: ThirdPartyDataProcessor,
    private val thirdPartyDataEventProcessor: ThirdPartyDataEventProcessor,
    private val eventDao: EventDao,
    private val aliasPublisher: AliasPublisher,
    private val aliasPropertiesPublisher: AliasPropertiesPublisher,
    private val repository: NamedRepositoryAdapter<Pair<String, Map<String, EventSyncQueryState>>>,
    private val latestFetchedEventTimeRepository: LatestEventTimeRepository,
    private val networkConnectivityProvider: NetworkConnectivityProvider,
    private val metricTracker: MetricTracker,
    private val errorReporter: ErrorReporter,
    private val logger: Logger,
    private val engineFactory: EngineImplementationFactory
) : EngineManager {

    /**
     * hide() exposes only the Observable side, so callers cannot cast it back to the subject and
     * emit into it; as a BehaviorSubject, a late subscriber still gets the latest value.
     */
    override val queryStatesObservable: Observable<Pair<String, Map<String, QueryState>>> = queryStatesSubject.hide()

    private fun createEngine(): Observable<EventSyncEngine> {
        // A new engine is built for each subscription, and close() is registered as the disposer
        // with Observable.using. The source never completes, so the engine stays open until the
        // subscription is disposed.
        return Observable.using<EventSyncEngine, EventSyncEngine>(
            { RhinoEventSyncEngine(moshi, engineFactory, errorReporter, logger) },
            { Observable.just(it).concatWith(Observable.never()) },
            { it.close() }
        )
    }

    /**
     * When the stored entry belongs to currentUserId, its query states are reused and events are
     * fetched as for an existing user; otherwise the new-user fetch is used and the query states
     * start empty.
     */
    private fun getEventsAndQueryStatesForUser(currentUserId: String): Single<Pair<Map<String, EventSyncQueryState>, UserEvents>> {
        val option = repository.get().toOption().filter { it.first == currentUserId }
        val single: Single<Pair<Map<String, EventSyncQueryState>, UserEvents>>
        if (option is None) {
            // Runs as soon as the method is called, before anyone subscribes, so the repository is
            // switched to this user with empty states even if the fetch later fails; any other
            // user's stored states are overwritten.
            repository.store(currentUserId to emptyMap())
            single = eventFetcher.fetchEventsForNewUser(currentUserId, false)
                .map { userEvents -> Pair(emptyMap<String, EventSyncQueryState>(), userEvents) }
        } else {
            // The cast holds because an Option that is not None must be Some.
            val map = (option as Some).t.second
            single = eventFetcher.fetchEventsForExistingUser(currentUserId, false).map { userEvents -> Pair(map, userEvents) }
        }
        return single
    }

    private fun handleDataChange(
        engine: EventSyncEngineStateTracker,
        engineScheduler: EngineScheduler,
        tpd: Map<String, List<String>>,
        lookalikes: LookalikeData,
        userIdAndSegments: Pair<String, Set<String>>
    ): Completable {
        // The seed from startWith is the data the engine was initialised with. If the first
        // combined emission equals it, distinctUntilChanged drops that emission and skip(1) drops
        // the seed, so the engine gets nothing; a later emission with, for example, new lookalikes
        // differs from its predecessor and reaches updateData.
        return Observables.combineLatest(
            thirdPartyDataProcessor.thirdPartyDataObservable(),
            lookalikeProvider.lookalikeData(),
            segmentEventProcessor.segmentStateObservable()
        )
            .startWith(Triple(
                first = tpd,
                second = lookalikes,
                third = userIdAndSegments
            ))
            .distinctUntilChanged()
            .skip(1) // Skip the values the engine was already set up with
            .observeOn(engineScheduler.engineScheduler())
            .doOnNext { triple: Triple<Map<String, List<String>>, LookalikeData, Pair<String, Set<String>>> ->
                engine.updateData(
                    triple.third.first,
                    triple.first,
                    triple.second,
                    triple.third.second
                )
            }
            .ignoreElements()
    }

    /**
     * Every query-state map the engine emits is republished on queryStatesSubject from the io
     * scheduler, so it stays off the engine thread.
     */
    private fun handleQueryStatesChange(queryStateProvider: EventSyncQueryStateProvider): Completable {
        return queryStateProvider.queryStatesObservable
            .observeOn(Schedulers.io())
            .doOnNext { queryStatesSubject.onNext(it) }
            .ignoreElements()
    }

    /**
     * skip(1) ignores the script already loaded by initializeEngineSingle. switchMapSingle drops
     * the data-gathering for an older script when a newer one arrives, so only the latest script
     * reaches updateScript.
     */
    private fun handleScriptChanges(
        engine: EventSyncEngineStateTracker,
        engineScheduler: EngineScheduler
    ): Completable {
        return scriptProvider.script
            .skip(1)
            .switchMapSingle { script -> handleScriptChangesSingle(script) }
            .observeOn(engineScheduler.engineScheduler())
            .doOnNext { tuple7: Tuple7<String, UserIdAndSessionId, List<Event>, Map<String, List<String>>, LookalikeData, Boolean, Int> ->
                val script = tuple7.component1() // Script
                val userIdAndSessionId = tuple7.component2() // User Id and Session id
                val events = tuple7.component3() // Events
                val thirdPartyData = tuple7.component4() // Third party data
                val lookalikes = tuple7.component5() // Lookalikes
                val isConnected = tuple7.component6() // is connected to network
                val eventsCacheSize = tuple7.component7() // events cache size
                // Query states come from the repository only if they belong to the session's user,
                // else an empty map; segments are read synchronously from the segment processor
                // with the same user check, else an empty set.
                metricTracker.trackTime({
                    engine.updateScript(
                        userIdAndSessionId.userId,
                        userIdAndSessionId.sessionId,
                        script,
                        repository.get().toOption().filter { it.first == userIdAndSessionId.userId }
                            .map { o -> o.second }
                            .getOrElse { emptyMap() },
                        events,
                        // Events from the database have already been processed, so none are unprocessed
                        emptyList(),
                        thirdPartyData,
                        segmentEventProcessor.segmentStateObservable().blockingFirst().toOption()
                        .filter { it.first == userIdAndSessionId.userId }
                            .map { p -> p.second }
                            .getOrElse { emptySet() },
                        lookalikes,
                        eventsCacheSize
                    )
                }, { time -> Metric.initialisationTime(time) })

                // Connectivity and memory metrics are recorded again after each script reload, not
                // only at first start.
                metricTracker.trackMetric(Metric.initialisation(isConnected))
                metricTracker.trackMemory()
            }
            .ignoreElements()
    }

    /**
     * Takes the current session, loads that user's already processed events from the database, and
     * zips them with the first third-party data, lookalikes, connectivity and cache-size limit.
     * Each source uses firstOrError, so if any completes without a value the whole Single fails
     * with NoSuchElementException.
     */
    private fun handleScriptChangesSingle(script: String): Single<Tuple7<String, UserIdAndSessionId, List<Event>, Map<String, List<String>>, LookalikeData, Boolean, Int>> {
        val sessionAndEventsSingle = sessionIdProvider.sessionIdObservable().firstOrError()
            .flatMap {
                eventDao.processedEventsForUser(it.userId)
                    .map { entity -> entity.map { e -> mapToEvent(e) } }
                    .map { list -> Pair(it, list) }
            }
        val thirdPartyDataSingle = thirdPartyDataProcessor.thirdPartyDataObservable().firstOrError()
        val lookalikesSingle = lookalikeProvider.lookalikeData().firstOrError()
        // Any status other than NOT_CONNECTED counts as connected.
        val isConnectedSingle = networkConnectivityProvider.observable
            .map { value -> value != Status.NOT_CONNECTED }
            .firstOrError()
        val maxEventsSingle = configProvider.configuration.map { configuration -> configuration.eventsCacheSizeLimit }.firstOrError()
        return Single.zip(
            sessionAndEventsSingle,
            thirdPartyDataSingle,
            lookalikesSingle,
            isConnectedSingle,
            maxEventsSingle,
            Function5 { framedEvents, thirdPartyData, lookalikes, isConnected, maxEvents ->
                Tuple7(
                    script,
                    framedEvents.first,
                    framedEvents.second,
                    thirdPartyData,
                    lookalikes,
                    isConnected,
                    maxEvents
                )
            }
        )
    }

    /**
     * For each engine from upstream, the first session id drives initializeEngineSingle. Only the
     * engine and tuple slots 5 to 7 (third-party data, lookalikes, user id with segments) are
     * kept, because handleDataChange later uses them as the baseline for change detection.
     */
    private fun initializeEngine(): ObservableTransformer<EventSyncEngine, Tuple4<EventSyncEngine, Map<String, List<String>>, LookalikeData, Pair<String, Set<String>>>> {
        return ObservableTransformer { upstream ->
            upstream.flatMapSingle { engine: EventSyncEngine ->
                sessionIdProvider.sessionIdObservable().firstOrError()
                    .flatMap { id -> initializeEngineSingle(engine, id) }
                    .observeOn(Schedulers.io())
                    .map { Tuple4(engine, it.component5(), it.component6(), it.component7()) }
            }
        }
    }

    private fun initializeEngineSingle(engine: EventSyncEngine, session: UserIdAndSessionId): Single<Tuple9<String, UserIdAndSessionId, Map<String, EventSyncQueryState>, UserEvents, Map<String, List<String>>, LookalikeData, Pair<String, Set<String>>, Boolean, Int>> {
        val scriptSingle: Single<String> = scriptProvider.script.firstOrError()
        // Logs a developer message if fetching the script fails and another when it succeeds; the
        // value passes through unchanged.
        val loggedScriptSingle = scriptSingle.printDeveloperMessageOnError(logger, "fetching script")
            .printDeveloperMessageOnSuccess(logger) { "Fetched segment information" }
        val queryStatesAndEventsSingle = getEventsAndQueryStatesForUser(session.userId)
            .doOnSuccess {
                // The segment processor is seeded with the stored query states and then fed cached
                // events followed by unprocessed ones, so the segment state read next already
                // reflects these events.
                segmentEventProcessor.initialiseWithUser(session.userId, it.first)
                val list = it.second.cached.toMutableList()
                list.addAll(it.second.unprocessed)
                segmentEventProcessor.processEvents(session.userId, list.asSequence())
            }
            .flatMap { pair ->
                val map = pair.first
                val events = pair.second
                // Segment state is read only after the processing above, so the engine is loaded
                // with up-to-date segments.
                segmentEventProcessor.segmentStateObservable().firstOrError()
                    .map { it -> Triple(map, events, it) }
            }
        val thirdPartyDataSingle = thirdPartyDataProcessor.thirdPartyDataObservable().firstOrError()
        val lookalikesSingle = lookalikeProvider.lookalikeData().firstOrError()
        val isConnectedSingle = networkConnectivityProvider.observable
            .firstOrError()
            .map { value -> value != Status.NOT_CONNECTED }
        val maxEventsSingle = configProvider.configuration.firstOrError()
            .map { configuration -> configuration.eventsCacheSizeLimit }
        // Results are packed as script, session, query states, user events, third-party data,
        // lookalikes, segments, connectivity and cache size; initializeEngine depends on slots 5
        // to 7 keeping this order.
        val initialData = Single.zip(
            loggedScriptSingle,
            queryStatesAndEventsSingle,
            thirdPartyDataSingle,
            lookalikesSingle,
            isConnectedSingle,
            maxEventsSingle,
            Function6 { script, queryStatesAndEvents, thirdPartyData, lookalikes, isConnected, maxEvents ->
                Tuple9(
                    script,
                    session,
                    queryStatesAndEvents.first,
                    queryStatesAndEvents.second,
                    thirdPartyData,
                    lookalikes,
                    queryStatesAndEvents.third,
                    isConnected,
                    maxEvents
                )
            }
        )
        // observeOn moves updateScript, the metrics and the database writes onto the engine's
        // scheduler, after all sources have produced a value.
        return initialData.observeOn(engine.engineScheduler())
            .doOnSuccess {
                val script = it.component1() // Script
                val userIdAndSessionId = it.component2()
                val queryStates = it.component3() // Query states
                val userEvents = it.component4() // Events and latest timestamp
                val thirdPartyData = it.component5() // Third party data
                val lookalikes = it.component6() // Lookalike data
                val userIdAndSegments = it.component7() // Segment data
                val isConnected = it.component8() // is connected to network
                val eventsCacheSize = it.component9() // events cache size
                metricTracker.trackTime(
                    {
                        // On first start, cached and unprocessed events go in as separate lists;
                        // on a script reload only database events are passed, and the unprocessed
                        // list is empty.
                        engine.updateScript(
                            userIdAndSessionId.userId,
                            userIdAndSessionId.sessionId,
                            script,
                            queryStates,
                            userEvents.cached.map { entity -> mapToEvent(entity) },
                            userEvents.unprocessed.map { entity -> mapToEvent(entity) },
                            thirdPartyData,
                            userIdAndSegments.second,
                            lookalikes,
                            eventsCacheSize
                        )
                    },
                    { time -> Metric.initialisationTime(time) }
                )

                metricTracker.trackMemory()
                metricTracker.trackMetric(Metric.initialisation(isConnected))

                // Records the stored query-state size once the engine is loaded, before any new
                // states have been serialised.
                trackQueryStateSize()

                // Cached events are written to the database only when the fetcher flags them for
                // persistence; unprocessed events are always written, with eventsCacheSize passed
                // to both inserts.
                if (userEvents.persistCachedEvents) {
                    eventDao.insertEvents(eventsCacheSize, *userEvents.cached.toTypedArray())
                }

                eventDao.insertEvents(eventsCacheSize, *userEvents.unprocessed.toTypedArray())
                // The latest fetched event time is saved per user after the events are inserted.
                latestFetchedEventTimeRepository.setLatestEventTime(
                    userIdAndSessionId.userId,
                    userEvents.latestFetchedEventTime
                )
            }
    }

    /**
     * Each emitted user/query-state pair replaces the repository content on the io scheduler, and
     * the stored size is measured again right after the write.
     */
    private fun serializeQueryStates(engine: EventSyncQueryStateProvider): Completable {
        return engine.queryStatesObservable
            .observeOn(Schedulers.io())
            .doOnNext {
                repository.store(it)
                trackQueryStateSize()
            }
            .ignoreElements()
    }

    /**
     * Reports the length of the raw stored form, or 0 when nothing is stored.
     */
    private fun trackQueryStateSize() {
        val raw = repository.getRaw()
        metricTracker.trackMetric(Metric.queryStateSizeTotalInBytes(raw?.length ?: 0))
    }

    /**
     * Waits one second, then takes the first alias list within TIMEOUT_FOR_IDENTIFY_IN_MS. A
     * timeout or any error becomes an empty list, so run continues after at most about six
     * seconds.
     */
    private fun waitForIdentify(): Single<List<AliasInfo>> {
        return Single.timer(1, TimeUnit.SECONDS)
            .flatMap {
                aliasPublisher.publishFirst()
                    .timeout(TIMEOUT_FOR_IDENTIFY_IN_MS, TimeUnit.MILLISECONDS)
                    .onErrorReturnItem(emptyList())
            }
    }

    /**
     * The merged Observable emits only engines: the other three sources are Completables turned
     * into Observables, which emit no items and only add their side effects and errors. Each
     * engine is then initialised and its handlers are started.
     */
    override fun run(): Completable {
        return waitForIdentify()
            .flatMapCompletable { aliasInfo ->
                Observable.merge<EventSyncEngine>(
                    createEngine(),
                    thirdPartyDataProcessor.process().toObservable(),
                    aliasPublisher.publishChanges(aliasInfo).toObservable(),
                    aliasPropertiesPublisher.publish().toObservable()
                )
                    .doOnNext { logger.v { "Created engine..." } }
                    .compose(initializeEngine())
                    .doOnNext {
                        logger.v { "Initialized engine..." }
                    }
                    .flatMapCompletable { tuple ->
                        val engine = tuple.component1()
                        val thirdPartyData = tuple.component2()
                        val lookalikes = tuple.component3()
                        val userIdAndSegments = tuple.component4()
                        // defer builds the handlers only at subscription time, so repository.get()
                        // for the third-party processor reads the state as it is after
                        // initialisation.
                        Completable.defer {
                            // All handlers run concurrently on the same engine object, which also
                            // acts as state tracker, scheduler and query-state provider. If any
                            // one errors, the merged Completable errors and the others are
                            // disposed. The third-party processor gets the stored user and
                            // segments, or a pair with no segments when nothing is stored.
                            Completable.mergeArray(
                                handleQueryStatesChange(engine),
                                handleScriptChanges(engine, engine),
                                serializeQueryStates(engine),
                                eventFetcher.monitor(engine, engine),
                                eventProcessor.process(engine, engine, engine),
                                segmentEventProcessor.process(
                                    object : QueryStateProvider {
                                        // Adapts the engine's query states to QueryStateProvider;
                                        // the map rebuilds the pair with the same contents so that
                                        // its type matches.
                                        override val queryStatesObservable: Observable<Pair<String, Map<String, QueryState>>>
                                            get() {
                                                return engine.queryStatesObservable
                                                    .map { it -> Pair(it.first, it.second) }
                                            }
                                    }
                                ),
                                thirdPartyDataEventProcessor.process(
                                    repository.get().toOption().map { pair -> Pair(pair.first, pair.second.segments()) }.getOrElse { Pair("", emptyList()) },
                                    engine
                                ),
                                handleDataChange(engine, engine, thirdPartyData, lookalikes, userIdAndSegments)
                            )
                        }
                    }
            }
    }

    companion object {
        /**
         * The five-second limit applies only to the first alias publication and comes on top of
         * the one-second delay in waitForIdentify.
         */
        private const val TIMEOUT_FOR_IDENTIFY_IN_MS = 5000L
    }
}
