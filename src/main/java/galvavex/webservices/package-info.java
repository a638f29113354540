/**
 * Puts this package's JAXB web-service types in one qualified XML namespace.
 */
@XmlSchema(namespace = "http://webservices.farmadati.it", elementFormDefault = XmlNsForm.QUALIFIED)
package galvavex.webservices;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
