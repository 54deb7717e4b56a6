/*
 * Edits the rows of a parameter's matrix. insert delegates to MpCrudService2.addRows. delete reads
 * every row of the parameter through ParameterEntryRepository, keeps the ids whose levels match
 * the criteria, and removes them with deleteRows. update chains delete and insert inside its own
 * transaction, so both steps commit or roll back together.
 */
package pl.dormezo.mpp.mp.service.parameter.entry.crud;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import pl.dormezo.mpp.mp.dao.parameter.entry.ParameterEntryRepository;
import pl.dormezo.mpp.mp.service.MpCrudService2;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.impl.ParameterEntryModificationCriteria;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.impl.ParameterEntryUpdateResult;
import pl.dormezo.mpp.mp.service.parameter.entry.crud.impl.ParameterEntryUpdateValuesHolder;
import pl.dormezo.mpp.mp.service.parameter.entry.search.ParameterEntrySearchCriteria;

/**
 * Changes the matrix rows of a parameter by key.
 */
@Service
public class ParameterEntryCrudService {

    private final ParameterEntryRepository entryRepository;

    private final MpCrudService2 crudService;

    public ParameterEntryCrudService(ParameterEntryRepository entryRepository, MpCrudService2 crudService) {
        this.entryRepository = entryRepository;
        this.crudService = crudService;
    }

    @Transactional
    public int insert(int parameterId, Collection<String[]> entries) {
        return crudService.addRows(parameterId, new ArrayList<>(entries));
    }

    /**
     * Replaces the rows matched by the criteria's key with the key followed by each new value.
     */
    @Transactional
    public ParameterEntryUpdateResult update(ParameterEntryModificationCriteria criteria, ParameterEntryUpdateValuesHolder values) {
        // Delete runs before insert so the new rows, which start with the same key, are not
        // matched and removed again. For example, key [a] with values [[1],[2]] on a two-level
        // matrix removes every row starting with a, then writes [a,1] and [a,2].
        int deleted = delete(criteria);
        int inserted = insert(criteria.getParameterId(), values.toRows(criteria.getKey()));
        return new ParameterEntryUpdateResult(deleted, inserted);
    }

    @Transactional
    public void truncate(int parameterId) {
        entryRepository.deleteByParameter(parameterId);
    }

    /**
     * Removes the rows that match the criteria; returns how many.
     */
    @Transactional
    public int delete(ParameterEntrySearchCriteria criteria) {
        List<Integer> ids = new ArrayList<>();
        // Matching is done in Java over each buffer of rows, not in SQL, so the work grows with
        // the size of the whole matrix rather than with the number of matches.
        entryRepository.readRows(crudService.getParameter(criteria.getParameterId()), null,
                buffer -> buffer.stream().filter(e -> criteria.matches(e.getLevels())).forEach(e -> ids.add(e.getId())), false);
        // deleteRows is called even when no id matched; the count it reports is returned.
        return crudService.deleteRows(criteria.getParameterId(), ids);
    }
}
