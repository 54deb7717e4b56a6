/*
 * Carries a region's code and version, both annotated not-null.
 */
package pl.dormezo.hyperon.studio.app.function.`in`.adapter.mvc

import org.jetbrains.annotations.NotNull

data class RegionResponse(
    @NotNull
    val code: String,
    @NotNull
    val version: String
)
