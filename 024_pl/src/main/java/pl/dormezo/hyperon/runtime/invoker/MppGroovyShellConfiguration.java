/*
 * Builds a Groovy `CompilerConfiguration` whose `SecureASTCustomizer` rejects method calls on, and
 * imports of, a fixed list of JDK and Groovy classes. `BLACKLIST` holds the fully qualified names,
 * e.g. `java.lang.System`, and `createSecureCustomizer` applies that one list to both receivers
 * and imports. Each `secureConfiguration` call returns a new configuration.
 */
package pl.dormezo.hyperon.runtime.invoker;

import groovy.lang.GroovyShell;
import groovy.lang.Script;
import groovy.util.Eval;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.InputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.codehaus.groovy.control.CompilerConfiguration;
import org.codehaus.groovy.control.customizers.CompilationCustomizer;
import org.codehaus.groovy.control.customizers.SecureASTCustomizer;

public class MppGroovyShellConfiguration {

    /**
     * Configuration of MPP Groovy scripts.
     */

    public static final List<String> BLACKLIST = Stream.of(
                    System.class,
                    Runtime.class,
                    Files.class,
                    File.class,
                    Path.class,
                    Paths.class,
                    Process.class,
                    ProcessHandle.class,
                    StringBuilder.class,
                    StringBuffer.class,
                    Eval.class,
                    GroovyShell.class,
                    ProcessBuilder.class,
                    Script.class,
                    BufferedOutputStream.class,
                    ByteArrayOutputStream.class,
                    DataOutputStream.class,
                    FilterOutputStream.class,
                    Appendable.class,
                    InputStream.class,
                    Socket.class,
                    Exception.class

            )
            .map(Class::getName)
            .collect(Collectors.toUnmodifiableList());


    /**
     * Only static members are used, so instances are not allowed.
     */
    private MppGroovyShellConfiguration() {
    }
    public static CompilerConfiguration secureConfiguration() {
        var compilerConfiguration = new CompilerConfiguration();

        var customizer = createSecureCustomizer();
        compilerConfiguration.addCompilationCustomizers(customizer);
        return compilerConfiguration;
    }

    private static CompilationCustomizer createSecureCustomizer() {
        var customizer = new SecureASTCustomizer();

        // Clearing the receiver whitelist lets the blacklist on the next line take effect.
        customizer.setAllowedReceivers(null);
        customizer.setReceiversBlackList(BLACKLIST);
        customizer.setImportsBlacklist(BLACKLIST);
        // Also checks classes referenced by fully qualified name, not only those named in import
        // statements.
        customizer.setIndirectImportCheckEnabled(true);

        return customizer;
    }
}
