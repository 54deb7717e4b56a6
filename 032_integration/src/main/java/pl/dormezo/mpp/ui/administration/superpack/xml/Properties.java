package pl.dormezo.mpp.ui.administration.superpack.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The properties of a superpack (properties.xml, schema/properties.xsd): values the person
 * importing the pack gives before it runs. The pack refers to a property as ${name}.
 */
@Data
@NoArgsConstructor
@XmlRootElement(name = "properties")
@XmlAccessorType(XmlAccessType.FIELD)
public class Properties implements Serializable {

    private static final long serialVersionUID = 1L;

    @XmlElement(name = "property")
    private List<Property> property = new ArrayList<>();

    /**
     * One property: its name, a description for the person importing the pack, an optional
     * default value and whether a value must be given.
     */
    @Data
    @NoArgsConstructor
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Property implements Serializable {
        private static final long serialVersionUID = 1L;
        @XmlAttribute(required = true)
        private String name;
        @XmlAttribute
        private String description;
        @XmlAttribute(name = "default")
        private String defaultValue;
        @XmlAttribute
        private boolean required = true;
    }
}
