package pl.dormezo.mpp.exports;

import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;

/**
 * Gives the functions an export writes, by id.
 */
@FunctionalInterface
public interface FunctionExporter {

    FunctionDto getFunctionById(int id);
}
