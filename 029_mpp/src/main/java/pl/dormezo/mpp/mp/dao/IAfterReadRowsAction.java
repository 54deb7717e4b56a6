package pl.dormezo.mpp.mp.dao;

import java.util.List;

import pl.dormezo.mpp.domain.mp.ParameterEntry;

/**
 * Receives the rows of a matrix in buffers, as they are read.
 */
public interface IAfterReadRowsAction {

    void rowsRead(List<ParameterEntry> buffer);
}
