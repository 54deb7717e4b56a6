package pl.dormezo.hyperon.license.infrastructure.xml;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import lombok.Data;

/**
 * The XML form of a signed license, the content of an encoded (Base64) license key.
 */
@Data
@XmlRootElement(name = "license")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = {"licenseNumber", "licensee", "validFrom", "validTo", "permittedCpuCores", "specialConditions", "signature"})
public class XmlLicense {

	@XmlElement(required = true)
	private String licenseNumber;

	@XmlElement(required = true)
	private String licensee;

	@XmlElement(required = true)
	private Date validFrom;

	private Date validTo;

	private Integer permittedCpuCores;

	private String specialConditions;

	/**
	 * Base64 in the XML.
	 */
	@XmlElement(required = true)
	private byte[] signature;
}
