/*
 * Runs a global search as a task on a small daemon thread pool and reports what it finds to a
 * listener, either through the DAO or by walking the context model. search works out the work
 * session id on the calling thread and submits run. run builds one PhraseMatcher and hands it,
 * with the limit, the profile and the session, to searchCategory for each configured category.
 * searchCategory asks the two find methods for one entry more than the limit, spreading that
 * budget over the category's elements. It then reports the entries, the limit flag and the count,
 * in that order. A failure inside a category is reported and the search moves on; a failure
 * anywhere else stops the loop, and globalSearchEnded closes every run that starts.
 */
package pl.dormezo.mpp.mp.search.global;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.PreDestroy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.mp.context.ContextInspector;
import pl.dormezo.mpp.mp.context.ContextInspector.ContextAttribute;
import pl.dormezo.mpp.mp.context.ContextInspector.ContextModel;
import pl.dormezo.mpp.mp.context.ContextInspector.ContextType;
import pl.dormezo.mpp.mp.search.global.configuration.CategoryConfiguration;
import pl.dormezo.mpp.mp.search.global.configuration.CategoryConfiguration.AdditionalConfigKey;
import pl.dormezo.mpp.mp.search.global.configuration.GlobalSearchCategory;
import pl.dormezo.mpp.mp.search.global.configuration.GlobalSearchConfiguration;
import pl.dormezo.mpp.mp.search.global.configuration.GlobalSearchElement;
import pl.dormezo.mpp.mp.search.global.dao.GlobalSearchDao;
import pl.dormezo.mpp.mp.search.global.entry.GlobalSearchEntry;
import pl.dormezo.mpp.mp.search.global.util.ParameterMatrixSearchMode;
import pl.dormezo.mpp.mp.search.global.util.PhraseMatcher;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * Searches parameters, their matrices, functions, the domain and the context model for a phrase.
 * <p>
 * A search runs in the background, one category after another in the order of
 * {@link GlobalSearchCategory}, and tells its listener each entry found; the returned future ends
 * with the search. The work session whose copies the user sees is the one of the configuration
 * (WORKSESSION_ID of the matrix cell value) when given, else the caller's current one, read before
 * the search leaves the caller's thread. A category reports at most the configuration's limit of
 * entries.
 */
@Service
public class GlobalSearcher {

    private static final Logger log = LoggerFactory.getLogger(GlobalSearcher.class);

    /**
     * At most this many searches run at once; newFixedThreadPool queues any further submitted
     * searches without bound until a thread is free.
     */
    private static final int THREADS = 4;

    private final GlobalSearchDao dao;

    private final ContextInspector contextInspector;

    private final WorkSessionService workSessionService;

    private final ExecutorService executor;

    public GlobalSearcher(GlobalSearchDao dao, ContextInspector contextInspector, WorkSessionService workSessionService) {
        this.dao = dao;
        this.contextInspector = contextInspector;
        this.workSessionService = workSessionService;
        // Shared by every thread the factory makes, so the pool's threads are named
        // global-search-1, global-search-2 and so on.
        AtomicInteger threads = new AtomicInteger();
        this.executor = Executors.newFixedThreadPool(THREADS, r -> {
            Thread thread = new Thread(r, "global-search-" + threads.incrementAndGet());
            // Daemon threads do not keep the JVM alive while a search is still running.
            thread.setDaemon(true);
            return thread;
        });
    }

    /**
     * Starts the search; profileCode null searches every profile.
     *
     * @return done when the listener has been told that the search ended
     */
    public Future<?> search(int globalSearchJobId, GlobalSearchConfiguration configuration, GlobalSearchListener listener, String profileCode) {
        // A WORKSESSION_ID setting that is not an Integer throws IllegalArgumentException here, on
        // the caller's thread, before anything is submitted.
        int sessionId = sessionId(configuration);
        return executor.submit(() -> run(globalSearchJobId, configuration, listener, profileCode, sessionId));
    }

    @PreDestroy
    public void shutdown() {
        // Searches still waiting in the queue are dropped without running, so their listeners are
        // never told anything. Running searches are interrupted.
        executor.shutdownNow();
    }

    private int sessionId(GlobalSearchConfiguration configuration) {
        CategoryConfiguration matrix = configuration.getCategoryConfiguration(GlobalSearchCategory.PARAMETER_MATRIX);
        Integer given = matrix == null ? null
                : matrix.getAdditionalConfig(GlobalSearchElement.PARAMETER_MATRIX_CELL_VALUE, AdditionalConfigKey.WORKSESSION_ID, Integer.class);
        // An explicit setting wins over the session of the current caller.
        return given != null ? given : workSessionService.getWorkSessionId();
    }

    private void run(int jobId, GlobalSearchConfiguration configuration, GlobalSearchListener listener, String profileCode, int sessionId) {
        log.debug("global search {} started: {}, profile {}, session {}", jobId, configuration, profileCode, sessionId);
        try {
            // Built inside the try, so any RuntimeException from the matcher is reported as a
            // global error rather than escaping the task.
            PhraseMatcher matcher = new PhraseMatcher(configuration.getPhrase(), configuration.isLikeSearch());
            // The map is an EnumMap, so categories come in GlobalSearchCategory order. A category
            // added with no elements is still visited: it reports 0 entries and ends.
            for (CategoryConfiguration category : configuration.getCategories().values()) {
                searchCategory(jobId, category, configuration.getCategoryLimit(), matcher, listener, profileCode, sessionId);
            }
        } catch (RuntimeException e) {
            log.error("global search " + jobId + " failed", e);
            listener.globalSearchError(String.valueOf(jobId));
        } finally {
            // Runs after success, after a reported error and after an Error too, so
            // globalSearchEnded is the last call for each job.
            listener.globalSearchEnded(jobId);
        }
    }

    private void searchCategory(int jobId, CategoryConfiguration category, int limit, PhraseMatcher matcher, GlobalSearchListener listener,
                                String profileCode, int sessionId) {
        List<GlobalSearchEntry> entries;
        try {
            // One extra entry is requested only to tell whether the limit was exceeded. With limit
            // 1000, 1001 found entries report 1000 and set the flag; exactly 1000 found entries
            // report all 1000 and do not.
            entries = find(category, limit + 1, matcher, profileCode, sessionId);
        } catch (RuntimeException e) {
            log.warn("global search " + jobId + " failed in category " + category.getCategory(), e);
            // The exception's message may be null.
            listener.categorySearchError(jobId, category.getCategory(), e.getMessage());
            return;
        }
        boolean reachedLimit = entries.size() > limit;
        // A view of the first limit entries; the extra entry is never passed to the listener.
        List<GlobalSearchEntry> reported = reachedLimit ? entries.subList(0, limit) : entries;
        for (GlobalSearchEntry entry : reported) {
            listener.entryFound(entry);
        }
        if (reachedLimit) {
            listener.categorySearchReachedLimit(jobId, category.getCategory(), limit);
        }
        // Gives the number reported, not the number found, so a category that hit its limit
        // reports exactly the limit.
        listener.categorySearchEnded(jobId, category.getCategory(), reported.size());
    }

    /** The entries of the category's elements, in the order of the elements, at most max of them. */
    private List<GlobalSearchEntry> find(CategoryConfiguration category, int max, PhraseMatcher matcher, String profileCode, int sessionId) {
        // The budget is shared across elements in their EnumSet order. With max 1001, a first
        // element yielding 600 entries leaves the second element 401, and once the budget is used
        // up the remaining elements are not queried.
        List<GlobalSearchEntry> entries = new ArrayList<>();
        for (GlobalSearchElement element : category.getElements()) {
            int left = max - entries.size();
            if (left <= 0) {
                break;
            }
            // Each per-element read is capped at what is left, so the list never grows beyond max.
            entries.addAll(find(category, element, left, matcher, profileCode, sessionId));
        }
        return entries;
    }

    private List<GlobalSearchEntry> find(CategoryConfiguration category, GlobalSearchElement element, int max, PhraseMatcher matcher,
                                         String profileCode, int sessionId) {
        switch (category.getCategory()) {
            case PARAMETER:
                return dao.findParameters(element, matcher, profileCode, sessionId, max);
            case PARAMETER_MATRIX:
                // The matrix category reads its mode and parameter code from the element's
                // settings; the element itself is not passed to the DAO.
                ParameterMatrixSearchMode mode = category.getAdditionalConfig(element, AdditionalConfigKey.PARAMETER_MATRIX_SEARCH_MODE,
                        ParameterMatrixSearchMode.class);
                String code = category.getAdditionalConfig(element, AdditionalConfigKey.PARAMETER_CODE, String.class);
                // A missing mode falls back to FULL, which ignores the code. A missing code is
                // rejected by the DAO only in the modes that need it.
                return dao.findMatrixCells(mode == null ? ParameterMatrixSearchMode.FULL : mode, code, matcher, profileCode, sessionId, max);
            case FUNCTION:
                return dao.findFunctions(element, matcher, profileCode, sessionId, max);
            case DOMAIN:
                return dao.findDomain(element, matcher, profileCode, sessionId, max);
            case CONTEXT:
                return findInContext(element, matcher, profileCode, max);
            default:
                throw new IllegalArgumentException("unknown category " + category.getCategory());
        }
    }

    private List<GlobalSearchEntry> findInContext(GlobalSearchElement element, PhraseMatcher matcher, String profileCode, int max) {
        // With no profile code, every profile known to the inspector is walked in the order the
        // inspector returns them.
        List<String> profiles = profileCode != null ? List.of(profileCode) : contextInspector.getProfileCodes();
        List<GlobalSearchEntry> entries = new ArrayList<>();
        for (String profile : profiles) {
            ContextModel model = contextInspector.getModel(profile);
            for (ContextType type : model.getTypes()) {
                // The element is tested inside the loop, so an element of the wrong kind is only
                // noticed once a profile has at least one type.
                if (element == GlobalSearchElement.CONTEXT_TYPE_NAME) {
                    // Context names are never free text, so they are matched as whole values, or
                    // as a contained part in a like search.
                    if (matcher.matches(type.getName(), false)) {
                        entries.add(contextEntry(element, matcher, profile, type, type.getId(), null, type.getName()));
                    }
                } else if (element == GlobalSearchElement.CONTEXT_ATTRIBUTE_NAME) {
                    for (ContextAttribute attribute : type.getAttributes()) {
                        if (matcher.matches(attribute.getName(), false)) {
                            entries.add(contextEntry(element, matcher, profile, type, attribute.getId(), attribute.getName(), attribute.getName()));
                        }
                    }
                } else {
                    throw new IllegalArgumentException("not a context element: " + element);
                }
                // The limit is tested after each whole type, so a type with many matching
                // attributes can overshoot max. subList trims the result back to exactly max
                // entries.
                if (entries.size() >= max) {
                    return entries.subList(0, max);
                }
            }
        }
        return entries;
    }

    /**
     * The type name goes into code. detail holds the attribute name, which is null for a type-name
     * entry. No region or version is set, because the context model carries none.
     */
    private static GlobalSearchEntry contextEntry(GlobalSearchElement element, PhraseMatcher matcher, String profile, ContextType type,
                                                  int id, String attribute, String value) {
        return GlobalSearchEntry.builder()
                .category(GlobalSearchCategory.CONTEXT)
                .element(element)
                .likeSearch(matcher.isLikeSearch())
                .elementId(id)
                .code(type.getName())
                .profileCode(profile)
                .detail(attribute)
                .value(value)
                .build();
    }
}
