/*
 * Uploads stored, unpublished error records whenever the device has network connectivity. publish
 * watches connectivity, and each time it turns on it reads unpublished errors from the DAO and
 * sends each one through the API. Going offline cancels the running upload. A record is marked
 * reported once it is sent, or once the server rejects it with a client error, so it is not sent
 * again.
 */
package com.welredor.android.errorreporting

import android.database.sqlite.SQLiteBlobTooBigException
import com.welredor.android.common.isClientError
import com.welredor.android.common.log
import com.welredor.android.errorreporting.api.ErrorApi
import com.welredor.android.errorreporting.api.model.ReportErrorBody
import com.welredor.android.errorreporting.db.ErrorDao
import com.welredor.android.errorreporting.db.model.ErrorEntity
import com.welredor.android.logging.Logger
import com.welredor.android.network.NetworkConnectivityProvider
import com.welredor.android.network.NetworkErrorHandler
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Observable
import retrofit2.HttpException

internal class ErrorPublisher(
    private val api: ErrorApi,
    private val dao: ErrorDao,
    private val networkConnectivityProvider: NetworkConnectivityProvider,
    private val networkErrorHandler: NetworkErrorHandler,
    private val logger: Logger
) {

    private fun doPublishErrors(): Completable =
        dao.unpublishedErrors()
            .doOnError { throwable ->
                if (throwable is SQLiteBlobTooBigException) {
                    // A row too large to read would fail every read, so all stored errors are
                    // deleted here, and the next step ends the stream empty instead of failing.
                    dao.deleteAllErrors()
                }
            }
            .onErrorResumeNext { throwable: Throwable ->
                if (throwable is SQLiteBlobTooBigException) {
                    Flowable.empty()
                } else {
                    Flowable.error(throwable)
                }
            }
            .filter { it.isNotEmpty() }
            .log(logger, "Attempting to publish errors")
            .flatMapCompletable { unpublishedErrors ->
                Observable.fromIterable(unpublishedErrors)
                    .flatMapCompletable { publishError(it) }
            }

    private fun publishError(error: ErrorEntity): Completable {
        return api.reportError(error.toReportErrorBody())
            .toSingleDefault(true) // So we can chain the retry logic in
            .compose(networkErrorHandler.retryWhenConnected())
            .ignoreElement()
            .doOnError {
                // A client error means retrying cannot succeed, so the record is marked reported
                // and dropped. Any other failure leaves it unpublished. onErrorComplete keeps one
                // failed record from stopping the others.
                if (it is HttpException && it.code().isClientError) {
                    dao.setReported(error.id)
                }
            }
            .doOnComplete { dao.setReported(error.id) }
            .onErrorComplete()
    }

    private fun ErrorEntity.toReportErrorBody(): ReportErrorBody {
        return ReportErrorBody(
            userId = userId,
            domain = domain,
            url = url,
            referrer = referrer,
            message = errorMessage,
            stackTrace = stackTrace,
            additionalDetails = additionalDetails,
            userAgent = userAgent
        )
    }

    internal fun publish(): Completable {
        return networkConnectivityProvider.observable
            .map { it != NetworkConnectivityProvider.Status.NOT_CONNECTED }
            .distinctUntilChanged()
            .switchMapCompletable { connected ->
                if (connected) {
                    // switchMap disposes the previous inner Completable, so losing connectivity
                    // cancels an upload in progress. Completable.never keeps the stream alive
                    // until connectivity returns.
                    doPublishErrors()
                } else {
                    Completable.never()
                }
            }
    }
}
