/*
 * Pattern and forbidden prefixes read by CodeMustMatchPatternRule.
 */
@file:JvmName("CodeMustMatchPatternRuleKt")

package pl.dormezo.hyperon.studio.app.decisiontables.usecase.validation

internal val CODE_PATTERN = Regex("[a-zA-Z-_0-9.]*")
internal val FORBIDDEN_PREFIXES = setOf("=", "+", "-", "@")
