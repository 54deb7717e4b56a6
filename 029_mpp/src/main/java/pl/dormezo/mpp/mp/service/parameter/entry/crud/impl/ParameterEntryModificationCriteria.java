package pl.dormezo.mpp.mp.service.parameter.entry.crud.impl;

import pl.dormezo.mpp.mp.service.parameter.entry.search.ParameterEntrySearchCriteria;

/**
 * The rows of a parameter to replace: those whose leading levels equal the key.
 */
public class ParameterEntryModificationCriteria extends ParameterEntrySearchCriteria {

    public ParameterEntryModificationCriteria(String[] key, int parameterId, int levelsCount) {
        super(key, parameterId, levelsCount, true, false);
    }
}
