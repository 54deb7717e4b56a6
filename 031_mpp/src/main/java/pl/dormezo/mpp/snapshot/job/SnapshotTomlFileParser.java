/*
 * Implements the snapshot file parser for TOML and keeps no fields. createModel reads a whole
 * UTF-8 file and maps its tables onto the given class. write serialises a model object into the
 * file returned by PathUtils.createFile. Each call opens and closes its own stream.
 */
package pl.dormezo.mpp.snapshot.job;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.TimeZone;

import com.moandjiezana.toml.Toml;
import com.moandjiezana.toml.TomlWriter;

import pl.dormezo.mpp.snapshot.PathUtils;

/**
 * Snapshot files in TOML, read and written as UTF-8; times in the JVM default zone, as the other
 * snapshot writers do.
 */
public class SnapshotTomlFileParser implements SnapshotFileParser {

    @Override
    public <T> T createModel(Path file, Class<T> modelClass) throws IOException {
        try (BufferedReader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new Toml().read(reader).to(modelClass);
        } catch (IllegalStateException e) {
            // Any IllegalStateException from reading or mapping is rethrown as IOException with
            // the file path, so callers catch bad content and unreadable files in one place.
            throw new IOException("invalid TOML file " + file + ": " + e.getMessage(), e);
        }
    }

    @Override
    public void write(Path file, Object model) throws IOException {
        // The writer is closed, and its buffer flushed, when the block ends, even if writing the
        // model fails part way.
        try (BufferedWriter writer = Files.newBufferedWriter(PathUtils.createFile(file), StandardCharsets.UTF_8)) {
            TomlWriter toml = new TomlWriter.Builder()
                    .timeZone(TimeZone.getDefault())
                    .build();
            toml.write(model, writer);
        }
    }
}
