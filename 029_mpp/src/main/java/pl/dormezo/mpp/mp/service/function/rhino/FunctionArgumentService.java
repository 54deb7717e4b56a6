/*
 * Builds argument values for calling a function from named value sources. Formal arguments are the
 * extra arguments of the function that PerspectiveProvider returns for the given name and profile.
 * createFunctionArgs matches each formal argument to its value source by name.
 * ArgumentValueFetcher then decodes the source value, or, for complex types, calls the mocking
 * function the source names through ParamService. fillArgumentsTypes uses the same fetcher only to
 * fill in missing formal-argument and type data on sources that are not complete. Errors, warnings
 * and debug messages go into the context's result.
 */
package pl.dormezo.mpp.mp.service.function.rhino;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;

import pl.dormezo.hyperon.runtime.exception.HyperonRuntimeException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import pl.dormezo.hyperon.common.exception.HyperonException;
import pl.dormezo.mpp.domain.mp.functions.FunctionArgumentDataType;
import pl.dormezo.mpp.mp.api.dto.function.FunctionDto;
import pl.dormezo.mpp.mp.api.dto.function.FunctionFormalArgumentDto;
import pl.dormezo.mpp.mp.context.Context;
import pl.dormezo.mpp.mp.service.perspective.PerspectiveProvider;
import pl.dormezo.mpp.mp.tordetra.proxy.ParamService;
import pl.dormezo.mpp.mp.test.arguments.FunctionArgumentValueSource;
import pl.dormezo.mpp.utils.Messages;

/**
 * Converts function argument definitions and context into argument values for a function call.
 */
@Service
public class FunctionArgumentService {
	private static final Logger log = LoggerFactory.getLogger(FunctionArgumentService.class);

	private final PerspectiveProvider perspectiveProvider;
	private final ParamService paramService;


	/**
	 * Generuje argumenty potrzebne do wywołania funkcji.
	 *
	 * @param functionName    kod funkcji
	 * @param argumentSources definicje argumentów dla funkcji
	 * @param context         kontekst
	 * @param profileCode tryb dziania
	 * @return lista argumentów dla funkcji
	 */
	public List<Object> createFunctionArgs(String functionName, Collection<FunctionArgumentValueSource> argumentSources, Context context, String profileCode) {
		log.debug("entering createFunctionArgs for function " + functionName);

		List<FunctionFormalArgumentDto> formalArguments = getFormalArguments(functionName, profileCode);
		// Guava's uniqueIndex throws IllegalArgumentException when two sources share an argument
		// name. Sources whose name matches no formal argument are ignored.
		Map<String, FunctionArgumentValueSource> namesToValueSources = Maps.uniqueIndex(argumentSources, FunctionArgumentValueSource::getArgumentName);

		List<Object> ret = new ArrayList<>();

		for (FunctionFormalArgumentDto fa : formalArguments) {
			FunctionArgumentValueSource vs = namesToValueSources.get(fa.getName());
			if (vs == null) {
				// The error is added to the context result before throwing, so it appears in the
				// result even though the exception propagates.
				reportMissingArgument(functionName, fa, context);
				throw new HyperonException(
						Messages.message("parametrization.functions.rhino.arguments.missingArgument", fa.getName(), functionName));
			}
			// Values are appended in formal-argument order, not in the order of the sources.
			ret.add(new ArgumentValueFetcher(fa, vs, context).getArgumentValue());
		}

		log.debug("leaving createFunctionArgs for function " + functionName);
		return ret;
	}

	/**
	 * Fills types of arguments defined in passed valueSources.
	 * @param functionName function code
	 * @param valueSources mutable definitions of arguments for that function
	 * @param profileCode execution mode
	 */
	public void fillArgumentsTypes(String functionName, List<FunctionArgumentValueSource> valueSources, String profileCode) {
		List<FunctionFormalArgumentDto> formalArguments = getFormalArguments(functionName, profileCode);
		// Two formal arguments with the same name make uniqueIndex throw IllegalArgumentException.
		ImmutableMap<String, FunctionFormalArgumentDto> namesToFormalArgs = Maps.uniqueIndex(formalArguments, FunctionFormalArgumentDto::getName);

		for (FunctionArgumentValueSource vs : valueSources) {
			// Only incomplete sources are enriched; complete ones are left unchanged.
			if (!vs.isComplete()) {
				FunctionFormalArgumentDto formal = namesToFormalArgs.get(vs.getArgumentName());
				if (formal == null) {
					log.warn("fillArgumentsTypes: formal argument {} not found in function {}, using FunctionArgumentDataType.OBJECT", vs.getArgumentName(), functionName);
					// An unknown argument name still gets a type, with OBJECT used as the
					// fallback.
					formal = new FunctionFormalArgumentDto(FunctionArgumentDataType.OBJECT, vs.getArgumentName());
				}
				// enrichValueSourceIfNeeded never reads the context, so null is passed here.
				new ArgumentValueFetcher(formal, vs, null).enrichValueSourceIfNeeded();
			}
		}
	}

	private List<FunctionFormalArgumentDto> getFormalArguments(String functionName, String profileCode) {
		FunctionDto f = perspectiveProvider.getFunction(functionName, profileCode);
		if (f == null) {
			// A missing function is an error for both public methods; no empty argument list is
			// returned.
			throw new HyperonRuntimeException("Function not found or unavailable for user: " + functionName);
		}
		return f.getImpl().getExtraArguments();
	}

	private void reportMissingArgument(String functionName, FunctionFormalArgumentDto arg, Context context) {
		String message = Messages.message("parametrization.functions.rhino.arguments.errorMissingArgument", arg.getName(), functionName);
		log.debug(message);
		context.getResult().addError(message);
	}


	public FunctionArgumentService(PerspectiveProvider perspectiveProvider, ParamService paramService) {
		this.perspectiveProvider = perspectiveProvider;
		this.paramService = paramService;
	}


	/**
	 * Pobiera wartość argumentu o zadanej nazwie.
	 */
	class ArgumentValueFetcher {
		/**
		 * Provides the declared data type and the Java type used for decoding and for checking
		 * mock results.
		 */
		private final FunctionFormalArgumentDto formalArgument;
		private final FunctionArgumentValueSource valueSource;
		private final Context context;


		ArgumentValueFetcher(
				FunctionFormalArgumentDto formalArgument,
				FunctionArgumentValueSource valueSource,
				Context context
		) {
			this.formalArgument = formalArgument;
			this.valueSource = valueSource;
			this.context = context;
		}


		Object getArgumentValue() {
			// Enriching first means the source carries its formal argument and type even when
			// decoding or the mock call then fails.
			enrichValueSourceIfNeeded();

			// typy złożone pobierają wartość z funkcji mockującej
			if (FunctionArgumentDataType.getComplexTypes().contains(formalArgument.getDataType())) {
				return callFunctionForMockValue();
			}

			try {
				// Any RuntimeException from decode is rethrown as HyperonException, naming the raw
				// value, the target type and the source code.
				return formalArgument.getDataType().decode(valueSource.getValue());
			} catch (RuntimeException e) {
				throw new HyperonException(
						Messages.message("parametrization.functions.rhino.arguments.errorDecodingArgument",
								valueSource.getValue(), formalArgument.getType().getCanonicalName(), valueSource.getCode()),
						e);
			}
		}

		/**
		 * Fills only fields that are still null, so values already set on the source are kept.
		 */
		void enrichValueSourceIfNeeded() {
			if (valueSource.getFormalArgument() == null) {
				valueSource.setFormalArgument(formalArgument);
			}

			if (valueSource.getType() == null) {
				valueSource.setType(formalArgument.getType().getCanonicalName());
			}
		}


		private Object callFunctionForMockValue() {
			String mockingFunctionName = valueSource.getValue();
			context.getResult().addDebug(
					Messages.message("parametrization.functions.rhino.arguments.callingMockingFunction", mockingFunctionName, valueSource.getCode()));

			// The finally block records the running time whether the call succeeds or throws.
			long startTime = System.currentTimeMillis();
			try {
				Object ret = paramService.call(mockingFunctionName, context);
				verifyReturnType(ret);
				return ret;
			} catch (RuntimeException e) {
				throw new HyperonException(
						Messages.message("parametrization.functions.rhino.arguments.errorCallingMockingFunction", mockingFunctionName, valueSource.getCode()),
						e);
			} finally {
				context.getResult().addDebug(Messages.message(
						"parametrization.functions.rhino.arguments.mockingFunctionRunningTime", mockingFunctionName, System.currentTimeMillis() - startTime));
			}
		}

		/**
		 * A null result is accepted with a warning. A non-null result must be an instance of the
		 * formal Java type. For example, an Integer returned for a String argument throws.
		 */
		void verifyReturnType(Object returnedValue) {
			String mockingFunctionName = valueSource.getValue();

			if (returnedValue == null) {
				context.getResult().addWarning(Messages.message("parametrization.functions.rhino.arguments.mockingFunctionReturnedNull", mockingFunctionName));
			} else {
				context.getResult().addDebug(Messages.message("parametrization.functions.rhino.arguments.returnedValue", returnedValue.toString()));
			}

			if (returnedValue != null && !formalArgument.getType().isInstance(returnedValue)) {
				throw new HyperonException(
						Messages.message("parametrization.functions.rhino.arguments.incorrectTypeReturned",
								mockingFunctionName, valueSource.getCode(), returnedValue.getClass().getCanonicalName(), formalArgument.getType().getCanonicalName()));
			}
		}
	}
}
