package pl.dormezo.hyperon.runtime.model;

/**
 * An attribute of a domain element as read from the database: its definition (code, name, value
 * type) and its raw value with the way the value is given.
 */
public class DomainAttributeDto {

    private final int id;

    private final String code;

    private final String name;

    private final String type;

    private final String rawValue;

    private final Type rawType;

    private final int domainObjectId;

    private final HyperonDomainObjectType domainType;

    public DomainAttributeDto(int id, String code, String name, String type, String rawValue, Type rawType,
                              int domainObjectId, HyperonDomainObjectType domainType) {
        this.id = id;
        this.code = code;
        this.name = name;
        this.type = type;
        this.rawValue = rawValue;
        this.rawType = rawType;
        this.domainObjectId = domainObjectId;
        this.domainType = domainType;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /**
     * The value type of the attribute (string, number...).
     */
    public String getType() {
        return type;
    }

    public String getRawValue() {
        return rawValue;
    }

    public Type getRawType() {
        return rawType;
    }

    public int getDomainObjectId() {
        return domainObjectId;
    }

    public HyperonDomainObjectType getDomainType() {
        return domainType;
    }

    @Override
    public String toString() {
        return "DomainAttribute[" + code + "=" + rawType + ":" + rawValue + ']';
    }
}
