/*
 * Reads and writes HTTP bodies of type application/x-protobuf. Any Java object is serialized
 * through a protostuff runtime schema derived from its class. canRead and canWrite check only the
 * media type, so those paths skip the class check in supports.
 */
package pl.dormezo.hyperon.rest.configuration;

import io.protostuff.LinkedBuffer;
import io.protostuff.ProtostuffIOUtil;
import io.protostuff.Schema;
import io.protostuff.runtime.RuntimeSchema;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;

public class ProtobufHttpMessageConverter extends AbstractHttpMessageConverter<Object> {

	private static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
	/**
	 * Passed to the base constructor, so it is both the only supported type and the default
	 * content type for writes.
	 */
	private static final MediaType MEDIA_TYPE = new MediaType("application", "x-protobuf", DEFAULT_CHARSET);

	public ProtobufHttpMessageConverter() {
		super(MEDIA_TYPE);
	}

	@Override
	public boolean canRead(final Class<?> clazz, final MediaType mediaType) {
		return canRead(mediaType);
	}

	@Override
	public boolean canWrite(final Class<?> clazz, final MediaType mediaType) {
		return canWrite(mediaType);
	}

	@Override
	protected boolean supports(final Class<?> clazz) {
		// Throws if called; only the media-type overrides above guard reads and writes.
		throw new UnsupportedOperationException();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object readInternal(final Class<?> clazz, final HttpInputMessage inputMessage) throws IOException, HttpMessageNotReadableException {
		// Builds the schema from the target class and creates an empty instance with newMessage.
		// The body's fields are then merged into it, and fields absent from the body keep the
		// instance's initial values.
		final Schema<?> schema = RuntimeSchema.getSchema(clazz);
		final Object value = schema.newMessage();
		// try-with-resources closes the request body stream after the merge, even when mergeFrom
		// throws.
		try (final InputStream stream = inputMessage.getBody()) {
			ProtostuffIOUtil.mergeFrom(stream, value, (Schema<Object>) schema);
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void writeInternal(final Object o, final HttpOutputMessage outputMessage) throws IOException, HttpMessageNotWritableException {
		try (final OutputStream stream = outputMessage.getBody()) {
			// Picks the schema from the value's runtime class, not a declared type. A fresh
			// LinkedBuffer is allocated for each write.
			ProtostuffIOUtil.writeTo(stream, o, (Schema<Object>)RuntimeSchema.getSchema(o.getClass()),
					LinkedBuffer.allocate());
		}
	}
}
