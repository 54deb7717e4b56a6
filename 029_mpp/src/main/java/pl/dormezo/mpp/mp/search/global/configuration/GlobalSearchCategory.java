package pl.dormezo.mpp.mp.search.global.configuration;

/**
 * What the global search looks through: parameters (decision tables) by their definition, the
 * cells of their matrices, functions, the domain and the context (sandbox) model. The searcher
 * goes through the categories in this order.
 */
public enum GlobalSearchCategory {
    PARAMETER,
    PARAMETER_MATRIX,
    FUNCTION,
    DOMAIN,
    CONTEXT
}
