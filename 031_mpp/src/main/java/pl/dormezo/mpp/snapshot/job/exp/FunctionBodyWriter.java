/*
 * Writes one function to a UTF-8 text file: an optional '// arg:' line listing each argument's
 * name and type, an optional '// cat:' line listing the categories, a blank line, and then the
 * body text. A header line is left out when its list is null or empty, and a null body is written
 * as nothing. The try-with-resources closes the file even when a write fails.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import static java.lang.String.format;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.collect.FluentIterable;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.snapshot.model.FunctionModel;

public class FunctionBodyWriter {

    public void write(Path functionPath, FunctionModel function) throws IOException {
        try (BufferedWriter writer = Files.newBufferedWriter(functionPath, StandardCharsets.UTF_8)) {
            writeArgs(writer, function.getImplementation().args());
            writeCategories(writer, function.getCategories());
            // The separating line break is written even when both header lines are skipped, so
            // such a file starts with an empty line.
            writer.newLine();
            String body = function.getImplementation().body();
            writeBody(writer, body == null ? "" : body);
        }
    }

    private void writeArgs(BufferedWriter writer, List<FunctionFormalArgumentDto> args) throws IOException {
        if (CollectionUtils.isEmpty(args)) {
            return;
        }

        String joinedArgs = FluentIterable.from(args).transform(new Function<FunctionFormalArgumentDto, String>() {
            @Override
            public String apply(FunctionFormalArgumentDto input) {
                // Each argument becomes 'name typeName': an argument 'a' of type 'T' gives 'a T',
                // and two arguments join as 'a T, b U'.
                return format("%s %s", input.getName(), input.getType().getName());
            }
        }).join(Joiner.on(", "));

        writer.write(commentLine(format("arg: %s", joinedArgs)));
    }

    private void writeCategories(BufferedWriter writer, List<String> categories) throws IOException {
        if (CollectionUtils.isEmpty(categories)) {
            return;
        }

        writer.write(commentLine(format("cat: %s", StringUtils.join(categories, ", "))));
    }

    private void writeBody(BufferedWriter writer, String body) throws IOException {
        writer.write(body);
    }

    private static String commentLine(String line) {
        // Ends with '\n', so each header comment sits on its own line, no matter what line
        // separator newLine uses on the platform.
        return format("// %s\n", line);
    }
}
