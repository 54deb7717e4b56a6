package pl.dormezo.mpp.mp.service;

import pl.dormezo.mpp.mp.api.dto.ParameterDto;

/**
 * Fills the matrix of a parameter that was just imported or copied, from wherever the executor
 * reads its rows (a snapshot file, another parameter). Returns how many rows were written.
 */
public interface ImportParameterEntriesExecutor {

    int importEntries(ParameterDto parameter);
}
