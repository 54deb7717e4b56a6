/*
 * Subclasses Spring's media type so that this package has a protobuf type string and a public
 * constructor taking type, subtype and charset.
 */
package pl.dormezo.hyperon.rest;

import java.nio.charset.Charset;

public final class MediaType extends org.springframework.http.MediaType {

	public static final String MEDIA_TYPE_XPROTOBUF = "application/x-protobuf";

	public MediaType(final String type, final String subtype, final Charset charset) {
		super(type, subtype, charset);
	}

}
