/*
 * Models a parameter at runtime: an ordered list of levels in which the first inputLevels entries
 * are input levels and the rest are output levels, plus its entries and its loading, sorting,
 * external-source and refresh settings, all filled in through setters. Levels must be added and
 * inputLevels set before postprocess runs, because postprocess builds the sort config from
 * sortText and the name-to-index map that getInputLevelIndex and getInputLevel read. Output levels
 * are addressed relative to the end of the input block, both by the sort config and by
 * getOutputLevel.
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
import org.tordetra.engine.core.parameter.ParameterEntry;

import pl.dormezo.hyperon.runtime.alias.LevelMapper;
import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;
import pl.dormezo.hyperon.runtime.helper.SqlUtil;
import pl.dormezo.hyperon.runtime.sorter.SortConfig;
import pl.dormezo.hyperon.runtime.sorter.SortConfigParser;
import pl.dormezo.hyperon.runtime.utils.HprDate;

public class Parameter implements org.tordetra.engine.core.parameter.Parameter, Element {
    public static final char DEFAULT_ARRAY_SEPARATOR = ',';
	private int id;
	private String name;
	private final List<Level> levels = new ArrayList<Level>();
	/**
	 * Input level name to list index; stays empty until postprocess fills it.
	 */
	private final Map<String, Integer> inputLevelIndexMap = new HashMap<String, Integer>();
	private final Collection<ParameterEntry> entries = new ArrayList<ParameterEntry>();
	/**
	 * Count of leading levels treated as inputs; every index at or past it is an output level.
	 */
	private int inputLevels;
	private boolean nullable;
	/**
	 * Cacheable unless set otherwise; toString prints nocache only when this is false.
	 */
	private boolean cacheable = true;
	private boolean dictionary;
	private char arraySeparator = DEFAULT_ARRAY_SEPARATOR;
	/**
	 * Raw sort text that postprocess parses into sort; when it is null, sort keeps whatever
	 * setSort gave.
	 */
	private String sortText;
	private SortConfig sort;
	private Date lastUpdate;
	private int regionVersionId;
	/**
	 * Kept apart from the entries collection: setEntries and addEntry never change it, and
	 * toString prints this value rather than the collection size.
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
	private String digest;
	private Parameter metadata;

	public void postprocess() {
		// Names map to output-relative indexes: with inputLevels 2 and levels a, b, c this gives
		// a=-2, b=-1, c=0. A repeated name keeps the last index.
		Map<String, Integer> code2outIx = new TreeMap<String, Integer>();
		for (int i = 0; i < levels.size(); i++) {
			String code = levels.get(i).getName();
			code2outIx.put(code, i - inputLevels);
		}
		if (sortText != null) {
			sort = new SortConfigParser(sortText, code2outIx).parseSafe();
		}
		// If inputLevels exceeds the number of added levels, getLevel throws
		// HyperonRuntimeException here.
		for (int i = 0; i < getInputLevels(); i++) {
			ParameterLevel parameterLevel = getLevel(i);
			inputLevelIndexMap.put(parameterLevel.getName(), i);
		}
	}

	/**
	 * Checks, if the parameter has at least one external storage level.
	 *
	 * @return whether the parameter has at least one external storage level
	 */
	public boolean hasExternalStorage() {
		// Scans in order and stops at the first external level; a parameter with no levels returns
		// false.
		for (int i = 0; i < getLevelCount(); i++) {
			if (getLevel(i).isExternal()) {
				return true;
			}
		}
		return false;
	}

	public int getLevelCount() {
		return levels.size();
	}

	public int getOutputLevels() {
		// For example, 5 levels with 2 inputs gives 3 outputs; the result is negative if
		// inputLevels exceeds the level count.
		return getLevelCount() - getInputLevels();
	}

	/**
	 * One-line summary for logs; the nocache, distinct, sort, external-query and refresh parts
	 * appear only when set.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Parameter#").append(id);
		sb.append('[').append(name);
		sb.append(", last=").append(HprDate.formatTimestamp(lastUpdate));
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
			// Both external queries go through SqlUtil.printInline before being appended.
			sb.append(" [inmem] = ").append(SqlUtil.printInline(externalInMemQuery));
			sb.append(" [nonmem] = ").append(SqlUtil.printInline(externalNonMemQuery));
		}
		if (autoRefresh) {
			sb.append(", refresh=").append(autoRefreshPeriod);
		}
		sb.append(", loaded=").append(HprDate.formatTimestamp(loadedAt));
		sb.append(", entries=").append(getEntriesCount());
		sb.append(']');
		return sb.toString();
	}

	public void setEntries(Set<ParameterEntry> entries) {
		// Clears and refills the same collection, so a caller holding the result of getEntries
		// sees the new contents.
		this.entries.clear();
		this.entries.addAll(entries);
	}

	public void addEntry(ParameterEntry entry) {
		this.entries.add(entry);
	}

	public void addLevel(ParameterLevel parameterLevel) {
		this.levels.add(parameterLevel);
	}

	public ParameterLevel getLevel(int ix) {
		// Checks the range itself and throws HyperonRuntimeException naming the bad index; the
		// cast relies on the list holding ParameterLevel instances, as addLevel adds.
		if (ix < 0 || ix >= getLevelCount()) {
			throw new HyperonRuntimeException("Illegal level index: " + ix);
		}
		return (ParameterLevel) levels.get(ix);
	}

	public ParameterLevel getOutputLevel(int outIx) {
		// Output index 0 is the level right after the inputs: with inputLevels 2, outIx 1 reads
		// list index 3. Range checking is left to getLevel.
		return getLevel(inputLevels + outIx);
	}

	public int getInputLevelIndex(String code) {
		// Only names recorded by postprocess are known; before it runs every lookup throws, and
		// the message includes this parameter's toString.
		Integer ix = inputLevelIndexMap.get(code);
		if (ix == null) {
			throw new HyperonRuntimeException("Unknown input level [" + code + "] in " + this);
		}
		return ix;
	}

	public ParameterLevel getInputLevel(String code) {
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
	public String getDigest() {
		return digest;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<Level> getLevels() {
		// Returns the live list, so levels added through it skip addLevel and don't reach the
		// index map until postprocess runs again.
		return levels;
	}

	public Collection<ParameterEntry> getEntries() {
		return entries;
	}

	public int getInputLevels() {
		return inputLevels;
	}

	public boolean isNullable() {
		return nullable;
	}

	public boolean isCacheable() {
		return cacheable;
	}

	public char getArraySeparator() {
		return arraySeparator;
	}

	public SortConfig getSort() {
		return sort;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}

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

	public Parameter getMetadata() {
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

	@Override
	public boolean isDictionary() {
		return dictionary;
	}

	public void setDictionary(boolean dictionary) {
		this.dictionary = dictionary;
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

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public void setMetadata(Parameter metadata) {
		this.metadata = metadata;
	}
}
