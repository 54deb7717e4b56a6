/*
 * Turns the attributes of a SAML assertion into a map from attribute name to plain values. It
 * flattens all attribute statements and merges the values of attributes that share a name. Values
 * of unrecognised XML types, or with no boolean value, are dropped.
 */
package pl.dormezo.hyperon.studio.app.security

import java.time.Instant
import org.opensaml.core.xml.XMLObject
import org.opensaml.core.xml.schema.XSAny
import org.opensaml.core.xml.schema.XSBoolean
import org.opensaml.core.xml.schema.XSDateTime
import org.opensaml.core.xml.schema.XSInteger
import org.opensaml.core.xml.schema.XSString
import org.opensaml.core.xml.schema.XSURI
import org.opensaml.saml.saml2.core.Assertion

object SamlAssertionAttributesMapper {


    fun getAssertionAttributes(assertion: Assertion): Map<String, List<Any>> {
        return assertion.attributeStatements
            .flatMap { attributeStatement ->
                attributeStatement.attributes.map { attribute ->
                    attribute.name to attribute.attributeValues.mapNotNull(::getXmlObjectValue)
                }
            }
            .toMultimap()
    }


    // merges the values of pairs sharing a key into one list
    fun <K, V> List<Pair<K, Collection<V>>>.toMultimap(): Map<K, List<V>> {
        // Each pair's collection is appended to its key's accumulated list. For example,
        // [("role",[a]),("role",[b]),("mail",[c])] becomes {role=[a,b], mail=[c]}.
        return groupingBy { it.first }.fold(listOf()) { acc, e -> acc + e.second }
    }


    /**
     * Returns null for any other type, so mapNotNull removes that value. Date-times become an
     * Instant built from their epoch milliseconds.
     */
    private fun getXmlObjectValue(xmlObject: XMLObject): Any? {
        return when (xmlObject) {
            is XSAny -> xmlObject.textContent
            is XSString -> xmlObject.value
            is XSInteger -> xmlObject.value
            is XSURI -> xmlObject.value
            is XSBoolean -> xmlObject.value?.value
            is XSDateTime -> Instant.ofEpochMilli(xmlObject.value!!.millis)
            else -> null
        }
    }


}
