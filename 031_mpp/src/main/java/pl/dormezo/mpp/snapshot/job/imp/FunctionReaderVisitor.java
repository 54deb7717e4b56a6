package pl.dormezo.mpp.snapshot.job.imp;

import com.google.common.base.Joiner;
import com.google.common.base.Splitter;
import com.google.common.collect.Lists;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.regex.Matcher;

import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionImplDto;
import pl.dormezo.mpp.mp.api.dto.function.GroovyFunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.PythonFunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.RhinoFunctionDto;
import pl.dormezo.mpp.snapshot.model.FunctionDtoAdapter;
import pl.dormezo.mpp.snapshot.model.FunctionModel;

/**
 * Collects one FunctionModel per file whose name matches the Groovy, Rhino or Python pattern, read
 * as FunctionBodyWriter writes it: optional "// arg:" and "// cat:" header lines, a blank line,
 * then the body. Other files are skipped.
 */
class FunctionReaderVisitor extends SimpleFileVisitor<Path> {
    public static final int ARGS_LINE_NUMBER = 0;
    private static final String ARGS_HEADER = "// arg:";
    private static final String CATEGORIES_HEADER = "// cat:";
    private List<FunctionModel> functions = Lists.newArrayList();

    private List<String> removeDirsFromFunctionName;
    private String separator;
    private Path root;

    FunctionReaderVisitor(List<String> removeDirsFromFunctionName, String separator) {
        this.removeDirsFromFunctionName = removeDirsFromFunctionName;
        this.separator = separator;
    }

    @Override
    public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
        // the first directory visited is the one walked; names are read relative to it
        if (root == null) {
            root = dir;
        }
        return FileVisitResult.CONTINUE;
    }

    @Override
    public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
        try {
            String fileWithExtension = file.getFileName().toString();
            Matcher groovyMatcher = FunctionDtoAdapter.GROOVY_FILE_PATTERN.matcher(fileWithExtension);
            Matcher rhinoMatcher = FunctionDtoAdapter.RHINO_FILE_PATTERN.matcher(fileWithExtension);
            Matcher pythonMatcher = FunctionDtoAdapter.PYTHON_FILE_PATTERN.matcher(fileWithExtension);
            // Splits the file's directory, relative to the walked one, on the "/" separator, so
            // path segments are found only where that is the file system separator.
            List<String> dirs = Lists.newArrayList(Splitter.on(separator).trimResults().omitEmptyStrings()
                    .split(root.relativize(file.getParent()).toString()));
            // removeAll drops every occurrence of each listed name, anywhere in the path.
            dirs.removeAll(removeDirsFromFunctionName);
            FunctionImplDto functionDto = null;
            // Groovy is tried first.
            if (groovyMatcher.find()) {
                functionDto = new GroovyFunctionDto(getFunctionName(dirs, groovyMatcher))
                        .withArgs(getArgs(file))
                        .withBody(getBody(file));
            } else if (rhinoMatcher.find()) {
                functionDto = new RhinoFunctionDto(getFunctionName(dirs, rhinoMatcher))
                        .withArgs(getArgs(file))
                        .withBody(getBody(file));
            } else if (pythonMatcher.find()) {
                functionDto = new PythonFunctionDto(getFunctionName(dirs, pythonMatcher))
                        .withArgs(getArgs(file))
                        .withBody(getBody(file));
            }
            if (functionDto != null) {
                FunctionModel function = new FunctionModel();
                function.setCode(functionDto.getName());
                function.setImplementation(functionDto);
                function.setCategories(getCategories(file));
                functions.add(function);
            }
        } catch (Exception e) {
            // Any read or parse error stops the tree walk for this file, with the file path in the
            // message.
            throw new ImportSnapshotException(String.format("Can't read file %s", file), e);
        }
        return FileVisitResult.CONTINUE;
    }

    private String getBody(Path file) {
        try {
            final List<String> lines = Files.readAllLines(file, Charset.defaultCharset());
            // The header lines and the blank line after them are removed, so the body starts
            // after the blank line.
            while (!lines.isEmpty() && (lines.get(0).startsWith(ARGS_HEADER) || lines.get(0).startsWith(CATEGORIES_HEADER))) {
                lines.remove(ARGS_LINE_NUMBER);
            }
            if (!lines.isEmpty()) {
                lines.remove(ARGS_LINE_NUMBER);
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (String line : lines) {
                stringBuilder.append(line);
                stringBuilder.append(System.lineSeparator());
            }
            return stringBuilder.toString();
        } catch (IOException e) {
            throw new ImportSnapshotException(String.format("Can't read function body %s", file), e);
        }
    }

    private Iterable<FunctionFormalArgumentDto> getArgs(Path file) {
        try {
            List<FunctionFormalArgumentDto> functionFormalArguments = Lists.newArrayList();
            List<String> lines = Files.readAllLines(file, Charset.defaultCharset());
            // A function without arguments has no argument line.
            if (lines.isEmpty() || !lines.get(ARGS_LINE_NUMBER).startsWith(ARGS_HEADER)) {
                return functionFormalArguments;
            }
            String args = lines.get(ARGS_LINE_NUMBER);
            // The first line is an argument list such as "// arg: a int, b String". Each
            // comma-separated entry needs a name and then a type, otherwise get(1) throws.
            args = args.replace("arg:", "");
            args = args.replace("//", "");
            List<String> argsList = Splitter.on(",").splitToList(args);
            for (String nameAndType : argsList) {
                List<String> nameAndTypeList = Splitter.on(" ").omitEmptyStrings().splitToList(nameAndType);
                functionFormalArguments.add(new FunctionFormalArgumentDto(nameAndTypeList.get(0)).withType(nameAndTypeList.get(1)));
            }
            return functionFormalArguments;
        } catch (IOException e) {
            throw new ImportSnapshotException(String.format("Can't read function arguments %s", file), e);
        }
    }

    /**
     * The tag names of the "// cat:" line, e.g. "// cat: math, util" gives [math, util]; none
     * without the line.
     */
    private List<String> getCategories(Path file) {
        try {
            for (String line : Files.readAllLines(file, Charset.defaultCharset())) {
                if (line.startsWith(CATEGORIES_HEADER)) {
                    return Lists.newArrayList(Splitter.on(",").trimResults().omitEmptyStrings()
                            .split(line.substring(CATEGORIES_HEADER.length())));
                }
                if (!line.startsWith(ARGS_HEADER)) {
                    return Lists.newArrayList();
                }
            }
            return Lists.newArrayList();
        } catch (IOException e) {
            throw new ImportSnapshotException(String.format("Can't read function categories %s", file), e);
        }
    }

    private String getFunctionName(List<String> dirs, Matcher matcher) {
        // Appends to the caller's list, then joins with dots, for example [math, util] plus "sum"
        // gives "math.util.sum".
        dirs.add(matcher.group(1));
        return Joiner.on(".").join(dirs);
    }

    public List<FunctionModel> getFunctions() {
        return functions;
    }
}
