/*
 * Builds the rule list for creating a decision table, with every rule reading from the one context
 * given at construction. Each call to rules() returns a new list. It starts with pattern checks on
 * the table code and on the input and output level codes, then checks existence and rights. Alias
 * and master-table checks follow, and the list ends with type, matcher and sorting checks on the
 * levels.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

import pl.dormezo.hyperon.studio.app.validation.ValidationRule
import pl.dormezo.hyperon.studio.app.validation.Validator
import pl.dormezo.hyperon.studio.app.validation.rule.DescriptionMustMatchPatternRule

class CreateDecisionTableValidator(
    private val validationContext: CreateDecisionTableValidationContext
) : Validator() {

    /**
     * A mutable list is used so that apply can append the optional description rule after the
     * fixed rules.
     */
    override fun rules(): List<ValidationRule> =
        mutableListOf<ValidationRule>(
            CodeMustMatchPatternRule(validationContext.decisionTable.code),

            LevelCodesMustMatchPatternRule(validationContext.decisionTable.input.levels),
            LevelCodesMustMatchPatternRule(validationContext.decisionTable.output.levels),
            DecisionTableDoesNotExistAndAuthorizedToModifyAccessRule(
                validationContext.decisionTable.code,
                validationContext.checkedRights,
                validationContext.exist
            ),

            MasterDecisionTableNameMustBeNotNullRule(validationContext),
            AliasMatrixTypeMatchesMasterDecisionTable(validationContext),
            AliasCannotBeExternalSourceValidationRule(validationContext),
            AliasCannotBeOfUserDefinedTypeValidationRule(validationContext),
            AllKnownUserDefinedTypesValidationRule(validationContext),
            AliasLevelNotPresentInMasterRule(validationContext),
            AliasInputLevelCodesArePresentedInMasterValidationRule(validationContext),
            InputLevelContainAvailableMatchersRule(validationContext),
            AllKnownInputLevelTypesValidationRule(validationContext),

            InputLevelAliasCodeMustPresentInMasterValidationRule(validationContext),
            OutputLevelAliasCodeMustPresentInMasterValidationRule(validationContext),
            OutputLevelMustHaveAllKnownTypesValidationRule(validationContext),
            AllKnownOutputLevelSortingValidationRule(validationContext),
            AllKnownSortingLanguageOutputValidationRule(validationContext),
        ).apply {
            // A null description adds no rule, so the pattern check runs only when a description
            // is given, and it is always last.
            validationContext.decisionTable.description?.let { add(DescriptionMustMatchPatternRule(it)) }
        }
}
