/*
 * Jackson deserializer for BigDecimal that accepts JSON strings using either a comma or a dot as
 * the decimal separator, as well as JSON numbers and null. The whole value is read as a tree, then
 * handled according to its node kind. Any other kind, such as an object, array or boolean, raises
 * a JsonParseException naming that kind in lower case.
 */
package pl.dormezo.hyperon.studio.app.common.deserializer

import com.fasterxml.jackson.core.JsonParseException
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.deser.std.StdScalarDeserializer
import java.math.BigDecimal

class CommaAllowedBigDecimalDeserializer : StdScalarDeserializer<BigDecimal>(BigDecimal::class.java) {

    private companion object {
        private const val DOT = '.'
        private const val COMMA = ','
    }

    override fun deserialize(parser: JsonParser, context: DeserializationContext): BigDecimal? {
        return convert(parser.codec.readTree(parser), parser)
    }

    private fun convert(node: JsonNode, parser: JsonParser): BigDecimal? {
        return when {
            node.isTextual -> toBigDecimal(node.asText())
            // The number is read from the node as an exact BigDecimal.
            node.isNumber -> toBigDecimal(asNumber(node))
            node.isNull -> null
            else -> {
                throw JsonParseException(parser, "Conversion not supported for type: ${node.nodeType.name.lowercase()}")
            }
        }
    }

    private fun toBigDecimal(text: String): BigDecimal {
        // Every comma is replaced, so "1,5" becomes 1.5, but "1,000.5" becomes "1.000.5" and the
        // constructor throws NumberFormatException, as it does for an empty string.
        return BigDecimal(text.replace(COMMA, DOT))
    }

    private fun toBigDecimal(number: Number): BigDecimal {
        if (number is BigDecimal) {
            return withZeroScale(number)
        }
        return if (number is Double || number is Float) {
            withZeroScale(BigDecimal("${number.toDouble()}"))
        } else {
            // Integral numbers go through long, so they carry no fractional part.
            BigDecimal.valueOf(number.toLong())
        }
    }

    private fun asNumber(node: JsonNode): Number {
        return node.decimalValue()
    }

    /**
     * A negative scale means a power-of-ten exponent: 1E+3 has unscaled value 1 and scale -3, and
     * setScale(0) turns it into 1000 with scale 0. Raising the scale never needs rounding, so this
     * cannot throw.
     */
    private fun withZeroScale(decimal: BigDecimal): BigDecimal {
        if (decimal.scale() < 0) {
            return decimal.setScale(0)
        }
        return decimal
    }
}
