package pl.dormezo.hyperon.persistence.model.value;

import java.math.BigDecimal;
import java.util.Date;

import org.tordetra.engine.core.type.ValueHolder;

import pl.dormezo.hyperon.persistence.helper.PropertyVisitor;

/**
 * Interface for manipulating business model
 **/
public interface Handle extends Iterable<Property>{

    /**
     * Returns property with given name. Name can be tokenized path of arbitrary length.
     * @param path - name of a property
     */
    Property get(String path);

    /**
     * Sets property with given name. Name can be tokenized path of arbitrary length.
     * @param path - name of a property
     */
	Property set(String path, Object value);

    /**
     * Sets value of this property. Behaves differently based upon type.
     * ValueProperty sets value of Parameter.
     * EntityProperty sets this property in container
     * CollectionProperty sets this collection in container
     * Value can be an object or another property.
     */
	void set(Object value);

	/**
	 * Finds object with given identifier. Object is retrieved from property tree.
	 * @param id - object identifier
	 * @return object of given identifier
	 */
	default Property find(long id) {
    	// The default finds nothing; only implementations that override it search their subtree.
    	return null;
    }

	/**
	 * Returns entity property with given name.
	 * @param path - name of a property
	 */
	Property getEntity(String path);

	/**
	 * Returns collection property with given name.
	 * @param path - name of a property
	 */
	CollectionProperty getCollection(String path);

	/**
	 * Returns element type of this property.
	 */
	ElementType getElementType();

	/**
	 * Returns true if this property is of entity type.
	 */
	default boolean isEntity() {return false;}

	/**
	 * Returns true if this property is of type ValueType.
	 */
	default boolean isValue() {return false;}

	/**
	 * Returns true if this property is of type CollectionType.
	 */
	default boolean isCollection() {return false;}

	/**
	 * Returns true if this property is a root element.
	 */
	default boolean isRoot() {return false;}

	/**
	 * Returns this property as value property.
	 **/
	ValueProperty asValue();

	/**
	 * Returns this property as entity property.
	 **/
	EntityProperty asEntity();

	/**
	 * Returns this property as collection property.
	 **/
	CollectionProperty asCollection();

	/**
	 * Returns this property as reference property.
	 **/
	RefProperty asRef();

	/**
	 * Applies a visitor to this property.
     */
	void traverse(PropertyVisitor visitor);
	
	/**
	 * EntityProperty.add still calls this with refs set to false.
	 */
	@Deprecated
	void traverse(PropertyVisitor visitor, boolean refs);
	
	/**
	 * Returns neat string representation of this property.
	 **/
	String print();

	/**
	 * Add property names and values.
	 **/
	Property add(String name, Property...props);
	Property add(Property...props);

	/**
	 * Removes this property from property tree.
	 **/
    Property remove(String path);
    /**
     * EntityProperty.add calls this on a field it is about to replace.
     */
    Property remove();

    /**
     * Clears this property.
     * value properties have their value reset to null. Collections and entity properties are 
     * emptied.
     */
    Property clear();

    /**
     * Returns number of sub-properties.
     */
    int size();

    /**
     * Returns property at given index.
     **/
    Property at(int index);

    /**
     * Creates new property instance of identical type.
     **/
    Property create();

    /**
     * Performs quick check - if element contains sub property of given name
     **/
    default boolean has(String path) {
		// The default reports no sub-properties; EntityProperty overrides it with a path lookup
		// that creates nothing.
		return false;
	}

    /**
     * Returns true if this property is of RefType.
     **/
    default boolean isRef() {return false;}

    /**
     * Returns the property this reference points to.
     **/
    Property getRefTarget();

    /**
     * Returns count of references to self
     **/
    int getRefCount();

    /**
     * Returns persistent state of this element.
     **/
    boolean isPersistent();

    /**
     * Returns transient state of this element.
     **/
    boolean isTransient();

    /**
     * Returns persistence state (transient/persistent) of this element
     **/
    EntityState getState();

    /**
     * Returns raw value holder.
     */
    ValueHolder getHolder(String path);
    ValueHolder getHolder();



    //-------- METHODS WITH ARGUMENTS FOR COMPOSITE ELEMENTS -------------------

    String getString(String path);
    /**
     * Each typed getter comes as a pair: the path form reads a sub-property, the no-argument form
     * reads this property itself.
     */
    String getString();

    Integer getInteger(String path);
    Integer getInteger();

    BigDecimal getDecimal(String path);
    BigDecimal getDecimal();

    Long getLong(String path);
    Long getLong();

    Boolean getBoolean(String path);
    Boolean getBoolean();
    
    Date getDate(String path);
    Date getDate();
    
    Date getDatetime(String path);
    Date getDatetime();

    /**
     * These return primitive types, so they can never yield null, unlike the boxed getters above.
     */
    double getNumber(String path);
    double getNumber();

    int intValue(String path);
    int intValue();
    
    boolean booleanValue(String path);
    boolean booleanValue();
}
