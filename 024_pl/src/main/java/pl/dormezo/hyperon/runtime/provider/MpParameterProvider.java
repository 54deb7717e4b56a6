/*
 * Loads parameter definitions and answers entry lookups for the engine's parameter repository. The
 * load method throttles loading with a fair semaphore. It then parses the uid and fetches the
 * parameter through the JDBC DAO, resolves externally stored values, applies distinct filtering,
 * and caches a copy of the definition under the parameter id. The findEntries method reads that
 * cached definition, so it depends on the parameter having been loaded first. It then either
 * queries an external SQL source or reads entries from the DAO and resolves their external values.
 */
package pl.dormezo.hyperon.runtime.provider;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.context.LevelValuesFlattener;
import org.tordetra.engine.core.parameter.ParamRepository;
import org.tordetra.engine.core.parameter.Parameter;
import org.tordetra.engine.core.parameter.ParameterBatchLoader;
import org.tordetra.engine.core.parameter.ParameterEntry;

import pl.dormezo.hyperon.runtime.core.extdatasource.ExternalDataSourceProvider;
import pl.dormezo.hyperon.runtime.dao.external.ExternalStorageDao;
import pl.dormezo.hyperon.runtime.dao.ParameterJdbcDao;
import pl.dormezo.hyperon.runtime.dao.util.ConnectionInterceptor;
import pl.dormezo.hyperon.runtime.distinct.DistinctFilter;
import pl.dormezo.hyperon.runtime.helper.MpHelper;
import pl.dormezo.hyperon.runtime.helper.uid.Uid;
import pl.dormezo.hyperon.runtime.helper.uid.UidParser;
import pl.dormezo.hyperon.runtime.profiler.engine.EngineProfiler;
import pl.dormezo.hyperon.runtime.provider.external.ExtSqlExecutor;
import pl.dormezo.hyperon.runtime.sync.PidCache;
import pl.dormezo.hyperon.runtime.sync.Trackable;

public class MpParameterProvider implements ParamRepository {

	private static final Logger log = LoggerFactory.getLogger(MpParameterProvider.class);

	private static final EngineProfiler profiler = EngineProfiler.PARAMETER;

	private final ParameterJdbcDao dao;

	private final ExternalStorageDao externalDao;

	private final MpHelper helper = new MpHelper();

	private final DistinctFilter distinct = new DistinctFilter();

	/**
	 * Maps a parameter id to the definition copy made during loading; findEntries looks
	 * definitions up here by id.
	 */
	private final PidCache pidCache = new PidCache();

	private final int maxConcurrentLoads;

	/**
	 * Counts the loads that currently hold a semaphore permit, for monitoring through
	 * getNumberOfLoadsInProgress.
	 */
	private final AtomicInteger concurrentLoadCounter = new AtomicInteger();

	private final Semaphore semaphore;

	private final ExtSqlExecutor extSqlExecutor;

	public MpParameterProvider(ParameterJdbcDao dao, ExternalStorageDao externalDao, int maxConcurrentLoads, ExternalDataSourceProvider externalDataSourceProvider, ConnectionInterceptor connectionInterceptor) {
		this.dao = dao;
		this.externalDao = externalDao;
		this.maxConcurrentLoads = maxConcurrentLoads;
		// With fairness set to true, waiting threads get permits in arrival order, so no load
		// waits indefinitely while later callers go ahead.
		this.semaphore = new Semaphore(this.maxConcurrentLoads, true);
		this.extSqlExecutor = new ExtSqlExecutor(externalDataSourceProvider, connectionInterceptor);
	}

	public MpParameterProvider(ParameterJdbcDao dao, ExternalStorageDao externalDao, int maxConcurrentLoads) {
		// No external data source provider or connection interceptor is passed to the SQL executor
		// on this path.
		this(dao, externalDao, maxConcurrentLoads, null, null);
	}

	public MpParameterProvider(ParameterJdbcDao dao, ExternalStorageDao externalDao) {
		// Allows at most 3 parameter loads at the same time by default.
		this(dao, externalDao, 3);
	}

	@Override
	public Parameter load(String uid) {

		long t = System.currentTimeMillis();
		try {
			return loadWithQueue(uid);
		} finally {
			// The measure is recorded in finally, so it covers both the wait for a permit and a
			// failed load.
			profiler.addLoadMeasure(uid, t, System.currentTimeMillis());
		}
	}

	private Parameter _load(String uid) {

		log.debug("enter load, uid={}", uid);

		pl.dormezo.hyperon.runtime.model.Parameter p = doLoad(uid);

		if (p != null) {

			// External values are resolved before distinct filtering, so the filter sees the
			// complete values.
			if (p.hasExternalStorage()) {
				externalDao.resolveExternalValues(p);
			}

			if (p.isDistinct()) {
				distinct.filter(p);
			}

			// The cache and the parameter receive the same metadata copy made from the loaded
			// definition, after the external values and the filter have been applied.
			pl.dormezo.hyperon.runtime.model.Parameter metadata = helper.copyDefinition(p);
			pidCache.set(p.getId(), metadata);
			p.setMetadata(metadata);

		}
		return p;
	}

	/**
	 * Loads parameter by given uid, waiting while too many loads are in progress.
	 */
	private Parameter loadWithQueue(String uid) {

		try {
			// The wait ignores interrupts; the counter goes up only once a permit is held, so it
			// stays at or below maxConcurrentLoads.
			semaphore.acquireUninterruptibly();
			concurrentLoadCounter.incrementAndGet();
			return _load(uid);
		} finally {
			concurrentLoadCounter.decrementAndGet();
			semaphore.release();
		}
	}

	private pl.dormezo.hyperon.runtime.model.Parameter doLoad(String uid) {

		// The uid gives code, version, sid and mid, which select the parameter in the DAO.
		Uid spec = UidParser.parseUid(uid);

		return dao.getParameter(spec.getCode(), spec.getVersion(), spec.getSid(), spec.getMid());
	}

	public Date getLastUpdate() {
		return dao.getMaxLastUpdate();
	}

	public List<Trackable> getAllLastUpdates() {
		return dao.getAllLastUpdates();
	}

	@Override
	public Collection<ParameterEntry> findEntries(int pid, String[][] inputLevels) {

		// The definition is the one that _load stored under this id, so the parameter must have
		// been loaded before its entries are looked up.
		pl.dormezo.hyperon.runtime.model.Parameter def = pidCache.get(pid);

		// here do special handling if parameter is not in database but in external sql source
		if (def.isExternalSource()) {
			// The external SQL source takes the input levels flattened into a single string array,
			// not the nested level arrays.
			String[] flattenInput = LevelValuesFlattener.flatten(inputLevels);
			return extSqlExecutor.findEntries(def, flattenInput);
		}

		Collection<ParameterEntry> result = dao.findEntries(pid, inputLevels);

		if (def.hasExternalStorage()) {
			// Values held in external storage are filled into the rows that the database query
			// returned.
			externalDao.resolveExternalValues(def, result);
		}

		return result;
	}

	@Override
	public ParameterBatchLoader batchLoad(String parameterName) {
		// Batch loading and listing parameters are not supported by this repository and always
		// throw.
		throw new UnsupportedOperationException();
	}

	@Override
	public Set<String> listParameters() {
		throw new UnsupportedOperationException();
	}

	public int getNumberOfLoadsInProgress() {
		return concurrentLoadCounter.get();
	}

	public PidCache getPidCache() {
		return pidCache;
	}

	public int getMaxConcurrentLoads() {
		return maxConcurrentLoads;
	}
}
