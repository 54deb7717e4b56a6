/*
 * Looks up classpath resources through the class loader of ResourceUtils and returns them as a raw
 * stream, an optional URL or a reader; the reader methods all build on getInputStream.
 */
package pl.dormezo.resources;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.Optional;

public class ResourceUtils {

    /**
     * Throwing here makes even a reflective call to this constructor fail.
     */
    private ResourceUtils(){
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

    /**
     * Returns null when no resource has that name, whereas getResource turns that case into an
     * empty Optional.
     */
    public static InputStream getInputStream(String resourceFilename) {
        return ResourceUtils.class.getClassLoader()
                .getResourceAsStream(resourceFilename);
    }

    public static Optional<URL> getResource(String resourceFileName) {
        return Optional.ofNullable(
                ResourceUtils.class.getClassLoader()
                        .getResource(resourceFileName)
        );
    }

    /**
     * No charset is passed, so bytes are decoded with the platform default charset.
     */
    public static Reader getReader(String resourceFilename) {
        return new InputStreamReader(
                getInputStream(resourceFilename)
        );
    }

    public static BufferedReader getBufferedReader(String resourceFilename) {
        return new BufferedReader(getReader(resourceFilename));
    }

    public static BufferedReader getBufferedReader(String resourceFilename, int bufferSize) {
        return new BufferedReader(getReader(resourceFilename), bufferSize);
    }
}
