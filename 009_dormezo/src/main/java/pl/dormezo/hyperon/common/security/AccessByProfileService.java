/*
 * Contract for yes-or-no right checks tied to a profile code.
 */
package pl.dormezo.hyperon.common.security;

public interface AccessByProfileService {
    boolean isNoReadRight(String profileCode);
    boolean isWriteRight(String profileCode);
    boolean containsImportAndWriteRights(String profileCode);
    boolean containsHyperonStudioModificationAndWriteRights(String profileCode);
}
