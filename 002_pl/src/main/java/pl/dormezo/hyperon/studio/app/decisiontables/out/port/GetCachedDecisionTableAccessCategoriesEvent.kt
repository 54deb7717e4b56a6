/*
 * Holds the decision table code whose cached access categories are looked up.
 */
package pl.dormezo.hyperon.studio.app.decisiontables.out.port

class GetCachedDecisionTableAccessCategoriesEvent(val code: String)
