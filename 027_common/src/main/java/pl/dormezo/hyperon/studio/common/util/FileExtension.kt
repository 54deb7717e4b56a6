/*
 * Lists the file suffixes used for generated files, each value including its leading dot.
 */
package pl.dormezo.hyperon.studio.common.util

enum class FileExtension(val value: String) {
    XLSX(".xlsx"),
    TXT(".txt"),
    ZIP(".zip"),
    CSV(".csv")
}
