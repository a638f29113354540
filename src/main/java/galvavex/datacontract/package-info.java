/**
 * Binds every JAXB-mapped type in this package to one XML namespace, with qualified element names.
 */
@XmlSchema(namespace = "http://schemas.datacontract.org/2004/07/FDIWebServices", elementFormDefault = XmlNsForm.QUALIFIED)
package galvavex.datacontract;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
