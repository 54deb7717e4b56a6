/*
 * Enumerates argument data types and resolves them from text by exact constant name, throwing on
 * unknown names.
 */
package pl.dormezo.hyperon.studio.domain.function.vo

enum class FunctionDataType {
    BOOLEAN,
    INTEGER,
    BIG_DECIMAL,
    DATE,
    LOCALDATE,
    LOCALDATETIME,
    STRING,
    OBJECT,
    SPECIFIED_CLASS,
    EXTERNAL_CLASS;

    companion object {
        /**
         * Built once from values() and keyed by name, so lookup is case-sensitive: "STRING"
         * resolves, while "string" throws.
         */
        private val map: Map<String, FunctionDataType> = values().associateBy(FunctionDataType::name)
        fun of(dataType: String): FunctionDataType {
            val functionDataType: FunctionDataType? = map[dataType]
            if (functionDataType != null) {
                return functionDataType
            }
            throw RuntimeException("Unable to find datatype for function argument: $dataType")
        }

        /**
         * Returns the map's key set, which is every name that of accepts.
         */
        val functionDataTypes: Set<String>
            get() = map.keys
    }
}
