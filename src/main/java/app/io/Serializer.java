/*
 * Converts objects to XML text and back.
 */
package app.io;

public interface Serializer {
	public String toXml(Object obj);
	public Object fromXml(String value);
}
