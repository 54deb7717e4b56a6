package pl.dormezo.hyperon.runtime.core.datasource;

import java.util.Date;
import java.util.Map;
import java.util.SortedSet;

/**
 * The change times and region versions the domain cache's refresh controllers read to tell whether
 * a profile's domain changed since it was loaded. A change time where nothing was changed is the
 * epoch, not null (the controllers keep the times in maps that take no null).
 */
public interface DomainCacheDao {

    /**
     * The last change of each profile's domain (types or elements).
     */
    Map<String, Date> getLastUpdatesByProfile();

    /**
     * The last change of the profile's published (head) elements.
     */
    Date getLastUpdateForProfile(String profileCode);

    /**
     * The last change of the profile's domain definition: its types, their attributes and collections.
     */
    Date getDefinitionLastUpdateInProfile(String profileCode);

    /**
     * The last change of the profile's elements in the user's open work sessions.
     */
    Date getSessionLastUpdateForProfile(String profileCode, String user);

    /**
     * The ids of the profile's active region versions, leaving out the regions of the given (the user's own) versions.
     */
    SortedSet<Integer> getSystemVersionWithoutMy(String profileCode, SortedSet<Integer> myVersionIds);
}
