/*
 * Resolves each parameter or function code to a uid, using the current thread's effective setup
 * and the optional version interceptor, and then works on that uid. Parameters are loaded and
 * prepared once per uid; each get builds input values from the context, matches rows and decodes
 * the output cells into MultiValues. Functions go through the function manager with the context as
 * first argument, and level creators that are not "prop:" paths are such function calls. The
 * collaborators arrive through package-private setters and must be set before use; only the
 * schedule provider, version interceptor and domain cache manager are checked for null.
 */
package pl.dormezo.hyperon.runtime.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.ParameterValueNotFoundException;
import org.tordetra.engine.core.UnknownParameterException;
import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.decoder.ValueDecoder;
import org.tordetra.engine.core.function.Function;
import org.tordetra.engine.core.matcher.Matcher;
import org.tordetra.engine.core.output.MultiValue;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.output.ParamValueImpl;
import org.tordetra.engine.core.parameter.Level;
import org.tordetra.engine.core.parameter.ParamRepository;
import org.tordetra.engine.core.parameter.Parameter;
import org.tordetra.engine.core.parameter.ParameterEntry;
import org.tordetra.engine.core.prepared.InputValueNormalizer;
import org.tordetra.engine.core.prepared.PreparedLevel;
import org.tordetra.engine.core.prepared.PreparedParamCache;
import org.tordetra.engine.core.prepared.PreparedParameter;
import org.tordetra.engine.core.type.Type;
import org.tordetra.engine.core.type.ValueHolder;
import org.tordetra.engine.matchers.BetweenMatcher;
import org.tordetra.engine.util.EngineUtil;

import pl.dormezo.hyperon.runtime.core.domain.DomainCacheManager;
import pl.dormezo.hyperon.runtime.core.versioninterceptor.EffectiveVersionConfiguration;
import pl.dormezo.hyperon.runtime.core.versioninterceptor.VersionInterceptor;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.distinct.DistinctFilter;
import pl.dormezo.hyperon.runtime.function.HyperonFunctionManager;
import pl.dormezo.hyperon.runtime.helper.HyperonConstantsUtil;
import pl.dormezo.hyperon.runtime.helper.HyperonLevelConstants;
import pl.dormezo.hyperon.runtime.helper.uid.UidParser;
import pl.dormezo.hyperon.runtime.matcher.ContainsAllMatcher;
import pl.dormezo.hyperon.runtime.matcher.ContainsAnyMatcher;
import pl.dormezo.hyperon.runtime.matcher.ContainsNoneMatcher;
import pl.dormezo.hyperon.runtime.matcher.InMatcher;
import pl.dormezo.hyperon.runtime.matcher.LikeMatcher;
import pl.dormezo.hyperon.runtime.matcher.NotInMatcher;
import pl.dormezo.hyperon.runtime.matcher.RegexMatcher;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;
import pl.dormezo.hyperon.runtime.model.MpScheduleEntry;
import pl.dormezo.hyperon.runtime.model.Schedule;
import pl.dormezo.hyperon.runtime.provider.MpScheduleProvider;
import pl.dormezo.hyperon.runtime.sorter.ParamSorter;
import pl.dormezo.hyperon.runtime.sorter.SortConfig;
import pl.dormezo.hyperon.runtime.sync.ScheduleCache;

/**
 * The runtime engine: reads parameters (decision tables) and calls functions, both defined in the
 * database, in a context.
 * <p>
 * Reading a parameter: the parameter is found by its code in the effective version of its region
 * (see below) and prepared once (cached by uid). Each input level takes its value from the
 * context through the level's creator (e.g. "prop:policy.age", the value under that path, or the
 * name of a function called with the context); the values are normalized by the level's type and
 * matched against the rows by the level's matcher (see PreparedParameter). The matching rows come
 * back as a ParamValue, one MultiValue a row holding the output levels' values by their codes;
 * distinct and sorted where the parameter says so. No matching row throws
 * ParameterValueNotFoundException, unless the parameter is nullable: then the value is empty.
 * <p>
 * Calling a function: the function is found by its code in the effective version likewise and run
 * by the invoker of its type (groovy, rhino, python, java plug-in, prop) with the context followed
 * by the arguments.
 * <p>
 * Domain: the objects of a profile's domain tree by path, in the effective versions.
 * <p>
 * Effective version: by default the active version of each region. For the current thread an
 * effective date (the version scheduled at that date) or explicit versions by region (and
 * profile) may be set; clearEffectiveSetup drops them.
 */
public class HyperonEngine {

    private static final Logger log = LoggerFactory.getLogger(HyperonEngine.class);

    /**
     * Marks a level creator or function code that names a context path rather than a function.
     */
    private static final String PROP_PREFIX = "prop:";

    /**
     * Per-thread date and versions; withInitial creates an empty setup on first access, and
     * because pooled threads keep it, clearEffectiveSetup must run when the work is done.
     */
    private final ThreadLocal<EffectiveSetup> effectiveSetup = ThreadLocal.withInitial(EffectiveSetup::new);

    /**
     * Maps a matcher code to a supplier, so each prepared level gets its own matcher instance; a
     * code missing here makes prepare throw.
     */
    private final Map<String, Supplier<Matcher>> matchers = new HashMap<>();

    private final DistinctFilter distinctFilter = new DistinctFilter();

    private final ParamSorter sorter = new ParamSorter();

    /**
     * Prepared parameters keyed by the uid from parameterUid, not by the bare code.
     */
    private final PreparedParamCache paramCache;

    private ParamRepository paramRepository;

    private HyperonFunctionManager functionManager;

    private MpScheduleProvider scheduleProvider;

    private VersionInterceptor versionInterceptor;

    private DomainCacheManager domainCacheManager;

    /**
     * False by default: input values that fail normalization are then matched by their raw text.
     */
    private boolean throwOnNormalizeInputValueException;

    public HyperonEngine(PreparedParamCache paramCache) {
        this.paramCache = paramCache;
        matchers.put(HyperonConstantsUtil.MATCHER_IN, InMatcher::new);
        matchers.put(HyperonConstantsUtil.MATCHER_NOT_IN, NotInMatcher::new);
        matchers.put(HyperonConstantsUtil.MATCHER_CONTAINS_ALL, ContainsAllMatcher::new);
        matchers.put(HyperonConstantsUtil.MATCHER_CONTAINS_ANY, ContainsAnyMatcher::new);
        matchers.put(HyperonConstantsUtil.MATCHER_CONTAINS_NONE, ContainsNoneMatcher::new);
        matchers.put(HyperonConstantsUtil.MATCHER_TEXT_REGEX, RegexMatcher::new);
        matchers.put(HyperonConstantsUtil.MATCHER_TEXT_LIKE, LikeMatcher::new);
        matchers.put(HyperonConstantsUtil.MATCHER_BETWEEN_II, () -> new BetweenMatcher(true, true));
        matchers.put(HyperonConstantsUtil.MATCHER_BETWEEN_IE, () -> new BetweenMatcher(true, false));
        matchers.put(HyperonConstantsUtil.MATCHER_BETWEEN_EI, () -> new BetweenMatcher(false, true));
    }

    /**
     * The setters are package-private, so the wiring is done by code in this package.
     */
    void setParamRepository(ParamRepository paramRepository) {
        this.paramRepository = paramRepository;
    }

    void setFunctionManager(HyperonFunctionManager functionManager) {
        this.functionManager = functionManager;
    }

    void setScheduleProvider(MpScheduleProvider scheduleProvider) {
        this.scheduleProvider = scheduleProvider;
    }

    void setDomainCacheManager(DomainCacheManager domainCacheManager) {
        this.domainCacheManager = domainCacheManager;
    }

    void setVersionInterceptor(VersionInterceptor versionInterceptor) {
        this.versionInterceptor = versionInterceptor;
    }

    void setThrowOnNormalizeInputValueException(boolean throwOnNormalizeInputValueException) {
        this.throwOnNormalizeInputValueException = throwOnNormalizeInputValueException;
    }

    // ------------------------------------------------------------------ parameters

    /**
     * The rows of the parameter matching the context. Throws UnknownParameterException for an
     * unknown code.
     */
    public ParamValue get(String code, ParamContext ctx) {
        long t = System.currentTimeMillis();
        // Resolves the code through the thread's effective setup before the cache lookup, so
        // different setups can reach different prepared parameters.
        PreparedParameter pp = prepared(parameterUid(code));
        // One array of normalized strings per input level, in level order; a collection in the
        // context gives several strings.
        String[][] input = inputValues(pp, ctx);

        List<ParameterEntry> rows;
        // Cacheable parameters are matched in memory; the others first read candidate rows from
        // the repository by the equality pattern and then match those.
        if (pp.isCacheable()) {
            rows = pp.match(input);
        } else {
            rows = pp.match(paramRepository.findEntries(pp.getId(), withDefaultPattern(pp, input)), input);
        }

        MultiValue[] values = new MultiValue[rows.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = toMultiValue(pp, rows.get(i), ctx);
        }
        ParamValue pv = new ParamValueImpl(values, pp.getMetadata());

        // Distinct and sort settings exist only on the runtime model Parameter; other metadata
        // skips both steps.
        Parameter metadata = pp.getMetadata();
        if (metadata instanceof pl.dormezo.hyperon.runtime.model.Parameter) {
            pl.dormezo.hyperon.runtime.model.Parameter def = (pl.dormezo.hyperon.runtime.model.Parameter) metadata;
            if (def.isDistinct()) {
                pv = distinctFilter.filter(pv);
            }
            SortConfig sort = def.getSort();
            if (sort != null && !pv.isEmpty()) {
                pv = sorter.sort(pv, sort);
            }
        }

        // Checked after distinct and sort, so only an empty final result throws; a nullable
        // parameter returns the empty value instead.
        if (pv.isEmpty() && !pp.isNullable()) {
            throw new ParameterValueNotFoundException("no value of parameter [" + code + "] for input "
                + java.util.Arrays.deepToString(input));
        }
        // Only successful reads are measured, because a thrown exception skips this line.
        pl.dormezo.hyperon.runtime.profiler.engine.EngineProfiler.PARAMETER.addGetMeasure(code, t, System.currentTimeMillis());
        return pv;
    }

    private PreparedParameter prepared(String uid) {
        PreparedParameter pp = paramCache.get(uid);
        // On a miss the parameter is loaded by uid; concurrent misses may each load and prepare
        // it.
        if (pp == null) {
            Parameter p = paramRepository.load(uid);
            if (p == null) {
                throw new UnknownParameterException("unknown parameter: " + uid);
            }
            pp = prepare(p);
            paramCache.put(uid, pp);
            log.debug("prepared parameter: {}", pp);
        }
        return pp;
    }

    private PreparedParameter prepare(Parameter p) {
        List<Level> levels = p.getLevels();
        PreparedLevel[] prepared = new PreparedLevel[levels.size()];
        for (int i = 0; i < prepared.length; i++) {
            Level l = levels.get(i);
            Matcher matcher = null;
            // Only input levels with a non-blank matcher code get a matcher; output levels keep
            // null even if a code is set.
            if (i < p.getInputLevels() && l.getMatcher() != null && !l.getMatcher().trim().isEmpty()) {
                Supplier<Matcher> m = matchers.get(l.getMatcher().trim());
                // An unknown matcher code fails the whole preparation with
                // UnknownParameterException naming the parameter.
                if (m == null) {
                    throw new UnknownParameterException("unknown matcher [" + l.getMatcher() + "] of parameter " + p.getName());
                }
                matcher = m.get();
            }
            // A null or unknown type code gives the string type, as HyperonContext.getType
            // decides.
            prepared[i] = new PreparedLevel(l.getName(), HyperonContext.getType(l.getType()), matcher, l.isReverseMatcher(),
                l.getLevelCreator(), l.getMatchMode(), l.isArray(), l.getValueDecoder());
        }
        return new PreparedParameter(p, prepared);
    }

    private String[][] inputValues(PreparedParameter pp, ParamContext ctx) {
        String[][] input = new String[pp.getInputLevelsCount()][];
        for (int i = 0; i < input.length; i++) {
            // Relies on the input levels being the first getInputLevelsCount entries of getLevels.
            PreparedLevel level = pp.getLevels()[i];
            input[i] = normalize(level.getType(), levelValue(level, ctx));
        }
        return input;
    }

    private Object levelValue(PreparedLevel level, ParamContext ctx) {
        String creator = level.getLevelCreator();
        // No creator or no context gives null, which normalize turns into a one-element array
        // holding null.
        if (creator == null || ctx == null) {
            return null;
        }
        if (creator.startsWith(PROP_PREFIX)) {
            // A creator of "prop:policy.age" reads the context under "policy.age".
            return ctx.get(creator.substring(PROP_PREFIX.length()));
        }
        // Any other creator is a function code, called with the context as its only argument.
        return call(creator, ctx);
    }

    private <T extends ValueHolder> String[] normalize(Type<T> type, Object value) {
        Object[] values;
        if (value == null) {
            // A missing value becomes one null element rather than none.
            values = new Object[]{null};
        } else if (value instanceof Object[]) {
            // Only object arrays are spread; a primitive array such as int[] falls to the last
            // branch as one value.
            values = (Object[]) value;
        } else if (value instanceof Collection) {
            values = ((Collection<?>) value).toArray();
        } else {
            // A holder is unwrapped to its plain value before normalization.
            values = new Object[]{value instanceof ValueHolder ? ((ValueHolder) value).getValue() : value};
        }
        try {
            return InputValueNormalizer.normalize(type, values);
        } catch (RuntimeException e) {
            // With the flag set, the normalizer's exception reaches the caller of get.
            if (throwOnNormalizeInputValueException) {
                throw e;
            }
            log.debug("input value {} not normalized by type {}: {}", value, type, e.getMessage());
            // Fallback: each value's toString with nulls kept, so matching compares the raw text.
            String[] raw = new String[values.length];
            for (int i = 0; i < values.length; i++) {
                raw[i] = values[i] != null ? values[i].toString() : null;
            }
            return raw;
        }
    }

    /**
     * For reading the rows of a non-cacheable parameter: each level's values and the default
     * pattern. The rows are selected by equal cells, so only the levels before the first level
     * with a matcher are given; the matching proper follows on the rows read.
     */
    private String[][] withDefaultPattern(PreparedParameter pp, String[][] input) {
        int plain = 0;
        // Counts the leading levels without a matcher; a plain level after the first matcher level
        // is left out of the pattern.
        while (plain < input.length && pp.getLevels()[plain].getMatcher() == null) {
            plain++;
        }
        String[][] result = new String[plain][];
        String asterisk = HyperonLevelConstants.ASTERISK.getValue();
        for (int i = 0; i < plain; i++) {
            List<String> values = new ArrayList<>();
            for (String v : input[i]) {
                // A null value is sent as the empty string.
                values.add(v != null ? v : "");
            }
            // The asterisk constant is added to each level's values so that rows with the default
            // cell are read as well. Example: input [["A"],[null],["5"]] with a matcher only on
            // the third level gives [["A", asterisk], ["", asterisk]].
            values.add(asterisk);
            result[i] = values.toArray(new String[0]);
        }
        return result;
    }

    private MultiValue toMultiValue(PreparedParameter pp, ParameterEntry row, ParamContext ctx) {
        int in = pp.getInputLevelsCount();
        int out = pp.getOutputLevelsCount();
        String[] cells = row.getLevels();
        Object[] values = new Object[out];
        String[] keys = new String[out];
        for (int j = 0; j < out; j++) {
            PreparedLevel level = pp.getOutputLevel(j);
            keys[j] = level.getName();
            // Output level j sits after the input cells, at index in + j; a shorter row gives a
            // null cell, left to the type or decoder.
            String raw = in + j < cells.length ? cells[in + j] : null;
            values[j] = decode(pp, level, raw, ctx);
        }
        // Values and keys share indexes, and the keys are the output level names.
        return new MultiValue(values, keys);
    }

    private Object decode(PreparedParameter pp, PreparedLevel level, String raw, ParamContext ctx) {
        Type<? extends ValueHolder> type = level.getType();
        ValueDecoder decoder = level.getValueDecoder();
        if (level.isArray()) {
            // An array cell that is null or blank gives an empty array; otherwise it splits on the
            // parameter's separator and keeps empty tokens, so "1, 2,,3" with ',' yields four
            // tokens, each trimmed before decoding.
            String[] tokens = raw == null || raw.trim().isEmpty() ? new String[0] : EngineUtil.split(raw, pp.getArraySeparator());
            List<ValueHolder> holders = new ArrayList<>();
            for (String t : tokens) {
                if (decoder != null) {
                    // A decoder may return several holders for one token; all of them are added in
                    // order.
                    holders.addAll(java.util.Arrays.asList(decoder.decode(t.trim(), type, ctx)));
                } else {
                    holders.add(type.decode(t.trim()));
                }
            }
            return holders.toArray(new ValueHolder[0]);
        }
        if (decoder != null) {
            ValueHolder[] holders = decoder.decode(raw, type, ctx);
            // A single holder is returned bare; zero or several come back as the array.
            return holders.length == 1 ? holders[0] : holders;
        }
        // The raw cell goes to the type untrimmed; any trimming is up to the type.
        return type.decode(raw);
    }

    // ------------------------------------------------------------------ functions

    /**
     * Calls the function with the context followed by the arguments. Throws
     * UnknownFunctionException for an unknown code.
     */
    public Object call(String code, ParamContext ctx, Object... args) {
        Function function = functionManager.getFunction(functionUid(code));
        // Slot 0 is the context; a null varargs array, as in call(code, ctx, (Object[]) null),
        // gives a call with the context alone.
        Object[] all = new Object[1 + (args != null ? args.length : 0)];
        all[0] = ctx;
        if (args != null) {
            System.arraycopy(args, 0, all, 1, args.length);
        }
        return functionManager.invokeFunction(function, all);
    }

    // ------------------------------------------------------------------ effective version

    public void setEffectiveDate(Date date) {
        // Affects only the current thread; uid uses it when no explicit version matches the
        // region.
        effectiveSetup.get().date = date;
    }

    /**
     * The version to use for the region (in whichever profile).
     */
    public void setEffectiveVersion(String regionCode, String version) {
        // Stored under the key "/" + region, which uid tries after the profile-specific key.
        effectiveSetup.get().versions.put(key(null, regionCode), version);
    }

    public void setEffectiveVersion(String profileCode, String regionCode, String version) {
        effectiveSetup.get().versions.put(key(profileCode, regionCode), version);
    }

    public void clearEffectiveSetup() {
        // Removes the thread's setup; the next access starts an empty one, so codes resolve to
        // their plain form again.
        effectiveSetup.remove();
    }

    private String parameterUid(String code) {
        String uid = uid(code, true);
        return versionInterceptor != null ? versionInterceptor.decorateParameterUid(uid) : uid;
    }

    private String functionUid(String code) {
        if (code.startsWith(PROP_PREFIX)) {
            // A "prop:" code is returned as is: it is never versioned and never passed to the
            // interceptor.
            return code;
        }
        String uid = uid(code, false);
        return versionInterceptor != null ? versionInterceptor.decorateFunctionUid(uid) : uid;
    }

    private String uid(String code, boolean parameter) {
        EffectiveSetup setup = effectiveSetup.get();
        // With nothing set, or with no schedule provider, the code is used unchanged.
        if (setup.isEmpty() || scheduleProvider == null) {
            return code;
        }
        ScheduleCache cache = scheduleProvider.cache();
        Schedule schedule = parameter ? cache.getParameterSchedule(code) : cache.getFunctionSchedule(code);
        if (schedule == null) {
            return code;
        }
        // Lookup order is profile and region, then region alone, then the schedule entry at the
        // effective date. Example: after setEffectiveVersion("R1", "3"), a schedule of profile P
        // in region R1 finds nothing under "P/R1" and then finds "3" under "/R1".
        String version = setup.versions.get(key(schedule.getProfileCode(), schedule.getRegion()));
        if (version == null) {
            version = setup.versions.get(key(null, schedule.getRegion()));
        }
        if (version == null && setup.date != null) {
            Optional<MpScheduleEntry> entry = schedule.find(setup.date);
            version = entry.map(MpScheduleEntry::getVersion).orElse(null);
        }
        // When nothing is found, the plain code is kept.
        return version != null ? UidParser.toUid(code, version, 0, 0) : code;
    }

    private static String key(String profileCode, String regionCode) {
        // A null profile becomes the empty string, so region-only keys start with "/".
        return (profileCode != null ? profileCode : "") + '/' + regionCode;
    }

    private static final class EffectiveSetup {

        private Date date;

        private final Map<String, String> versions = new HashMap<>();

        /**
         * Empty means neither a date nor any version is set; uid then returns codes unchanged and
         * effectiveConfiguration returns null.
         */
        boolean isEmpty() {
            return date == null && versions.isEmpty();
        }
    }

    // ------------------------------------------------------------------ domain

    /**
     * The domain object under the path ("/" for the root) in the profile's domain, in the
     * effective versions; null when there is none.
     */
    public HyperonDomainObject getDomain(String profileCode, String path) {
        if (domainCacheManager == null) {
            // Fails fast when no domain cache manager was set.
            throw new HyperonRuntimeException("no domain cache configured");
        }
        return domainCacheManager.getByPath(profileCode, path, effectiveConfiguration());
    }

    private EffectiveVersionConfiguration effectiveConfiguration() {
        EffectiveSetup setup = effectiveSetup.get();
        // Returns null, not an empty configuration, when the thread set nothing.
        if (setup.isEmpty()) {
            return null;
        }
        Map<String, String> versions = new HashMap<>();
        for (Map.Entry<String, String> e : setup.versions.entrySet()) {
            String k = e.getKey();
            // Region-only keys lose their leading "/", so "/R1" becomes "R1" while "P/R1" stays as
            // it is.
            versions.put(k.startsWith("/") ? k.substring(1) : k, e.getValue());
        }
        return new EffectiveVersionConfiguration(setup.date, versions);
    }

    public DomainCacheManager getDomainCacheManager() {
        return domainCacheManager;
    }

    // ------------------------------------------------------------------ caches

    public PreparedParamCache getParamCache() {
        return paramCache;
    }

    public HyperonFunctionManager getFunctionManager() {
        return functionManager;
    }

    /**
     * Drops every prepared parameter and loaded function, so that they are read again.
     */
    public void invalidateAll() {
        // Schedules and the domain cache are not cleared here, so only parameters and functions
        // are reloaded.
        paramCache.clear();
        functionManager.getFunctionProvider().getCache().clear();
    }
}
