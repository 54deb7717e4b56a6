/*
 * Produces the error messages for a function code that is being introduced. When a lookup found an
 * existing code, the rule reports that code as already existing or as not unique ignoring case.
 * Otherwise the nullable list of right checks decides the result.
 */
package pl.dormezo.hyperon.studio.app.function.usecases.validation

import java.util.Optional
import pl.dormezo.hyperon.studio.app.errorhandling.MessageCode
import pl.dormezo.hyperon.studio.app.security.port.out.CheckRightResult
import pl.dormezo.hyperon.studio.app.validation.ValidationMessage
import pl.dormezo.hyperon.studio.app.validation.ValidationStatus

class FunctionNotExistOrAuthorizedToModifyRule(
  private val code: String,
  private val checkedRights: List<CheckRightResult>?,
  private val possibleExistingCode: Optional<String>,
) : FunctionValidationRule {

  override fun validate(): List<ValidationMessage> =
    if (possibleExistingCode.isPresent) {
      // An exact match means the same code exists; any other found value is treated as a case-only
      // clash, e.g. code "abc" with found "ABC" gives the non-unique message.
      if (possibleExistingCode.get() == code) {
        listOf(ValidationMessage(ValidationStatus.ERROR, MessageCode.FUNCTION_ALREADY_EXISTS, arrayOf(code)))
      } else {
        listOf(
          ValidationMessage(
            ValidationStatus.ERROR,
            MessageCode.FUNCTION_CODE_IS_NOT_UNIQUE_IGNORING_CASE_SENSITIVE,
            arrayOf(code)
          )
        )
      }
    } else {
      // A null rights list yields no messages; an empty list still reports the function as already
      // existing, since none() of it is unauthorized.
      checkedRights?.let {
        if (checkedRights.any { !it.authorized }) {
          listOf(ValidationMessage(ValidationStatus.ERROR, MessageCode.FUNCTION_ALREADY_EXISTS_UNAUTHORIZED_ACCESS, arrayOf(code)))
        } else {
          listOf(ValidationMessage(ValidationStatus.ERROR, MessageCode.FUNCTION_ALREADY_EXISTS, arrayOf(code)))
        }
      } ?: emptyList()
    }
}
