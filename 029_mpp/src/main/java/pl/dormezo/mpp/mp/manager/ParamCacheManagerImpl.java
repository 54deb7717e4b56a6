/*
 * Caches ParameterDto objects by id in a concurrent map that fills on demand, while codes, groups,
 * existence checks and session changes are queried anew through ParameterDao, MpCrudService2 and
 * WorkSessionService. getSession walks the session's elements, resolves each parameter through
 * get, which caches it as a side effect, and sorts it into the Session's update or delete set.
 */
package pl.dormezo.mpp.mp.manager;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.worksession.MpElementType;
import pl.dormezo.mpp.mp.api.dto.worksession.MpOperation;
import pl.dormezo.mpp.mp.api.dto.worksession.WorkSessionElement;
import pl.dormezo.mpp.mp.dao.parameter.ParameterDao;
import pl.dormezo.mpp.mp.service.MpCrudService2;
import pl.dormezo.mpp.mp.service.worksession.WorkSessionService;

/**
 * Keeps the parameters read by id; groups, codes and session changes are read from the database
 * each time, so they never go stale.
 */
@Component
public class ParamCacheManagerImpl implements ParamCacheManager {

    private final MpCrudService2 crudService;

    private final ParameterDao parameterDao;

    private final WorkSessionService workSessionService;

    /**
     * A thread-safe map with no size bound; entries stay until remove or clear, so a cached
     * parameter is served even after its row changes.
     */
    private final Map<Integer, ParameterDto> byId = new ConcurrentHashMap<>();

    public ParamCacheManagerImpl(MpCrudService2 crudService, ParameterDao parameterDao, WorkSessionService workSessionService) {
        this.crudService = crudService;
        this.parameterDao = parameterDao;
        this.workSessionService = workSessionService;
    }

    @Override
    public ParameterDto get(int id) {
        ParameterDto cached = byId.get(id);
        if (cached != null) {
            return cached;
        }
        // A missing id gives null and is not cached, so every later call asks the database again;
        // a found parameter is read through crudService, cached and returned.
        return parameterDao.existsById(id) ? put(crudService.getParameter(id)) : null;
    }

    @Override
    @Transactional(readOnly = true)
    public ParameterGroup getGroup(String code) {
        return new ParameterGroup(code, crudService.getCopies(code));
    }

    @Override
    @Transactional(readOnly = true)
    public boolean exists(String code) {
        return !parameterDao.findHeads(code).isEmpty();
    }

    @Override
    @Transactional(readOnly = true)
    public Set<String> getCodes() {
        // The LinkedHashSet drops duplicate names while keeping the order the DAO returned.
        return new LinkedHashSet<>(parameterDao.findAllNames());
    }

    @Override
    public void putAll(Collection<ParameterDto> parameters) {
        parameters.forEach(this::put);
    }

    @Override
    public void putAndInvalidateIndex(ParameterDto parameter) {
        put(parameter);
    }

    @Override
    public void remove(int id) {
        byId.remove(id);
    }

    @Override
    public void clear() {
        byId.clear();
    }

    @Override
    @Transactional(readOnly = true)
    public Session getSession(int sessionId) {
        Session session = new Session(sessionId);
        for (WorkSessionElement element : workSessionService.getElementsForWorkSession(sessionId)) {
            if (element.getElementType() != MpElementType.PARAMETER) {
                continue;
            }
            if (element.getOperation() == MpOperation.DELETE) {
                // A delete prefers the base element id and falls back to the element's own id when
                // it is null: base 12 with element 40 reads parameter 12.
                int deleted = element.getBaseElementId() != null ? element.getBaseElementId() : element.getElementId();
                ParameterDto parameter = get(deleted);
                // Parameters that can no longer be found are skipped.
                if (parameter != null) {
                    session.markToDelete(parameter);
                }
            } else {
                // Any other operation marks the element's own copy; a later element with the same
                // code and version replaces an earlier one, moving it between the two sets if
                // needed.
                ParameterDto parameter = get(element.getElementId());
                if (parameter != null) {
                    session.markToUpdate(parameter);
                }
            }
        }
        return session;
    }

    private ParameterDto put(ParameterDto parameter) {
        byId.put(parameter.getId(), parameter);
        return parameter;
    }
}
