/*
 * Without an argument, the set comes from DomainAttributeValueAction.getDomainDefaultValueActions,
 * called anew at each construction.
 */
package pl.dormezo.hyperon.studio.app.dictionary.dto

import pl.dormezo.hyperon.studio.domain.hdomain.DomainAttributeValueAction

data class DomainDictionariesResult(
    val defaultValueChangeActions: Set<String> = DomainAttributeValueAction.getDomainDefaultValueActions()
)
