/*
 * Immutable pair of a value provider name and its settings text, as read from the suggested value
 * configuration rows.
 */
package pl.dormezo.hyperon.persistence.sandbox;

public class GmoSandboxSuggestedValue {

    private final String valueProviderName;
    private final String valueProviderSettings;

    public GmoSandboxSuggestedValue(String valueProviderName, String valueProviderSettings) {
        this.valueProviderName = valueProviderName;
        this.valueProviderSettings = valueProviderSettings;
    }

    public String getValueProviderName() {
        return valueProviderName;
    }

    public String getValueProviderSettings() {
        return valueProviderSettings;
    }
}
