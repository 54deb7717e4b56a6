/*
 * Function model bound to one property, built by passing 0, the code, "prop" and null to
 * MpFunction; property "age" gives code "prop:age".
 */
package pl.dormezo.hyperon.runtime.model;

public class MpPropFunction extends MpFunction {

    private String property;

    public MpPropFunction(String code, String property) {
        super(0, code, "prop", null);
        this.property = property;
    }

    public MpPropFunction(String property) {
        this("prop:" + property, property);
    }

    public String getProperty() {
        return property;
    }
}
