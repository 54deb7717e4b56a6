/*
 * Writes the files that describe a domain into a snapshot directory: an XML definition per profile
 * code, a TOML file with an element's attributes, and a plain text reference file. Each method
 * first creates its target file through PathUtils and then fills it. The XML comes from
 * DomainXMLExporter, which needs its root element built before marshalling. The two attribute
 * lists are wrapped together so they go out as one TOML document.
 */
package pl.dormezo.mpp.snapshot.job.exp;

import com.moandjiezana.toml.TomlWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.TimeZone;

import javax.xml.bind.JAXBException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pl.dormezo.mpp.exports.DomainXMLExporter;
import pl.dormezo.mpp.imports.FakeProgressListener;
import pl.dormezo.mpp.mp.service.domain.DomainExpImpService;
import pl.dormezo.mpp.snapshot.PathUtils;
import pl.dormezo.mpp.snapshot.model.DomainAttributeModel;
import pl.dormezo.mpp.snapshot.model.DomainElementModel;

class DomainWriter {

	private static final Logger log = LoggerFactory.getLogger(DomainWriter.class);

	/**
	 * Formatted with the profile code, so code 'PL' gives the file name 'PL.xml'.
	 */
	private static final String DOMAIN_DEF_FILE_NAME = "%s.xml";
	private static final String DOMAIN_ELEMENT_ATTR_FILE_NAME = "attributes.txt";
	private static final String DOMAIN_ELEMENT_REF_FILE_NAME = "reference.txt";

	void writeDefinition(Path definitionPath, String profileCode, DomainExpImpService domainExpImpService) throws IOException {
		Path definitionFile = PathUtils.createFile(definitionPath, String.format(DOMAIN_DEF_FILE_NAME, profileCode));

		DomainXMLExporter exporter = new DomainXMLExporter(domainExpImpService, profileCode);
		// The root element has to exist before marshal is called; a FakeProgressListener fills the
		// listener argument.
		exporter.createRootElement(new FakeProgressListener());

		try {
			// The marshalled XML string is encoded as UTF-8 and replaces any earlier content of
			// the file.
			Files.write(definitionFile, exporter.marshal().getBytes(StandardCharsets.UTF_8));
		} catch (JAXBException e) {
			// A JAXB failure is logged and rethrown as an IOException, so the caller does not
			// carry on with a definition file that has no XML content.
			log.error("could not write domain definition for profile " + profileCode, e);
			throw new IOException("could not write domain definition for profile " + profileCode, e);
		}
	}

	void writeElementAttributes(Path elementPath, DomainElementModel domainElement) throws IOException {
		Path configurationFile = PathUtils.createFile(elementPath, DOMAIN_ELEMENT_ATTR_FILE_NAME);

		write(configurationFile, new DomainElementAttributesWrapper(domainElement.getAttr(), domainElement.getLocalAttr()));
	}

	void writeElementReference(Path elementPath, String referencePath) throws IOException {
		Path refFile = PathUtils.createFile(elementPath, DOMAIN_ELEMENT_REF_FILE_NAME);

		// Writes the reference path text as it is, replacing any earlier content of the file.
		Files.write(refFile, referencePath.getBytes());
	}

	@SuppressWarnings("Duplicates")
	private void write(Path path, Object object) throws IOException {
		try (BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
			// A new TOML writer is built on each call; it uses the default time zone for dates and
			// indents nested tables by two spaces.
			TomlWriter toml = new TomlWriter.Builder()
					.timeZone(TimeZone.getDefault())
					.indentTablesBy(2)
					.build();
			// TomlWriter reads the object's fields, so the wrapper's attr and localAttr lists
			// become the document's top-level entries.
			toml.write(object, writer);
		}
	}

	/**
	 * Pairs a domain element's two attribute lists so they are written as one TOML object; either
	 * list may be null.
	 */
	static class DomainElementAttributesWrapper {
		private List<DomainAttributeModel> attr;
		private List<DomainAttributeModel> localAttr;

		DomainElementAttributesWrapper(List<DomainAttributeModel> attr, List<DomainAttributeModel> localAttr) {
			this.attr = attr;
			this.localAttr = localAttr;
		}

		public List<DomainAttributeModel> getAttr() {
			return attr;
		}

		public List<DomainAttributeModel> getLocalAttr() {
			return localAttr;
		}


		@Override
		public boolean equals(Object object) {
			if (this == object) return true;
			if (object == null || getClass() != object.getClass()) return false;

			DomainElementAttributesWrapper wrapper = (DomainElementAttributesWrapper) object;

			// Null-safe comparison: two null lists count as equal, while a null list and a
			// non-null list do not.
			if (attr != null ? !attr.equals(wrapper.attr) : wrapper.attr != null) return false;
			return localAttr != null ? localAttr.equals(wrapper.localAttr) : wrapper.localAttr == null;
		}

		@Override
		public int hashCode() {
			int result = attr != null ? attr.hashCode() : 0;
			// Uses the usual 31-multiplier combination, with a null list contributing 0.
			result = 31 * result + (localAttr != null ? localAttr.hashCode() : 0);
			return result;
		}
	}

}
