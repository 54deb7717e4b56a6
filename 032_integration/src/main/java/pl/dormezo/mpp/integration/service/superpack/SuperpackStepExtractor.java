/*
 * Reads the process XML of a superpack and turns each step listed in it into a RestPackStepBean,
 * keeping the file's step order. The XML is unmarshalled into MppPack with JAXB over a StAX
 * reader. Each parsed step is matched against the nested classes of MppPack, and for the one equal
 * to its runtime class a fresh instance is wrapped with the parameter and function filter facades,
 * then initialised from the parsed data.
 */
package pl.dormezo.mpp.integration.service.superpack;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.xml.bind.DataBindingException;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

import pl.dormezo.hyperon.function.filter.FunctionFilterFacade;
import pl.dormezo.hyperon.parameter.filter.ParameterFilterFacade;
import pl.dormezo.mpp.superpack.BasicPackStepBean;
import pl.dormezo.mpp.superpack.imports.SuperpackFile;
import pl.dormezo.mpp.ui.administration.superpack.xml.MppPack;

@Component
class SuperpackStepExtractor {

	private static final Logger log = LoggerFactory.getLogger(SuperpackStepExtractor.class);
	private final ParameterFilterFacade parameterFilterFacade;
	private final FunctionFilterFacade functionFilterFacade;

	SuperpackStepExtractor(ParameterFilterFacade parameterFilterFacade, FunctionFilterFacade functionFilterFacade) {
		this.parameterFilterFacade = parameterFilterFacade;
		this.functionFilterFacade = functionFilterFacade;
	}

	List<BasicPackStepBean> extractSteps(String xmlPath) throws IOException {
		SuperpackFile superpackFile = new SuperpackFile(xmlPath);
		List<BasicPackStepBean> steps;
		// The whole process file is read into memory as UTF-8 before parsing.
		String xml = FileUtils.readFileToString(new File(superpackFile.getProcessFile()), StandardCharsets.UTF_8);
		MppPack mppPack;
		try {
			// DTDs and external entities are not processed
			XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			XMLStreamReader reader = xmlInputFactory.createXMLStreamReader(new StringReader(xml));
			mppPack = JAXBContext.newInstance(MppPack.class).createUnmarshaller().unmarshal(reader, MppPack.class).getValue();
		} catch (JAXBException | XMLStreamException e) {
			// JAXB and StAX checked exceptions are rethrown unchecked, so callers only declare
			// IOException.
			throw new DataBindingException(e);
		}
		steps = addSteps(mppPack);
		return steps;
	}

	private List<BasicPackStepBean> addSteps(MppPack mppPack) {
		// getClasses returns the public member classes of MppPack, including inherited ones, and
		// these act as the set of known step types.
		final List<Class<?>> stepsClass = new ArrayList<>(Arrays.asList(MppPack.class.getClasses()));

		final List<BasicPackStepBean> steps = new ArrayList<>();
		for (Serializable step : mppPack.getCheckNoActiveSessionOrCreateProfileOrSetProfile()) {
			// Every step is tested against every type, but only an exact class match yields a
			// bean, so each step adds at most one bean and a subclass of a nested type adds none.
			for (Class<?> stepType : stepsClass) {
				createStep(step, stepType).ifPresent(steps::add);
			}
		}

		return steps;
	}

	private Optional<RestPackStepBean> createStep(Serializable step, Class<?> stepType) {
		if (stepType.equals(step.getClass())) {
			try {
				// The class is resolved again by name; if that fails, the error is logged and the
				// step is dropped instead of failing the whole extraction.
				Class<?> stepClass = Class.forName(stepType.getName());
				return createStep(stepClass, stepClass.cast(step));
			} catch (ClassNotFoundException e) {
				log.error("", e);
			}
		}
		return Optional.empty();

	}

	private Optional<RestPackStepBean> createStep(Class<?> stepClass, Object stepData) {
		try {
			// newInstance needs an accessible no-argument constructor; if instantiation fails, the
			// step is logged and skipped.
			RestPackStepBean stepBean = new RestPackStepBean(stepClass.newInstance(), parameterFilterFacade, functionFilterFacade);
			// The new instance only provides the step type; its content comes from the parsed XML
			// data passed to initStep.
			stepBean.initStep(stepData);
			return Optional.of(stepBean);
		} catch (InstantiationException | IllegalAccessException e) {
			log.error("", e);
			return Optional.empty();
		}
	}

}
