/*
 * Declares the entry operations the remote API offers on one parameter. Each is scoped to a work
 * session id and returns a result that carries the call's messages.
 */
package pl.dormezo.mpp.integration.service.parameter.entry;

import java.util.Collection;
import java.util.Map;

import pl.dormezo.mpp.integration.model.parameter.ParameterIdentifier;
import pl.dormezo.mpp.integration.model.parameterentry.SearchConfiguration;
import pl.dormezo.mpp.integration.model.parameterentry.response.HyperonParameterEntryApiResult;
import pl.dormezo.mpp.integration.model.parameterentry.response.HyperonParameterEntrySearchResult;

/**
 * Changes and searches a parameter's entries within a work session (sid).
 */
public interface ParameterEntryApiService {

    HyperonParameterEntryApiResult insertEntries(Integer sid, ParameterIdentifier parameterIdentifier, Collection<String[]> entries);

    /**
     * Update, append and delete take a filterKey to choose the entries they act on, while truncate
     * takes only the session and the parameter.
     */
    HyperonParameterEntryApiResult updateEntries(Integer sid, ParameterIdentifier parameterIdentifier, String[] filterKey, Collection<String[]> entries);

    HyperonParameterEntryApiResult appendEntries(Integer sid, ParameterIdentifier parameterIdentifier, String[] filterKey, Collection<String[]> entries);

    HyperonParameterEntryApiResult truncateEntries(Integer sid, ParameterIdentifier parameterIdentifier);

    HyperonParameterEntryApiResult deleteEntries(Integer sid, ParameterIdentifier parameterIdentifier, String[] filterKey);

    /**
     * Search alone returns HyperonParameterEntrySearchResult, which extends the plain result with
     * the entries found.
     */
    HyperonParameterEntrySearchResult searchEntries(Integer sid, ParameterIdentifier parameterIdentifier, Map<String, String> levelMapping, SearchConfiguration searchConfiguration);
}
