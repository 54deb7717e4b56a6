/*
 * Manages parameters inside work sessions. Reads resolve the copy a user sees. A change creates or
 * reuses a session copy through the crud service, activates it under a code, and then put stores
 * it in the cache and invalidates the group index. What a user sees depends on the session id, on
 * the active region version for the user and profile, and on session DELETE elements that hide a
 * head. Region-version assignment and copying run in two steps: prepare creates temporary copies
 * with rows, and submit activates those ParamInfo entries, so prepare must run first and its
 * result must be passed on.
 */
package pl.dormezo.mpp.mp.service;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HexFormat;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;

import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.exception.parameter.ParameterNotFoundException;
import pl.dormezo.mpp.mp.api.dto.ExtractedData;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;
import pl.dormezo.mpp.mp.dao.parameter.ParameterDao;
import pl.dormezo.mpp.mp.dao.parameter.entry.ParameterEntryRepository;
import pl.dormezo.mpp.mp.manager.ParamCacheManager;
import pl.dormezo.mpp.mp.manager.ParameterGroup;
import pl.dormezo.mpp.mp.manager.SessionManager;
import pl.dormezo.mpp.mp.manager.VersionCacheManager;
import pl.dormezo.mpp.mp.service.helper.ParamInfo;
import pl.dormezo.mpp.mp.service.parameter.level.ParameterLevelHolder;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * Parameters changed through work sessions. A change copies the parameter into the current
 * session (see {@link MpCrudService2}); the copy becomes head on publish and is dropped on reject.
 * The user sees the session copy of a code when there is one, else the head in the region version
 * the user works on, else the global head.
 */
@Service
public class ParameterManagerImpl implements ParameterManager {

    private final MpCrudService2 crud;

    private final ParameterDao parameterDao;

    private final ParameterEntryRepository entryRepository;

    /**
     * Parameters are held by id and grouped by code. Writes here go through put, which also
     * invalidates the group index; remove drops a single id.
     */
    private final ParamCacheManager cache;

    private final WorkSessionService workSessionService;

    private final VersionCacheManager versionCacheManager;

    public ParameterManagerImpl(MpCrudService2 crud, ParameterDao parameterDao, ParameterEntryRepository entryRepository, ParamCacheManager cache,
                                WorkSessionService workSessionService, VersionCacheManager versionCacheManager) {
        this.crud = crud;
        this.parameterDao = parameterDao;
        this.entryRepository = entryRepository;
        this.cache = cache;
        this.workSessionService = workSessionService;
        this.versionCacheManager = versionCacheManager;
    }

    @Override
    @Transactional(readOnly = true)
    public ParameterDto getCurrentParameter(String code) {
        return getCurrentParameter(code, null);
    }

    @Override
    @Transactional(readOnly = true)
    public ParameterDto getCurrentParameter(String code, String profileCode) {
        // Inside a session, the first copy of this session that is global or in the user's active
        // region version wins. Otherwise the current head is returned, unless a DELETE element of
        // this session has that head as its base, which gives null. Outside a session only the
        // head is considered.
        ParameterGroup group = cache.getGroup(code);
        int sid = workSessionService.getWorkSessionId();
        if (sid != WorkSessionService.NO_SESSION) {
            List<WorkSessionElement> elements = workSessionService.getElementsForWorkSession(sid);
            Optional<ParameterDto> copy = group.getAll().stream()
                    .filter(p -> !p.isHead() && p.getElementSid() == sid && isVisibleVersion(p, profileCode))
                    .findFirst();
            if (copy.isPresent()) {
                return copy.get();
            }
            Optional<ParameterDto> head = currentHead(group, profileCode);
            if (head.isPresent() && isDeletedIn(elements, head.get().getId())) {
                return null;
            }
            return head.orElse(null);
        }
        return currentHead(group, profileCode).orElse(null);
    }

    @Override
    @Transactional(readOnly = true)
    public ParameterDto getFreshParameter(int id) {
        // This reads from the database and replaces the cached entry, so later cache and group
        // lookups see the stored state.
        ParameterDto parameter = crud.getParameter(id);
        cache.putAndInvalidateIndex(parameter);
        return parameter;
    }

    @Override
    public ParameterDto getParameterFromCache(int id) {
        return cache.get(id);
    }

    @Override
    @Transactional
    public ParameterDto beginEdit(String code, boolean emptyMatrix, String profileCode) {
        return beginEdit(require(code, profileCode), emptyMatrix, profileCode);
    }

    @Override
    @Transactional
    public ParameterDto beginEdit(ParameterDto current, boolean emptyMatrix, String profileCode) {
        // A copy this session already owns is edited in place: with emptyMatrix its rows are
        // deleted now, and no second copy is made. Anything else, such as a head or another
        // session's copy, gets a new temporary copy with !emptyMatrix passed on, activated under
        // the same code.
        if (!current.isHead() && current.getElementSid() == workSessionService.getWorkSessionId()) {
            if (emptyMatrix) {
                entryRepository.deleteByParameter(current.getId());
            }
            return current;
        }
        ParameterDto copy = crud.createTempParameter(current, true, profileCode, !emptyMatrix);
        return put(crud.activateParameter(copy.getId(), current.getCode()));
    }

    @Override
    @Transactional
    public ParameterDto createParameter(ParameterDto parameter, String profileCode) {
        // Uniqueness is checked against what the user sees, so a code whose head is hidden by a
        // DELETE element in this session counts as free.
        if (getCurrentParameter(parameter.getCode(), profileCode) != null) {
            throw new IllegalArgumentException("parameter " + parameter.getCode() + " already exists");
        }
        ParameterDto copy = crud.createTempParameter(parameter, true, profileCode, false);
        return put(crud.activateParameter(copy.getId(), parameter.getCode()));
    }

    @Override
    @Transactional
    public ParameterDto updateParameterDefinition(ParameterDto parameter, String profileCode) {
        ParameterDto target = parameter;
        // A definition without an id, or one pointing at a head, is redirected to a session copy
        // of its code before updating, so a head row is not updated in place.
        if (parameter.getId() == null || parameter.isHead()) {
            ParameterDto copy = beginEdit(parameter.getCode(), false, profileCode);
            parameter.setId(copy.getId());
        }
        target = crud.updateDefinition(parameter);
        return put(target);
    }

    @Override
    @Transactional
    public void changeCode(String code, String newCode, ProcessProgressListener listener, String profileCode) {
        ParameterDto current = require(code, profileCode);
        // The group is opened before the copy and the delete and closed in finally, so it closes
        // even when either step throws. The old parameter is dropped if it was a session copy; if
        // it was a head, a DELETE element is recorded.
        SessionManager.openGroup();
        try {
            ParameterDto copy = crud.createTempParameter(current, true, profileCode, true);
            put(crud.activateParameter(copy.getId(), newCode));
            markParameterToDelete(current.getId(), profileCode);
        } finally {
            SessionManager.closeGroup();
        }
    }

    @Override
    @Transactional
    public ParameterDto copyParameter(ParameterDto parameter, ParameterDto source, BiConsumer<Integer, Integer> progress, String profileCode) {
        // A head is replaced by a new empty session copy. A non-head parameter is used directly
        // and, unless it is the source itself, loses its rows first so the source rows do not pile
        // onto old ones.
        ParameterDto target = parameter.isHead() ? beginEdit(parameter.getCode(), true, profileCode) : parameter;
        if (!parameter.isHead() && !Objects.equals(parameter.getId(), source.getId())) {
            entryRepository.deleteByParameter(parameter.getId());
        }
        long total = entryRepository.countByParameter(source.getId());
        // a session copy that is its own source keeps its rows
        int copied = Objects.equals(target.getId(), source.getId()) ? (int) total : crud.copyRows(source, target, null, null);
        // Progress is reported once, after copying, with the total read before the copy started.
        // For example, a 1200-row source that copies fully reports (1200, 1200).
        progress.accept(copied, (int) total);
        // the copy takes the definition (levels, tags, flags) of the given parameter
        parameter.setId(target.getId());
        return put(crud.updateDefinition(parameter));
    }

    @Override
    @Transactional
    public ParameterDto cloneParameter(ParameterDto clone, ParameterDto original, BiConsumer<Integer, Integer> progress, String profileCode) {
        // createParameter fails if the clone's code is already visible. After the rows are copied,
        // a fresh database read refreshes both the returned object and the cache.
        ParameterDto created = createParameter(clone, profileCode);
        long total = entryRepository.countByParameter(original.getId());
        int copied = crud.copyRows(original, created, null, null);
        progress.accept(copied, (int) total);
        return getFreshParameter(created.getId());
    }

    @Override
    @Transactional
    public void markParameterToDelete(int id, String profileCode) {
        ParameterDto parameter = crud.getParameter(id);
        if (!parameter.isHead()) {
            // a session copy: its own creation is dropped; a changed head is deleted instead
            WorkSessionElement element = workSessionService.findElement(MpElementType.PARAMETER, id);
            crud.deleteParameter(id);
            cache.remove(id);
            if (element != null) {
                workSessionService.removeElement(element.getSessionId(), MpElementType.PARAMETER, id);
                // Recursion follows the base id. If that id is a head, the recursive call ends by
                // recording a DELETE element for it.
                if (element.getOperation() == MpOperation.UPDATE && element.getBaseElementId() != null) {
                    markParameterToDelete(element.getBaseElementId(), profileCode);
                }
            }
            return;
        }
        // The head itself stays untouched, and its id is passed twice. getCurrentParameter hides a
        // head when a DELETE element has that head as its base id.
        workSessionService.addElement(MpElementType.PARAMETER, MpOperation.DELETE, id, id, parameter.getCode(), parameter.getRegionVersionId());
    }

    @Override
    @Transactional
    public void markParameterToDeleteConsideringAliases(Collection<String> codes, String profileCode) {
        // For each code, the aliases are marked before the master. A code with no visible
        // parameter still has its aliases marked.
        for (String code : codes) {
            for (ParameterDto alias : getAliases(code)) {
                markParameterToDelete(alias.getId(), profileCode);
            }
            ParameterDto current = getCurrentParameter(code, profileCode);
            if (current != null) {
                markParameterToDelete(current.getId(), profileCode);
            }
        }
    }

    @Override
    @Transactional
    public void markParameterAsHead(int id) {
        // The id is only evicted from the cache; nothing is put back here.
        crud.markAsHead(id);
        cache.remove(id);
    }

    @Override
    @Transactional
    public void detachFromHead(int id) {
        crud.archive(id);
        cache.remove(id);
    }

    @Override
    @Transactional
    public void revertParameterChange(int id, String profileCode, int sessionId) {
        // The session copy, its cache entry and its session element are dropped. The head it came
        // from is left as it was.
        crud.deleteParameter(id);
        cache.remove(id);
        workSessionService.removeElement(sessionId, MpElementType.PARAMETER, id);
    }

    @Override
    @Transactional
    public void revertParameterDelete(int id, String profileCode, int sessionId) {
        // A head delete only recorded a session element, so removing that element is the whole
        // revert.
        workSessionService.removeElement(sessionId, MpElementType.PARAMETER, id);
    }

    @Override
    @Transactional(readOnly = true)
    public List<ParameterDto> getAliases(String masterCode) {
        return crud.getAliasHeads(masterCode);
    }

    @Override
    @Transactional(readOnly = true)
    public List<ParameterDto> getAlias(String code) {
        return getAliases(code);
    }

    @Override
    @Transactional(readOnly = true)
    public List<ParameterDto> getAliasesInMasterVersion(ParameterDto master) {
        // Region version ids are compared with Objects.equals, so a master with a null version id
        // keeps only aliases whose version id is also null.
        return getAliases(master.getCode()).stream()
                .filter(alias -> Objects.equals(alias.getRegionVersionId(), master.getRegionVersionId()))
                .collect(Collectors.toList());
    }

    @Override
    @Transactional
    public void updateAliasesLevels(ParameterDto master, List<ParameterLevelHolder> levels, String profileCode) {
        // Alias levels are renamed by position to the new level codes, and surplus levels on
        // either side stay as they are. For example, codes [a, b, c] over alias levels [x, y] give
        // [a, b].
        List<String> codes = levels.stream().map(ParameterLevelHolder::getCode).collect(Collectors.toList());
        for (ParameterDto alias : getAliases(master.getCode())) {
            // Each alias is changed through its own session copy, so its head is untouched until
            // publish.
            ParameterDto copy = beginEdit(alias.getCode(), false, profileCode);
            List<ParameterLevelDto> aliasLevels = copy.getAllLevels();
            for (int i = 0; i < aliasLevels.size() && i < codes.size(); i++) {
                aliasLevels.get(i).setCode(codes.get(i));
            }
            put(crud.updateDefinition(copy));
        }
    }

    @Override
    @Transactional(readOnly = true)
    public long countInVersion(String profileCode, String regionCode, String versionNumber) {
        return parameterDao.countHeadsInVersion(profileCode, regionCode, versionNumber);
    }

    @Override
    @Transactional(readOnly = true)
    public ExtractedData getParameterExtract(int id) {
        ParameterDto parameter = crud.getParameter(id);
        // The fingerprint covers the code, each level's code:type and each row's levels joined
        // with |. Every text ends with a newline before hashing, and null levels count as empty
        // text. Row order from the repository therefore changes the hash.
        MessageDigest digest = sha1();
        update(digest, parameter.getCode());
        for (ParameterLevelDto level : parameter.getAllLevels()) {
            update(digest, level.getCode() + ":" + level.getType());
        }
        entryRepository.readRows(parameter, null, rows -> rows.forEach(row -> update(digest, String.join("|", nonNull(row.getLevels())))), false);
        // a global parameter has no region: its extract names none (an empty cell)
        return new ExtractedData(parameter.getCode(), HexFormat.of().formatHex(digest.digest()),
                parameter.getRegionCode() == null ? "" : parameter.getRegionCode());
    }

    @Override
    @Transactional
    public List<ParamInfo> prepareToAssignRegionVersion(List<Integer> ids, List<RegionVersionDto> regionVersions, ProcessProgressListener listener,
                                                        String profileCode) {
        // One copy with rows is made per pair of id and version, so 3 ids and 2 versions give 6
        // entries. The listener advances once per id, not once per copy.
        List<ParamInfo> prepared = new ArrayList<>();
        int position = 1;
        for (Integer id : ids) {
            ParameterDto source = crud.getParameter(id);
            if (listener != null) {
                listener.processHeadPosition(position++, source.getCode());
            }
            for (RegionVersionDto version : regionVersions) {
                prepared.add(new ParamInfo(id, copyTo(source, version, profileCode), version));
            }
        }
        return prepared;
    }

    @Override
    @Transactional
    public List<ParameterDto> submitToAssignRegionVersion(List<Integer> ids, List<ParamInfo> prepared, String profileCode) {
        // All prepared copies are activated before the originals are marked to delete, so the code
        // never loses a visible parameter midway.
        List<ParameterDto> activated = activate(prepared);
        for (Integer id : ids) {
            markParameterToDelete(id, profileCode);
        }
        return activated;
    }

    @Override
    @Transactional
    public List<ParamInfo> prepareToCopyRegionVersion(List<ParameterDto> parameters, RegionVersionDto target, ProcessProgressListener listener,
                                                      String profileCode) {
        List<ParamInfo> prepared = new ArrayList<>();
        int position = 1;
        for (ParameterDto parameter : parameters) {
            if (listener != null) {
                listener.processHeadPosition(position++, parameter.getCode());
            }
            // Global parameters are skipped but still counted in positions, so the positions can
            // exceed the size of the returned list.
            if (!parameter.isGlobalParameter()) {
                prepared.add(new ParamInfo(parameter.getId(), copyTo(parameter, target, profileCode), target));
            }
        }
        return prepared;
    }

    @Override
    @Transactional
    public List<ParameterDto> submitToCopyRegionVersion(List<ParamInfo> prepared, ProcessProgressListener listener, String profileCode) {
        return activate(prepared);
    }

    @Override
    @Transactional
    public void detachRegion(int id, ParameterDto replacement, ProcessProgressListener listener, ImportParameterEntriesExecutor entriesExecutor,
                             String profileCode) {
        ParameterDto source = crud.getParameter(id);
        // A global parameter has no region to detach, so nothing happens.
        if (source.isGlobalParameter()) {
            return;
        }
        SessionManager.openGroup();
        try {
            // The chosen definition is copied first, so clearing region and region version does
            // not touch the caller's replacement or the source.
            ParameterDto definition = replacement != null ? replacement.copy() : source.copy();
            definition.setRegion(null);
            definition.setRegionVersion(null);
            ParameterDto global = crud.createTempParameter(definition, true, profileCode, false);
            // Rows come from the executor when one is given. Otherwise only the source's rows are
            // copied, not those of other region versions.
            if (entriesExecutor != null) {
                entriesExecutor.importEntries(global);
            } else {
                crud.copyRows(source, global, null, listener);
            }
            put(crud.activateParameter(global.getId(), source.getCode()));
            // After the global copy is activated under the code, every non-global head in the
            // group is marked to delete, so all region versions go, not just the source.
            for (ParameterDto head : cache.getGroup(source.getCode()).getHeads()) {
                if (!head.isGlobalParameter()) {
                    markParameterToDelete(head.getId(), profileCode);
                }
            }
        } finally {
            SessionManager.closeGroup();
        }
    }

    @Override
    @Transactional
    public void detachRegion(List<Integer> ids, ParameterDto replacement, ProcessProgressListener listener, ImportParameterEntriesExecutor entriesExecutor,
                             String profileCode) {
        if (listener != null) {
            // The total counts ids, and each position is labelled with its id. The same listener
            // is then passed into each single detach.
            listener.setHeadTotal(ids.size());
        }
        int position = 1;
        for (Integer id : ids) {
            if (listener != null) {
                listener.processHeadPosition(position++, String.valueOf(id));
            }
            detachRegion(id, replacement, listener, entriesExecutor, profileCode);
        }
    }

    @Override
    public void invalidateInMemoryIndex(ParameterDto parameter) {
        cache.putAndInvalidateIndex(parameter);
    }

    @Override
    @Transactional(readOnly = true)
    public void reloadIfNeeded(int id) {
        // Only lastUpdate is compared, and a missing cache entry always takes the stored one. The
        // database read happens even when the cache is current.
        ParameterDto cached = cache.get(id);
        ParameterDto stored = crud.getParameter(id);
        if (cached == null || !Objects.equals(cached.getLastUpdate(), stored.getLastUpdate())) {
            cache.putAndInvalidateIndex(stored);
        }
    }

    private ParameterDto copyTo(ParameterDto source, RegionVersionDto version, String profileCode) {
        ParameterDto definition = source.copy();
        definition.setRegionVersion(version);
        ParameterDto copy = crud.createTempParameter(definition, true, profileCode, false);
        crud.copyRows(source, copy, null, null);
        return copy;
    }

    private List<ParameterDto> activate(List<ParamInfo> prepared) {
        List<ParameterDto> activated = new ArrayList<>();
        for (ParamInfo info : prepared) {
            activated.add(put(crud.activateParameter(info.getTemporaryParameter().getId(), info.getTemporaryParameter().getCode())));
        }
        return activated;
    }

    private Optional<ParameterDto> currentHead(ParameterGroup group, String profileCode) {
        // The active version is looked up for the head region, the current user and the profile,
        // which is the given one or else the region's. A head in that version wins; otherwise
        // group.getHead() is used.
        Optional<ParameterDto> inVersion = group.getHeadRegion().flatMap(region -> {
            String profile = profileCode != null ? profileCode : region.getProfileCode();
            return versionCacheManager.getActiveVersion(region.getCode(), currentUserName(), profile)
                    .flatMap(number -> group.getHead(region, number, profile));
        });
        return inVersion.isPresent() ? inVersion : group.getHead();
    }

    private boolean isVisibleVersion(ParameterDto copy, String profileCode) {
        // A global copy is always visible. A regional copy is visible only when its version number
        // equals the user's active version for its region and profile; with no active version it
        // is hidden.
        if (copy.isGlobalParameter()) {
            return true;
        }
        String profile = profileCode != null ? profileCode : copy.getProfileCode();
        return versionCacheManager.getActiveVersion(copy.getRegionCode(), currentUserName(), profile)
                .map(number -> number.equals(copy.getRegionVersionNumber()))
                .orElse(false);
    }

    private boolean isDeletedIn(List<WorkSessionElement> elements, int headId) {
        return elements.stream().anyMatch(e -> e.getElementType() == MpElementType.PARAMETER && e.getOperation() == MpOperation.DELETE
                && Objects.equals(e.getBaseElementId(), headId));
    }

    private ParameterDto require(String code, String profileCode) {
        ParameterDto current = getCurrentParameter(code, profileCode);
        if (current == null) {
            throw new ParameterNotFoundException("no parameter " + code);
        }
        return current;
    }

    private ParameterDto put(ParameterDto parameter) {
        cache.putAndInvalidateIndex(parameter);
        return parameter;
    }

    private static String[] nonNull(String[] values) {
        // Nulls become empty strings in a new array, so String.join writes no "null" text and the
        // row itself stays unchanged.
        String[] result = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i] == null ? "" : values[i];
        }
        return result;
    }

    private static MessageDigest sha1() {
        try {
            // Every Java platform must provide SHA-1, so the catch only wraps the checked
            // exception.
            return MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-1 is not available", e);
        }
    }

    private static void update(MessageDigest digest, String text) {
        // The newline closes each text, so the code ab followed by level c hashes differently from
        // the code a followed by level bc. String.valueOf turns a null text into "null".
        digest.update(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
        digest.update((byte) '\n');
    }

    private String currentUserName() {
        Authentication authentication = SecurityHelper.getSecurityContext().getAuthentication();
        // The result is null without authentication, and that null is passed on as the user name
        // to the active version lookups.
        return authentication == null ? null : authentication.getName();
    }
}
