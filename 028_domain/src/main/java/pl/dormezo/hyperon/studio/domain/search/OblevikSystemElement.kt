/*
 * A common contract that lets any search element enum report a name string.
 */
package pl.dormezo.hyperon.studio.domain.search

interface OblevikSystemElement {

    fun elementName(): String
}
