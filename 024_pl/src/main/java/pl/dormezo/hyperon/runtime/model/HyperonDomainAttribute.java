/*
 * Runtime attribute of a domain object that wraps the stored attribute record, the owning domain
 * object and a value provider. The identity getters read the record, while getValue asks the
 * provider for a value in a given context and records the call's duration in the domain profiler.
 * Every typed getter goes through getValue and then converts the resulting holder with a shared
 * TypeConverter. Each such call therefore evaluates the attribute again and adds another profiler
 * measure.
 */
package pl.dormezo.hyperon.runtime.model;

import java.math.BigDecimal;
import java.util.Date;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.output.ParamValue;
import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.core.domain.AttributeValueProvider;
import pl.dormezo.hyperon.runtime.helper.TypeConverter;
import pl.dormezo.hyperon.runtime.profiler.attribute.AttributeKey;
import pl.dormezo.hyperon.runtime.profiler.engine.AttributeEngineProfiler;

/**
 * <p>
 * To klasa reprezentująca referencje atrybutu klasy {@link HyperonDomainObject}.<br/>
 * <b> Najważniejsze elementy:</b><br/>
 * <ol>
 * <li> Referencja do {@link DomainAttributeDto} </li>
 * <li> Referencja do {@link HyperonDomainObject} do którego przynależy </li>
 * <li> Referencja do {@link AttributeValueProvider} szczegółów obliczania wartości dla atrybutu typu systemowego</li>
 * </ol>
 * </p>
 */
public class HyperonDomainAttribute {
    /**
     * A single static converter serves the typed getters of every instance.
     */
    private static final TypeConverter type = new TypeConverter();
    private static final AttributeEngineProfiler DOMAIN_PROFILER = AttributeEngineProfiler.DOMAIN;
    private final DomainAttributeDto attribute;
    private final HyperonDomainObject object;
    private final AttributeValueProvider valueProvider;

    public int getId() {
        return this.attribute.getId();
    }

    public String getCode() {
        return this.attribute.getCode();
    }

    public String getName() {
        return this.attribute.getName();
    }

    public String getRawValue() {
        return this.attribute.getRawValue();
    }

    public Type getRawType() {
        return this.attribute.getRawType();
    }

    public HyperonDomainObjectType getDomainType() {
        return this.attribute.getDomainType();
    }

    public HyperonDomainObject getDomainObject() {
        return this.object;
    }

    public int getDomainObjectId() {
        return this.attribute.getDomainObjectId();
    }

    public String getType() {
        return this.attribute.getType();
    }

    public ParamValue getValue(final ParamContext ctx, final Object... args) {
        // The start time is taken before the provider call and the measure is written in finally,
        // so failed calls are timed too. Each measure is keyed by the owning object's path and the
        // attribute code.
        long start = System.currentTimeMillis();
        try {
            return this.valueProvider.getValue(this, ctx, args);
        } finally {
            DOMAIN_PROFILER.addInvokeMeasure(new AttributeKey(this.object.getPath(), this.attribute.getCode()), start, System.currentTimeMillis());
        }
    }

    public String getString(final HyperonContext ctx) {
        return type.getString(this.holder(ctx));
    }

    public BigDecimal getDecimal(final HyperonContext ctx) {
        return type.getDecimal(this.holder(ctx));
    }

    public double getNumber(final HyperonContext ctx) {
        return type.getNumber(this.holder(ctx));
    }

    public Integer getInteger(final HyperonContext ctx) {
        return type.getInteger(this.holder(ctx));
    }

    public Long getLong(final HyperonContext ctx) {
        return type.getLong(this.holder(ctx));
    }

    public Date getDate(final HyperonContext ctx) {
        return type.getDate(this.holder(ctx));
    }

    public Boolean getBoolean(final HyperonContext ctx) {
        return type.toBooleanHolder(this.holder(ctx)).getBoolean();
    }

    public ValueHolder getHolder(final HyperonContext ctx) {
        return this.holder(ctx);
    }

    public double doubleValue(final HyperonContext ctx) {
        return type.getNumber(this.holder(ctx));
    }

    public int intValue(final HyperonContext ctx) {
        // intValue and longValue convert through toIntegerHolder, whereas getInteger and getLong
        // use the converter's direct getters; getNumber and doubleValue return the same result.
        return type.toIntegerHolder(this.holder(ctx)).intValue();
    }

    public long longValue(final HyperonContext ctx) {
        return type.toIntegerHolder(this.holder(ctx)).longValue();
    }

    public boolean booleanValue(final HyperonContext ctx) {
        return type.toBooleanHolder(this.holder(ctx)).booleanValue();
    }

    private ValueHolder holder(final HyperonContext ctx) {
        // The HyperonContext is passed where getValue expects a ParamContext and no extra
        // arguments are given, so the provider receives an empty argument array.
        return this.getValue(ctx).getHolder();
    }

    public String getDigest() {
        // The digest comes from the provider over the raw type and raw value, without evaluating
        // the attribute.
        return this.valueProvider.getDigest(attribute.getRawType(), attribute.getRawValue());
    }

    @Override
    public String toString() {
        // For example, code rate with raw value 5 prints HypDomainAttr[rate: 5].
        return "HypDomainAttr[" + this.attribute.getCode() + ": " + this.attribute.getRawValue() + ']';
    }

    /**
     * @param attr atrybut z bazy
     * @param co obiekt domenowy
     * @param valueProvider dostarcza wartość atrybutu
     */
    public HyperonDomainAttribute(final DomainAttributeDto attr, final HyperonDomainObject co, final AttributeValueProvider valueProvider) {
        // The arguments are stored as given without checks; a null provider or object first
        // surfaces when getValue runs.
        this.attribute = attr;
        this.object = co;
        this.valueProvider = valueProvider;
    }

    /**
     * Reazlizacja rzutu atrybutu bazy danych
     *
     * @return klasa powiązana z atrybutem bazy danych
     */
    public DomainAttributeDto getAttribute() {
        return this.attribute;
    }

    /**
     * Zwraca provider wartości systemowej atrybutu domenowego
     *
     * @return provider wartości systemowej 
     */
    public AttributeValueProvider getValueProvider() {
        return this.valueProvider;
    }
}
