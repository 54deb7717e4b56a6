package pl.dormezo.mpp.ui.test;

import java.io.Serializable;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.hyperon.runtime.model.HyperonDomainAttribute;
import pl.dormezo.hyperon.runtime.model.HyperonDomainObject;

/**
 * Wraps an element of the mp model (parameter, function, domain attribute) for the test pickers,
 * with the code a test element is keyed by and a caption.
 */
public abstract class MpElementDecorator<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private final transient T instance;

    protected MpElementDecorator(T instance) {
        this.instance = instance;
    }

    public T getInstance() {
        return instance;
    }

    public abstract String getCode();

    public String getCaption() {
        return getCode();
    }

    @Override
    public String toString() {
        return getCaption();
    }

    /**
     * A domain attribute. Attributes of different domain objects share codes, so the key is the
     * object's path and the attribute code, "path.code" (the code alone for an attribute outside
     * any object).
     */
    public static class AttributeDecorator extends MpElementDecorator<HyperonDomainAttribute> {

        private static final long serialVersionUID = 1L;

        public AttributeDecorator(HyperonDomainAttribute attribute) {
            super(attribute);
        }

        public static String attributeCodeResolver(HyperonDomainAttribute attribute) {
            HyperonDomainObject object = attribute.getDomainObject();
            String path = object == null ? null : object.getPath();
            return StringUtils.isBlank(path) ? attribute.getCode() : path + "." + attribute.getCode();
        }

        @Override
        public String getCode() {
            return attributeCodeResolver(getInstance());
        }

        @Override
        public String getCaption() {
            String name = getInstance().getName();
            return StringUtils.isBlank(name) ? getCode() : getCode() + " (" + name + ")";
        }
    }
}
