/*
 * Reads the whole request body into a byte array once, when the wrapper is built, so the body can
 * be read more than once. Each getInputStream or getReader call opens a fresh stream over the same
 * bytes, so one reader never drains the body for the next. The wrapper must wrap the request
 * before anything reads its original stream.
 */
package pl.dormezo.hyperon.studio.app.logging

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStream
import java.io.InputStreamReader
import javax.servlet.ReadListener
import javax.servlet.ServletInputStream
import javax.servlet.http.HttpServletRequest
import javax.servlet.http.HttpServletRequestWrapper
import org.springframework.util.StreamUtils

class CachedBodyHttpServletRequest(
    request: HttpServletRequest
) : HttpServletRequestWrapper(request) {
    /**
     * The copy is eager: an empty body gives an empty array, and a large body is held fully in
     * memory.
     */
    private val cachedBody: ByteArray = StreamUtils.copyToByteArray(request.inputStream)

    override fun getInputStream(): ServletInputStream {
        return CachedBodyServletInputStream(cachedBody)
    }

    override fun getReader(): BufferedReader {
        // Without a request encoding, the reader falls back to the platform default charset.
        val encoding = characterEncoding
        return BufferedReader(
            if (encoding != null) InputStreamReader(ByteArrayInputStream(cachedBody), encoding)
            else InputStreamReader(ByteArrayInputStream(cachedBody))
        )
    }

    class CachedBodyServletInputStream(cachedBody: ByteArray) : ServletInputStream() {
        private val cachedBodyInputStream: InputStream = ByteArrayInputStream(cachedBody)
        override fun isFinished(): Boolean {
            return cachedBodyInputStream.available() == 0
        }

        override fun isReady(): Boolean {
            return true
        }

        override fun setReadListener(readListener: ReadListener) {
            throw UnsupportedOperationException()
        }

        override fun read(): Int {
            return cachedBodyInputStream.read()
        }
    }
}
