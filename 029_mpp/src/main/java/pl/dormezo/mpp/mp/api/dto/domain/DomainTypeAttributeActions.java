package pl.dormezo.mpp.mp.api.dto.domain;

/**
 * What a changed default value of a type attribute does to the values already held by the
 * elements of the type.
 */
public enum DomainTypeAttributeActions {
    /** The new default becomes the value of every element. */
    SET_TO_ALL,
    /** Element values stay as they are. */
    NO_CHANGES,
    /** Only a newly added attribute gets the default on every element. */
    ADD_NEW_DEFAULT,
    /** Elements with an empty value get the new default. */
    SET_ONLY_FOR_EMPTY,
    /** Elements whose value differs from the old default get the new default. */
    SET_NOT_EQUAL_TO_OLD,
    /** Elements whose value equals the old default get the new default. */
    SET_ONLY_EQUAL_TO_OLD,
    /** Elements with an empty value or the old default get the new default. */
    SET_EMPTY_OR_EQUAL_TO_OLD
}
