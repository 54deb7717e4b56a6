/*
 * Models a parameter as an ordered list of levels, where the first inputLevels entries are input
 * levels and the rest are output levels. It also holds its entries and flags for caching,
 * nullability, sorting, external SQL sources and auto refresh. Instances are built through setters
 * and addLevel, and then postprocess must run once levels, inputLevels and sortText are set.
 * postprocess parses the sort text against output-level indexes and builds the name-to-index map
 * that getInputLevelIndex and getInputLevel rely on. Level lookups go through getLevel, which
 * checks bounds and throws HyperonRuntimeException.
 */
package pl.dormezo.hyperon.runtime.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.tordetra.engine.core.parameter.Level;
import org.tordetra.engine.core.parameter.Parameter;
import org.tordetra.engine.core.parameter.ParameterEntry;

import pl.dormezo.hyperon.runtime.alias.LevelMapper;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.helper.SqlUtil;
import pl.dormezo.hyperon.runtime.sorter.SortConfig;
import pl.dormezo.hyperon.runtime.sorter.SortConfigParser;
import pl.dormezo.hyperon.runtime.utils.HprDate;

public class MpParameter implements Parameter, MpElement {

    /**
     * Separator between array values unless setArraySeparator replaces it.
     */
    public static final char DEFAULT_ARRAY_SEPARATOR = ',';

    private int id;

    private String name;

    /**
     * Input levels first, then output levels; a level's position in this list is its index in a
     * row.
     */
    private final List<Level> levels = new ArrayList<Level>();

    /**
     * Filled only by postprocess, so lookups of input levels by name fail until it has run.
     */
    private final Map<String, Integer> inputLevelIndexMap = new HashMap<String, Integer>();

    private final Collection<ParameterEntry> entries = new ArrayList<ParameterEntry>();

    /**
     * Number of leading levels that are inputs; getOutputLevels derives the output count from it.
     */
    private int inputLevels;

    private boolean nullable;

    private boolean cacheable = true;

    private char arraySeparator = DEFAULT_ARRAY_SEPARATOR;

    /**
     * Raw sort definition, parsed into sort by postprocess.
     */
    private String sortText;

    private SortConfig sort;

    private Date lastUpdate;

    private int regionVersionId;

    /**
     * Stored separately through setEntriesCount, not derived from the size of entries.
     */
    private int entriesCount;

    private int mid;

    private LevelMapper levelMapper;

    private boolean slave;

    private String masterName;

    private boolean distinct;

    private boolean externalSource;

    private String externalInMemQuery;

    private String externalNonMemQuery;

    private String externalDataSource;

    private boolean autoRefresh;

    private String autoRefreshPeriod;

    private Date loadedAt;

    private MpParameter metadata;

    /**
     * Call after assigning levels and sort config.
     */
    public void postprocess() {
        // Indexes for output levels for code references.
        Map<String, Integer> code2outIx = new TreeMap<String, Integer>();
        // The output index is the list index minus inputLevels, so inputs get negative numbers.
        // With inputLevels 2 and levels a, b, c, d this maps a to -2, b to -1, c to 0 and d to 1;
        // a repeated name keeps the index of its last occurrence.
        for (int i = 0; i < levels.size(); i++) {
            String code = levels.get(i).getName();
            code2outIx.put(code, i - inputLevels);
        }

        // Sort config parsing.
        if (sortText != null) {
            // Runs only when sortText is set; otherwise a sort given earlier through setSort stays
            // as it was. The parser gets the map so it can resolve level names to output indexes.
            sort = new SortConfigParser(sortText, code2outIx).parseSafe();
        }

        // Mapping input level names to level indexes in the row.
        for (int i = 0; i < getInputLevels(); i++) {
            // getLevel throws if inputLevels exceeds the number of levels, so inputLevels must not
            // be larger than the level count. Running postprocess again overwrites the same keys.
            MpLevel level = getLevel(i);
            inputLevelIndexMap.put(level.getName(), i);
        }
    }

    public boolean hasExternalStorage() {
        for (int i = 0; i < getLevelCount(); i++) {
            // True as soon as any level, input or output, is external; false for a parameter with
            // no levels.
            if (getLevel(i).isExternal())
                return true;
        }
        return false;
    }

    public int getLevelCount() {
        return levels.size();
    }

    public int getOutputLevels() {
        // Becomes negative if inputLevels is set above the number of levels.
        return getLevelCount() - getInputLevels();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("MpParameter#").append(id);
        {
            sb.append('[').append(name);

            sb.append(", last=").append(HprDate.formatTimestamp(lastUpdate));

            // Printed as inputs/outputs; for example, 5 levels with 2 inputs print levels=2/3.
            sb.append(", levels=").append(getInputLevels()).append('/').append(getOutputLevels());
            sb.append(nullable ? ", nullable" : ", notnull");
            if (!cacheable) {
                sb.append(", nocache");
            }

            if (distinct) {
                sb.append(", distinct");
            }

            if (sort != null) {
                sb.append(", ").append(sort);
            }

            if (externalSource) {
                sb.append(", ext:");
                // The two queries are printed only for an external source, each passed through
                // SqlUtil.printInline.
                sb.append(" [inmem] = ").append(SqlUtil.printInline(externalInMemQuery));
                sb.append(" [nonmem] = ").append(SqlUtil.printInline(externalNonMemQuery));
            }

            if (autoRefresh) {
                sb.append(", refresh=").append(autoRefreshPeriod);
            }

            sb.append(", loaded=").append(HprDate.formatTimestamp(loadedAt));

            // Prints the stored entriesCount, which can differ from the size of the entries
            // collection.
            sb.append(", entries=").append(getEntriesCount());

            sb.append(']');
        }
        return sb.toString();
    }

    public void setEntries(Set<ParameterEntry> entries) {
        // Replaces the contents of the existing final collection rather than the reference, so a
        // caller still holding the result of getEntries sees the new entries.
        this.entries.clear();
        this.entries.addAll(entries);
    }

    public void addEntry(ParameterEntry entry) {
        entries.add(entry);
    }

    public void addLevel(MpLevel level) {
        levels.add(level);
    }

    public MpLevel getLevel(int ix) {
        if (ix < 0 || ix >= getLevelCount()) {
            throw new HyperonRuntimeException("Illegal level index: " + ix);
        }
        // Casts to MpLevel; addLevel only adds MpLevel, and anything added to the list from
        // getLevels must be one too.
        return (MpLevel) levels.get(ix);
    }

    public MpLevel getOutputLevel(int outIx) {
        // outIx counts from the first output level; with inputLevels 2, outIx 0 returns level 2.
        // Bounds are checked by getLevel on the combined index.
        return getLevel(inputLevels + outIx);
    }

    public int getInputLevelIndex(String code) {
        // An unknown code, or any code before postprocess has filled the map, throws with this
        // parameter's summary in the message.
        Integer ix = inputLevelIndexMap.get(code);
        if (ix == null) {
            throw new HyperonRuntimeException("Unknown input level [" + code + "] in " + this);
        }
        return ix;
    }

    public MpLevel getInputLevel(String code) {
        return getLevel(getInputLevelIndex(code));
    }

    public long getLoadedAtMillis() {
        // Returns 0 when loadedAt was never set.
        return loadedAt != null ? loadedAt.getTime() : 0;
    }

    public void setLoadedNow() {
        setLoadedAt(new Date());
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public List<Level> getLevels() {
        // Returns the live list, so changes made through it alter the indexes that getLevel and
        // postprocess use.
        return levels;
    }

    @Override
    public Collection<ParameterEntry> getEntries() {
        return entries;
    }

    @Override
    public int getInputLevels() {
        return inputLevels;
    }

    @Override
    public boolean isNullable() {
        return nullable;
    }

    @Override
    public boolean isCacheable() {
        return cacheable;
    }

    @Override
    public char getArraySeparator() {
        return arraySeparator;
    }

    public SortConfig getSort() {
        return sort;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    @Override
    public int getRegionVersionId() {
        return regionVersionId;
    }

    public int getEntriesCount() {
        return entriesCount;
    }

    public int getMid() {
        return mid;
    }

    public LevelMapper getLevelMapper() {
        return levelMapper;
    }

    public boolean isSlave() {
        return slave;
    }

    public String getMasterName() {
        return masterName;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public boolean isExternalSource() {
        return externalSource;
    }

    public String getExternalInMemQuery() {
        return externalInMemQuery;
    }

    public String getExternalNonMemQuery() {
        return externalNonMemQuery;
    }

    public String getExternalDataSource() {
        return externalDataSource;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public String getAutoRefreshPeriod() {
        return autoRefreshPeriod;
    }

    public Date getLoadedAt() {
        return loadedAt;
    }

    @Override
    public MpParameter getMetadata() {
        return metadata;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setInputLevels(int inputLevels) {
        this.inputLevels = inputLevels;
    }

    public void setNullable(boolean nullable) {
        this.nullable = nullable;
    }

    public void setCacheable(boolean cacheable) {
        this.cacheable = cacheable;
    }

    public void setArraySeparator(char arraySeparator) {
        this.arraySeparator = arraySeparator;
    }

    public void setSortText(String sortText) {
        this.sortText = sortText;
    }

    public void setSort(SortConfig sort) {
        this.sort = sort;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setRegionVersionId(int regionVersionId) {
        this.regionVersionId = regionVersionId;
    }

    public void setEntriesCount(int entriesCount) {
        this.entriesCount = entriesCount;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setLevelMapper(LevelMapper levelMapper) {
        this.levelMapper = levelMapper;
    }

    public void setSlave(boolean slave) {
        this.slave = slave;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    public void setExternalSource(boolean externalSource) {
        this.externalSource = externalSource;
    }

    public void setExternalInMemQuery(String externalInMemQuery) {
        this.externalInMemQuery = externalInMemQuery;
    }

    public void setExternalNonMemQuery(String externalNonMemQuery) {
        this.externalNonMemQuery = externalNonMemQuery;
    }

    public void setExternalDataSource(String externalDataSource) {
        this.externalDataSource = externalDataSource;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setAutoRefreshPeriod(String autoRefreshPeriod) {
        this.autoRefreshPeriod = autoRefreshPeriod;
    }

    public void setLoadedAt(Date loadedAt) {
        this.loadedAt = loadedAt;
    }

    public void setMetadata(MpParameter metadata) {
        this.metadata = metadata;
    }
}
