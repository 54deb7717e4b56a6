/*
 * Makes one pass over the zip entries, keeping the first `.xlsx` workbook and the script files
 * recognised by their extension, keyed by file name. Workbook rows are read first, each tied to a
 * script file that supplies the body. Any script that no row used is then read on its own, with
 * arguments and tags taken from its header lines. Region lookups and the fallback versions come
 * from the constructor. A row that fails is recorded in the import status and skipped, and the
 * rest go on.
 */
package pl.dormezo.mpp.superpack.imports.function;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import pl.dormezo.hyperon.runtime.function.FunctionType;
import pl.dormezo.mpp.exports.ExcelFunctionExporter;
import pl.dormezo.mpp.imports.ExcelUtils;
import pl.dormezo.mpp.imports.ImportStatus;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionImplDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionDto;
import pl.dormezo.mpp.mp.api.dto.region.RegionVersionDto;
import pl.dormezo.mpp.superpack.imports.ImportTagUtils;

/**
 * Reads the functions of an uploaded zip: the rows of its functions workbook, each with the body
 * from the file the row names (or, failing that, the script file named after the function's
 * code), and script files the workbook does not list, as global functions whose arguments and
 * tags come from their "// arg:" and "// cat:" header lines. A function of a region must name a
 * region of the profile; its version defaults to the user's active version of the region. Rows
 * that cannot be read are reported in the import status and left out. The result maps the file
 * each function was read from to the function.
 */
public class FunctionDeserializer {

    private static final String ARG_HEADER = "// arg:";
    private static final String CAT_HEADER = "// cat:";
    private static final String WORKBOOK_SUFFIX = ".xlsx";

    /**
     * Regions keyed by code; when two regions share a code, the first one is kept.
     */
    private final Map<String, RegionDto> regions;
    private final Map<String, String> activeVersions;
    private final ImportTagUtils importTagUtils;

    public FunctionDeserializer(List<RegionDto> regions, Map<String, String> activeVersions, ImportTagUtils importTagUtils) {
        this.regions = regions.stream().collect(Collectors.toMap(RegionDto::getCode, region -> region, (first, second) -> first));
        // A null map is treated as empty, so a blank version column with no active version fails
        // that row in `readRow`.
        this.activeVersions = activeVersions == null ? Collections.emptyMap() : activeVersions;
        this.importTagUtils = importTagUtils;
    }

    public Map<String, FunctionDto> deserialize(ZipFile zipFile, ImportStatus importStatus) throws IOException {
        Map<String, ZipEntry> scripts = new LinkedHashMap<>();
        ZipEntry workbook = null;
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            // Lower-cased only for the suffix checks; the map keys keep the name's original case.
            String name = entry.getName().toLowerCase(Locale.ROOT);
            if (entry.isDirectory()) {
                continue;
            }
            if (name.endsWith(WORKBOOK_SUFFIX)) {
                // Only the first workbook found is used; any later workbook is ignored.
                workbook = workbook == null ? entry : workbook;
            } else if (typeOf(name) != null) {
                // Keyed by file name without directories, so two scripts with the same name in
                // different folders collide, and the later entry replaces the earlier.
                scripts.put(FilenameUtils.getName(entry.getName()), entry);
            }
        }
        Map<String, FunctionDto> functions = new LinkedHashMap<>();
        if (workbook != null) {
            readWorkbook(zipFile, workbook, scripts, functions, importStatus);
        }
        for (Map.Entry<String, ZipEntry> script : scripts.entrySet()) {
            // Scripts already claimed by a workbook row are skipped, because rows are keyed by the
            // same file names.
            if (!functions.containsKey(script.getKey())) {
                functions.put(script.getKey(), readScript(zipFile, script.getValue()));
            }
        }
        return functions;
    }

    private void readWorkbook(ZipFile zipFile, ZipEntry workbookEntry, Map<String, ZipEntry> scripts,
                              Map<String, FunctionDto> functions, ImportStatus importStatus) throws IOException {
        String workbookName = FilenameUtils.getName(workbookEntry.getName());
        DataFormatter formatter = new DataFormatter();
        try (InputStream in = zipFile.getInputStream(workbookEntry); XSSFWorkbook workbook = new XSSFWorkbook(in)) {
            // Only the first sheet is read, and its first row is skipped as the header.
            Sheet sheet = workbook.getSheetAt(0);
            for (Row row : sheet) {
                if (row.getRowNum() == sheet.getFirstRowNum()) {
                    continue;
                }
                // Column indexes used here and in `readRow` are: 0 code, 1 type, 3 region, 4
                // version, 5 tags, 6 description, 7 arguments and 8 body file.
                String[] values = ExcelUtils.extractAndFormatCellValues(ExcelFunctionExporter.COLUMNS.size(), row, formatter);
                String code = values[0].trim();
                // Rows with a blank code are skipped without any status entry.
                if (code.isEmpty()) {
                    continue;
                }
                try {
                    String file = scriptFile(values[8].trim(), code, scripts);
                    if (file == null) {
                        importStatus.addFileStatus(ImportStatus.FileImportStatus.createFailedImport(workbookName, code,
                                "no file with the body of function " + code));
                        continue;
                    }
                    // If two rows resolve to the same file, the later row's function replaces the
                    // earlier one.
                    functions.put(file, readRow(values, readBody(zipFile, scripts.get(file))));
                } catch (IllegalArgumentException e) {
                    importStatus.addFileStatus(ImportStatus.FileImportStatus.createFailedImport(workbookName, code, e.getMessage()));
                }
            }
        }
    }

    private FunctionDto readRow(String[] values, String body) {
        FunctionDto function = new FunctionDto(values[0].trim());
        function.setType(FunctionType.of(values[1].trim()).name());
        function.setDescription(StringUtils.trimToNull(values[6]));
        FunctionImplDto implementation = new FunctionImplDto(body, parseArguments(values[7]));
        implementation.setName(function.getCode());
        function.setImpl(implementation);
        function.addCategories(importTagUtils.getTags(split(values[5])));
        String regionCode = StringUtils.trimToNull(values[3]);
        if (regionCode != null) {
            RegionDto region = regions.get(regionCode);
            if (region == null) {
                throw new IllegalArgumentException("region " + regionCode + " of function " + function.getCode() + " not found");
            }
            // A blank version column falls back to the active version. For example, an empty
            // column 4 with region "R1" and active versions {R1=3} gives "3".
            String versionNumber = StringUtils.defaultIfBlank(values[4].trim(), activeVersions.get(regionCode));
            if (versionNumber == null) {
                throw new IllegalArgumentException("no version of region " + regionCode + " for function " + function.getCode());
            }
            // The profile is taken from the region found, not from the row.
            function.setProfileCode(region.getProfileCode());
            function.setRegion(region);
            function.setRegionVersion(findVersion(region, versionNumber));
        }
        return function;
    }

    private FunctionDto readScript(ZipFile zipFile, ZipEntry entry) throws IOException {
        String fileName = FilenameUtils.getName(entry.getName());
        // Splits on either line ending, and the limit of -1 keeps trailing empty lines.
        List<String> lines = new ArrayList<>(Arrays.asList(readBody(zipFile, entry).split("\r?\n", -1)));
        List<FunctionFormalArgumentDto> arguments = new ArrayList<>();
        List<String> tags = new ArrayList<>();
        // Only leading header lines are consumed. If a header kind repeats, its last line wins,
        // because each one replaces the earlier list.
        while (!lines.isEmpty() && (lines.get(0).startsWith(ARG_HEADER) || lines.get(0).startsWith(CAT_HEADER))) {
            String header = lines.remove(0);
            if (header.startsWith(ARG_HEADER)) {
                arguments = parseArguments(header.substring(ARG_HEADER.length()));
            } else {
                tags = split(header.substring(CAT_HEADER.length()));
            }
        }
        // The code is the file's base name and the type comes from its extension; for example,
        // "calc.groovy" gives code "calc" and type `GROOVY`.
        FunctionDto function = new FunctionDto(FilenameUtils.getBaseName(fileName));
        function.setType(typeOf(fileName).name());
        // Body lines are rejoined with "\n", whatever the file's original line endings, and the
        // result is trimmed.
        FunctionImplDto implementation = new FunctionImplDto(String.join("\n", lines).trim(), arguments);
        implementation.setName(function.getCode());
        function.setImpl(implementation);
        function.addCategories(importTagUtils.getTags(tags));
        return function;
    }

    private static RegionVersionDto findVersion(RegionDto region, String versionNumber) {
        if (region.getRegionVersions() != null) {
            for (RegionVersionDto version : region.getRegionVersions()) {
                if (versionNumber.equals(version.getNumber())) {
                    return version;
                }
            }
        }
        // When no version of the region has that number, a new version object with a null id is
        // built from the region's id, code and profile.
        RegionVersionDto version = new RegionVersionDto(null, region.getId(), region.getCode(), versionNumber);
        version.setProfileCode(region.getProfileCode());
        return version;
    }

    private static String scriptFile(String named, String code, Map<String, ZipEntry> scripts) {
        // A named file that exists wins. Otherwise the first script, in zip order, whose base name
        // equals the code exactly (case-sensitive) is used, or null if there is none.
        if (!named.isEmpty() && scripts.containsKey(named)) {
            return named;
        }
        return scripts.keySet().stream().filter(name -> FilenameUtils.getBaseName(name).equals(code)).findFirst().orElse(null);
    }

    private static String readBody(ZipFile zipFile, ZipEntry entry) throws IOException {
        try (InputStream in = zipFile.getInputStream(entry)) {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        }
    }

    private static List<FunctionFormalArgumentDto> parseArguments(String text) {
        List<FunctionFormalArgumentDto> arguments = new ArrayList<>();
        for (String argument : split(text)) {
            // Each item is split on whitespace: "x integer" gives the name x with type integer,
            // "y" gives a name only, and any further words are ignored.
            String[] nameAndType = argument.trim().split("\\s+");
            FunctionFormalArgumentDto dto = new FunctionFormalArgumentDto(nameAndType[0]);
            arguments.add(nameAndType.length > 1 ? dto.withType(nameAndType[1]) : dto);
        }
        return arguments;
    }

    private static List<String> split(String text) {
        // Blank text gives an empty list; otherwise empty items are dropped, so "a, ,b" gives [a,
        // b].
        if (StringUtils.isBlank(text)) {
            return Collections.emptyList();
        }
        return Arrays.stream(text.split(",")).map(String::trim).filter(value -> !value.isEmpty()).collect(Collectors.toList());
    }

    /**
     * Matches extensions case-insensitively; any other file gives null, which `deserialize` treats
     * as not a script.
     */
    private static FunctionType typeOf(String fileName) {
        String name = fileName.toLowerCase(Locale.ROOT);
        if (name.endsWith(".groovy")) {
            return FunctionType.GROOVY;
        }
        if (name.endsWith(".js")) {
            return FunctionType.RHINO;
        }
        if (name.endsWith(".py")) {
            return FunctionType.PYTHON;
        }
        return null;
    }
}
