package pl.dormezo.hyperon.studio.adapter.core.snapshot

import java.util.concurrent.atomic.AtomicReference
import mu.KotlinLogging
import pl.dormezo.mpp.snapshot.lock.ImportSnapshotLockedException

/**
 * The lock that lets one snapshot import run at a time; while it is held, work sessions are not
 * published or rejected. The holder is the file being imported and the user who started it.
 */
open class ImportSnapshotLockServiceWrapper {

    private data class Lock(val fileName: String, val login: String)

    private val lock = AtomicReference<Lock?>(null)

    val isLocked: Boolean
        get() = lock.get() != null

    /**
     * Takes the lock for the import of the file; throws ImportSnapshotLockedException naming the
     * import that holds it.
     */
    fun acquire(fileName: String, login: String) {
        val acquired = Lock(fileName, login)
        if (!lock.compareAndSet(null, acquired)) {
            val holder = lock.get()
            throw ImportSnapshotLockedException(holder?.fileName ?: fileName, holder?.login ?: login)
        }
        logger.info { "Snapshot import lock taken by $login for $fileName" }
    }

    fun release() {
        lock.getAndSet(null)?.let { logger.info { "Snapshot import lock of ${it.login} for ${it.fileName} released" } }
    }

    private companion object {
        private val logger = KotlinLogging.logger {}
    }
}
