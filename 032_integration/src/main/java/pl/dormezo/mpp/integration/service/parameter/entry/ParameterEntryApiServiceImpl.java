/*
 * Spring service that inserts, updates, appends, deletes, truncates and searches the entry rows of
 * a parameter for an API caller, collecting every outcome as messages in a result object instead
 * of throwing. Each write operation follows one path: it null-checks its arguments, requires an
 * open work session for the given sid, and binds that session. Inside the bound block it loads the
 * parameter for modification, validates the rows against it, calls ParameterEntryHelper, and then
 * invalidates the parameter cache. Some operations delegate to others: update with no entries
 * becomes delete, delete with no key becomes truncate, and append builds full rows and reuses
 * insert. Search works without a session and does not bind one.
 */
package pl.dormezo.mpp.integration.service.parameter.entry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus;
import pl.dormezo.mpp.integration.model.objects.result.HyperonApiResult;
import pl.dormezo.mpp.integration.model.objects.result.ResultStatus;
import pl.dormezo.mpp.integration.model.parameter.ParameterIdentifier;
import pl.dormezo.mpp.integration.model.parameterentry.SearchConfiguration;
import pl.dormezo.mpp.integration.model.parameterentry.response.EntryDto;
import pl.dormezo.mpp.integration.model.parameterentry.response.HyperonParameterEntryApiResult;
import pl.dormezo.mpp.integration.model.parameterentry.response.HyperonParameterEntrySearchResult;
import pl.dormezo.mpp.integration.util.MessageUtil;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterEntryDto;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.impl.ParameterEntryUpdateResult;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionBinder;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * Default implementation of {@link ParameterEntryApiService}.
 */
@Service
public class ParameterEntryApiServiceImpl implements ParameterEntryApiService {

    private static final Logger log = LoggerFactory.getLogger(ParameterEntryApiServiceImpl.class);

    private final WorkSessionService workSessionService;

    private final WorkSessionBinder sessionBinder;


    /**
     * Built in the constructor from the shared MessageUtil rather than injected, so it is not a
     * Spring-managed bean.
     */
    private final ValidationService entryValidationService;

    private final ParameterEntryHelper entryHelper;

    private final ParameterHelper parameterHelper;

    /**
     * Resolves message keys with arguments into the texts placed in results and exception
     * messages.
     */
    private final MessageUtil messages;


    @Autowired
    public ParameterEntryApiServiceImpl(WorkSessionService workSessionService, WorkSessionBinder sessionBinder, ParameterEntryHelper entryHelper, ParameterHelper parameterHelper, MessageUtil messages) {
        this.workSessionService = workSessionService;
        this.sessionBinder = sessionBinder;
        this.entryHelper = entryHelper;
        this.parameterHelper = parameterHelper;
        this.messages = messages;

        // The validator is created here because no ValidationService is among the constructor's
        // injected arguments.
        this.entryValidationService = new ValidationServiceImpl(messages);
    }

    /**
     * Adds whole rows, each expected to hold one value per level of the parameter, to the
     * parameter identified within the given work session.
     */
    @Override
    public HyperonParameterEntryApiResult insertEntries(Integer sid, ParameterIdentifier parameterIdentifier, Collection<String[]> entries) {
        // Null identifier or entries throw HyperonRuntimeException straight to the caller instead
        // of being reported in the result.
        assertNotNullInsertArguments(parameterIdentifier, entries);

        HyperonParameterEntryApiResult insertResult = new HyperonParameterEntryApiResult();

        // Passing true makes a null sid an error, so inserting always needs an existing, open
        // session.
        HyperonApiResult checkWorkSessionResult = checkWorkSession(sid, true);
        insertResult.add(checkWorkSessionResult);

        // When the session check fails, the result carries only that error and no parameter id is
        // set.
        if (isWorkSessionCheckResultPositive(checkWorkSessionResult)) {
            WorkSession session = workSessionService.get(sid);

            // The lambda runs with the session bound, so the helper calls inside it act within
            // that work session.
            sessionBinder.executeWithBoundSession(session, () ->
                    insertEntriesWithBoundedSession(parameterIdentifier, entries, insertResult, session)
            );
        }
        return insertResult;
    }

    /**
     * Fills the shared result in place; any HyperonRuntimeException raised while loading,
     * validating or inserting becomes an error message instead of escaping the bound block.
     */
    private void insertEntriesWithBoundedSession(ParameterIdentifier parameterIdentifier, Collection<String[]> entries, HyperonParameterEntryApiResult insertResult, WorkSession session) {
        try {
            ParameterDto parameter = parameterHelper.getParameterForModification(session, parameterIdentifier);
            // The parameter id is recorded before validation, so even a rejected request reports
            // which parameter it targeted.
            insertResult.setParameterId(parameter.getId());

            HyperonApiResult validationResult = validate(parameter, parameterIdentifier, entries);

            if (isValidationResultPositive(validationResult)) {
                insertResult.add(insert(parameter.getId(), entries));
                // The cache is invalidated only after rows were written; a failed validation
                // leaves the parameter and its cache untouched.
                parameterHelper.invalidateParameterCache(parameter);
            } else {
                insertResult.add(validationResult);
            }
        } catch (HyperonRuntimeException ex) {
            // Logs the full stack trace, while the caller receives only the exception message.
            log.error("", ex);
            insertResult.addErrorMessage(ex.getMessage());
        }
    }

    private void assertNotNullInsertArguments(ParameterIdentifier parameterIdentifier, Collection<String[]> entries) {
        assertNotNullIdentifier(parameterIdentifier);
        assertNotNullEntries(entries);
    }

    /**
     * Compares the count reported by the helper with the number of rows supplied to pick the
     * result status.
     */
    private HyperonApiResult insert(int parameterId, Collection<String[]> entries) {
        int inserted = entryHelper.insert(parameterId, entries);

        return resolveInsertStatus(inserted, entries.size());
    }

    /**
     * A count mismatch is a warning, not an error: asking for 5 rows and getting 3 inserted yields
     * the warning with arguments 3 and 5, while 5 of 5 yields the positive message with 5.
     */
    private HyperonApiResult resolveInsertStatus(int inserted, int toInsert) {

        if (isNotAllEntriesInserted(inserted, toInsert)) {
            log.debug("not all entries updated: {}/{}", inserted, toInsert);
            return new HyperonApiResult().withWarningMessage(
                    messages.getDefaultMessage("parameter.api.insert.not.all.inserted", inserted, toInsert));
        } else {
            log.debug("{} entries successfully inserted", inserted);
            return new HyperonApiResult().withPositiveMessage(
                    messages.getDefaultMessage("parameter.api.insert.all.inserted", inserted));
        }
    }

    private boolean isNotAllEntriesInserted(int insertedCount, int toInsertCount) {
        return insertedCount != toInsertCount;
    }

    /**
     * Replaces the rows matching filterKey with new values, where each value array holds only the
     * levels after the key.
     */
    @Override
    public HyperonParameterEntryApiResult updateEntries(Integer sid, ParameterIdentifier parameterIdentifier, String[] filterKey, Collection<String[]> entries) {
        assertNotNullUpdateArguments(parameterIdentifier, filterKey, entries);

        // An empty entries collection means delete the rows matching the key, which in turn
        // becomes a truncate when the key is empty too.
        if (entries.isEmpty()) {
            return deleteEntries(sid, parameterIdentifier, filterKey);
        }

        HyperonParameterEntryApiResult updateResult = new HyperonParameterEntryApiResult();

        HyperonApiResult checkWorkSessionResult = checkWorkSession(sid, true);
        updateResult.add(checkWorkSessionResult);

        if (isWorkSessionCheckResultPositive(checkWorkSessionResult)) {
            WorkSession session = workSessionService.get(sid);

            sessionBinder.executeWithBoundSession(session, () -> {
                try {
                    ParameterDto parameter = parameterHelper.getParameterForModification(session, parameterIdentifier);
                    updateResult.setParameterId(parameter.getId());

                    // Both the level count and the key are passed on, so the helper can match rows
                    // on the key prefix.
                    int levelsCount = parameter.getLevelCount();
                    HyperonApiResult validationResult = validateUpdateEntries(parameter, parameterIdentifier, filterKey, entries);

                    if (isValidationResultPositive(validationResult)) {
                        // The helper receives the short value arrays, not the full rows that were
                        // built only for validation.
                        updateResult.add(updateEntries(parameter.getId(), levelsCount, filterKey, entries));
                        parameterHelper.invalidateParameterCache(parameter);
                    } else {
                        updateResult.add(validationResult);
                    }
                } catch (HyperonRuntimeException ex) {
                    log.error("", ex);
                    updateResult.addErrorMessage(ex.getMessage());
                }
            });
        }

        return updateResult;
    }

    /**
     * Nulls are checked in this order: identifier first, then entries, then key, so the first null
     * found decides the exception message.
     */
    private void assertNotNullUpdateArguments(ParameterIdentifier parameterIdentifier, String[] filterKey, Collection<String[]> entries) {
        assertNotNullIdentifier(parameterIdentifier);
        assertNotNullEntries(entries);
        assertNotNullKey(filterKey);
    }

    private void assertNotNullKey(String[] key) {
        if (key == null) {
            throw new HyperonRuntimeException(messages.getDefaultMessage("parameter.api.null.key"));
        }
    }

    /**
     * Row lengths are checked first because building the full rows copies key and values into an
     * array of the level count and would fail on arrays that do not fit.
     */
    private HyperonApiResult validateUpdateEntries(ParameterDto parameter, ParameterIdentifier parameterIdentifier, String[] filterKey, Collection<String[]> entries) {
        int parameterLevelsCount = parameter.getLevelCount();

        HyperonApiResult completenessResult = checkUpdateEntriesCompleteness(parameterLevelsCount, filterKey.length, entries);

        return isValidationResultPositive(completenessResult)
                ? validate(parameter, parameterIdentifier, createFullRowEntries(parameterLevelsCount, filterKey, entries))
                : completenessResult;
    }

    /**
     * Key length plus value length must equal the level count for every entry. For example, with 4
     * levels and a key of 1, a value of 3 passes but a value of 2 stops the loop with an error
     * reporting 3 against 4. An empty collection passes.
     */
    private HyperonApiResult checkUpdateEntriesCompleteness(int parameterLevelsCount, int keyLength, Collection<String[]> entries) {
        for (String[] entry : entries) {
            if ((keyLength + entry.length) != parameterLevelsCount) {
                return new HyperonApiResult().withErrorMessage(messages.getDefaultMessage("validation.entry.incorrect.values.number",
                        Arrays.toString(entry), keyLength + entry.length, parameterLevelsCount));
            }
        }

        return new HyperonApiResult();
    }

    /**
     * Builds one row of the level count with the key copied to the front and null in every later
     * level, so the key can go through row validation. The key must not be longer than the level
     * count.
     */
    private Collection<String[]> createFullRowEntries(int parameterLevelsCount, String[] filterKey) {
        String[] fullRow = new String[parameterLevelsCount];
        System.arraycopy(filterKey, 0, fullRow, 0, filterKey.length);
        return Collections.singletonList(fullRow);
    }

    /**
     * Each result row is the key followed by one value array. For example, key {"A"} and value
     * {"1","2"} with 3 levels give {"A","1","2"}. Lengths must already fit, as
     * checkUpdateEntriesCompleteness ensures.
     */
    private Collection<String[]> createFullRowEntries(int parameterLevelsCount, String[] filterKey, Collection<String[]> values) {
        List<String[]> fullRows = new ArrayList<>(values.size());
        for (String[] newValue : values) {
            String[] fullRow = new String[parameterLevelsCount];
            System.arraycopy(filterKey, 0, fullRow, 0, filterKey.length);
            System.arraycopy(newValue, 0, fullRow, filterKey.length, newValue.length);
            fullRows.add(fullRow);
        }

        return fullRows;
    }


    /**
     * Returns a status built from the helper's inserted and deleted counts, measured against the
     * number of new values.
     */
    private HyperonApiResult updateEntries(int parameterId, int levelsCount, String[] entryKey, Collection<String[]> newValues) {
        ParameterEntryUpdateResult updateResult = entryHelper.update(parameterId, levelsCount, entryKey, newValues);

        return resolveUpdateStatus(updateResult, newValues.size());
    }

    /**
     * The helper's inserted count is read as the number of rows updated.
     */
    private HyperonApiResult resolveUpdateStatus(ParameterEntryUpdateResult updateResult, int toUpdate) {
        int updated = updateResult.getInserted();

        // With no new values, the result reports the helper's deleted count as a deletion.
        if (toUpdate == 0) {
            log.debug("{} entries successfully deleted", updated);
            return new HyperonApiResult().withPositiveMessage(
                    messages.getDefaultMessage("parameter.api.delete.all.deleted", updateResult.getDeleted()));
        } else if (updateResult.getInserted() != toUpdate) {
            log.debug("not all entries updated: {}/{}", updated, toUpdate);
            return new HyperonApiResult().withWarningMessage(
                    messages.getDefaultMessage("parameter.api.update.not.all.updated", updated, toUpdate));
        } else {
            int deleted = updateResult.getDeleted();
            log.debug("{}/{} entries updated({} deleted)", updated, toUpdate, deleted);
            return new HyperonApiResult().withPositiveMessage(
                    messages.getDefaultMessage("parameter.api.update.all.updated", updated, deleted, updated));
        }
    }


    /**
     * Adds new rows under filterKey without removing existing ones, each value array supplying the
     * levels after the key.
     */
    @Override
    public HyperonParameterEntryApiResult appendEntries(Integer sid, ParameterIdentifier parameterIdentifier, String[] filterKey, Collection<String[]> entries) {
        assertNotNullAppendArguments(parameterIdentifier, filterKey, entries);

        HyperonParameterEntryApiResult appendResult = new HyperonParameterEntryApiResult();

        HyperonApiResult checkWorkSessionResult = checkWorkSession(sid, true);
        appendResult.add(checkWorkSessionResult);

        if (isWorkSessionCheckResultPositive(checkWorkSessionResult)) {
            WorkSession session = workSessionService.get(sid);

            sessionBinder.executeWithBoundSession(session, () -> {
                try {
                    ParameterDto parameter = parameterHelper.getParameterForModification(session, parameterIdentifier);
                    appendResult.setParameterId(parameter.getId());

                    // Only the length check runs here; full row validation is left to the insert
                    // call below.
                    HyperonApiResult checkResult = checkUpdateEntriesCompleteness(parameter.getLevelCount(), filterKey.length, entries);

                    if (isValidationResultPositive(checkResult)) {
                        // insertEntries checks and binds the session again, validates the full
                        // rows, and adds its own result, which is nested into the append result.
                        appendResult.add(insertEntries(sid, parameterIdentifier, createFullRowEntries(parameter.getLevelCount(), filterKey, entries)));
                        parameterHelper.invalidateParameterCache(parameter);
                    } else {
                        appendResult.add(checkResult);
                    }
                } catch (HyperonRuntimeException ex) {
                    log.error("", ex);
                    appendResult.addErrorMessage(ex.getMessage());
                }
            });
        }

        return appendResult;
    }

    /**
     * Append takes the same arguments as update, so it reuses update's null checks.
     */
    private void assertNotNullAppendArguments(ParameterIdentifier parameterIdentifier, String[] filterKey, Collection<String[]> entries) {
        assertNotNullUpdateArguments(parameterIdentifier, filterKey, entries);
    }

    /**
     * Removes every row of the parameter; it is reached directly or from deleteEntries when the
     * filter key is empty.
     */
    @Override
    public HyperonParameterEntryApiResult truncateEntries(Integer sid, ParameterIdentifier parameterIdentifier) {
        assertNotNullIdentifier(parameterIdentifier);

        HyperonParameterEntryApiResult truncateResult = new HyperonParameterEntryApiResult();

        HyperonApiResult checkWorkSessionResult = checkWorkSession(sid, true);
        truncateResult.add(checkWorkSessionResult);

        if (isWorkSessionCheckResultPositive(checkWorkSessionResult)) {
            WorkSession session = workSessionService.get(sid);

            sessionBinder.executeWithBoundSession(session, () -> {
                try {
                    // Loads the parameter through the three-argument overload with false, unlike
                    // the other operations, which use the two-argument form.
                    ParameterDto parameter = parameterHelper.getParameterForModification(session, parameterIdentifier, false);
                    truncateResult.setParameterId(parameter.getId());

                    // With no rows involved, only the identifier is validated against the loaded
                    // parameter.
                    HyperonApiResult validationResult = entryValidationService.validateParameterIdentifier(parameter, parameterIdentifier);
                    if (isValidationResultPositive(validationResult)) {
                        truncateResult.add(truncateEntries(parameter.getId()));
                        parameterHelper.invalidateParameterCache(parameter);
                    } else {
                        truncateResult.add(validationResult);
                    }
                } catch (HyperonRuntimeException ex) {
                    // Unlike insert and update, only the exception message is logged here, without
                    // the stack trace.
                    log.error(ex.getMessage());
                    truncateResult.addErrorMessage(ex.getMessage());
                }
            });
        }

        return truncateResult;
    }

    /**
     * The helper returns no count, so the result always carries the positive truncate message.
     */
    private HyperonParameterEntryApiResult truncateEntries(int parameterId) {
        entryHelper.truncate(parameterId);
        log.debug("parameter with Id:{} successfully truncated", parameterId);
        return new HyperonParameterEntryApiResult().withPositiveMessage(messages.getDefaultMessage("parameter.api.truncate.all.truncated"));
    }

    /**
     * Removes the rows whose leading levels match filterKey.
     */
    @Override
    public HyperonParameterEntryApiResult deleteEntries(Integer sid, ParameterIdentifier parameterIdentifier, String[] filterKey) {
        // ObjectUtils.isEmpty is true for a null or zero-length array, so both truncate the whole
        // parameter; the null identifier check then happens inside truncate.
        if (ObjectUtils.isEmpty(filterKey)) {
            return truncateEntries(sid, parameterIdentifier);
        }

        assertNotNullIdentifier(parameterIdentifier);

        HyperonParameterEntryApiResult deleteResult = new HyperonParameterEntryApiResult();

        HyperonApiResult checkWorkSessionResult = checkWorkSession(sid, true);
        deleteResult.add(checkWorkSessionResult);

        if (isWorkSessionCheckResultPositive(checkWorkSessionResult)) {
            WorkSession session = workSessionService.get(sid);

            sessionBinder.executeWithBoundSession(session, () -> {
                try {
                    ParameterDto parameter = parameterHelper.getParameterForModification(session, parameterIdentifier);
                    deleteResult.setParameterId(parameter.getId());

                    // A key longer than the level count is rejected before building the row, since
                    // the copy would overflow. For example, a 3-element key on a 2-level parameter
                    // reports 3 against 2; otherwise the key, padded with nulls, goes through row
                    // validation.
                    HyperonApiResult validationResult = filterKey.length > parameter.getLevelCount()
                            ? new HyperonApiResult().withErrorMessage(messages.getDefaultMessage("validation.entry.incorrect.values.number",
                                    Arrays.toString(filterKey), filterKey.length, parameter.getLevelCount()))
                            : validate(parameter, parameterIdentifier, createFullRowEntries(parameter.getLevelCount(), filterKey));

                    if (isValidationResultPositive(validationResult)) {
                        deleteResult.add(delete(parameter.getId(), filterKey, parameter.getLevelCount()));
                        parameterHelper.invalidateParameterCache(parameter);
                    } else {
                        deleteResult.add(validationResult);
                    }

                } catch (HyperonRuntimeException ex) {
                    log.error(ex.getMessage());
                    deleteResult.addErrorMessage(ex.getMessage());
                }
            });
        }

        return deleteResult;
    }

    /**
     * Reads the parameter's rows that match levelMapping and returns them as EntryDto values;
     * nothing is modified, so no cache is invalidated.
     */
    @Override
    public HyperonParameterEntrySearchResult searchEntries(Integer sid, ParameterIdentifier parameterIdentifier, Map<String, String> levelMapping, SearchConfiguration searchConfiguration) {
        assertNotNullIdentifier(parameterIdentifier);

        HyperonParameterEntrySearchResult searchResult = new HyperonParameterEntrySearchResult();

        // Passing false lets a null sid through, so searching without a session is allowed.
        HyperonApiResult checkWorkSessionResult = checkWorkSession(sid, false);
        searchResult.add(checkWorkSessionResult);

        if (isWorkSessionCheckResultPositive(checkWorkSessionResult)) {
            try {
                // A null sid passes a null session to the helper; otherwise the session is fetched
                // again by its int value.
                ParameterDto parameter = parameterHelper.getParameter(sid == null ? null : workSessionService.get(sid.intValue()), parameterIdentifier);
                searchResult.setParameterId(parameter.getId());

                // Only the level codes used as keys of levelMapping are validated; the map must
                // not be null, since its key set is read directly.
                HyperonApiResult validationResult = entryValidationService.validateEntryLevelCodes(parameter, levelMapping.keySet());

                if (isValidationResultPositive(validationResult)) {
                    searchResult.setEntries(search(parameter, levelMapping, searchConfiguration));
                } else {
                    searchResult.add(validationResult);
                }
            } catch (HyperonRuntimeException ex) {
                log.error(ex.getMessage());
                searchResult.addErrorMessage(ex.getMessage());
            }
        }

        return searchResult;
    }

    private Collection<EntryDto> search(ParameterDto parameter, Map<String, String> levelMapping, SearchConfiguration searchConfiguration) {
        List<ParameterEntryDto> entries = entryHelper.search(parameter, levelMapping, searchConfiguration);

        return convertEntries(entries);
    }

    /**
     * Each helper entry is reduced to its row, kept in the same order.
     */
    private Collection<EntryDto> convertEntries(List<ParameterEntryDto> entries) {
        Collection<EntryDto> convertedEntries = new ArrayList<>(entries.size());

        for (ParameterEntryDto entry : entries) {
            convertedEntries.add(new EntryDto(entry.getRow()));
        }

        return convertedEntries;
    }

    private void assertNotNullIdentifier(ParameterIdentifier parameterIdentifier) {
        if (parameterIdentifier == null) {
            throw new HyperonRuntimeException(messages.getDefaultMessage("parameter.api.null.identifier"));
        }
    }

    private void assertNotNullEntries(Collection<String[]> entries) {
        if (entries == null) {
            throw new HyperonRuntimeException(messages.getDefaultMessage("parameter.api.null.entries"));
        }
    }

    /**
     * A delete that removes nothing is a warning, not an error; any positive count gives the
     * positive message with that count.
     */
    private HyperonApiResult delete(int parameterId, String[] filterKey, int parameterLevelsCount) {
        int deleted = entryHelper.delete(parameterId, filterKey, parameterLevelsCount);

        if (deleted == 0) {
            log.debug("no entries modified for parameter with id:{} and filter:{}", parameterId, Arrays.toString(filterKey));
            return new HyperonApiResult().withWarningMessage(
                    messages.getDefaultMessage("parameter.api.no.entries.modified"));
        }

        // The guard avoids building the Arrays.toString text when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("{} entries deleted for parameter with id:{} and filter:{}", deleted, parameterId, Arrays.toString(filterKey));
        }

        return new HyperonApiResult().withPositiveMessage(
                messages.getDefaultMessage("parameter.api.delete.all.deleted", deleted));
    }


    /**
     * Returns an empty, positive result when the session may be used. Otherwise it returns an
     * error for a missing sid (only when required), a session not found, a session not in OPEN
     * status, or a lookup that throws HyperonRuntimeException, which is reported as expired.
     */
    private HyperonApiResult checkWorkSession(Integer sid, boolean returnErrorOnEmptySid) {
        if (sid == null) {

            return createEmptySidResult(returnErrorOnEmptySid);

        } else {
            try {
                WorkSession session = workSessionService.get(sid);

                if (session == null) {
                    return new HyperonApiResult().withErrorMessage(messages.getDefaultMessage("validation.session.not.found", sid));
                }

                if (isSessionOpen(session)) {
                    return new HyperonApiResult();
                } else {
                    return new HyperonApiResult().withErrorMessage(messages.getDefaultMessage("validation.session.not.opened", sid));
                }

            } catch (HyperonRuntimeException ex) {
                // Any HyperonRuntimeException from the lookup is reported as an expired session,
                // whatever its actual cause.
                return new HyperonApiResult().withErrorMessage(messages.getDefaultMessage("validation.session.expired", sid));
            }
        }
    }

    /**
     * The not-found message here is resolved without a sid argument, since there is none.
     */
    private HyperonApiResult createEmptySidResult(boolean returnErrorOnEmptySid) {
        if (returnErrorOnEmptySid) {
            return new HyperonApiResult().withErrorMessage(messages.getDefaultMessage("validation.session.not.found"));
        } else {
            return new HyperonApiResult();
        }
    }

    private boolean isSessionOpen(WorkSession session) {
        return session.getStatus().equals(WorkSessionStatus.OPEN);
    }

    /**
     * Any status other than OK, not only errors, blocks the operation.
     */
    private boolean isWorkSessionCheckResultPositive(HyperonApiResult checkWorkSessionResult) {
        return checkWorkSessionResult.getOverallStatus() == ResultStatus.OK;
    }

    private boolean isValidationResultPositive(HyperonApiResult validationResult) {
        return validationResult.getOverallStatus() == ResultStatus.OK;
    }

    /**
     * Both checks always run and are merged into one result, so a caller can receive entry and
     * identifier problems together.
     */
    private HyperonApiResult validate(ParameterDto parameter, ParameterIdentifier parameterIdentifier, Collection<String[]> entries) {
        HyperonApiResult validationResult = new HyperonApiResult();

        validationResult.add(entryValidationService.validateParameterEntries(parameter, entries));
        validationResult.add(entryValidationService.validateParameterIdentifier(parameter, parameterIdentifier));

        return validationResult;
    }
}
