package app.io;

import com.thoughtworks.xstream.XStream;

public class XmlSerializer implements Serializer {

    public static Serializer instance;

	XStream xStream = new XStream();

	@Override
	public String toXml(Object obj) {
		String result = xStream.toXML(obj);
		return result;
	}

	@Override
	public Object fromXml(String value) {
		Object result = xStream.fromXML(value);
		return result;
	}
}
