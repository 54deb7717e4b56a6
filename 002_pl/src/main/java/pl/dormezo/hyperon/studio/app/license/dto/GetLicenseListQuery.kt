/*
 * An empty query for listing licenses; it carries no filters or data.
 */
package pl.dormezo.hyperon.studio.app.license.dto

class GetLicenseListQuery {
}
