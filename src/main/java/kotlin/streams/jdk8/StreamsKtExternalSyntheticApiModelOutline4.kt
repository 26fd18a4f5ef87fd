/*
 * Static helpers that wrap single JDK constructor or method calls, giving callers plain functions
 * for UncheckedIOException, CompletableFuture and StampedLock.
 */
package kotlin.streams.jdk8

import java.io.IOException
import java.io.UncheckedIOException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.StampedLock

import kotlinx.coroutines.internal.`ClassValueCtorCache$cache$1`

object StreamsKtExternalSyntheticApiModelOutline4 {
    @JvmStatic
    fun newUncheckedIOException(iOException: IOException): UncheckedIOException {
        return UncheckedIOException(iOException)
    }

    @JvmStatic
    fun newCompletableFuture(): CompletableFuture<Any?> {
        // The element type is Any?, so the future can be completed with any value, including null.
        return CompletableFuture()
    }

    @JvmStatic
    fun writeLockOf(stampedLock: StampedLock): Lock {
        // The returned Lock view does not support newCondition, unlike ReentrantLock.
        return stampedLock.asWriteLock()
    }

    @JvmStatic
    fun readLockOf(stampedLock: StampedLock): Lock {
        return stampedLock.asReadLock()
    }

    @JvmStatic
    fun newStampedLock(): StampedLock {
        return StampedLock()
    }

    // Intentionally does nothing.
    @JvmStatic
    fun noOp() {
    }

    @JvmStatic
    fun getCached(cache: `ClassValueCtorCache$cache$1`, cls: Class<*>): Any? {
        // The lookup result depends entirely on the cache object's get for this class.
        return cache.get(cls)
    }
}
