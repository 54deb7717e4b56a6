/*
 * Serves read-only listings, counts and export id lists of parameters and functions, and also
 * paged matrix rows and evaluation through an optional engine. A listing takes the codes visible
 * in the current work session and resolves each one through the perspective provider for the
 * profile. It then tests each result with a predicate built from the filter. A count runs the same
 * pass and returns its size. Paging is done in memory over the full filtered list. Matrix rows
 * arrive from the entry repository in buffers and become DTOs with their trailing null levels cut
 * off.
 */
package pl.dormezo.mpp.mp.service;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.core.HyperonEngine;
import pl.dormezo.mpp.domain.mp.ParameterEntry;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.ParameterEntryDto;
import pl.dormezo.mpp.mp.api.dto.ParameterLevelDto;
import pl.dormezo.mpp.mp.api.dto.Parameterisable;
import pl.dormezo.mpp.mp.api.dto.category.TagDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.service.MpService;
import pl.dormezo.mpp.mp.dao.filter.AbstractFilter;
import pl.dormezo.mpp.mp.dao.filter.FunctionFilter;
import pl.dormezo.mpp.mp.dao.filter.MatrixFilter;
import pl.dormezo.mpp.mp.dao.filter.ParamFilter;
import pl.dormezo.mpp.mp.dao.parameter.entry.ParameterEntryRepository;
import pl.dormezo.mpp.mp.service.function.FunctionStore;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;
import pl.dormezo.mpp.service.IntegerProgressListener;

/**
 * Listings of what the current user sees, filtered in memory: a code matches the filter's code as
 * a case-insensitive part ("*" and "%" stand for any text); tags, operators and region versions
 * ("REGION" or "REGION/VERSION") match by name, or by a part of it outside strict mode.
 */
@Service
public class MpServiceImpl implements MpService {

    private final MpCrudService2 crud;

    private final FunctionStore functionStore;

    private final ParameterEntryRepository entryRepository;

    private final PerspectiveProvider perspectiveProvider;

    private final WorkSessionService workSessionService;

    /**
     * The engine is resolved on each call in get, so the service works without an engine bean
     * until something asks for an evaluation.
     */
    private final ObjectProvider<HyperonEngine> engine;

    public MpServiceImpl(MpCrudService2 crud, FunctionStore functionStore, ParameterEntryRepository entryRepository,
                         PerspectiveProvider perspectiveProvider, WorkSessionService workSessionService, ObjectProvider<HyperonEngine> engine) {
        this.crud = crud;
        this.functionStore = functionStore;
        this.entryRepository = entryRepository;
        this.perspectiveProvider = perspectiveProvider;
        this.workSessionService = workSessionService;
        this.engine = engine;
    }

    @Override
    public ParamValue get(String parameterCode, ParamContext context) {
        HyperonEngine hyperonEngine = engine.getIfAvailable();
        // getIfAvailable yields null when no engine bean exists, and that case becomes an
        // IllegalStateException naming the parameter rather than a null result.
        if (hyperonEngine == null) {
            throw new IllegalStateException("no engine is configured to evaluate parameter " + parameterCode);
        }
        return hyperonEngine.get(parameterCode, context);
    }

    @Override
    @Transactional(readOnly = true)
    public List<ParameterDto> findParameters(ParamFilter filter, Pageable pageable, String profileCode) {
        // The whole filtered list is built first and the page is cut from it afterwards, so the
        // work grows with all visible parameters, not with the page size.
        return page(visibleParameters(filter, profileCode), pageable);
    }

    @Override
    @Transactional(readOnly = true)
    public int countParameters(ParamFilter filter, String profileCode) {
        // This runs the same visibility and filter pass as findParameters, so for the same filter
        // and profile the total matches the pages that method returns.
        return visibleParameters(filter, profileCode).size();
    }

    @Override
    @Transactional(readOnly = true)
    public List<FunctionDto> findFunctions(FunctionFilter filter, Pageable pageable, String profileCode) {
        return page(visibleFunctions(filter, profileCode), pageable);
    }

    @Override
    @Transactional(readOnly = true)
    public int countFunctions(FunctionFilter filter, String profileCode) {
        return visibleFunctions(filter, profileCode).size();
    }

    @Override
    @Transactional(readOnly = true)
    public ParameterDto getParameterDefinition(int id) {
        return crud.getParameter(id);
    }

    @Override
    @Transactional(readOnly = true)
    public ParameterDto getParameterDefinitionFromDB(int id) {
        return crud.getParameter(id);
    }

    @Override
    @Transactional(readOnly = true)
    public FunctionDto getFunctionDefinitionFromDB(int id) {
        return functionStore.get(id);
    }

    @Override
    @Transactional(readOnly = true)
    public List<ParameterEntryDto> find(int parameterId, MatrixFilter filter, Pageable pageable) {
        // All matching rows of the parameter are gathered into one list before paging. Each row
        // keeps its entry id and its levels, with trailing nulls dropped.
        List<ParameterEntryDto> rows = new ArrayList<>();
        entryRepository.readRows(crud.getParameter(parameterId), filter,
                buffer -> buffer.forEach(e -> rows.add(new ParameterEntryDto(e.getId(), trim(e)))), false);
        return page(rows, pageable);
    }

    @Override
    @Transactional(readOnly = true)
    public void readRows(ParameterDto parameter, MatrixFilter filter, IntegerProgressListener.ProgressNotifier notifier,
                         Consumer<List<ParameterEntryDto>> action) {
        // Each buffer becomes its own list, which is handed to action before the notifier advances
        // by that buffer's size. For example, buffers of 500 and 120 rows give two action calls
        // and increments of 500 and 120.
        entryRepository.readRows(parameter, filter, buffer -> {
            List<ParameterEntryDto> rows = new ArrayList<>(buffer.size());
            buffer.forEach(e -> rows.add(new ParameterEntryDto(e.getId(), trim(e))));
            action.accept(rows);
            if (notifier != null) {
                notifier.increment(rows.size());
            }
        }, false);
    }

    @Override
    @Transactional(readOnly = true)
    public int count(int parameterId, MatrixFilter filter) {
        // With a null or empty filter, the repository counts by parameter id directly. Otherwise
        // every matching row is streamed and only the buffer sizes are summed.
        if (filter == null || filter.isEmpty()) {
            return (int) entryRepository.countByParameter(parameterId);
        }
        // This is a one-element array because the lambda cannot assign a local variable. It
        // accumulates the count across buffers.
        int[] count = { 0 };
        entryRepository.readRows(crud.getParameter(parameterId), filter, buffer -> count[0] += buffer.size(), false);
        return count[0];
    }

    @Override
    @Transactional(readOnly = true)
    public Collection<Integer> getMultiParamToExport(String profileCode, String regionCode, String versionNumber, ParamFilter filter) {
        // The export starts from crud.getView for the given region code, version number, profile
        // and session, rather than from visible codes, and applies the same parameter predicate
        // before keeping only the ids.
        return crud.getView(regionCode, versionNumber, false, profileCode, workSessionService.getWorkSessionId()).stream()
                .filter(parameterFilter(filter))
                .map(ParameterDto::getId)
                .collect(Collectors.toList());
    }

    @Override
    @Transactional(readOnly = true)
    public Collection<Integer> getMultiFunctionToExport(String profileCode, String regionCode, String versionNumber, FunctionFilter filter) {
        // Functions are taken from the store's version listing for the region code, version
        // number, profile and session, then filtered with the same function predicate as the
        // listings.
        return functionStore.getInVersion(regionCode, versionNumber, profileCode, workSessionService.getWorkSessionId()).stream()
                .filter(functionFilter(filter))
                .map(FunctionDto::getId)
                .collect(Collectors.toList());
    }

    private List<ParameterDto> visibleParameters(ParamFilter filter, String profileCode) {
        List<ParameterDto> visible = new ArrayList<>();
        for (String code : crud.getVisibleCodes(workSessionService.getWorkSessionId())) {
            // Codes that the perspective provider resolves to null for this profile are skipped.
            // The predicate is rebuilt for every code.
            ParameterDto parameter = perspectiveProvider.getParameter(code, profileCode);
            if (parameter != null && parameterFilter(filter).test(parameter)) {
                visible.add(parameter);
            }
        }
        return visible;
    }

    private List<FunctionDto> visibleFunctions(FunctionFilter filter, String profileCode) {
        List<FunctionDto> visible = new ArrayList<>();
        for (String code : functionStore.getVisibleCodes(workSessionService.getWorkSessionId())) {
            FunctionDto function = perspectiveProvider.getFunction(code, profileCode);
            if (function != null && functionFilter(filter).test(function)) {
                visible.add(function);
            }
        }
        return visible;
    }

    private Predicate<ParameterDto> parameterFilter(ParamFilter filter) {
        // A null filter accepts everything. Otherwise an element must pass commonFilter, carry
        // every plus level code and carry none of the minus level codes. For example, levels [age,
        // sex] with plus [age] and minus [sex] are rejected.
        if (filter == null) {
            return p -> true;
        }
        Predicate<ParameterDto> common = p -> commonFilter(filter, p, p.getLastUpdateBy(), p.getLastUpdate());
        return common.and(p -> {
            List<String> levels = p.getAllLevels().stream().map(ParameterLevelDto::getCode).collect(Collectors.toList());
            return levels.containsAll(filter.getPlusLevelCodes()) && filter.getMinusLevelCodes().stream().noneMatch(levels::contains);
        });
    }

    private Predicate<FunctionDto> functionFilter(FunctionFilter filter) {
        if (filter == null) {
            return f -> true;
        }
        Predicate<FunctionDto> common = f -> commonFilter(filter, f, f.getLastUpdateBy(), f.getLastUpdate());
        // A null or empty plus type list accepts any type. Otherwise the function's type must
        // equal one of the listed types, ignoring case.
        return common.and(f -> filter.getPlusTypes() == null || filter.getPlusTypes().isEmpty()
                || filter.getPlusTypes().stream().anyMatch(t -> t.equalsIgnoreCase(f.getType())));
    }

    private boolean commonFilter(AbstractFilter filter, Parameterisable element, String operator, Date lastUpdate) {
        String code = element.getCode();
        // The checks run in a fixed order: code pattern, exact codes, tags, operator, region
        // versions, then dates. The first failing check rejects the element. Each plus list
        // applies only when it is non-empty, and any hit in a minus list rejects.
        if (StringUtils.isNotBlank(filter.getCode()) && !codeMatches(filter.getCode(), code)) {
            return false;
        }
        if (!filter.getPlusCodes().isEmpty() && filter.getPlusCodes().stream().noneMatch(c -> c.equalsIgnoreCase(code))) {
            return false;
        }
        List<String> tags = element.getCategories().stream().map(TagDto::getName).collect(Collectors.toList());
        if (!filter.getPlusCategories().isEmpty()
                && filter.getPlusCategories().stream().noneMatch(c -> anyMatches(tags, c, filter.isStrictTagNameMode()))) {
            return false;
        }
        if (filter.getMinusCategories().stream().anyMatch(c -> anyMatches(tags, c, filter.isStrictTagNameMode()))) {
            return false;
        }
        // An element with no operator fails a non-empty plus operator list but passes any minus
        // list. Operator names compare exactly, with case.
        if (!filter.getPlusOperator().isEmpty() && (operator == null || !filter.getPlusOperator().contains(operator))) {
            return false;
        }
        if (operator != null && filter.getMinusOperator().contains(operator)) {
            return false;
        }
        List<String> versions = versionNames(element);
        if (!filter.getPlusRegionVersions().isEmpty()
                && filter.getPlusRegionVersions().stream().noneMatch(v -> anyMatches(versions, v, filter.isStrictRegionNameMode()))) {
            return false;
        }
        if (filter.getMinusRegionVersions().stream().anyMatch(v -> anyMatches(versions, v, filter.isStrictRegionNameMode()))) {
            return false;
        }
        // Both date bounds are inclusive, so a lastUpdate equal to from or to passes. A missing
        // lastUpdate fails whenever either bound is set.
        if (filter.getLastUpdateFrom() != null && (lastUpdate == null || lastUpdate.before(filter.getLastUpdateFrom()))) {
            return false;
        }
        return filter.getLastUpdateTo() == null || (lastUpdate != null && !lastUpdate.after(filter.getLastUpdateTo()));
    }

    private static List<String> versionNames(Parameterisable element) {
        // Both the bare region and region/version are listed, so a filter naming only a region
        // matches all of its versions. For example, region EU with version 2 gives EU and EU/2. An
        // element without a region gives an empty list, so it fails any plus region version
        // filter.
        List<String> names = new ArrayList<>();
        if (element.getRegionCode() != null) {
            names.add(element.getRegionCode());
            names.add(element.getRegionCode() + "/" + element.getRegionVersionNumber());
        }
        return names;
    }

    private static boolean anyMatches(List<String> names, String wanted, boolean strict) {
        // Strict mode needs whole-name equality, ignoring case. Otherwise the wanted text may be
        // any part of a name, so EU also matches EUROPE.
        return names.stream().anyMatch(n -> strict ? n.equalsIgnoreCase(wanted) : StringUtils.containsIgnoreCase(n, wanted));
    }

    private static boolean codeMatches(String pattern, String code) {
        // The lower-cased pattern is quoted as a literal and the quote is reopened around each
        // wildcard, so * and % become .* while other regex characters stay literal. For example,
        // ab*c gives \Qab\E.*\Qc\E, and the surrounding .* lets it match anywhere. A null code
        // never matches.
        String regex = ("\\Q" + pattern.toLowerCase() + "\\E").replace("*", "\\E.*\\Q").replace("%", "\\E.*\\Q");
        return code != null && code.toLowerCase().matches(".*" + regex + ".*");
    }

    private static String[] trim(ParameterEntry entry) {
        String[] levels = entry.getLevels();
        int n = levels.length;
        // Only trailing nulls are dropped; inner ones are kept. For example, [a, null, b, null,
        // null] becomes [a, null, b], and an all-null row becomes an empty array.
        while (n > 0 && levels[n - 1] == null) {
            n--;
        }
        String[] row = new String[n];
        System.arraycopy(levels, 0, row, 0, n);
        return row;
    }

    private static <T> List<T> page(List<T> all, Pageable pageable) {
        // A null or unpaged request returns the input list itself. Otherwise the offset is clamped
        // to the size, so an offset past the end gives an empty page. For example, 25 items with
        // offset 20 and size 10 give a new list of items 20 to 24.
        if (pageable == null || pageable.isUnpaged()) {
            return all;
        }
        int from = (int) Math.min(pageable.getOffset(), all.size());
        int to = Math.min(from + pageable.getPageSize(), all.size());
        return new ArrayList<>(all.subList(from, to));
    }
}
