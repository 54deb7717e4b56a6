/*
 * Empty query object that is passed to the grant facade to fetch every grant.
 */
package pl.dormezo.hyperon.studio.app.grant.dto

class GetAllGrantsQuery
