package pl.dormezo.mpp.mp.context.definition;

/**
 * Where the type of a sandbox attribute is defined: a simple type of the engine (SMART_PARAM) or
 * another type of the sandbox definition (SANDBOX_DEFINITION).
 */
public enum TypeDefinitionSource {
    SMART_PARAM,
    SANDBOX_DEFINITION
}
