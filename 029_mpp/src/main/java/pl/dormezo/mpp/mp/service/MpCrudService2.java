/*
 * Reads and writes parameters, their levels, tags and matrix rows, and maps each JPA row to a
 * ParameterDto through toDto, which also loads that parameter's tags and levels. Writes follow a
 * session flow: createTempParameter makes a head-0 copy in the current work session, rows are
 * added to it, activateParameter gives it its final code and records it in the session, and
 * markAsHead later publishes it and archives the heads it replaces. A copy is told apart by its
 * code plus region version id, with a null version standing for a global parameter. Every public
 * method runs in a Spring transaction, read-only for lookups.
 */
package pl.dormezo.mpp.mp.service;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.core.Authentication;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.SecurityHelper;
import pl.dormezo.mpp.dao.tag.TagManagementDao;
import pl.dormezo.mpp.domain.mp.ParameterEntry;
import pl.dormezo.mpp.domain.mp.ParameterJPA;
import pl.dormezo.mpp.domain.mp.ParameterLevelJPA;
import pl.dormezo.mpp.domain.mp.Tag;
import pl.dormezo.mpp.domain.region.RegionVersion;
import pl.dormezo.mpp.exception.parameter.ParameterNotFoundException;
import pl.dormezo.mpp.mp.api.dto.InputLevelDto;
import pl.dormezo.mpp.mp.api.dto.OutputLevelDto;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;
import pl.dormezo.mpp.mp.api.dto.category.TagDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.dao.filter.MatrixFilter;
import pl.dormezo.mpp.mp.dao.parameter.ParameterDao;
import pl.dormezo.mpp.mp.dao.parameter.ParameterLevelDao;
import pl.dormezo.mpp.mp.dao.parameter.entry.ParameterEntryRepository;
import pl.dormezo.mpp.mp.service.converter.TagConverter;
import pl.dormezo.mpp.mp.service.util.ProcessProgressListener;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionBinder;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * Stores parameters, their levels and matrix rows. Changes go to session copies: a temporary copy
 * (head 0) is made in the current work session, filled, then activated under its final code, which
 * records it in the session as a creation or as a change of the head with that code.
 */
@Service
public class MpCrudService2 {

    private static final Logger log = LoggerFactory.getLogger(MpCrudService2.class);

    private final ParameterDao parameterDao;

    private final ParameterLevelDao levelDao;

    private final ParameterEntryRepository entryRepository;

    private final WorkSessionService workSessionService;

    private final WorkSessionBinder workSessionBinder;

    private final TagManagementDao tagDao;

    private final TagConverter tagConverter = new TagConverter();

    /**
     * Field-injected persistence context; copyDefinition uses it only to get a reference to a
     * RegionVersion by id without loading that row.
     */
    @PersistenceContext
    private EntityManager entityManager;

    public MpCrudService2(ParameterDao parameterDao, ParameterLevelDao levelDao, ParameterEntryRepository entryRepository,
                          WorkSessionService workSessionService, WorkSessionBinder workSessionBinder, TagManagementDao tagDao) {
        this.parameterDao = parameterDao;
        this.levelDao = levelDao;
        this.entryRepository = entryRepository;
        this.workSessionService = workSessionService;
        this.workSessionBinder = workSessionBinder;
        this.tagDao = tagDao;
    }

    /**
     * The parameter with the id, with its levels; throws when there is none.
     */
    @Transactional(readOnly = true)
    public ParameterDto getParameter(int id) {
        ParameterJPA parameter = parameterDao.findById(id).orElseThrow(() -> new ParameterNotFoundException("no parameter with id " + id));
        // toDto runs further queries for the parameter's tags and levels, so every conversion here
        // costs more than the single lookup.
        return toDto(parameter);
    }

    /**
     * Every copy of the parameter with the code that is not archived: heads and session copies.
     */
    @Transactional(readOnly = true)
    public List<ParameterDto> getCopies(String code) {
        List<ParameterDto> copies = new ArrayList<>();
        for (ParameterJPA parameter : parameterDao.findAllCopies(code)) {
            copies.add(toDto(parameter));
        }
        return copies;
    }

    /**
     * The parameters the session sees in the region version (its copies instead of the heads they
     * change) and, with withGlobal, the global ones.
     */
    @Transactional(readOnly = true)
    public List<ParameterDto> getView(String regionCode, String versionNumber, boolean withGlobal, String profileCode, int sessionId) {
        // Wrapped in a new ArrayList so that the global rows can be appended without touching the
        // list the DAO returned.
        List<ParameterJPA> rows = new ArrayList<>(parameterDao.findInVersion(regionCode, versionNumber, profileCode, sessionId));
        if (withGlobal) {
            rows.addAll(parameterDao.findGlobal(sessionId));
        }
        Map<String, ParameterJPA> byCode = new LinkedHashMap<>();
        for (ParameterJPA row : rows) {
            // The key joins code and version id, e.g. "RATE@12", or "RATE@null" for a global
            // parameter, so one code in different versions yields separate entries.
            String key = row.getName() + "@" + (row.getRegionVersion() == null ? null : row.getRegionVersion().getId());
            ParameterJPA seen = byCode.get(key);
            // The first row per key is kept unless a later one is a session copy (head 0)
            // replacing a head (head 1): for rows head 1 then head 0 of RATE@12 the copy wins,
            // while a copy seen first is never displaced by a head. Replacing a key keeps its
            // original position in the LinkedHashMap.
            if (seen == null || (seen.getHead() == 1 && row.getHead() == 0)) {
                byCode.put(key, row);
            }
        }
        List<ParameterDto> view = new ArrayList<>();
        for (ParameterJPA row : byCode.values()) {
            view.add(toDto(row));
        }
        return view;
    }

    /**
     * The published dictionary parameters.
     */
    @Transactional(readOnly = true)
    public List<ParameterDto> getDictionaryHeads() {
        List<ParameterDto> dictionaries = new ArrayList<>();
        // DictionaryService builds its user-defined types from this list; which parameters count
        // as dictionaries is decided by the DAO query.
        for (ParameterJPA parameter : parameterDao.findDictionaryHeads()) {
            dictionaries.add(toDto(parameter));
        }
        return dictionaries;
    }

    /**
     * The published parameters; archived copies too unless onlyCurrent.
     */
    @Transactional(readOnly = true)
    public List<ParameterDto> getAllHeads(boolean onlyCurrent) {
        List<ParameterDto> heads = new ArrayList<>();
        for (ParameterJPA parameter : parameterDao.findAllHeads(onlyCurrent)) {
            heads.add(toDto(parameter));
        }
        return heads;
    }

    @Transactional(readOnly = true)
    public List<String> getVisibleCodes(int sessionId) {
        // Returns bare codes from the DAO with no conversion, so no tags or levels are loaded.
        return parameterDao.findVisibleNames(sessionId);
    }

    /**
     * The published aliases of the master with the code.
     */
    @Transactional(readOnly = true)
    public List<ParameterDto> getAliasHeads(String masterCode) {
        List<ParameterDto> aliases = new ArrayList<>();
        for (ParameterJPA parameter : parameterDao.findAliasHeads(masterCode)) {
            aliases.add(toDto(parameter));
        }
        return aliases;
    }

    @Transactional
    public ParameterDto createTempParameter(ParameterDto source, String profileCode) {
        // Copies the levels but not the matrix rows.
        return createTempParameter(source, true, profileCode, false);
    }

    /**
     * Makes a copy of the definition in the current work session (opened when needed): with
     * withLevels the source's levels are copied, with withRows its matrix as well.
     */
    @Transactional
    public ParameterDto createTempParameter(ParameterDto source, boolean withLevels, String profileCode, boolean withRows) {
        // The session id is stored on the copy; checkSessionCopy and activateParameter later use
        // it to tell which session owns the copy.
        WorkSession session = workSessionService.getWorkSession(true);
        ParameterJPA copy = new ParameterJPA();
        // copyDefinition also sets the name to the source's code, so the copy carries that code
        // until activateParameter renames it.
        copyDefinition(source, copy);
        copy.setHead(0);
        copy.setWorkSessionId(session.getId());
        copy.setLastUpdate(new Date());
        copy.setLastUpdateBy(currentUserName());
        // Saved first so that copy.getId() is set before the levels, tags and rows written next
        // refer to it.
        parameterDao.save(copy);
        if (withLevels) {
            saveLevels(copy.getId(), source);
        }
        // Tags are copied whether or not withLevels is set.
        saveTags(copy.getId(), source);
        // A source without an id has no stored matrix to read; copyRows is given no filter and no
        // listener, so every row is copied.
        if (withRows && source.getId() != null) {
            copyRows(source, toDto(copy), null, null);
        }
        log.debug("created temporary parameter {} from {} in session {}", copy.getId(), source.getCode(), session.getId());
        // The returned dto is built from the stored copy, not from the source.
        return toDto(copy);
    }

    /**
     * Gives the session copy its final code and records it in the work session: as a change of the
     * head with the code in the same region version, or as a creation when there is none. A copy
     * with the code in the same version that the session held before (as a restore makes a new
     * one) is replaced by it.
     */
    @Transactional
    public ParameterDto activateParameter(int pid, String finalCode) {
        ParameterJPA copy = parameterDao.findById(pid).orElseThrow(() -> new ParameterNotFoundException("no parameter with id " + pid));
        // The rename is made on the entity loaded in this transaction, so no explicit save call
        // follows.
        copy.setName(finalCode);
        copy.setLastUpdate(new Date());
        // A null id means a global parameter; the comparisons below use Objects.equals, so two
        // global copies count as the same version.
        Integer versionId = copy.getRegionVersion() == null ? null : copy.getRegionVersion().getId();
        for (ParameterJPA previous : parameterDao.findSessionCopies(finalCode, copy.getWorkSessionId())) {
            if (previous.getId() != pid && Objects.equals(versionId, previous.getRegionVersion() == null ? null : previous.getRegionVersion().getId())) {
                // Each earlier copy is first taken out of the session's element list and then
                // deleted with its rows and levels, so the session never holds two copies of one
                // code and version.
                workSessionService.removeElement(copy.getWorkSessionId(), MpElementType.PARAMETER, previous.getId());
                deleteParameter(previous.getId());
            }
        }
        // Only a head in the same region version counts: a head of the code in another version
        // does not turn this into an update; if several match, findFirst takes one.
        Optional<ParameterJPA> head = parameterDao.findHeads(finalCode).stream()
                .filter(h -> Objects.equals(versionId, h.getRegionVersion() == null ? null : h.getRegionVersion().getId()))
                .findFirst();
        MpOperation operation = head.isPresent() ? MpOperation.UPDATE : MpOperation.CREATE;
        // UPDATE carries the replaced head's id and CREATE passes null; e.g. code RATE in version
        // 12 with head 40 is recorded as an update of 40 by copy pid.
        workSessionService.addElement(MpElementType.PARAMETER, operation, pid, head.map(ParameterJPA::getId).orElse(null), finalCode, versionId);
        return toDto(copy);
    }

    @Transactional
    public ParameterDto activateParameter(WorkSession workSession, int pid, String finalCode) {
        // Delegates to activateParameter(pid, finalCode) through
        // workSessionBinder.computeWithBoundSession with the given session and returns its result.
        return workSessionBinder.computeWithBoundSession(workSession, () -> activateParameter(pid, finalCode));
    }

    /**
     * Writes the definition and the levels of the dto into the parameter with its id.
     */
    @Transactional
    public ParameterDto updateDefinition(ParameterDto dto) {
        ParameterJPA parameter = parameterDao.findById(dto.getId())
                .orElseThrow(() -> new ParameterNotFoundException("no parameter with id " + dto.getId()));
        // The stored name is kept and put back after copyDefinition overwrites it with the dto's
        // code, so a definition update never renames the parameter.
        String name = parameter.getName();
        copyDefinition(dto, parameter);
        parameter.setName(name);
        parameter.setLastUpdate(new Date());
        parameter.setLastUpdateBy(currentUserName());
        // Levels are replaced, not merged: all stored levels are deleted and the dto's levels
        // written again as new rows with order numbers from 0.
        levelDao.deleteByParameter(parameter.getId());
        saveLevels(parameter.getId(), dto);
        // Tags are replaced as well; category names with no matching tag are skipped.
        saveTags(parameter.getId(), dto);
        return toDto(parameter);
    }

    /**
     * Makes the session copy the published one: the heads it replaces (same code and region
     * version) are archived. A copy already head (published by WorkSessionService's
     * publishWorkSessionTx before MppFacadeImpl refreshes it) is left as it is.
     */
    @Transactional
    public void markAsHead(int id) {
        ParameterJPA copy = parameterDao.findById(id).orElseThrow(() -> new ParameterNotFoundException("no parameter with id " + id));
        // Skipping a copy that is already head means the loop below never archives its peers a
        // second time.
        if (copy.getHead() == 1) {
            return;
        }
        Integer versionId = copy.getRegionVersion() == null ? null : copy.getRegionVersion().getId();
        // Every head of the code in the same version other than the copy is archived; heads of the
        // code in other versions stay published.
        for (ParameterJPA head : parameterDao.findHeads(copy.getName())) {
            if (head.getId() != id && Objects.equals(versionId, head.getRegionVersion() == null ? null : head.getRegionVersion().getId())) {
                head.setArchive(1);
                head.setLastUpdate(new Date());
            }
        }
        // the replaced heads are archived in the database before the copy becomes head (u_par_head)
        parameterDao.flush();
        copy.setHead(1);
        copy.setLastUpdate(new Date());
    }

    /**
     * Archives the published parameter (a published deletion).
     */
    @Transactional
    public void archive(int id) {
        // An unknown id is ignored, unlike the other lookups in this class, which throw.
        parameterDao.findById(id).ifPresent(p -> {
            p.setArchive(1);
            p.setLastUpdate(new Date());
        });
    }

    /**
     * Removes the parameter with its levels and rows.
     */
    @Transactional
    public void deleteParameter(int id) {
        // Rows and levels are deleted before the parameter row itself.
        entryRepository.deleteByParameter(id);
        levelDao.deleteByParameter(id);
        parameterDao.deleteById(id);
        log.debug("deleted parameter {}", id);
    }

    /**
     * Copies the rows of source that pass the filter into target; returns how many.
     */
    @Transactional
    public int copyRows(ParameterDto source, ParameterDto target, MatrixFilter filter, ProcessProgressListener listener) {
        List<String[]> rows = new ArrayList<>();
        // Rows are gathered into one list and then written by a single addRows call; only each
        // entry's level values are kept, so the target gets new entries.
        entryRepository.readRows(source, filter, buffer -> buffer.forEach(e -> rows.add(e.getLevels())), false);
        if (listener != null) {
            // The listener is optional and learns only the total row count; nothing here reports
            // progress per row.
            listener.setSubheadingTotal(rows.size());
        }
        return addRows(target.getId(), rows);
    }

    /**
     * Appends the rows to the parameter's matrix; returns how many.
     */
    @Transactional
    public int addRows(int pid, List<String[]> rows) {
        // Each row becomes a new ParameterEntry of pid; an empty list saves nothing but still
        // refreshes the parameter's lastUpdate and returns 0.
        List<ParameterEntry> entries = new ArrayList<>(rows.size());
        for (String[] row : rows) {
            entries.add(new ParameterEntry(pid, row));
        }
        entryRepository.saveAll(entries);
        touch(pid);
        return entries.size();
    }

    @Transactional
    public void addRows(WorkSession workSession, int pid, List<String[]> rows) {
        // checkSessionCopy throws before any row is written when pid is not a copy owned by this
        // session.
        checkSessionCopy(workSession, pid);
        addRows(pid, rows);
    }

    @Transactional
    public int deleteRows(int pid, List<Integer> entryIds) {
        // An empty id list skips the repository call and returns 0, yet lastUpdate is still
        // refreshed; otherwise the count comes from the repository.
        int deleted = entryIds.isEmpty() ? 0 : entryRepository.deleteRows(pid, entryIds);
        touch(pid);
        return deleted;
    }

    @Transactional
    public void truncateRows(WorkSession workSession, int pid) {
        checkSessionCopy(workSession, pid);
        // Guarded like addRows, then removes every row of the copy while keeping its definition
        // and levels.
        entryRepository.deleteByParameter(pid);
        touch(pid);
    }

    /**
     * The code of an existing parameter equal to the code but for letter case.
     */
    @Transactional(readOnly = true)
    public Optional<String> findNameCaseInsensitive(String code) {
        // The DAO decides the match; when several names differ from the code only in case, the
        // first one returned is used, and the result is empty when none does.
        return parameterDao.findNamesIgnoreCase(code).stream().findFirst();
    }

    private void checkSessionCopy(WorkSession workSession, int pid) {
        ParameterJPA parameter = parameterDao.findById(pid).orElseThrow(() -> new ParameterNotFoundException("no parameter with id " + pid));
        // Throws IllegalStateException when the row is a published head or is owned by another
        // work session, e.g. a copy of session 7 checked against session 9.
        if (parameter.getHead() == 1 || !Objects.equals(parameter.getWorkSessionId(), workSession.getId())) {
            throw new IllegalStateException("parameter " + pid + " is not a copy of work session " + workSession.getId());
        }
    }

    private void touch(int pid) {
        // Updates lastUpdate only, leaving lastUpdateBy as it was; a missing id is ignored.
        parameterDao.findById(pid).ifPresent(p -> p.setLastUpdate(new Date()));
    }

    private void copyDefinition(ParameterDto source, ParameterJPA target) {
        // The name comes from the dto's code; updateDefinition puts the old name back afterwards.
        target.setName(source.getCode());
        target.setDescription(source.getDescription());
        target.setLabel(source.getLabel());
        target.setCacheable(source.isCacheable());
        target.setSlave(source.isSlave());
        target.setDictionary(source.isDictionary());
        target.setMasterName(source.getMasterName());
        target.setDistinctFlag(source.isDistinct());
        target.setMatchRequired(source.isMatchRequired());
        target.setSort(source.getSort());
        target.setExternalSource(source.isExternalSource());
        target.setExternalInmemQuery(source.getExternalInMemQuery());
        target.setExternalNonmemQuery(source.getExternalNonMemQuery());
        target.setExternalDatasource(source.getExternalDataSource());
        target.setAutoRefresh(source.isAutoRefresh());
        target.setAutoRefreshPeriod(source.getAutoRefreshPeriod());
        Integer versionId = source.getRegionVersionId();
        // A null version id detaches the parameter from any region version, which makes it global.
        target.setRegionVersion(versionId == null ? null : entityManager.getReference(RegionVersion.class, versionId));
    }

    /**
     * Makes the parameter carry exactly the dto's tags (by name; unknown names are skipped).
     */
    private void saveTags(int pid, ParameterDto source) {
        // The parameter is first removed from every tag that lists it, then added to each tag
        // whose name matches a dto category ignoring case, so the result is exactly the dto's
        // known tags.
        for (Tag tag : tagDao.findByParameterIds(List.of(pid))) {
            tag.getParameterIds().remove(pid);
        }
        for (TagDto category : source.getCategories()) {
            tagDao.findByNameIgnoreCase(category.getName()).ifPresent(tag -> tag.getParameterIds().add(pid));
        }
    }

    private void saveLevels(int pid, ParameterDto source) {
        // Input and output levels are numbered separately, each from 0: two inputs and one output
        // get orders 0, 1 and 0.
        int order = 0;
        for (InputLevelDto in : source.getInputLevels()) {
            ParameterLevelJPA level = level(in, ParameterLevelJPA.INPUT, order++);
            // Input levels link to the parameter through parameterIdIn and output levels through
            // parameterIdOut; toDto tells them apart by level type.
            level.setParameterIdIn(pid);
            level.setProperty(in.getSource());
            level.setMatcher(in.getMatcher());
            level.setReverseMatcher(in.isReverseMatcher());
            level.setUnionFlag(in.isUnion());
            levelDao.save(level);
        }
        order = 0;
        for (OutputLevelDto out : source.getOutputLevels()) {
            ParameterLevelJPA level = level(out, ParameterLevelJPA.OUTPUT, order++);
            level.setParameterIdOut(pid);
            level.setExternal(out.isExternal());
            level.setArray(out.isArray());
            levelDao.save(level);
        }
    }

    private ParameterLevelJPA level(ParameterLevelDto dto, String levelType, int order) {
        // Fills only the fields both level kinds share; the callers set the kind-specific ones and
        // save.
        ParameterLevelJPA level = new ParameterLevelJPA();
        level.setLevelType(levelType);
        level.setOrderNo(order);
        level.setCode(dto.getCode());
        level.setLabel(dto.getLabel());
        level.setType(dto.getType());
        return level;
    }

    private ParameterDto toDto(ParameterJPA p) {
        ParameterDto dto = new ParameterDto(p.getName());
        dto.setId(p.getId());
        // id and elementId both take the row id; elementSid is 0 for a row with no work session.
        dto.setElementId(p.getId());
        dto.setElementSid(p.getWorkSessionId() == null ? 0 : p.getWorkSessionId());
        dto.setDescription(p.getDescription());
        // A null label leaves whatever label the ParameterDto constructor set.
        if (p.getLabel() != null) {
            dto.setLabel(p.getLabel());
        }
        dto.setCacheable(p.isCacheable());
        dto.setSlave(p.isSlave());
        dto.setDictionary(p.isDictionary());
        dto.setMasterName(p.getMasterName());
        dto.setDistinct(p.isDistinctFlag());
        dto.setMatchRequired(p.isMatchRequired());
        dto.setSort(p.getSort());
        dto.setExternalSource(p.isExternalSource());
        dto.setExternalInMemQuery(p.getExternalInmemQuery());
        dto.setExternalNonMemQuery(p.getExternalNonmemQuery());
        dto.setExternalDataSource(p.getExternalDatasource());
        dto.setAutoRefresh(p.isAutoRefresh());
        dto.setAutoRefreshPeriod(p.getAutoRefreshPeriod());
        // The numeric head and archive columns become booleans; any value other than 1 reads as
        // false.
        dto.setHead(p.getHead() == 1);
        dto.setArchive(p.getArchive() == 1);
        dto.setLastUpdate(p.getLastUpdate());
        dto.setLastUpdateBy(p.getLastUpdateBy());
        RegionVersion rv = p.getRegionVersion();
        // Region, region version and profile code are filled only for a parameter in a region
        // version; a global one leaves them unset.
        if (rv != null) {
            RegionVersionDto version = new RegionVersionDto(rv.getId(), rv.getRegion().getId(), rv.getRegionCode(), rv.getNumber());
            version.setProfileCode(rv.getRegion().getProfileCode());
            dto.setRegionVersion(version);
            RegionDto region = new RegionDto(rv.getRegionCode());
            region.setId(rv.getRegion().getId());
            region.setProfileCode(rv.getRegion().getProfileCode());
            dto.setRegion(region);
            dto.setProfileCode(region.getProfileCode());
        }
        // Tags and levels are fetched with separate queries for each parameter, so each list
        // method here runs these queries once per row it returns.
        dto.setCategories(tagConverter.toDto(tagDao.findByParameterIds(List.of(p.getId()))));
        for (ParameterLevelJPA level : levelDao.findByParameter(p.getId())) {
            // Any level type other than INPUT is read as an output level.
            if (ParameterLevelJPA.INPUT.equals(level.getLevelType())) {
                InputLevelDto in = new InputLevelDto();
                fill(in, level);
                in.setSource(level.getProperty());
                in.setMatcher(level.getMatcher());
                in.setReverseMatcher(level.isReverseMatcher());
                in.setUnion(level.isUnionFlag());
                dto.getInputLevels().add(in);
            } else {
                OutputLevelDto out = new OutputLevelDto();
                fill(out, level);
                out.setExternal(level.isExternal());
                out.setArray(level.isArray());
                dto.getOutputLevels().add(out);
            }
        }
        return dto;
    }

    private void fill(ParameterLevelDto dto, ParameterLevelJPA level) {
        dto.setId(level.getId());
        dto.setCode(level.getCode());
        dto.setLabel(level.getLabel());
        dto.setType(level.getType());
        // The stored order number becomes the dto's index.
        dto.setIndex(level.getOrderNo());
    }

    private String currentUserName() {
        Authentication authentication = SecurityHelper.getSecurityContext().getAuthentication();
        // Null when no one is authenticated; the name is stored as lastUpdateBy by the create and
        // update methods.
        return authentication == null ? null : authentication.getName();
    }
}
