/*
 * Groups fixed values used for decision table requests and Excel workbooks. These cover the bounds
 * on input level source size, the sheet name and message keys, fill colors for headers, data and
 * configuration cells, column widths, row indices and a dictionary file prefix.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.`in`.adapter.mvc

import org.apache.poi.xssf.usermodel.XSSFColor

object DecisionTableConstants {

    object Request {
        const val MIN_INPUT_LEVEL_SOURCE_SIZE = 1
        const val MAX_INPUT_LEVEL_SOURCE_SIZE = 200
    }

    object Excel {
        const val MATRIX_SHEET_NAME = "decisionTable.matrix.sheet.name"
        /**
         * Each color is built from three bytes read as red, green and blue, and values above 0x7F
         * need toByte() because Kotlin bytes are signed.
         */
        val MATRIX_INPUT_HEADER_COLOR: XSSFColor = XSSFColor(byteArrayOf(0x16, 0x0D, 0x99.toByte()))
        val MATRIX_OUTPUT_HEADER_COLOR: XSSFColor = XSSFColor(byteArrayOf(0x0C, 0x8C.toByte(), 0x0D))
        val MATRIX_INPUT_DATA_COLOR: XSSFColor = XSSFColor(byteArrayOf(0xB4.toByte(), 0xC8.toByte(), 0xE6.toByte()))
        val MATRIX_OUTPUT_DATA_COLOR: XSSFColor = XSSFColor(byteArrayOf(0xC3.toByte(), 0xD7.toByte(), 0x9B.toByte()))
        /**
         * POI measures column width in units of 1/256 of a character, so 7680 spans 30 characters
         * and 25600 spans 100.
         */
        const val MATRIX_COLUMN_WIDTH = 7680

        const val CONFIGURATION_SHEET_NAME = "decisionTable.configuration.sheet.name"
        const val CONFIGURATION_SHEET_ERROR = "decisionTable.configuration.sheet.error"
        const val CONFIGURATION_SHEET_WARNING = "decisionTable.configuration.sheet.warning"
        val CONFIGURATION_CELL_COLOR: XSSFColor = XSSFColor(byteArrayOf(0xFF.toByte(), 0xF0.toByte(), 0x0A))
        const val CONFIGURATION_COLUMN_WIDTH = 25600
        const val CONFIGURATION_COLUMNS_NUMBER = 1
        const val CONFIGURATION_CELL_WIDTH = 250f
        /**
         * The message row 0 sits above the configuration row 1.
         */
        const val CONFIGURATION_MSG_ROW_NUMBER = 0
        const val CONFIGURATION_ROW_NUMBER = 1
    }

    const val DICTIONARY_FILE_PREFIX = "dictionary_"
}
