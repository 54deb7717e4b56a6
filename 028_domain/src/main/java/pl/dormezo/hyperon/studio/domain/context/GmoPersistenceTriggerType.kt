package pl.dormezo.hyperon.studio.domain.context

/**
 * How an attribute of a context type is persisted: YES and NO apply to complex types, GENERIC,
 * DB_COLUMN and NO to simple types. Names match the core's persistence kinds.
 */
enum class GmoPersistenceTriggerType {
    YES,
    NO,
    GENERIC,
    DB_COLUMN
}
