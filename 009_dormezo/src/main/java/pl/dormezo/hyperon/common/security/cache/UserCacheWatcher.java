/*
 * Polls the database's last-update time on a fixed schedule and invalidates the user cache
 * whenever that time moves forward. Each scheduled run hands doWatch, with handleException as its
 * error handler, to HyperonLockWrapper.executeWithLock. doWatch does nothing until start() sets
 * the enabled flag, and stop() clears it again. The remembered timestamp starts as null, so the
 * first non-null read always invalidates the cache.
 */
package pl.dormezo.hyperon.common.security.cache;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

import pl.dormezo.hyperon.common.security.dao.UserJdbcDao;
import pl.dormezo.hyperon.common.utils.lock.HyperonLockWrapper;
import pl.dormezo.hyperon.runtime.utils.DateFormatUtils;

/**
 * Watchdog od user cache.
 * <p>
 * Sprawdza timestamp lastUpdate z bazy perspektywy użytkownika vs własny, zapamietany w obiekcie
 * i jeżeli powiększył się (bieżęcy jest nowszy) to inwaliduje cache. Gdy coś się sypnie
 * zawiesza działanie na określony czas.
 * </p>
 */
@Service
public class UserCacheWatcher {

  private static final Logger log = LoggerFactory.getLogger(UserCacheWatcher.class);

  /* user cache refresh watch params */
  private static final int INITIAL_DELAY_SEC = 10;
  private static final int FIXED_DELAY_SEC = 4;
  private static final int ERROR_RECOVERY_SEC = 30;

  private final UserJdbcDao cacheDao;

  private final UsersCacheManager cacheManager;

  private Date timestamp;

  /**
   * Volatile so that start() and stop(), called from another thread, are seen by the scheduler
   * thread running doWatch.
   */
  private volatile boolean enabled;

  @Autowired
  public UserCacheWatcher(UserJdbcDao cacheDao, UsersCacheManager cacheManager) {
    this.cacheDao = cacheDao;
    this.cacheManager = cacheManager;
  }

  /**
   * The first run comes 10000 ms after startup. Each later run starts 4000 ms after the previous
   * one ends, so a 30 s error pause also delays the next poll.
   */
  @Scheduled(initialDelay = INITIAL_DELAY_SEC * 1000, fixedDelay = FIXED_DELAY_SEC * 1000)
  public void watch() {
    HyperonLockWrapper.executeWithLock(this::doWatch, this::handleException);
  }

  private void handleException(RuntimeException e) {
    log.error("user cache watcher failed but will retry", e);
    sleep();
    log.trace("user cache watcher reactivated after error pause");
  }

  public void start() {
    this.enabled = true;
    log.trace("user watcher started with timestamp: {}", this.timestamp);
  }


  public void stop() {
    this.enabled = false;
    log.info("user watcher stopped.");
  }

  private void doWatch() {
    if (!enabled) {
      return;
    }

    log.trace("checking user cache accuracy");
    Date lastUpdate = cacheDao.getLastUpdate();

    log.trace("read last update: {}", lastUpdate);

    if (possibleModification(lastUpdate)) {
      invalidate();
      // The stored time advances only after invalidate() returns. If invalidation throws, the old
      // value stays and the next poll tries again.
      this.timestamp = lastUpdate;
      if (log.isInfoEnabled()) {
        log.info("last update set to: {}", printTimestamp());
      }
    }
  }

  protected void invalidate() {
    cacheManager.invalidate();
  }

  private String printTimestamp() {
    return DateFormatUtils.formatDateTimeWithMillis(timestamp);
  }


  /**
   * Example: stored 12:00:00.000 and read 12:00:00.500 gives true. An equal or earlier read gives
   * false. A null read gives false and leaves the cache alone.
   */
  private boolean possibleModification(Date lastUpdate) {
    return lastUpdate != null
        && (timestamp == null || lastUpdate.getTime() > timestamp.getTime());
  }


  private void sleep() {
    try {
      Thread.sleep(ERROR_RECOVERY_SEC * 1000);
    } catch (InterruptedException e) {
      log.warn("user cache watcher sleep was interrupted", e);
      // Sets the interrupt flag again so that code further up the stack can still see the
      // interruption.
      Thread.currentThread().interrupt();
    }
  }
}
