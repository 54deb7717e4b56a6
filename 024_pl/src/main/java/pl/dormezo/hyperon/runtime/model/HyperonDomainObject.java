package pl.dormezo.hyperon.runtime.model;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import javax.validation.constraints.NotNull;

import org.tordetra.engine.core.context.ParamContext;
import org.tordetra.engine.core.output.ParamValue;

import pl.dormezo.hyperon.runtime.core.HyperonContext;

/**
 * <p>Realizacja obiektu domenowego.</p>
 */
public interface HyperonDomainObject {

    /**
     * Metoda zwracająca domene najwyższego rzędu.
     *
     * @param domainTypeCode - kod kolekcji
     *
     * @return obiekt domenowy z tym lub najwyższy w hierarchii.
     */
    HyperonDomainObject getDomain(String domainTypeCode);

    /**
     * Code of this object within its collection; getChild looks children up by this key.
     */
    String getCode();

    String getName();

    /**
     * Metoda zwraca kod kolekcji, do której należy obiekt.
     *
     * @return kod kolekcji dla tego obiektu domenowego.
     */
    String getTypeCode();

    /**
     * Metoda zwraca nazwę kolekcji, do której należy obiekt.
     *
     * @return nazwa kolekcji dla tego obiektu domenowego.
     */
    String getTypeName();

    /**
     * Metoda zwraca ścieżkę obiektów domenowych. Np. Site/Department/Employee.
     *
     * @return path
     */
    String getPath();

    /**
     * Metoda pobierająca atrybut
     *
     * @param attributeCode kod atrybutu
     *
     * @return domain atrybut
     */
    HyperonDomainAttribute getAttribute(String attributeCode);

    boolean isAttrSet(String code);

    /**
     * Metoda zwracająca listę atrybutów systemowych typu bazodanowego
     *
     * @return lista zdefniowanych atrybutów
     */
    @NotNull
    List<HyperonDomainAttribute> getAttributes();

    /**
     * Metoda zwracająca atybut dynamiczny dla danego kodu
     *
     * @param code kod atrybutu
     *
     * @return Atrybut domenowy
     */
    HyperonDomainAttribute getDynamicAttribute(String code);

    /**
     * Returns an Optional instead of null, unlike getAttribute(code, typeCode), which returns null
     * when the attribute is missing.
     */
    Optional<HyperonDomainAttribute> getFromAllAttributes(String key);

    /**
     * Metoda zwracająca listę atrybutów typu dynamicznego w bazodanowego
     *
     * @return lista zdefniowanych atrybutów w bazie danych
     */
    @NotNull
    List<HyperonDomainAttribute> getDynamicAttributes();

    /**
     * Metoda zwracająca dziecko danego typu.
     * Np. model potrafi zwrócić wszystkie wersje silnikowe
     *
     * @param typeCode        - kod kolekcji
     * @param domainObjectKey - jednoznaczny identyfikator obiektu domenowego - kod.
     *
     * @return obiekt śledzenia w zadanej kolekcji.
     */
    HyperonDomainObject getChild(String typeCode, String domainObjectKey);

    /**
     * Metoda zwracająca listę obiektów śledzenia
     *
     * @param typeCode z kolekcji - gdzie jednoznaczna nazwa to kod.
     *
     * @return lista obiektów śledzenia
     */
    @NotNull
    List<HyperonDomainObject> getChildren(String typeCode);

    /**
     * Metoda zwracająca parenta.
     *
     * @return obiekt domenowy lub null jeśli obiekt jest rootem
     */
    HyperonDomainObject getParent();

    /**
     * Metoda pobierając z hierarchii atrybut
     *
     * @param code     kod atrybutu
     * @param typeCode kod obiektu domenowego
     *
     * @return atrybut domenowy lub null jeśli nie istnieje
     */
    HyperonDomainAttribute getAttribute(String code, String typeCode);

    /**
     * Metoda zwracająca wartość atrybutu. <b>Kontekst jest tu kontekstem silnika !!!</b>
     *
     * @param code     kod atrybutu
     * @param typeCode kod obiektu domenowego
     * @param ctx      kontekst domenowy
     * @param args     argumenty
     *
     * @return wartość atrybutu w obiekcie lub hierarchii
     */
    ParamValue getAttributeValue(String code, String typeCode, ParamContext ctx, Object... args);

    /**
     * Metoda odpowiadająca za sprawdzenie czy obiekt domenowy jest root'em ... korzeniem
     *
     * @return true jeżeli root
     */
    boolean isRoot();

    boolean isAttrDefined(String attrName);

    HyperonDomainAttribute getAttr(String attrName);

    /**
     * The typed accessors take a HyperonContext, while getAttributeValue takes the engine
     * ParamContext.
     */
    String getAttrString(String name, HyperonContext ctx);

    BigDecimal getAttrDecimal(String name, HyperonContext ctx);

    /**
     * Primitive result, so implementations cannot report a missing value as null.
     */
    double getAttrNumber(String name, HyperonContext ctx);

    Integer getAttrInteger(String name, HyperonContext ctx);

    Date getAttrDate(String name, HyperonContext ctx);

    /**
     * Primitive, unlike HyperonDomainAttribute.getBoolean, which returns a Boolean; a null cannot
     * be returned here.
     */
    boolean getAttrBoolean(String name, HyperonContext ctx);

    /**
     * Boxed Integer ids; compare them with equals, not ==.
     */
    Integer getId();

    Integer getParentId();

    String getCallPath();

    HyperonDomainObjectType getTypeCollection();

    RegionCached getRegion();

    List<Tag> getTagList();

    String getDigest();
}
