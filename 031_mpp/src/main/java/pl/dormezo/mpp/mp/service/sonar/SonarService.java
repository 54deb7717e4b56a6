package pl.dormezo.mpp.mp.service.sonar;

import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;

/**
 * Checks the code of functions without running it.
 */
public interface SonarService {

    /** Checks the function's body and reports what was found, line by line. */
    SonarReportResult createFunctionReport(FunctionDto function);
}
