package pl.dormezo.mpp.mp.api.dto.worksession;

/**
 * The kind of element a work session tracks.
 */
public enum MpElementType {
    PARAMETER,
    FUNCTION,
    DOMAIN_OBJECT
}
