package app.io;

import com.thoughtworks.xstream.XStream;

public class XmlSerializer implements Serializer {

    public static Serializer instance;

	XStream xStream = new XStream();

	{
		// XStream reads back only listed types: allow the RPC envelopes, contracts, log events and
		// the exceptions a remote error carries.
		xStream.allowTypesByWildcard(new String[] { "rpc.**", "rpc2.**", "log.**", "java.lang.**" });
	}

	@Override
	public String toXml(Object obj) {
		return xStream.toXML(obj);
	}

	@Override
	public Object fromXml(String value) {
		return xStream.fromXML(value);
	}
}
