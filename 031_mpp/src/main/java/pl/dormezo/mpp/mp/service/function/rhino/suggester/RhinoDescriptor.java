/*
 * Builds the completion list for one class once, in the constructor, and keeps it unmodifiable for
 * getSuggestions. The given suggestions come first in their own order and win over a reflected
 * method with the same display text. The public methods follow, sorted by name and then by
 * parameter count, and methods with equal name and count stay in the order getMethods returns
 * them.
 */
package pl.dormezo.mpp.mp.service.function.rhino.suggester;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * The members of an object a Rhino function can reach: the given suggestions first, then the
 * public methods of its class (those of Object left out), each shown with its parameter types and
 * inserted as "name(".
 */
public class RhinoDescriptor {

    private final List<RhinoSuggestion> suggestions;

    public RhinoDescriptor(Class<?> type) {
        this(type, Collections.emptyList());
    }

    public RhinoDescriptor(Class<?> type, List<RhinoSuggestion> given) {
        List<RhinoSuggestion> all = new ArrayList<>(given);
        // Display texts of the given suggestions; a method whose display equals one of them is
        // skipped, so the given entry stands in its place.
        Set<String> taken = given.stream().map(RhinoSuggestion::getDisplay).collect(Collectors.toSet());
        Set<String> seen = new LinkedHashSet<>();
        Arrays.stream(type.getMethods())
                .filter(m -> m.getDeclaringClass() != Object.class)
                .filter(m -> Modifier.isPublic(m.getModifiers()))
                .sorted(Comparator.comparing(Method::getName).thenComparing(Method::getParameterCount))
                .forEach(m -> {
                    String display = display(m);
                    // seen keeps only the first method per display text, so two methods with the
                    // same name and parameter types but different return types give a single
                    // suggestion.
                    if (!taken.contains(display) && seen.add(display)) {
                        // The description names the class and the method; for a class Foo with
                        // add(int, String) it reads "Foo.add(int, String)" and inserts "add(".
                        all.add(new RhinoSuggestion(display, m.getName() + "(", type.getSimpleName() + "." + display, SuggestionMode.APPEND));
                    }
                });
        this.suggestions = Collections.unmodifiableList(all);
    }

    public List<RhinoSuggestion> getSuggestions() {
        return suggestions;
    }

    /**
     * Parameter types use simple names joined by ", "; a method without parameters shows as
     * "name()", because joining an empty stream still writes the prefix and suffix.
     */
    private static String display(Method method) {
        return method.getName() + Arrays.stream(method.getParameterTypes())
                .map(Class::getSimpleName)
                .collect(Collectors.joining(", ", "(", ")"));
    }
}
