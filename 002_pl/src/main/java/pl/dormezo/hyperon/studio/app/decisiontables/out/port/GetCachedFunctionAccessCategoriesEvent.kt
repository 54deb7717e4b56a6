/*
 * Holds the function code whose cached access categories are looked up.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

class GetCachedFunctionAccessCategoriesEvent(val code: String)
