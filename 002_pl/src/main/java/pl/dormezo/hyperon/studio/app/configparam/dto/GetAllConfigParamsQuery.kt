/*
 * Empty query passed to the facade's getAll; listing takes no filters.
 */
package pl.dormezo.hyperon.studio.app.configparam.dto

class GetAllConfigParamsQuery
