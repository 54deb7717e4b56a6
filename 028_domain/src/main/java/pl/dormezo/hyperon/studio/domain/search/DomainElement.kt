/*
 * Domain element and attribute search elements, each reporting its constant name through
 * elementName.
 */
package pl.dormezo.hyperon.studio.domain.search

enum class DomainElement : OblevikSystemElement {
    DOMAIN_ELEMENT_CODE, DOMAIN_ELEMENT_TAG, DOMAIN_ATTRIBUTE_CODE, DOMAIN_ATTRIBUTE_VALUE,
    DOMAIN_LOCAL_ATTRIBUTE_CODE, DOMAIN_LOCAL_ATTRIBUTE_VALUE;

    override fun elementName(): String {
        return name
    }
}
