package pl.dormezo.mpp.mp.service.function.rhino.suggester;

/**
 * How a picked suggestion goes into the function body: appended as it is, or surrounded by its
 * quotation marks.
 */
public enum SuggestionMode {
    APPEND,
    QUOTATION
}
