package pl.dormezo.hyperon.studio.domain.decisiontables

import java.time.LocalDateTime
import pl.dormezo.hyperon.studio.domain.region.RegionHeader

/**
 * A dictionary decision table that serves as a user-defined type: it has no input levels and at
 * most one output level, whose values are the type's allowed values.
 */
class UserDefinedType(
    id: Int?,
    code: String,
    name: String?,
    description: String?,
    distinct: Boolean,
    lastUpdate: LocalDateTime? = null,
    tags: Set<String>?,
    output: Output,
    region: RegionHeader? = null,
    isHead: Boolean? = null,
    profileCode: String? = null
) : DecisionTable(
    id = id,
    code = code,
    name = name,
    description = description,
    matchRequired = false,
    distinct = distinct,
    lastUpdate = lastUpdate,
    input = Input(emptyList()),
    output = output,
    region = region,
    tags = tags,
    head = isHead,
    profileCode = profileCode
)
