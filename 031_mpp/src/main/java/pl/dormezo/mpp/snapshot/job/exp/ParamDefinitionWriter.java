/*
 * Writes a parameter model as a TOML document to a UTF-8 file, creating the file through PathUtils
 * first. A new TomlWriter using the default time zone is built on every call.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import com.moandjiezana.toml.TomlWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.snapshot.PathUtils;
import pl.dormezo.mpp.snapshot.model.ParameterModel;

class ParamDefinitionWriter {

	private static final Logger log = LoggerFactory.getLogger(ParamDefinitionWriter.class);

	void write(Path definitionPath, ParameterModel param) throws IOException {
		// Try-with-resources closes the writer even when serialising the model throws.
		try (BufferedWriter writer = Files.newBufferedWriter(PathUtils.createFile(definitionPath), StandardCharsets.UTF_8)) {
			TomlWriter toml = new TomlWriter.Builder()
					.timeZone(TimeZone.getDefault())
					.build();
			toml.write(param, writer);
		}
	}
}
