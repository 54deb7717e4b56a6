/*
 * Cleans up parameters when a work session is rejected. After Spring injects its dependencies, it
 * registers itself with the work session service for PARAMETER elements. On a REJECTED status it
 * looks up the session element for the parameter. Unless that element is marked DELETE, it deletes
 * the parameter through the CRUD service and then evicts it from the parameter cache. Any other
 * status does nothing.
 */
package pl.dormezo.mpp.mp.service.parameter.worksession.listener;

import javax.annotation.PostConstruct;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.domain.mp.worksession.WorkSessionStatus;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSession;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;
import pl.dormezo.mpp.mp.manager.ParamCacheManager;
import pl.dormezo.mpp.mp.service.MpCrudService2;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionElementListener;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

@Service
@RequiredArgsConstructor
public class ParameterWorkSessionElementListenerImpl implements WorkSessionElementListener {

	private static final Logger log = LoggerFactory.getLogger(ParameterWorkSessionElementListenerImpl.class);

	private final WorkSessionService workSessionService;

	private final MpCrudService2 crudService;

	private final ParamCacheManager paramCacheManager;

	/**
	 * Runs once the constructor has set workSessionService, which registration depends on.
	 */
	@PostConstruct
	public void registerAsListeners() {
		workSessionService.registerElementListener(MpElementType.PARAMETER, this);
	}

	@Override
	public void performOperation(int workSessionId, int id, WorkSessionStatus status) {
		if (status == WorkSessionStatus.REJECTED) {
			log.debug("session status is rejected, deleting all parameters with UPDATE and CREATE operation");
			deleteParameter(workSessionId, id);
		}
	}

	private void deleteParameter(int workSessionId, int parameterId) {

		WorkSession session = workSessionService.get(workSessionId);
		// The element's operation picks the action: any operation other than DELETE (such as
		// CREATE or UPDATE) is undone by deletion, while a DELETE entry is left as it is.
		WorkSessionElement element = session.findElement(MpElementType.PARAMETER, parameterId);

		if (element.getOperation() != MpOperation.DELETE) {
			log.debug("removing parameter:{} from work session:{}", parameterId, workSessionId);
			// The database delete comes before the cache eviction, so if the delete throws, the
			// cache still holds the parameter.
			crudService.deleteParameter(parameterId);
			paramCacheManager.remove(parameterId);
		} else {
			log.debug("parameter:{} has DELETE status, ignoring", parameterId);
		}
	}

}
