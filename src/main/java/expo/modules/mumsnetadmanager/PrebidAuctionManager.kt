package expo.modules.mumsnetadmanager

import java.util.concurrent.Semaphore

/**
 * Manages Prebid auction concurrency.
 *
 * Uses a DROP strategy (not queue): if all slots are occupied, the auction
 * is skipped entirely.
 */

object PrebidAuctionManager {

    /**
     * At most 4 auctions in flight. A fifth tryAcquire returns false right away instead of
     * waiting.
     */
    private const val MAX_CONCURRENT_AUCTIONS = 4
    private val semaphore = Semaphore(MAX_CONCURRENT_AUCTIONS)

    /** Whether the Prebid SDK has been successfully initialized. */
    @Volatile
    var sdkReady: Boolean = false
        private set

    /** Last initialization status for debugging. */
    @Volatile
    var sdkStatus: String = "not started"
        private set

    /** Marks the SDK as initialized successfully. */
    fun markSDKReady() {
        // Both fields are volatile, so other threads see the change without locking.
        sdkReady = true
        sdkStatus = "ready"
    }

    /** Marks the SDK as failed with a reason. */
    fun markSDKFailed(reason: String) {
        // Leaves sdkReady unchanged.
        sdkStatus = "failed: $reason"
    }

    /** Marks the SDK as currently initializing. */
    fun markSDKInitializing() {
        sdkStatus = "initializing..."
    }

    /**
     * Try to acquire a semaphore slot for an auction.
     * Returns true if acquired (auction should proceed).
     * Returns false if all slots are occupied OR SDK not ready (auction should be skipped).
     */
    fun tryAcquire(): Boolean {
        // The readiness check comes first so no permit is taken when the SDK is not ready. A
        // caller that got false must not call release.
        if (!sdkReady) return false
        return semaphore.tryAcquire()
    }

    /**
     * Release a semaphore slot after auction completes.
     * MUST be called in both success and failure paths.
     */
    fun release() {
        // The semaphore does not track owners. Each call adds a permit, so a release without a
        // successful tryAcquire raises the limit above 4.
        semaphore.release()
    }
}
