/*
 * Moves functions between their stored rows (function, implementation, formal-argument rows and
 * tag links) and FunctionDto, inside Spring transactions. Every read goes through toDto, which
 * runs extra queries for each function to load its tags and argument rows. Writes follow create or
 * update, then write, then the argument rows, then the tag links. The argument rows are keyed by
 * the implementation's id, so create saves the function before writing them. The head and archive
 * flags are stored as 1 or 0 and become booleans in the dto.
 */
package pl.dormezo.mpp.mp.service.function;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.dao.tag.TagManagementDao;
import pl.dormezo.mpp.domain.mp.Tag;
import pl.dormezo.mpp.domain.mp.functions.FunctionFormalArgumentJPA;
import pl.dormezo.mpp.domain.mp.functions.FunctionImplJPA;
import pl.dormezo.mpp.domain.mp.functions.FunctionJPA;
import pl.dormezo.mpp.domain.region.RegionVersion;
import pl.dormezo.mpp.mp.api.dto.category.TagDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionImplDto;
import pl.dormezo.mpp.mp.api.dto.function.GroovyFunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.PythonFunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.RhinoFunctionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.mp.api.helper.FunctionChecksumHelper;
import pl.dormezo.mpp.mp.dao.function.FunctionDao;
import pl.dormezo.mpp.mp.service.converter.TagConverter;

/**
 * Reads and writes function rows with their implementation and formal arguments.
 */
@Component
public class FunctionStore {

    /**
     * Source of function rows, heads, copies and formal-argument rows; also deletes argument rows.
     */
    private final FunctionDao functionDao;

    /**
     * Tags hold collections of function ids; writeTags and toDto read and change links through
     * those collections.
     */
    private final TagManagementDao tagDao;

    private final TagConverter tagConverter = new TagConverter();

    /**
     * Used for region-version references in write and for persisting argument rows in
     * writeArguments.
     */
    @PersistenceContext
    private EntityManager entityManager;

    public FunctionStore(FunctionDao functionDao, TagManagementDao tagDao) {
        this.functionDao = functionDao;
        this.tagDao = tagDao;
    }

    @Transactional(readOnly = true)
    public FunctionDto get(int id) {
        // Returns null for an unknown id, while update throws in the same case.
        return functionDao.findById(id).map(this::toDto).orElse(null);
    }

    @Transactional(readOnly = true)
    public List<FunctionDto> getCopies(String code) {
        return functionDao.findAllCopies(code).stream().map(this::toDto).collect(Collectors.toList());
    }

    @Transactional(readOnly = true)
    public List<String> getCodes() {
        return functionDao.findAllNames();
    }

    @Transactional(readOnly = true)
    public List<String> getVisibleCodes(int sessionId) {
        return functionDao.findVisibleNames(sessionId);
    }

    /**
     * The functions the session sees in the region version: its copies instead of the heads they
     * change.
     */
    @Transactional(readOnly = true)
    public List<FunctionDto> getInVersion(String regionCode, String versionNumber, String profileCode, int sessionId) {
        // LinkedHashMap keeps rows in the order of their first code. Example: rows [X head 1, X
        // head 0] keep the head-0 copy, and [X head 0, X head 1] also keep the copy. Of two rows
        // with equal head values, the first one stays.
        Map<String, FunctionJPA> byCode = new LinkedHashMap<>();
        for (FunctionJPA row : functionDao.findInVersion(regionCode, versionNumber, profileCode, sessionId)) {
            FunctionJPA seen = byCode.get(row.getName());
            if (seen == null || (seen.getHead() == 1 && row.getHead() == 0)) {
                byCode.put(row.getName(), row);
            }
        }
        return byCode.values().stream().map(this::toDto).collect(Collectors.toList());
    }

    /**
     * Every current published function; without its implementation when withImplementation is
     * false.
     */
    @Transactional(readOnly = true)
    public List<FunctionDto> getAllHeads(boolean withImplementation) {
        return getAllHeads(withImplementation, true);
    }

    /**
     * Every published function, archived ones too unless onlyCurrent; without its implementation
     * when withImplementation is false.
     */
    @Transactional(readOnly = true)
    public List<FunctionDto> getAllHeads(boolean withImplementation, boolean onlyCurrent) {
        // The implementation is loaded by toDto and only then dropped, so withImplementation=false
        // does not save the argument queries.
        List<FunctionDto> heads = functionDao.findAllHeads(onlyCurrent).stream().map(this::toDto).collect(Collectors.toList());
        if (!withImplementation) {
            heads.forEach(head -> head.setImpl(null));
        }
        return heads;
    }

    @Transactional(readOnly = true)
    public List<FunctionDto> getHeads(String code) {
        return functionDao.findHeads(code).stream().map(this::toDto).collect(Collectors.toList());
    }

    /**
     * Saves the dto as a new row: a session copy (head 0) of the session, or a head.
     */
    @Transactional
    public FunctionDto create(FunctionDto dto, Integer sessionId, String user) {
        FunctionJPA function = new FunctionJPA();
        // A null sessionId makes a head with no session; any other value makes a copy bound to
        // that session.
        function.setHead(sessionId == null ? 1 : 0);
        function.setWorkSessionId(sessionId);
        write(dto, function, user);
        // The argument and tag writes below read ids from the saved row, so they must come after
        // save.
        functionDao.save(function);
        writeArguments(function.getFunctionImpl().getId(), dto);
        writeTags(function.getId(), dto);
        return toDto(function);
    }

    /**
     * Writes the dto into the row with its id.
     */
    @Transactional
    public FunctionDto update(FunctionDto dto, String user) {
        // Unlike get, a missing id throws IllegalArgumentException.
        FunctionJPA function = functionDao.findById(dto.getId()).orElseThrow(() -> new IllegalArgumentException("no function with id " + dto.getId()));
        write(dto, function, user);
        // writeArguments only inserts, so the old rows are removed first to stop them piling up.
        functionDao.deleteArguments(function.getFunctionImpl().getId());
        writeArguments(function.getFunctionImpl().getId(), dto);
        writeTags(function.getId(), dto);
        return toDto(function);
    }

    @Transactional
    public void rename(int id, String name) {
        // An unknown id is ignored; lastUpdateBy and the digest are left as they were.
        functionDao.findById(id).ifPresent(f -> {
            f.setName(name);
            f.setLastUpdate(new Date());
        });
    }

    /**
     * Makes the session copy the published one; the heads it replaces (same code and version) are
     * archived. A copy already head (published by WorkSessionService's publishWorkSessionTx before
     * MppFacadeImpl refreshes it) is left as it is.
     */
    @Transactional
    public void markAsHead(int id) {
        FunctionJPA copy = functionDao.findById(id).orElseThrow(() -> new IllegalArgumentException("no function with id " + id));
        if (copy.getHead() == 1) {
            return;
        }
        // Objects.equals lets two global rows (null version) match each other. Example: copy 7 of
        // X in version 3, with heads 4 (version 3) and 5 (version 2), archives 4 and keeps 5.
        Integer versionId = copy.getRegionVersion() == null ? null : copy.getRegionVersion().getId();
        for (FunctionJPA head : functionDao.findHeads(copy.getName())) {
            Integer headVersion = head.getRegionVersion() == null ? null : head.getRegionVersion().getId();
            if (head.getId() != id && Objects.equals(versionId, headVersion)) {
                head.setArchive(1);
                head.setLastUpdate(new Date());
            }
        }
        copy.setHead(1);
        copy.setLastUpdate(new Date());
    }

    @Transactional
    public void archive(int id) {
        functionDao.findById(id).ifPresent(f -> {
            f.setArchive(1);
            f.setLastUpdate(new Date());
        });
    }

    @Transactional
    public void delete(int id) {
        // Argument rows go first, through the implementation id; deleteById still runs when no row
        // was found.
        functionDao.findById(id).ifPresent(f -> functionDao.deleteArguments(f.getFunctionImpl().getId()));
        functionDao.deleteById(id);
    }

    @Transactional(readOnly = true)
    public long countInVersion(String profileCode, String regionCode, String versionNumber) {
        // The profile comes first here, while getInVersion takes the region first.
        return functionDao.countHeadsInVersion(profileCode, regionCode, versionNumber);
    }

    private void write(FunctionDto dto, FunctionJPA function, String user) {
        function.setName(dto.getCode());
        function.setDescription(dto.getDescription());
        // An existing implementation row is reused, so update changes it in place.
        FunctionImplJPA impl = function.getFunctionImpl() != null ? function.getFunctionImpl() : new FunctionImplJPA();
        FunctionImplDto implDto = dto.getImpl();
        // The dto's type takes priority; typeOf is asked only when it is null.
        impl.setType(dto.getType() != null ? dto.getType() : typeOf(implDto));
        impl.setBody(implDto == null ? null : implDto.getBody());
        // Argument names are joined with ", ", so a and b give "a, b"; no implementation gives "".
        impl.setArgs(implDto == null ? "" : implDto.getArguments().stream().map(FunctionFormalArgumentDto::getName).collect(Collectors.joining(", ")));
        function.setFunctionImpl(impl);
        // The digest is taken from the dto, not from the row as written.
        function.setDigest(FunctionChecksumHelper.checksum(dto));
        Integer versionId = dto.getRegionVersionId();
        // getReference gives a reference without loading the version; a null id clears it.
        function.setRegionVersion(versionId == null ? null : entityManager.getReference(RegionVersion.class, versionId));
        function.setLastUpdate(new Date());
        function.setLastUpdateBy(user);
    }

    /**
     * Makes the function carry exactly the dto's tags (by name; unknown names are skipped).
     */
    private void writeTags(int functionId, FunctionDto dto) {
        // Removes every existing link first, so only the dto's categories remain linked.
        for (Tag tag : tagDao.findByFunctionIds(List.of(functionId))) {
            tag.getFunctionIds().remove(functionId);
        }
        for (TagDto category : dto.getCategories()) {
            tagDao.findByNameIgnoreCase(category.getName()).ifPresent(tag -> tag.getFunctionIds().add(functionId));
        }
    }

    private void writeArguments(int implId, FunctionDto dto) {
        // Without an implementation no rows are written; on update the old ones are already
        // deleted.
        if (dto.getImpl() == null) {
            return;
        }
        for (FunctionFormalArgumentDto argument : dto.getImpl().getArguments()) {
            FunctionFormalArgumentJPA row = new FunctionFormalArgumentJPA();
            // The row's function id holds the implementation id, which findArguments later
            // searches by.
            row.setFunctionId(implId);
            row.setName(argument.getName());
            row.setDataType(argument.getDataType());
            row.setSpecifiedClass(argument.getSpecifiedClassCanonicalName());
            entityManager.persist(row);
        }
    }

    private FunctionDto toDto(FunctionJPA function) {
        String type = function.getFunctionImpl() == null ? null : function.getFunctionImpl().getType();
        FunctionDto dto = new FunctionDto();
        dto.setId(function.getId());
        dto.setElementId(function.getId());
        // A row with no session reports 0.
        dto.setElementSid(function.getWorkSessionId() == null ? 0 : function.getWorkSessionId());
        dto.setCode(function.getName());
        dto.setDescription(function.getDescription());
        dto.setType(type);
        dto.setDigest(function.getDigest());
        dto.setHead(function.getHead() == 1);
        dto.setArchive(function.getArchive() == 1);
        dto.setLastUpdate(function.getLastUpdate());
        dto.setLastUpdateBy(function.getLastUpdateBy());
        dto.setCategories(tagConverter.toDto(tagDao.findByFunctionIds(List.of(function.getId()))));
        List<FunctionFormalArgumentDto> arguments = new ArrayList<>();
        for (FunctionFormalArgumentJPA row : functionDao.findArguments(function.getFunctionImpl().getId())) {
            FunctionFormalArgumentDto argument = new FunctionFormalArgumentDto(row.getDataType(), row.getName());
            argument.setSpecifiedClassCanonicalName(row.getSpecifiedClass());
            arguments.add(argument);
        }
        // The typed implementation subclass is chosen from the stored type, and the arguments are
        // attached to it.
        dto.setImpl(newImpl(type).withArgs(arguments).withBody(function.getFunctionImpl() == null ? null : function.getFunctionImpl().getBody()));
        RegionVersion rv = function.getRegionVersion();
        // Without a version, the region, version and profile code stay unset.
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
        return dto;
    }

    /** The language of an implementation that was built as one of the typed implementations. */
    private static String typeOf(FunctionImplDto impl) {
        // Returns null for a null or plain FunctionImplDto.
        if (impl instanceof GroovyFunctionDto) {
            return GroovyFunctionDto.TYPE;
        }
        if (impl instanceof RhinoFunctionDto) {
            return RhinoFunctionDto.TYPE;
        }
        if (impl instanceof PythonFunctionDto) {
            return PythonFunctionDto.TYPE;
        }
        return null;
    }

    private static FunctionImplDto newImpl(String type) {
        // equalsIgnoreCase on the constant accepts a null type, which falls through to a plain
        // FunctionImplDto.
        if (GroovyFunctionDto.TYPE.equalsIgnoreCase(type)) {
            return new GroovyFunctionDto();
        }
        if (RhinoFunctionDto.TYPE.equalsIgnoreCase(type)) {
            return new RhinoFunctionDto();
        }
        if (PythonFunctionDto.TYPE.equalsIgnoreCase(type)) {
            return new PythonFunctionDto();
        }
        return new FunctionImplDto();
    }
}
