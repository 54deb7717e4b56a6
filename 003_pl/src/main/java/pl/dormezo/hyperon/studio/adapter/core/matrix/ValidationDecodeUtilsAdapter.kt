package pl.dormezo.hyperon.studio.adapter.core.matrix

import pl.dormezo.hyperon.studio.app.matrix.out.port.ValidationDecodeUtilsPort
import pl.dormezo.mpp.utils.validation.ValidationDecodeUtils

/**
 * Adapter class that implements the `ValidationDecodeUtilsPort` interface. This class provides an adapter-specific
 * implementation for validating and decoding input based on a given type.
 */
class ValidationDecodeUtilsAdapter : ValidationDecodeUtilsPort {

    override fun canDecode(value: String, type: String): Boolean {
        // The type is lowercased first, so "String" and "string" are checked the same way. The
        // value is passed unchanged, and the argument order is swapped.
        return ValidationDecodeUtils.isSimpleValueDecoded(type.lowercase(), value)
    }
}
