/*
 * Declares writing one parameter, wrapped in an adapter, under a given base path.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import java.io.IOException;
import java.nio.file.Path;

import pl.dormezo.mpp.snapshot.model.ParameterDtoAdapter;

public interface ParamWriter {

	void write(Path countryPath, ParameterDtoAdapter countryParam) throws IOException;
}
