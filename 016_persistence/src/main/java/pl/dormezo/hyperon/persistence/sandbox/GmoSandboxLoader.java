package pl.dormezo.hyperon.persistence.sandbox;

/**
 * Loads persistence definitions of a profile from the sandbox tables; the name later callers use
 * for {@link GmoSandboxService}.
 */
public class GmoSandboxLoader extends GmoSandboxService {

    public GmoSandboxLoader(GmoSandboxDao sandboxDao) {
        super(sandboxDao);
    }
}
