/*
 * Query type for listing runtime tokens; it has no fields, so it carries no filter or parameter.
 */
package pl.dormezo.hyperon.studio.app.runtimeToken.dto

class GetRuntimeTokenListQuery
