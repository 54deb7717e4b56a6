/*
 * Supplies function definitions to the engine's function repository by parsing each uid into code,
 * version and sid and fetching the function through the JDBC DAO. Each load, successful or not, is
 * timed into the FUNCTION engine profiler. The provider also passes on the DAO's last-update
 * information.
 */
package pl.dormezo.hyperon.runtime.provider;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.core.function.FunctionRepository;

import pl.dormezo.hyperon.runtime.dao.FunctionJdbcDao;
import pl.dormezo.hyperon.runtime.helper.uid.Uid;
import pl.dormezo.hyperon.runtime.helper.uid.UidParser;
import pl.dormezo.hyperon.runtime.model.Function;
import pl.dormezo.hyperon.runtime.profiler.engine.EngineProfiler;
import pl.dormezo.hyperon.runtime.sync.Trackable;

public class MpFunctionProvider implements FunctionRepository {

	private static final Logger log = LoggerFactory.getLogger(MpFunctionProvider.class);

	private final FunctionJdbcDao dao;

	private static final EngineProfiler profiler = EngineProfiler.FUNCTION;

	public MpFunctionProvider(FunctionJdbcDao dao) {
		this.dao = dao;
	}

	@Override
	public Function loadFunction(String uid) {

		long t = System.currentTimeMillis();
		try {
			return load(uid);
		} finally {
			// The measure is recorded in finally, so a load that throws is still timed under its
			// uid.
			profiler.addLoadMeasure(uid, t, System.currentTimeMillis());
		}
	}

	private Function load(String uid) {

		log.debug("loading function, uid={}", uid);

		Uid spec = UidParser.parseUid(uid);

		return dao.getFunction(spec.getCode(), spec.getVersion(), spec.getSid());
	}

	public Date getLastUpdate() {
		// Returns the newest last-update date the DAO reports for functions.
		return dao.getMaxLastUpdate();
	}

	public List<Trackable> getAllLastUpdates() {
		// Returns the per-item last-update records as the DAO reports them.
		return dao.getAllLastUpdates();
	}

}
