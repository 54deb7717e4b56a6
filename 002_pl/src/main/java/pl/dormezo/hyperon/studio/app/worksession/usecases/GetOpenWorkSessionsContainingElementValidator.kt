/*
 * Checks a work-session lookup query before a domain element is looked up; the only rule is that
 * profileCode must not be null.
 */
package pl.dormezo.hyperon.studio.app.worksession.usecases

import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator
import pl.dormezo.hyperon.studio.app.validation.rule.NotNullValidationRule
import pl.dormezo.hyperon.studio.app.worksession.dto.GetOpenWorkSessionsContainingElementQuery

class GetOpenWorkSessionsContainingElementValidator(
    val query: GetOpenWorkSessionsContainingElementQuery
) : Validator() {

    /**
     * The field name "profileCode" is passed with the value, so a failure can name the field that
     * is missing.
     */
    override fun rules(): List<ValidationRule> {
        return listOf(
            NotNullValidationRule(query.profileCode, "profileCode")
        )
    }
}
