/*
 * Spring service that writes a parameter in two steps: first the TOML definition, built from the
 * DTO by ParameterModelFactory, then the CSV matrix. The adapter derives both target paths from
 * the same base path.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import java.io.IOException;
import java.nio.file.Path;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.mp.dao.parameter.entry.ParameterEntryRepository;
import pl.dormezo.mpp.snapshot.model.ParameterDtoAdapter;
import pl.dormezo.mpp.snapshot.model.ParameterModelFactory;

@Service
class ParamWriterImpl implements ParamWriter {

	private final ParamDefinitionWriter definitionWriter = new ParamDefinitionWriter();
	private final ParamMatrixWriter matrixWriter;

	@Autowired
	ParamWriterImpl(ParameterEntryRepository parameterEntryRepository) {
		this.matrixWriter = new ParamMatrixWriter(parameterEntryRepository);
	}

	@Override
	public void write(Path path, ParameterDtoAdapter paramAdapter) throws IOException {
		definitionWriter.write(paramAdapter.getDefinitionPath(path), ParameterModelFactory.create(paramAdapter.getParameter()));
		// Runs after the definition, so a failed definition write throws before any matrix file is
		// written.
		matrixWriter.write(paramAdapter.getMatrixPath(path), paramAdapter.getParameter());
	}
}
