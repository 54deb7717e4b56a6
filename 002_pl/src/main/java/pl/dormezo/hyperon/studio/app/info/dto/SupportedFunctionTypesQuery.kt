/*
 * Query marker carrying no data, created only through the companion's empty() factory.
 */
package pl.dormezo.hyperon.studio.app.info.dto

class SupportedFunctionTypesQuery private constructor() {
    companion object {
        fun empty(): SupportedFunctionTypesQuery = SupportedFunctionTypesQuery()
    }
}
