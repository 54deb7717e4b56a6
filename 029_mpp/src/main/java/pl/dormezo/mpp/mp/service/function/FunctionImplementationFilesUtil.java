package pl.dormezo.mpp.mp.service.function;

import pl.dormezo.mpp.exports.ExcelFunctionExporter;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;

/**
 * Names the files that hold the bodies of exported functions, as the functions workbook lists them.
 */
public final class FunctionImplementationFilesUtil {

    private FunctionImplementationFilesUtil() {
    }

    /**
     * The function's code with the extension of its language.
     */
    public static String getFileName(FunctionDto function) {
        return ExcelFunctionExporter.scriptFileName(function);
    }
}
