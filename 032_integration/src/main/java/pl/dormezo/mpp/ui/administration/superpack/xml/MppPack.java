package pl.dormezo.mpp.ui.administration.superpack.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * A superpack definition (pack.xml, schema/mpp-pack.xsd): the steps it runs, in document order.
 * Each step is one of the public member classes below. Load steps name the data file of the pack
 * they read and a filter that selects what is exported into that file; profile and version steps
 * name the profile, region and version they work on.
 */
@Data
@NoArgsConstructor
@XmlRootElement(name = "mppPack")
@XmlAccessorType(XmlAccessType.FIELD)
public class MppPack implements Serializable {

    private static final long serialVersionUID = 1L;

    @XmlAttribute
    private String name;

    @XmlAttribute
    private String description;

    @XmlElements({
            @XmlElement(name = "checkNoActiveSession", type = CheckNoActiveSession.class),
            @XmlElement(name = "createProfile", type = CreateProfile.class),
            @XmlElement(name = "setProfile", type = SetProfile.class),
            @XmlElement(name = "createVersion", type = CreateVersion.class),
            @XmlElement(name = "setVersion", type = SetVersion.class),
            @XmlElement(name = "scheduleVersion", type = ScheduleVersion.class),
            @XmlElement(name = "loadDomain", type = LoadDomain.class),
            @XmlElement(name = "loadSandbox", type = LoadSandbox.class),
            @XmlElement(name = "loadFunctions", type = LoadFunctions.class),
            @XmlElement(name = "deleteFunctions", type = DeleteFunctions.class),
            @XmlElement(name = "loadParams", type = LoadParams.class),
            @XmlElement(name = "deleteParams", type = DeleteParams.class),
            @XmlElement(name = "multiLoadDomain", type = MultiLoadDomain.class),
            @XmlElement(name = "multiLoadFunctions", type = MultiLoadFunctions.class),
            @XmlElement(name = "multiLoadParams", type = MultiLoadParams.class)
    })
    private List<Serializable> checkNoActiveSessionOrCreateProfileOrSetProfile = new ArrayList<>();

    /**
     * Stops the import when the importing user has an open work session.
     */
    @Data
    @NoArgsConstructor
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class CheckNoActiveSession implements Serializable {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Creates a profile unless it exists.
     */
    @Data
    @NoArgsConstructor
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class CreateProfile implements Serializable {
        private static final long serialVersionUID = 1L;
        @XmlAttribute(required = true)
        private String code;
        @XmlAttribute
        private String description;
    }

    /**
     * Makes the profile the one the following steps work in.
     */
    @Data
    @NoArgsConstructor
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SetProfile implements Serializable {
        private static final long serialVersionUID = 1L;
        @XmlAttribute(required = true)
        private String code;
    }

    /**
     * Creates a version of a region of the current profile, creating the region when missing.
     */
    @Data
    @NoArgsConstructor
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class CreateVersion implements Serializable {
        private static final long serialVersionUID = 1L;
        @XmlAttribute(required = true)
        private String region;
        @XmlAttribute(required = true)
        private String version;
        @XmlAttribute
        private String description;
    }

    /**
     * Makes the version of the region the importing user's version of it.
     */
    @Data
    @NoArgsConstructor
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SetVersion implements Serializable {
        private static final long serialVersionUID = 1L;
        @XmlAttribute(required = true)
        private String region;
        @XmlAttribute(required = true)
        private String version;
    }

    /**
     * Schedules the version of the region from the date (yyyy-MM-dd) on.
     */
    @Data
    @NoArgsConstructor
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ScheduleVersion implements Serializable {
        private static final long serialVersionUID = 1L;
        @XmlAttribute(required = true)
        private String region;
        @XmlAttribute(required = true)
        private String version;
        @XmlAttribute(required = true)
        private String date;
    }

    /**
     * Imports a domain definition file into the current profile.
     */
    @Data
    @NoArgsConstructor
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class LoadDomain implements Serializable {
        private static final long serialVersionUID = 1L;
        @XmlAttribute(required = true)
        private String file;
        @XmlAttribute
        private String filter;
    }

    /**
     * Imports a context (sandbox) definition file into the current profile.
     */
    @Data
    @NoArgsConstructor
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class LoadSandbox implements Serializable {
        private static final long serialVersionUID = 1L;
        @XmlAttribute(required = true)
        private String file;
        @XmlAttribute
        private String filter;
    }

    /**
     * Imports the functions of a pack file.
     */
    @Data
    @NoArgsConstructor
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class LoadFunctions implements Serializable {
        private static final long serialVersionUID = 1L;
        @XmlAttribute(required = true)
        private String file;
        @XmlAttribute
        private String filter;
    }

    /**
     * Deletes the functions the filter selects.
     */
    @Data
    @NoArgsConstructor
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DeleteFunctions implements Serializable {
        private static final long serialVersionUID = 1L;
        @XmlAttribute(required = true)
        private String filter;
    }

    /**
     * Imports the parameters of a pack file.
     */
    @Data
    @NoArgsConstructor
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class LoadParams implements Serializable {
        private static final long serialVersionUID = 1L;
        @XmlAttribute(required = true)
        private String file;
        @XmlAttribute
        private String filter;
    }

    /**
     * Deletes the parameters the filter selects.
     */
    @Data
    @NoArgsConstructor
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DeleteParams implements Serializable {
        private static final long serialVersionUID = 1L;
        @XmlAttribute(required = true)
        private String filter;
    }

    /**
     * Imports a domain definition file into each profile the filter names.
     */
    @Data
    @NoArgsConstructor
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class MultiLoadDomain implements Serializable {
        private static final long serialVersionUID = 1L;
        @XmlAttribute(required = true)
        private String file;
        @XmlAttribute
        private String filter;
    }

    /**
     * Imports the functions of a pack file for each profile the filter names.
     */
    @Data
    @NoArgsConstructor
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class MultiLoadFunctions implements Serializable {
        private static final long serialVersionUID = 1L;
        @XmlAttribute(required = true)
        private String file;
        @XmlAttribute
        private String filter;
    }

    /**
     * Imports the parameters of a pack file for each profile the filter names.
     */
    @Data
    @NoArgsConstructor
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class MultiLoadParams implements Serializable {
        private static final long serialVersionUID = 1L;
        @XmlAttribute(required = true)
        private String file;
        @XmlAttribute
        private String filter;
    }
}
