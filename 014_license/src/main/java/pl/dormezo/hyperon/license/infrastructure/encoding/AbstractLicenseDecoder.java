/*
 * Base for license decoders that removes carriage returns from the input and then finds the key.
 * The key sits between optional BEGIN and END markers, or is the whole text when neither marker is
 * present. That key goes to the subclass's doDecode, and input with only one marker, or with the
 * markers in the wrong order, is rejected.
 */
package pl.dormezo.hyperon.license.infrastructure.encoding;

import javax.validation.constraints.NotNull;

import lombok.extern.slf4j.Slf4j;

import pl.dormezo.hyperon.license.domain.model.SignedLicense;
import pl.dormezo.hyperon.license.domain.ports.outbound.LicenseDecoder;

@Slf4j
abstract class AbstractLicenseDecoder implements LicenseDecoder {

	private static final String FORMAT_BEGIN = "---- BEGIN LICENSE ----";
	private static final String FORMAT_END = "---- END LICENSE ----";

	@Override
	@NotNull
	public SignedLicense decode(@NotNull String encodedLicense) {
		encodedLicense = encodedLicense.replaceAll("\r", "");
		// Start is the index just after the BEGIN marker, or 0 when it is absent; end is where the
		// END marker begins, or 0 when it is absent.
		int start = encodedLicense.contains(FORMAT_BEGIN) ? encodedLicense.indexOf(FORMAT_BEGIN) + FORMAT_BEGIN.length() : 0;
		int end = encodedLicense.contains(FORMAT_END) ? encodedLicense.indexOf(FORMAT_END) : 0;
		// For example, BEGIN present and END missing gives start > 0 and end 0, which is rejected
		// here.
		if (isMalformedFormat(start, end)) {
			throw new MalformedLicenseException("incorrect license structure, " +
					"only key or key between ---- BEGIN LICENSE ---- and ---- END LICENSE ---- is correct format");
		}
		try {
			// With neither marker the entire text, newlines included, is passed on; otherwise only
			// the text between the markers is.
			String licenseKey = isLicenseKeyWithoutLineSeparators(start, end) ? encodedLicense : encodedLicense.substring(start, end);
			return doDecode(licenseKey);
		} catch (ArrayIndexOutOfBoundsException e) {
			// An array index overrun raised while decoding is logged together with the full input,
			// and the method returns null.
			log.error("could not parse licenseKeyContent:{}", encodedLicense, e);
			return null;
		}
	}

	protected abstract SignedLicense doDecode(String licenseKeyContent);

	// only one of the markers present, or markers in the wrong order
	private boolean isMalformedFormat(int start, int end) {
		return (start != 0 && end == 0) || (start == 0 && end != 0) || start > end;
	}

	private boolean isLicenseKeyWithoutLineSeparators(int start, int end) {
		return start == 0 && end == 0;
	}

}
