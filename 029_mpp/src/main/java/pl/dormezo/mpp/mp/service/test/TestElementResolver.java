package pl.dormezo.mpp.mp.service.test;

import org.apache.commons.lang3.StringUtils;

import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;
import pl.dormezo.mpp.mp.test.TestElementType;
import pl.dormezo.mpp.mp.test.TestElementUid;

/**
 * Tells what an output column of a test case sheet names: a parameter or a function the user
 * sees under that code, else a domain attribute written as "element path.attribute code".
 */
class TestElementResolver {

    private static final String ATTRIBUTE_SEPARATOR = ".";

    private final PerspectiveProvider perspectiveProvider;

    TestElementResolver(PerspectiveProvider perspectiveProvider) {
        this.perspectiveProvider = perspectiveProvider;
    }

    /** The type and code of the element, or null when the name names none. */
    TestElementUid resolveType(String fullName, String profileCode) {
        if (StringUtils.isBlank(fullName)) {
            return null;
        }
        String code = fullName.trim();
        if (perspectiveProvider.getParameter(code, profileCode) != null) {
            return new TestElementUid(TestElementType.PARAMETER, code);
        }
        if (perspectiveProvider.getFunction(code, profileCode) != null) {
            return new TestElementUid(TestElementType.FUNCTION, code);
        }
        if (code.contains(ATTRIBUTE_SEPARATOR)) {
            return new TestElementUid(TestElementType.ATTRIBUTE, code);
        }
        return null;
    }
}
