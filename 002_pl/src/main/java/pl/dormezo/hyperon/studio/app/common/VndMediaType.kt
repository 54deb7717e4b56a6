/*
 * Vendor media type string, const so annotations can use it.
 */
package pl.dormezo.hyperon.studio.app.common

object VndMediaType {
    const val APPLICATION_OCTET_JSON = "application/studio.octet-stream+json"
}
