package pl.dormezo.hyperon.studio.app.matrix.usecase.validator

private const val CONTAINS_SEPARATOR = ","
/**
 * The spaces are part of the separator, so "1-5" does not contain it.
 */
private const val BETWEEN_SEPARATOR = " - "
