/*
 * Profile export configuration whose withContext flag starts false in the constructor and turns
 * true once a context configuration is set. The flag is kept in an inner Filter under a fixed key
 * and read back through it.
 */
package pl.dormezo.mpp.snapshot.configuration.exp;

public class ProfileConfiguration extends ElementConfiguration {
    private static final String WITH_CONTEXT = "withContext";

    private ElementConfiguration contextConfiguration;

    private ProfileFilter profileFilter = new ProfileFilter();

    public ProfileConfiguration()
    {
        profileFilter.add(WITH_CONTEXT, false);
    }

    public boolean withContext()
    {
        return profileFilter.isWithContext();
    }

    /**
     * Package-private, so only code in this package can attach a context; the flag becomes true
     * even when the argument is null.
     */
    void setContextConfiguration(ElementConfiguration contextConfiguration) {
        this.contextConfiguration = contextConfiguration;
        this.profileFilter.add(WITH_CONTEXT, true);
    }

    @Override
    public String toString() {
        return "ProfileConfiguration{" +
                "contextConfiguration=" + contextConfiguration +
                ", profileFilter=" + profileFilter +
                "} ";
    }


    private class ProfileFilter extends Filter {

        boolean isWithContext()
        {
            // Comparing against Boolean.TRUE gives false for a missing or non-Boolean value
            // instead of throwing.
            return Boolean.TRUE.equals(keyToObjectMapping.get(WITH_CONTEXT));
        }
    }
}
