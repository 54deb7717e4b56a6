package pl.dormezo.hyperon.studio.domain.hdomain

/**
 * What a change of an attribute's default value does to the values already set in the domain
 * configuration.
 */
enum class DomainAttributeValueAction {
    SET_TO_ALL,
    NO_CHANGES,
    ADD_NEW_DEFAULT,
    SET_ONLY_FOR_EMPTY,
    SET_NOT_EQUAL_TO_OLD,
    SET_ONLY_EQUAL_TO_OLD,
    SET_EMPTY_OR_EQUAL_TO_OLD;

    companion object {
        /**
         * The names of every action, in declaration order.
         */
        fun getDomainDefaultValueActions(): Set<String> = values().mapTo(LinkedHashSet()) { it.name }
    }
}
