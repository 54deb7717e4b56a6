/*
 * Produces autocompletion suggestions for script editing, chosen from the text typed before the
 * cursor. getSuggestions dispatches on that prefix. A blank prefix yields the fixed root variables
 * plus the function's own argument names. A known root ending in a dot yields a member list built
 * once in the static block. A prefix ending in a quote or an opening bracket yields parameter
 * codes, function codes or sandbox attribute paths, fetched on each call from the two injected
 * services.
 */
package pl.dormezo.mpp.mp.service.function.rhino.suggester;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.LoggerFactory;
import org.tordetra.engine.util.EngineUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

import pl.dormezo.hyperon.mp.simulation.life.invest.api.RhinoSimulationLife;
import pl.dormezo.hyperon.runtime.core.HyperonContext;
import pl.dormezo.hyperon.runtime.function.log.Logger;
import pl.dormezo.hyperon.runtime.rhino.RhinoDate;
import pl.dormezo.hyperon.runtime.rhino.RhinoDomain;
import pl.dormezo.hyperon.runtime.rhino.RhinoHyperon;
import pl.dormezo.hyperon.runtime.rhino.RhinoMath;
import pl.dormezo.hyperon.runtime.rhino.RhinoStr;
import pl.dormezo.hyperon.runtime.rhino.RhinoType;
import pl.dormezo.hyperon.runtime.rhino.RhinoUtil;
import pl.dormezo.mpp.mp.api.dto.ParameterDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.service.MpService;
import pl.dormezo.mpp.mp.dao.filter.FunctionFilter;
import pl.dormezo.mpp.mp.dao.filter.ParamFilter;
import pl.dormezo.mpp.mp.service.sxtd.SandboxTypesDefinitionService;

@Service
public class RhinoSuggesterImpl implements RhinoSuggester {

	private final org.slf4j.Logger log = LoggerFactory.getLogger(getClass());

	@Autowired
	private MpService service;

	@Autowired
	private SandboxTypesDefinitionService sandboxService;

	/**
	 * Shared immutable empty result returned whenever no rule matches, so callers must not add to
	 * it.
	 */
	private static final List<RhinoSuggestion> NO_SUGGESTIONS = Collections.emptyList();

	/**
	 * Root names offered on a blank prefix, each inserting its name as typed with a description
	 * key. This list is returned as-is to callers, and Arrays.asList makes it fixed-size.
	 */
	private static final List<RhinoSuggestion> STANDARD_VARIABLES = Arrays.asList(
			sugg("ctx", SuggestionMode.APPEND, "rhinoSuggester.root.ctx"),
			sugg("mpp", SuggestionMode.APPEND, "rhinoSuggester.root.mpp"),
			sugg("hyperon", SuggestionMode.APPEND, "rhinoSuggester.root.hyperon"),
			sugg("log", SuggestionMode.APPEND, "rhinoSuggester.root.log"),
			sugg("date", SuggestionMode.APPEND, "rhinoSuggester.root.date"),
			sugg("math", SuggestionMode.APPEND, "rhinoSuggester.root.math"),
			sugg("str", SuggestionMode.APPEND, "rhinoSuggester.root.str"),
			sugg("util", SuggestionMode.APPEND, "rhinoSuggester.root.util"),
			sugg("type", SuggestionMode.APPEND, "rhinoSuggester.root.type"),
			sugg("domain", SuggestionMode.APPEND, "rhinoSuggester.root.domain")
	);

	/**
	 * Each entry ends with an opening bracket, so after picking one the prefix matches the mpp.get
	 * rule in getSuggestions and parameter codes are offered next.
	 */
	private static final List<RhinoSuggestion> MPP_METHODS = Arrays.asList(
			sugg("get(", SuggestionMode.APPEND, "rhinoSuggester.mpp.get"),
			sugg("getNum(", SuggestionMode.APPEND, "rhinoSuggester.mpp.getNum"),
			sugg("getValue(", SuggestionMode.APPEND, "rhinoSuggester.mpp.getValue")
	);

	/**
	 * Both sugg overloads are mixed here: "asin(x)" shows a signature but inserts only "asin(",
	 * while "sqrt" inserts the bare name. "log" appears twice, once inserting "log(" and once
	 * under the logAB key.
	 */
	private static final List<RhinoSuggestion> MATH_METHODS = Arrays.asList(
			sugg("E", SuggestionMode.APPEND, "rhinoSuggester.math.E"),
			sugg("PI", SuggestionMode.APPEND, "rhinoSuggester.math.PI"),
			sugg("sin", SuggestionMode.APPEND, "rhinoSuggester.math.sin"),
			sugg("cos", SuggestionMode.APPEND, "rhinoSuggester.math.cos"),
			sugg("tan", SuggestionMode.APPEND, "rhinoSuggester.math.tan"),
			sugg("asin(x)", "asin(", "rhinoSuggester.math.asin"),
			sugg("acos(x)", "acos(", "rhinoSuggester.math.acos"),
			sugg("atan(x)", "atan(", "rhinoSuggester.math.atan"),
			sugg("toRadians(x)", "toRadians(", "rhinoSuggester.math.toRadians"),
			sugg("toDegrees(x)", "toDegrees(", "rhinoSuggester.math.toDegrees"),
			sugg("exp", "exp(", "rhinoSuggester.math.exp"),
			sugg("log", "log(", "rhinoSuggester.math.log"),
			sugg("log10", "log10(", "rhinoSuggester.math.log10"),
			sugg("log", SuggestionMode.APPEND, "rhinoSuggester.math.logAB"),
			sugg("sqrt", SuggestionMode.APPEND, "rhinoSuggester.math.sqrt"),
			sugg("ceil", SuggestionMode.APPEND, "rhinoSuggester.math.ceil"),
			sugg("floor", SuggestionMode.APPEND, "rhinoSuggester.math.floor"),
			sugg("pow", SuggestionMode.APPEND, "rhinoSuggester.math.powAB"),
			sugg("round", SuggestionMode.APPEND, "rhinoSuggester.math.round"),
			sugg("random", SuggestionMode.APPEND, "rhinoSuggester.math.random"),
			sugg("abs(a)", "abs(", "rhinoSuggester.math.abs"),
			sugg("max(a,b)", "max(", "rhinoSuggester.math.max"),
			sugg("min(a,b)", "min(", "rhinoSuggester.math.min")
	);

    /**
     * All four entries insert the same "get(" and differ only in the displayed signature and
     * description key.
     */
    private static final List<RhinoSuggestion> DOMAIN_METHODS = Arrays.asList(
            sugg("get(profile)", "get(", "rhinoSuggester.domain.get_profile"),
            sugg("get(profile, ctx)", "get(", "rhinoSuggester.domain.get_profile_ctx"),
            sugg("get(profile, path)", "get(", "rhinoSuggester.domain.get_profile_path"),
            sugg("get(profile, path, ctx)", "get(", "rhinoSuggester.domain.get_profile_path_ctx")
    );

	/**
	 * Keys are root names with their trailing dot, so only an exact prefix such as "math."
	 * matches. "mpp." and "hyperon." share one list, and "life." is a key here although it is not
	 * among the root names.
	 */
	private static final Map<String, List<RhinoSuggestion>> VARIABLE_MAP = new HashMap<>();

	static {
		// Static initializers run in source order, so this block must stay below the list
		// constants or the descriptors would receive null lists. Only the mpp, math and domain
		// descriptors get hand-written lists alongside their class.
		RhinoDescriptor ctxDescriptor = new RhinoDescriptor(HyperonContext.class);
		RhinoDescriptor mppDescriptor = new RhinoDescriptor(RhinoHyperon.class, MPP_METHODS);
		RhinoDescriptor logDescriptor = new RhinoDescriptor(Logger.class);
		RhinoDescriptor dateDescriptor = new RhinoDescriptor(RhinoDate.class);
		RhinoDescriptor mathDescriptor = new RhinoDescriptor(RhinoMath.class, MATH_METHODS);
		RhinoDescriptor strDescriptor = new RhinoDescriptor(RhinoStr.class);
		RhinoDescriptor utilDescriptor = new RhinoDescriptor(RhinoUtil.class);
		RhinoDescriptor typeDescriptor = new RhinoDescriptor(RhinoType.class);
		RhinoDescriptor lifeDescriptor = new RhinoDescriptor(RhinoSimulationLife.class);
		RhinoDescriptor domainDescriptor = new RhinoDescriptor(RhinoDomain.class, DOMAIN_METHODS);

		// Each descriptor's suggestions are computed once here and reused for every request.
		VARIABLE_MAP.put("ctx.", ctxDescriptor.getSuggestions());
		VARIABLE_MAP.put("mpp.", mppDescriptor.getSuggestions());
		VARIABLE_MAP.put("hyperon.", mppDescriptor.getSuggestions());
		VARIABLE_MAP.put("log.", logDescriptor.getSuggestions());
		VARIABLE_MAP.put("date.", dateDescriptor.getSuggestions());
		VARIABLE_MAP.put("math.", mathDescriptor.getSuggestions());
		VARIABLE_MAP.put("str.", strDescriptor.getSuggestions());
		VARIABLE_MAP.put("util.", utilDescriptor.getSuggestions());
		VARIABLE_MAP.put("type.", typeDescriptor.getSuggestions());
		VARIABLE_MAP.put("life.", lifeDescriptor.getSuggestions());
        VARIABLE_MAP.put("domain.", domainDescriptor.getSuggestions());
	}

	/**
	 * Rules are tried in order and the first match wins: blank prefix, exact root key, get or call
	 * bracket, ctx.get bracket, then trailing quote.
	 */
	@Override
	public List<RhinoSuggestion> getSuggestions(String prefix, String args, String body) {
		log.debug("enter getSuggestions, prefix={}, args={}", prefix, args);
		// Start time for the elapsed-time debug line in the finally block, which runs on every
		// return and on exceptions.
		long t = System.currentTimeMillis();
		try {
			// Blank covers null, empty and whitespace-only input, so an untyped position lists the
			// root variables.
			if (StringUtils.isBlank(prefix)) {
				return getLocalVariables(args);
			}
			else if (VARIABLE_MAP.containsKey(prefix)) {
				return VARIABLE_MAP.get(prefix);
			}
			else {
				// startsWith also catches mpp.getNum and mpp.getValue. For example, "mpp.get("
				// gives parameters in QUOTATION mode and "mpp.getNum('" gives them in APPEND mode.
				// "mpp.get('ab" matches neither ending and gets no suggestions.
				if (prefix.startsWith("mpp.get") || prefix.startsWith("hyperon.get")) {
					if (prefix.endsWith("('")) {
						return getParamSuggestions(true);
					}
					else if (prefix.endsWith("(")) {
						return getParamSuggestions(false);
					}
				}
				if (prefix.startsWith("mpp.call") || prefix.startsWith("hyperon.call")) {
					if (prefix.endsWith("('")) {
						return getFunctionSuggestions(true);
					}
					else if (prefix.endsWith("(")) {
						return getFunctionSuggestions(false);
					}
				}
				// Offers sandbox attribute paths rather than parameter codes, with the same quote
				// and bracket endings as above.
				if (prefix.startsWith("ctx.get")) {
					if (prefix.endsWith("('")) {
						return getSandboxSuggestions(true);
					}
					else if (prefix.endsWith("(")) {
						return getSandboxSuggestions(false);
					}
				}
				//ostanie drzezko jest multiuzywalne
				if (prefix.endsWith("'")) {
					// Reached for any other prefix ending in a quote, such as "foo('" or "x = '",
					// and offers parameter and function codes together in APPEND mode.
					return getParFunSuggestions(true);
				}
			}
			return NO_SUGGESTIONS;
		}
		finally {
			log.debug("leave getSuggestions, time={}", (System.currentTimeMillis() - t));
		}
	}

	/**
	 * Only the first page of 1000 parameters is fetched, so codes beyond that are never suggested.
	 * The code is passed for all three text fields.
	 */
	private List<RhinoSuggestion> getParamSuggestions(boolean afterQuotationMark) {
		log.debug("getParamSuggestions, after={}", afterQuotationMark);
		// APPEND when the opening quote is already typed, otherwise QUOTATION. Each suggestion
		// also gets the single quote as both of its quote strings.
		SuggestionMode mode = afterQuotationMark ? SuggestionMode.APPEND : SuggestionMode.QUOTATION;
		List<ParameterDto> all = service.findParameters(new ParamFilter(), PageRequest.of(0, 1000));
		List<RhinoSuggestion> suggestions = new ArrayList<>(all.size());
		for (ParameterDto p : all) {
			suggestions.add(new RhinoSuggestion(p.getCode(), p.getCode(), p.getCode(), mode, "'", "'"));
		}
		return suggestions;
	}

	private List<RhinoSuggestion> getFunctionSuggestions(boolean afterQuotationMark) {
		log.debug("getFunctionSuggestions, after={}", afterQuotationMark);
		SuggestionMode mode = afterQuotationMark ? SuggestionMode.APPEND : SuggestionMode.QUOTATION;
		// The same 1000-entry first-page cap applies to functions.
		List<FunctionDto> all = service.findFunctions(new FunctionFilter(), PageRequest.of(0, 1000));
		List<RhinoSuggestion> suggestions = new ArrayList<>(all.size());
		for (FunctionDto p : all) {
			suggestions.add(new RhinoSuggestion(p.getCode(), p.getCode(), p.getCode(), mode, "'", "'"));
		}
		return suggestions;
	}

	private List<RhinoSuggestion> getSandboxSuggestions(boolean afterQuotationMark) {
		log.debug("getSandboxSuggestions, after={}", afterQuotationMark);
		SuggestionMode mode = afterQuotationMark ? SuggestionMode.APPEND : SuggestionMode.QUOTATION;
		// Unlike the other two sources this is not paged, so every attribute path becomes a
		// suggestion.
		List<String> paths = sandboxService.getFullPathForAllAttributes();
		List<RhinoSuggestion> suggestions = new ArrayList<>(paths.size());
		for (String path : paths) {
			suggestions.add(new RhinoSuggestion(path, path, path, mode, "'", "'"));
		}
		return suggestions;
	}

	private List<RhinoSuggestion> getParFunSuggestions(boolean afterQuatationMark) {
		// getParamSuggestions returns a fresh ArrayList, so adding to it touches no shared state.
		// Parameters come first, and a code present in both sources appears twice.
		List<RhinoSuggestion> list = getParamSuggestions(afterQuatationMark);
		list.addAll(getFunctionSuggestions(afterQuatationMark));
		return list;
	}

	/**
	 * The display text doubles as the inserted value, with the given mode.
	 */
	private static RhinoSuggestion sugg(String display, SuggestionMode mode, String descKey) {
		return new RhinoLocalizedSuggestion(display, display, descKey, mode);
	}

	/**
	 * Separate display and inserted value, always APPEND, for signatures such as "max(a,b)" that
	 * insert "max(".
	 */
	private static RhinoSuggestion sugg(String display, String value, String descKey) {
		return new RhinoLocalizedSuggestion(display, value, descKey, SuggestionMode.APPEND);
	}

	private List<RhinoSuggestion> getLocalVariables(String argsText) {
		// A function whose only argument is ctx adds nothing beyond the roots, so the shared
		// fixed-size list is returned unchanged.
		if (argsText == null || argsText.equals("ctx")) {
			return STANDARD_VARIABLES;
		}

		// Otherwise a new list is built; for example, "ctx, age" gives the ten roots plus "age".
		String[] args = EngineUtil.split(argsText, ',');
		List<RhinoSuggestion> list = new ArrayList<>(STANDARD_VARIABLES.size() + args.length);
		list.addAll(STANDARD_VARIABLES);
		for (String arg : args) {
			arg = arg.trim();
			// ctx is skipped because it is already a root variable. The check runs after trimming,
			// so " ctx" is skipped too.
			if (!arg.equals("ctx")) {
				list.add(sugg(arg, SuggestionMode.APPEND, "rhinoSuggester.functionArgument"));
			}
		}
		return list;
	}
}
