/*
 * Fetches each function by id, adds its row to an ExcelFunctionExporter writing functions.xlsx,
 * and writes the function's body into its own file beside the workbook in the given directory. The
 * returned list holds the workbook name first, then the script file names in id order.
 */
package pl.dormezo.mpp.exports.processor;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.exports.ExcelFunctionExporter;
import pl.dormezo.mpp.exports.FunctionExporter;
import pl.dormezo.mpp.imports.ProgressListener;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;

/**
 * Writes the functions of the given ids: the functions workbook (functions.xlsx) and one file
 * with the body of each function.
 */
public class ExcelFunctionToFileProcessor extends AbstractReportToFileProcessor {

    public static final String WORKBOOK_NAME = "functions.xlsx";
    private static final Logger log = LoggerFactory.getLogger(ExcelFunctionToFileProcessor.class);

    private final List<Integer> functionIds;
    private final FunctionExporter functionExporter;

    public ExcelFunctionToFileProcessor(List<Integer> functionIds, FunctionExporter functionExporter) {
        this.functionIds = functionIds;
        this.functionExporter = functionExporter;
    }

    @Override
    public List<String> createReportAsFile(String tempFilesPath, ProgressListener progressListener) throws IOException {
        Path directory = Files.createDirectories(Paths.get(tempFilesPath));
        List<String> files = new ArrayList<>();
        ExcelFunctionExporter functionsExporter = new ExcelFunctionExporter();
        // Kept in the base field so setCancelled reaches this exporter and stops the loop below.
        this.exporter = functionsExporter;
        // The stream is opened before the try and handed to the exporter, whose finish closes it.
        functionsExporter.initWithStyleAndHeader(new FileOutputStream(directory.resolve(WORKBOOK_NAME).toFile()));
        try {
            for (Integer id : functionIds) {
                // Cancel stops the loop between functions; the workbook still holds the rows
                // written so far.
                if (functionsExporter.isCancelled()) {
                    break;
                }
                FunctionDto function = functionExporter.getFunctionById(id);
                progressListener.nextFile(function.getCode(), functionIds.size());
                functionsExporter.addFunctionAsNewRow(function);
                String scriptFile = ExcelFunctionExporter.scriptFileName(function);
                // A function with no implementation or no body gets an empty script file.
                String body = function.getImpl() == null || function.getImpl().getBody() == null ? "" : function.getImpl().getBody();
                Files.write(directory.resolve(scriptFile), body.getBytes(StandardCharsets.UTF_8));
                files.add(scriptFile);
            }
        } finally {
            // Runs on failure too, so the workbook stream is closed and the temporary files are
            // deleted.
            functionsExporter.finish();
        }
        // The workbook name is put first after the loop, and the log count subtracts it, e.g. 3
        // ids give 4 names and "3 functions exported".
        files.add(0, WORKBOOK_NAME);
        log.info("{} functions exported", files.size() - 1);
        return files;
    }

    @Override
    public int howManyPositions() {
        // One position per id, so more than one id makes this export multi-progress.
        return functionIds.size();
    }
}
