/*
 * Generates and checks passwords with Passay. Generated passwords must contain at least one
 * uppercase letter, one lowercase letter and one digit, and are 16 characters long. Validation
 * uses those same three character rules and adds a length range and a repeated-character rule.
 */
package pl.dormezo.hyperon.studio.app.common.setup

import org.passay.CharacterRule
import org.passay.EnglishCharacterData
import org.passay.LengthRule
import org.passay.PasswordData
import org.passay.PasswordGenerator
import org.passay.PasswordValidator
import org.passay.RepeatCharacterRegexRule
import org.passay.Rule

object PasswordValidatorGenerator {

    private const val PASSWORD_LENGTH = 16
    private const val MIN_PASSWORD_LENGTH = 10
    private const val MAX_PASSWORD_LENGTH = 128
    private const val MAX_REPEATED_LENGTH = 3

    /**
     * Validation accepts lengths from 10 to 128 characters and applies a repeated-character limit
     * of 3.
     */
    private val validationRules: List<Rule> = listOf(
        LengthRule(MIN_PASSWORD_LENGTH, MAX_PASSWORD_LENGTH),
        CharacterRule(EnglishCharacterData.UpperCase, 1),
        CharacterRule(EnglishCharacterData.LowerCase, 1),
        CharacterRule(EnglishCharacterData.Digit, 1),
        RepeatCharacterRegexRule(MAX_REPEATED_LENGTH)
    )

    private val generationRules = listOf(
        CharacterRule(EnglishCharacterData.UpperCase, 1),
        CharacterRule(EnglishCharacterData.LowerCase, 1),
        CharacterRule(EnglishCharacterData.Digit, 1),
    )

    fun isValid(password: String): Boolean = PasswordValidator(validationRules)
        .validate(PasswordData(password))
        .isValid

    /**
     * Each generated password is 16 characters long, which lies within the 10 to 128 range that
     * isValid checks.
     */
    fun generate(): String = PasswordGenerator().generatePassword(PASSWORD_LENGTH, generationRules)
}
