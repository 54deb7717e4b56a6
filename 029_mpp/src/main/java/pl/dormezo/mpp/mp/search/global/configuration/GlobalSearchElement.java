package pl.dormezo.mpp.mp.search.global.configuration;

/**
 * The parts of the elements of a category that the phrase is matched against.
 * <p>
 * With a like search the phrase matches a value that contains it; otherwise it matches a value
 * equal to it, except in free text ({@link #isFreeText()}: a description, a function body), where
 * it matches a whole word of the text. Case is ignored either way.
 */
public enum GlobalSearchElement {

    PARAMETER_CODE(GlobalSearchCategory.PARAMETER, false),
    PARAMETER_DESCRIPTION(GlobalSearchCategory.PARAMETER, true),
    PARAMETER_TAG(GlobalSearchCategory.PARAMETER, false),
    PARAMETER_LEVEL_CODE(GlobalSearchCategory.PARAMETER, false),
    /** The source of an input level: the context path it reads. */
    PARAMETER_LEVEL_SOURCE(GlobalSearchCategory.PARAMETER, false),

    PARAMETER_MATRIX_CELL_VALUE(GlobalSearchCategory.PARAMETER_MATRIX, false),

    FUNCTION_CODE(GlobalSearchCategory.FUNCTION, false),
    FUNCTION_BODY(GlobalSearchCategory.FUNCTION, true),
    FUNCTION_TAG(GlobalSearchCategory.FUNCTION, false),

    DOMAIN_ELEMENT_CODE(GlobalSearchCategory.DOMAIN, false),
    /** Tags are kept for parameters and functions only, so nothing of the domain matches it. */
    DOMAIN_ELEMENT_TAG(GlobalSearchCategory.DOMAIN, false),
    /** The code of an attribute of a domain type. */
    DOMAIN_ATTRIBUTE_CODE(GlobalSearchCategory.DOMAIN, false),
    /** The value of a type attribute in a domain element. */
    DOMAIN_ATTRIBUTE_VALUE(GlobalSearchCategory.DOMAIN, false),
    /** The code of an attribute of a domain element itself (a local attribute). */
    DOMAIN_LOCAL_ATTRIBUTE_CODE(GlobalSearchCategory.DOMAIN, false),
    DOMAIN_LOCAL_ATTRIBUTE_VALUE(GlobalSearchCategory.DOMAIN, false),

    CONTEXT_TYPE_NAME(GlobalSearchCategory.CONTEXT, false),
    CONTEXT_ATTRIBUTE_NAME(GlobalSearchCategory.CONTEXT, false);

    private final GlobalSearchCategory category;

    private final boolean freeText;

    GlobalSearchElement(GlobalSearchCategory category, boolean freeText) {
        this.category = category;
        this.freeText = freeText;
    }

    public GlobalSearchCategory getCategory() {
        return category;
    }

    /** Whether the value is a text in which the phrase is looked for word by word. */
    public boolean isFreeText() {
        return freeText;
    }
}
