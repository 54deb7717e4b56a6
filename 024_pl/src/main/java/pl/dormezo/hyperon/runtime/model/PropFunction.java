/*
 * Function of type "prop" that holds a property name; the one-argument constructor derives the
 * code, so property x gives code prop:x.
 */
package pl.dormezo.hyperon.runtime.model;

public class PropFunction extends Function {
	private String property;

	public PropFunction(String code, String property) {
		super(0, code, "prop", null);
		this.property = property;
	}

	public PropFunction(String property) {
		this("prop:" + property, property);
	}

	public String getProperty() {
		return property;
	}
}
