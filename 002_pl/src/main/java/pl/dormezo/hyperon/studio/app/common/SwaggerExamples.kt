/*
 * Compile-time constants holding example values and JSON bodies; being const, they can be used as
 * annotation arguments.
 */
package pl.dormezo.hyperon.studio.app.common

object SwaggerExamples {

    /**
     * Local date-time with milliseconds and no zone offset.
     */
    const val DATE_TIME_EXAMPLE = "2023-03-28T11:55:02.941"

    object Test {

        /**
         * Example test-run body: elements with code, type and expected result, arguments with
         * code, type and value, plus a column delimiter. The raw string keeps its indentation and
         * its leading and trailing newlines, since const values cannot be trimmed.
         */
        const val RUN_REQUEST = """
                    {
                      "elements": [
                        {
                          "code": "string",
                          "type": "DOMAIN",
                          "expectedResult": "string"
                        }
                      ],
                      "arguments": [
                        {
                          "code": "string",
                          "type": "string",
                          "value": "0.0"
                        }
                      ],
                      "columnDelimiter": "VERTICAL_BAR"
                    }
                """

        /**
         * Same shape as the run request, plus a name and a second argument.
         */
        const val IMPORT_RESPONSE = """
                {
                  "name": "string",
                  "elements": [
                    {
                      "code": "string",
                      "type": "DECISION_TABLE",
                      "expectedResult": "0.0"
                    }
                  ],
                  "arguments": [
                    {
                      "code": "string",
                      "type": "string",
                      "value": "1"
                    },
                    {
                      "code": "string",
                      "type": "string",
                      "value": "1"
                    }
                  ],
                  "columnDelimiter": "VERTICAL_BAR"
                }
            """
    }
}
