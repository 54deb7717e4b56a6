package pl.dormezo.hyperon.runtime.dev;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.function.FunctionCache;
import org.tordetra.engine.core.prepared.CacheEntry;
import org.tordetra.engine.core.prepared.PreparedParamCache;

import pl.dormezo.hyperon.runtime.dao.SessionJdbcDao;
import pl.dormezo.hyperon.runtime.helper.uid.UidParser;

/**
 * Developer mode for one user: which parameters and functions have a copy in the user's open
 * work sessions (read once, until invalidated), so that the engine reads those copies.
 */
public class SessionDevModeProvider implements DevModeProvider {

    private static final Logger log = LoggerFactory.getLogger(SessionDevModeProvider.class);

    private final SessionJdbcDao sessionDao;

    private final String user;

    private final PreparedParamCache paramCache;

    private final FunctionCache functionCache;

    private volatile Map<String, Integer> parameterSessions;

    private volatile Map<String, Integer> functionSessions;

    public SessionDevModeProvider(SessionJdbcDao sessionDao, String user, PreparedParamCache paramCache, FunctionCache functionCache) {
        this.sessionDao = sessionDao;
        this.user = user;
        this.paramCache = paramCache;
        this.functionCache = functionCache;
    }

    /**
     * The session holding a copy of the parameter, or null.
     */
    public synchronized Integer getParameterSession(String code) {
        load();
        return parameterSessions.get(code);
    }

    public synchronized Integer getFunctionSession(String code) {
        load();
        return functionSessions.get(code);
    }

    private synchronized void load() {
        if (parameterSessions != null && functionSessions != null) {
            return;
        }
        List<Integer> sessions = sessionDao.getOpenSessionIds(user);
        functionSessions = sessionDao.getSessionElements("function", sessions);
        parameterSessions = sessionDao.getSessionElements("parameter", sessions);
        log.debug("user {} open sessions {}: {} parameters, {} functions", user, sessions, parameterSessions.size(),
            functionSessions.size());
    }

    @Override
    public Date getSessionMaxLastUpdate() {
        return sessionDao.getMaxLastUpdate();
    }

    /**
     * Forgets the sessions' contents and drops the session copies from the engine's caches.
     */
    @Override
    public synchronized void invalidateSessionCache() {
        parameterSessions = null;
        functionSessions = null;
        for (CacheEntry<?> e : paramCache.list()) {
            if (UidParser.parseUid(e.getKey()).getSid() != 0) {
                paramCache.invalidate(e.getKey());
            }
        }
        for (CacheEntry<?> e : functionCache.list()) {
            if (UidParser.parseUid(e.getKey()).getSid() != 0) {
                functionCache.invalidate(e.getKey());
            }
        }
    }
}
