/*
 * Declares a field constraint, checked by DatabaseReservedNameConstraintValidator, that requires a
 * string to be usable as a table name; maxTableNameLength sets the length limit and defaults to
 * the ANSI SQL maximum of 128.
 */
package pl.dormezo.hyperon.studio.app.common.validation.tableName

import javax.validation.Constraint
import javax.validation.Payload
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.reflect.KClass

/**
 * Maximum length allowed for a table name.
 */
private const val ANSI_SQL_MAX_TABLE_NAME_LEN = 128

/**
 * Applies only to fields, not to parameters.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
@Constraint(validatedBy = [DatabaseReservedNameConstraintValidator::class])
annotation class DatabaseReservedName(
    val message: String = "DATABASE_RESERVED_NAME",
    val groups: Array<KClass<*>> = [],
    val payload: Array<KClass<out Payload>> = [],
    val maxTableNameLength: Int = ANSI_SQL_MAX_TABLE_NAME_LEN
)
