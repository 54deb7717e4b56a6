package pl.dormezo.mpp.mp.manager;

import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;

/**
 * Functions kept in memory by id and grouped by code.
 */
public interface FunctionCacheManager {

    /** The function with the id, or null. */
    FunctionDto get(int id);

    /** Every copy of the function with the code (an empty group when there is none). */
    FunctionGroup getGroup(String code);
}
