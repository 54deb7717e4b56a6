/*
 * Loads a test case workbook and saves one back. Reading checks that both sheets exist, then turns
 * every CONFIG row and then every DATA row into an array of cell texts. Both sets of rows go to
 * row handlers that share one TestElementReadingHandler, which is wrapped in a counter so the
 * number of test cases delivered reaches the final success or failure callback. Writing first
 * collects every input code and output name across all cases. It then writes a CONFIG sheet and a
 * DATA sheet whose rows line up with those columns, and streams the workbook to the output.
 */
package pl.dormezo.mpp.mp.service.test;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.stereotype.Service;

import pl.dormezo.mpp.mp.service.ExcelRowHandler;
import pl.dormezo.mpp.mp.service.domain.DomainCacheService;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;
import pl.dormezo.mpp.mp.test.TestCase;
import pl.dormezo.mpp.mp.test.TestCaseResult;
import pl.dormezo.mpp.mp.test.TestCaseWithResult;
import pl.dormezo.mpp.mp.test.TestElement;
import pl.dormezo.mpp.mp.test.TestElementResult;
import pl.dormezo.mpp.mp.test.arguments.TestArgument;
import pl.dormezo.mpp.mp.test.packaging.TestUtils;

/**
 * Reads and writes test case files (Excel). The CONFIG sheet holds the verification type and
 * tolerance in its first two rows and, after a "SCOPE DEFINITION" row, the inputs and outputs of
 * each test case ("#" between them). The DATA sheet holds a header row (name, inputs, "#",
 * outputs, and from "RESULTS" on the results of the last run) and a row per test case.
 */
@Service
public class TestCaseReaderWriter {

    /**
     * Sheet names used both for lookup when reading and for creation when writing; a file missing
     * either sheet cannot be read.
     */
    public static final String CONFIG_SHEET = "CONFIG";

    public static final String DATA_SHEET = "DATA";

    /**
     * Marker row that writeConfig puts after the VERIFICATION and TOLERANCE rows; the per-case
     * scope rows follow it.
     */
    private static final String SCOPE_DEFINITION = "SCOPE DEFINITION";

    private static final String NAME_HEADER = "NAME";

    /**
     * Both collaborators are only handed to the DATA row handler; nothing else in this class uses
     * them.
     */
    private final DomainCacheService domainCacheService;

    private final PerspectiveProvider perspectiveProvider;

    public TestCaseReaderWriter(DomainCacheService domainCacheService, PerspectiveProvider perspectiveProvider) {
        this.domainCacheService = domainCacheService;
        this.perspectiveProvider = perspectiveProvider;
    }

    /**
     * Reads the file; the handler gets each test case as it is read and, at the end,
     * readingSucceed or readingFailed with the number read.
     */
    public void read(InputStream input, TestCaseReadingHandler handler, String profileCode) {
        // The counter wraps the caller's handler so the count includes every case delivered before
        // a failure; the final callbacks below go to the caller's handler directly.
        CountingHandler counting = new CountingHandler(handler);
        // Any IOException or RuntimeException, such as a missing sheet or an error from a row
        // handler, is reported through readingFailed instead of being thrown; cases already
        // delivered are not taken back.
        try (Workbook workbook = WorkbookFactory.create(input)) {
            TestElementReadingHandler elementHandler = new TestElementReadingHandler(counting);
            // Both sheets are looked up before any row is read, so a file without DATA fails
            // before the verification settings from CONFIG reach the handler.
            Sheet config = sheet(workbook, CONFIG_SHEET);
            Sheet data = sheet(workbook, DATA_SHEET);
            // CONFIG is read in full before DATA, and both pass through the same element handler
            // that holds the scope definitions.
            readRows(config, new ReadConfigEntryRowHandlerImpl(elementHandler));
            // getLastRowNum is zero-based, so the total counts the header row. For example, a
            // header plus three cases has last index 3, giving a total of 4.
            readRows(data, new ReadDataEntryRowHandlerImpl(data.getLastRowNum() + 1, profileCode, elementHandler, domainCacheService, perspectiveProvider));
            handler.readingSucceed(counting.count);
        } catch (IOException | RuntimeException e) {
            handler.readingFailed(e, counting.count);
        }
    }

    /**
     * Writes the test cases with the results of their last run.
     */
    public void write(OutputStream output, List<TestCaseWithResult> testCases, TestElementReaderWriterConfig config) {
        // LinkedHashSet keeps first-seen order and drops duplicates, so a code shared by several
        // cases gets one column. For example, case A with inputs x,y and case B with y,z give
        // columns x,y,z.
        Set<String> inputs = new LinkedHashSet<>();
        Set<String> outputs = new LinkedHashSet<>();
        for (TestCaseWithResult withResult : testCases) {
            withResult.getTestCase().getTestArguments().forEach(a -> inputs.add(a.getCode()));
            withResult.getTestCase().getTestElements().forEach(e -> outputs.add(e.getName()));
        }
        try (Workbook workbook = new XSSFWorkbook()) {
            writeConfig(workbook.createSheet(CONFIG_SHEET), testCases, config);
            writeData(workbook.createSheet(DATA_SHEET), testCases, new ArrayList<>(inputs), new ArrayList<>(outputs));
            workbook.write(output);
        } catch (IOException e) {
            // Failures from XSSFWorkbook are rethrown unchecked, so callers of write need no
            // checked exception handling.
            throw new UncheckedIOException("test cases cannot be written", e);
        }
    }

    private static Sheet sheet(Workbook workbook, String name) {
        Sheet sheet = workbook.getSheet(name);
        if (sheet == null) {
            throw new MissingExcelSheetImportException(name);
        }
        return sheet;
    }

    /**
     * DataFormatter returns each cell's text as it is displayed, whatever its cell type, so
     * handlers see only strings.
     */
    private static void readRows(Sheet sheet, ExcelRowHandler handler) {
        DataFormatter formatter = new DataFormatter();
        // The sheet iterator yields only rows that exist in the file, so wholly blank rows are
        // never passed on.
        for (Row row : sheet) {
            // getLastCellNum is the last cell index plus one, or -1 for a row without cells, which
            // the max turns into an empty array.
            String[] cells = new String[Math.max(row.getLastCellNum(), 0)];
            for (int i = 0; i < cells.length; i++) {
                Cell cell = row.getCell(i);
                // Gaps between cells become empty strings, so each position still matches its
                // header column.
                cells[i] = cell == null ? "" : formatter.formatCellValue(cell);
            }
            handler.onRow(cells);
        }
    }

    /**
     * CONFIG layout: row 0 holds the verification type name, row 1 the tolerance (empty when
     * null), row 2 the scope marker, and then one row per case with its name, argument codes, the
     * separator and its element names.
     */
    private static void writeConfig(Sheet sheet, List<TestCaseWithResult> testCases, TestElementReaderWriterConfig config) {
        int rowIdx = 0;
        writeRow(sheet, rowIdx++, List.of("VERIFICATION", config.getVerificationType().name()));
        writeRow(sheet, rowIdx++, List.of("TOLERANCE", config.getTolerance() == null ? "" : config.getTolerance()));
        writeRow(sheet, rowIdx++, List.of(SCOPE_DEFINITION));
        for (TestCaseWithResult withResult : testCases) {
            TestCase testCase = withResult.getTestCase();
            List<String> cells = new ArrayList<>();
            cells.add(testCase.getName());
            testCase.getTestArguments().forEach(a -> cells.add(a.getCode()));
            cells.add(TestUtils.SEPARATOR_HEADER);
            testCase.getTestElements().forEach(e -> cells.add(e.getName()));
            writeRow(sheet, rowIdx++, cells);
        }
    }

    /**
     * DATA layout: a header of NAME, inputs, separator, outputs, RESULTS, outputs again. For
     * example, input x and output p give NAME,x,sep,p,RESULTS,p. A case with x=5, expected 10, a
     * passed run and result 10 then becomes name,5,"",10,true,10.
     */
    private static void writeData(Sheet sheet, List<TestCaseWithResult> testCases, List<String> inputs, List<String> outputs) {
        List<String> header = new ArrayList<>();
        header.add(NAME_HEADER);
        header.addAll(inputs);
        header.add(TestUtils.SEPARATOR_HEADER);
        header.addAll(outputs);
        header.add(TestUtils.RESULTS_HEADER);
        header.addAll(outputs);
        writeRow(sheet, 0, header);
        int rowIdx = 1;
        for (TestCaseWithResult withResult : testCases) {
            TestCase testCase = withResult.getTestCase();
            TestCaseResult result = withResult.getTestResult();
            List<String> cells = new ArrayList<>();
            cells.add(testCase.getName());
            for (String input : inputs) {
                TestArgument argument = testCase.getTestArgument(input);
                // A case without a given input, or with a null value, leaves that cell empty so
                // later columns stay aligned.
                cells.add(argument == null || argument.getValue() == null ? "" : argument.getValue());
            }
            // Empty cell under the separator column.
            cells.add("");
            for (String output : outputs) {
                TestElement element = element(testCase, output);
                cells.add(element == null || element.getExpectedValue() == null ? "" : element.getExpectedValue());
            }
            // Written under RESULTS as "true" or "false"; it is empty when the case has no result.
            cells.add(result == null ? "" : String.valueOf(result.isPassed()));
            for (String output : outputs) {
                TestElement element = element(testCase, output);
                // Without a run result or without the element, the result cell stays empty.
                TestElementResult elementResult = result == null || element == null ? null : result.getTestElementResult(element);
                cells.add(elementResult == null || elementResult.getValue() == null ? "" : String.valueOf(elementResult.getValue()));
            }
            writeRow(sheet, rowIdx++, cells);
        }
    }

    /**
     * The first element with that exact name, or null; when names repeat, the later elements are
     * never written.
     */
    private static TestElement element(TestCase testCase, String name) {
        return testCase.getTestElements().stream().filter(e -> name.equals(e.getName())).findFirst().orElse(null);
    }

    /**
     * Every value is written as a string cell, so numbers end up as text in the workbook.
     */
    private static void writeRow(Sheet sheet, int rowIdx, List<String> cells) {
        Row row = sheet.createRow(rowIdx);
        for (int i = 0; i < cells.size(); i++) {
            row.createCell(i).setCellValue(cells.get(i));
        }
    }

    /** Passes everything on, counting the test cases read. */
    private static final class CountingHandler implements TestCaseReadingHandler {

        private final TestCaseReadingHandler handler;

        private int count;

        CountingHandler(TestCaseReadingHandler handler) {
            this.handler = handler;
        }

        @Override
        public void testCaseRead(TestCase testCase, int idx, int total) {
            // Counted before forwarding, so a case whose delivery throws is still included in the
            // count.
            count++;
            handler.testCaseRead(testCase, idx, total);
        }

        @Override
        public void readingSucceed(int readCount) {
            handler.readingSucceed(readCount);
        }

        @Override
        public void readingFailed(Throwable e, int readCount) {
            handler.readingFailed(e, readCount);
        }

        @Override
        public void setTolerance(String tolerance) {
            handler.setTolerance(tolerance);
        }

        @Override
        public void setVerificationType(VerificationType verificationType) {
            handler.setVerificationType(verificationType);
        }
    }
}
