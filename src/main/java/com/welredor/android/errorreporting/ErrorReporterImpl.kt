/*
 * Records an error in the local database for later upload, subject to a rolling quota taken from
 * configuration. report gathers the user id, configuration and script version header, then counts
 * errors stored since the start of the quota window. It inserts a new row only if that count is
 * under the limit, then passes the window start to dropErrors. The method is synchronized and
 * guarded by a flag, so an error raised while reporting does not recursively report itself.
 */
package com.welredor.android.errorreporting

import android.annotation.SuppressLint
import com.welredor.android.common.UserAgentProvider
import com.welredor.android.config.ConfigProvider
import com.welredor.android.engine.ScriptProvider
import com.welredor.android.errorreporting.db.ErrorDao
import com.welredor.android.errorreporting.db.model.ErrorEntity
import com.welredor.android.identify.UserIdProvider
import com.welredor.android.logging.Logger
import io.reactivex.rxkotlin.Singles
import io.reactivex.rxkotlin.subscribeBy
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.util.Date
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.HttpException

internal class ErrorReporterImpl(
    private val configProvider: ConfigProvider,
    private val scriptProvider: ScriptProvider,
    private val dao: ErrorDao,
    private val userIdProvider: UserIdProvider,
    private val userAgentProvider: UserAgentProvider,
    private val manufacturer: String,
    private val osVersion: String,
    private val appId: String,
    private val appVersion: String,
    private val logger: Logger,
    private val currentTimeFunc: () -> Long
) : ErrorReporter {
    /**
     * Set while report is building and subscribing its pipeline. A nested call on the same thread
     * sees it set and returns instead of recursing.
     */
    private val reportingError = AtomicBoolean()

    @SuppressLint("CheckResult")
    @Synchronized
    override fun report(message: String, throwable: Throwable?) {
        // HTTP errors are not reported
        if (throwable is HttpException) {
            return
        }

        if (reportingError.get()) {
            logger.e(IllegalStateException("Loop detected")) { "Cycle detected when reporting error" }
            return
        }

        try {
            reportingError.set(true)
            val userId = userIdProvider.userIdObservable().firstOrError()
            val sdkConfiguration = configProvider.configuration.firstOrError()

            // Engine header from the script, or empty if it cannot be read
            val engineHeader = scriptProvider.script
                .firstOrError()
                .map {
                    SCRIPT_HEADER_REGEX
                        .matchEntire(it)
                        ?.groupValues
                        ?.last()
                        ?.take(MAX_EXTRACTED_HEADER_SIZE)
                        .orEmpty()
                }
                .onErrorReturn { "" }

            // Each source supplies one value. A failed user id or configuration goes to onError
            // and nothing is stored, while the header has already fallen back to empty.
            Singles.zip(userId, sdkConfiguration, engineHeader)
                .flatMapCompletable { (uId, config, header) ->
                    val time = Date(currentTimeFunc() - (config.errorQuotaPeriodInSeconds * 1000L))
                    // The cutoff is now minus the quota period. With a 3600-second period and now
                    // at 10,000,000 ms, errors since 6,400,000 ms are counted against
                    // errorQuotaLimit.
                    dao.countErrors(time)
                        .firstOrError()
                        .doOnSuccess { numberOfErrors ->
                            if (numberOfErrors < config.errorQuotaLimit) {
                                val errorEntity = ErrorEntity(
                                    timestamp = Date(currentTimeFunc()),
                                    published = false,
                                    userId = uId,
                                    domain = "$appId (${appVersion})",
                                    url = "$manufacturer ($osVersion)",
                                    referrer = header,
                                    errorMessage = message.take(MAX_SIZE),
                                    stackTrace = throwable?.stackTraceToString(),
                                    additionalDetails = "Android SDK v1.5.12 (37)",
                                    userAgent = userAgentProvider.getUserAgent()
                                )

                                dao.reportError(errorEntity)
                            }
                            // Runs whether or not the new error was stored, with the same cutoff
                            // used for counting.
                            dao.dropErrors(time)
                        }.ignoreElement()
                }.subscribeBy(
                    onError = {
                        logger.e(it) { "Could not report error" }
                    },
                    onComplete = {}
                )
        } catch (throwable: Throwable) {
            // The flag is cleared even if logging itself throws, so a failure here cannot leave
            // reporting disabled.
            try {
                logger.e(throwable) { "Unhandled exception starting reporting error" }
            } finally {
                reportingError.set(false)
            }
            return
        }
        reportingError.set(false)
    }

    /**
     * Captures the full printed stack trace, including any causes that printStackTrace writes, as
     * text.
     */
    private fun Throwable.stackTraceToString(): String {
        val outputStream = ByteArrayOutputStream()
        printStackTrace(PrintStream(outputStream))
        return outputStream.toString(Charsets.UTF_8.name())
    }

    companion object {
        // pattern match version line in engine
        // /*! <version: PLACEHOLDER-VERSION> */
        private val SCRIPT_HEADER_REGEX: Regex = """/\*\! (.*?) \*/.*""".toRegex(RegexOption.DOT_MATCHES_ALL)

        // we only care about the version record here (e.g. the "<version: PLACEHOLDER-VERSION>"),
        // so its length is limited.
        const val MAX_EXTRACTED_HEADER_SIZE = 100

        // Limit on the length of the stored error message
        private const val MAX_SIZE = 10240
    }
}
