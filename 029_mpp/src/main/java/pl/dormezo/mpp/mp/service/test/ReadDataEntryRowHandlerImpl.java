/*
 * Turns the rows of a data sheet into TestCase objects. The first row received is taken as the
 * header, and the separator and result column positions are found in it. Each later non-empty row
 * becomes one test case, named from its first cell and given the scope definition stored in the
 * handler under that name. Cells left of the separator become arguments, and cells between the
 * separator and the result column become expected elements, typed through TestElementResolver and,
 * for attributes, the domain cache. Each finished case goes to the handler with a progress count.
 */
package pl.dormezo.mpp.mp.service.test;

import pl.dormezo.hyperon.runtime.exception.HyperonIllegalStateException;
import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.mp.service.ExcelRowHandler;
import pl.dormezo.mpp.mp.service.domain.DomainCacheService;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;
import pl.dormezo.mpp.mp.test.TestCase;
import pl.dormezo.mpp.mp.test.TestElementType;
import pl.dormezo.mpp.mp.test.TestElementUid;
import pl.dormezo.mpp.mp.test.packaging.TestUtils;

class ReadDataEntryRowHandlerImpl implements ExcelRowHandler
{
    private static final Logger log                  = LoggerFactory.getLogger(ReadDataEntryRowHandlerImpl.class);
    private static final int    TEST_NAME_ROW_POSITION = 0;
    private static final String DEFAULT_TEST_CASE_NAME = "Test case %d";

    /**
     * Starts at 0 so the first call reads the header. It then counts the header and every handled
     * data row, so it is 1 while the first data row is processed and 2 after it.
     */
    private int                         currentRow;
    private List<String>          headers;
    private int separatorCellIndex;
    /**
     * Position of the results column; -1 means there is none, and every column up to the end of
     * the header is then read.
     */
    private int resultCellIndex;
    private final TestElementResolver                         resolver;
    private final DomainCacheService                          dcService;
        private final TestElementReadingHandler                   handler;
        private final int                                         total;
        private final String profileCode;
        private final PerspectiveProvider                         perspectiveProvider;

        ReadDataEntryRowHandlerImpl(int total, String currentProfileCode, TestElementReadingHandler handler, DomainCacheService dcService,
        PerspectiveProvider perspectiveProvider)
        {
            this.dcService = dcService;
            this.handler = handler;
            this.total = total;
            this.profileCode = currentProfileCode;
            this.perspectiveProvider = perspectiveProvider;
            this.resolver = new TestElementResolver(perspectiveProvider);
        }

        @Override
        public void onRow(String[] row)
        {
            // The first call is always treated as the header, whatever it holds; later empty rows
            // are skipped without being counted.
            if (currentRow == 0) {
                initializeFirstRow(row);
            } else if (row.length > 0) {
                initializeOtherRows(row);
            }
        }

        private void initializeFirstRow(String[] row)
        {
            headers = new ArrayList<>(Arrays.asList(row));
            separatorCellIndex = TestUtils.getSeparatorIndex(headers);
            resultCellIndex = TestUtils.getResultsIndex(headers);
            this.currentRow++;
        }

        private void initializeOtherRows(String[] row)
        {
            final TestCase testCase = createTestCase(row);
            addSingleTestToTestCase(row, testCase);
            this.currentRow++;
            if (handler != null) {
                handler.testCaseRead(testCase, this.currentRow, total);
            }
            // A progress line is logged each time the counter reaches a multiple of 1000; because
            // it includes the header, the first line follows the 999th data row.
            if (currentRow % 1000 == 0) {
                log.info("Test cases read {}/{}", this.currentRow, this.total);
            }
        }

        private TestCase createTestCase(String[] row)
        {
            final TestCase testCase = new TestCase();
            setProperTestCaseName(row, testCase);
            // The definition is looked up under the final name, generated names included; when
            // none is found the TestCase keeps its own default.
            final TestCaseScopeDefinition def = handler.getScopeDefinition(testCase.getName());
            if (def != null) {
                testCase.setDefinition(def);
            }
            return testCase;
        }

        private void setProperTestCaseName(String[] row, TestCase testCase)
        {
            String testName = row[TEST_NAME_ROW_POSITION];
            // A blank first cell falls back to "Test case N", with N the counter before this row's
            // increment, so the first data row gets "Test case 1".
            testCase.setName(StringUtils.firstNonBlank(testName, createTestCaseName()));
        }

        private String createTestCaseName()
        {
            return String.format(DEFAULT_TEST_CASE_NAME, currentRow);
        }

        private void addSingleTestToTestCase(String[] row, TestCase testCase)
        {
            // Columns are visited from the last header cell down to column 1, since column 0 holds
            // the name. Cells beyond the row's length, and cells at or after the result column,
            // are skipped.
            for (int cellIndex = headers.size() - 1; cellIndex >= 1; cellIndex--) {
                if (cellIndex < row.length && (resultCellIndex == -1 || cellIndex < resultCellIndex)) {
                    addProperTest(row[cellIndex], testCase, cellIndex);
                }
            }
        }

        private void addProperTest(String value, TestCase testCase, int cellIndex)
        {
            String headerName = headers.get(cellIndex);
            // The separator column itself is neither an input nor an output. A cell is used only
            // if the test case reports its header as a defined input or output.
            if (cellIndex < separatorCellIndex) {
                if (testCase.isInputDefined(headerName)) {
                    testCase.addTestArgument(headerName, value, perspectiveProvider);
                }
            } else if (cellIndex > separatorCellIndex && testCase.isOutputDefined(headerName)) {
                addTestElement(testCase, headerName, value);
            }
        }

        private void addTestElement(TestCase testCase, String name, String value)
        {
            // Null output cells add no element.
            if (value == null)
                return;
            var uid = resolveType(name);
            if (uid.type() == TestElementType.ATTRIBUTE) {
                reloadAttributeTestElement(testCase, value, uid);
            } else {
                testCase.addTestElement(uid.type(), uid.code(), value);
            }
        }

        private void reloadAttributeTestElement(TestCase testCase, String value, TestElementUid uid)
        {
            // Attributes are looked up in the current profile. A known attribute builds the
            // element from its domain definition; otherwise the element is built from the resolved
            // type and code alone.
            HyperonDomainAttribute attribute = dcService.findAttribute(uid.code(), profileCode);
            if (attribute == null) {
                testCase.addTestElement(uid.type(), uid.code(), value);
            } else {
                testCase.addTestElement(attribute, uid.code(), value);
            }
        }

        private TestElementUid resolveType(String fullName)
        {
            TestElementUid type = resolver.resolveType(fullName, profileCode);
            // A name the resolver cannot type stops the reading with an exception instead of
            // adding an untyped element.
            if (type == null) { throw new HyperonIllegalStateException("failed to determine type for element: " + fullName); }
            return type;
        }
    }
