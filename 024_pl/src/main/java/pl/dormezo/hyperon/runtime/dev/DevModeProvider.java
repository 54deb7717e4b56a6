package pl.dormezo.hyperon.runtime.dev;

import java.util.Date;

/**
 * In developer mode: the state of the work sessions whose copies the engine reads.
 */
public interface DevModeProvider {

    /**
     * The latest change in any work session, or null.
     */
    Date getSessionMaxLastUpdate();

    /**
     * Drops what was read from the work sessions, so that it is read again.
     */
    void invalidateSessionCache();
}
