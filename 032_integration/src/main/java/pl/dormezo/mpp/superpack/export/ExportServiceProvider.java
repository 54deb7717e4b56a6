package pl.dormezo.mpp.superpack.export;

import java.io.IOException;
import java.nio.file.Path;

import pl.dormezo.mpp.mp.dao.filter.FunctionFilter;
import pl.dormezo.mpp.mp.dao.filter.ParamFilter;

/**
 * Writes the data files of a superpack's load steps from the source system.
 */
public interface ExportServiceProvider {

    /**
     * The domain definition of the profile, in the format a domain load step reads.
     */
    void exportDomain(String profileCode, Path target) throws IOException;

    /**
     * The context (sandbox) definition of the profile.
     */
    void exportSandbox(String profileCode, Path target) throws IOException;

    /**
     * The functions the filter selects, seen from the given profile.
     */
    void exportFunctions(FunctionFilter filter, Path target, String profileCode) throws IOException;

    /**
     * The parameters (definitions and matrices) the filter selects, seen from the given profile.
     */
    void exportParameters(ParamFilter filter, Path target, String profileCode) throws IOException;
}
