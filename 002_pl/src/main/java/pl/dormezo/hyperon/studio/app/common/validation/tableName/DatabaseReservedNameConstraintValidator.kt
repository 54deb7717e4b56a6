/*
 * Checks DatabaseReservedName fields: null passes; otherwise the name must be non-blank, within
 * the length limit, not a keyword in any letter case and made only of word characters, so Select
 * fails and my_table passes.
 */
package pl.dormezo.hyperon.studio.app.common.validation.tableName

import javax.validation.ConstraintValidator
import javax.validation.ConstraintValidatorContext

/**
 * Maximum length allowed for a table name.
 */
private const val ANSI_SQL_MAX_TABLE_NAME_LEN = 128

class DatabaseReservedNameConstraintValidator : ConstraintValidator<DatabaseReservedName, String> {

    private var maxTableNameLength: Int = ANSI_SQL_MAX_TABLE_NAME_LEN

    override fun initialize(constraintAnnotation: DatabaseReservedName) {
        super.initialize(constraintAnnotation)
        // Replaces the default limit with the one set on the annotation.
        maxTableNameLength = constraintAnnotation.maxTableNameLength
    }

    override fun isValid(value: String?, context: ConstraintValidatorContext): Boolean =
        value === null || DatabaseRestrictedNameValidator.validate(value, maxTableNameLength)
}
