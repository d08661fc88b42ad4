// Stand-in for the ksoap2-android library: serializes a SoapObject into the request body and
// returns the text of the first result element of the reply.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;

public class SoapSerializationEnvelope extends SoapEnvelope {

	/**
	 * When true the method element declares its namespace as the default namespace (the form
	 * .NET ASMX services expect); when false it uses the prefix n0.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * Returns the text content of the first child element of the reply's response element, or
	 * null when there is none or it is marked xsi:nil. Throws the fault if the reply held one.
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		return bodyIn;
	}

	@Override
	protected void writeBody(StringBuilder sb) {
		if (!(bodyOut instanceof SoapObject)) {
			super.writeBody(sb);
			return;
		}
		SoapObject obj = (SoapObject) bodyOut;
		String ns = obj.getNamespace();
		String tag;
		if (dotNet) {
			tag = obj.getName();
			sb.append('<').append(tag);
			if (ns != null) {
				sb.append(" xmlns=\"").append(escape(ns)).append('"');
			}
		} else {
			tag = "n0:" + obj.getName();
			sb.append('<').append(tag);
			sb.append(" xmlns:n0=\"").append(escape(ns == null ? "" : ns)).append('"');
		}
		sb.append(" id=\"o0\" c:root=\"1\">");
		for (int i = 0; i < obj.getPropertyCount(); i++) {
			String name = obj.getPropertyName(i);
			Object value = obj.getProperty(i);
			sb.append('<').append(name).append(" i:type=\"d:").append(xsdType(value)).append("\">");
			if (value != null) {
				sb.append(escape(value.toString()));
			}
			sb.append("</").append(name).append('>');
		}
		sb.append("</").append(tag).append('>');
	}

	private static String xsdType(Object value) {
		if (value instanceof Integer) {
			return "int";
		} else if (value instanceof Long) {
			return "long";
		} else if (value instanceof Boolean) {
			return "boolean";
		} else if (value instanceof Double) {
			return "double";
		} else if (value instanceof Float) {
			return "float";
		}
		return "string";
	}

	@Override
	protected Object readBody(Element element) {
		Element result = firstChildElement(element);
		if (result == null) {
			return null;
		}
		String nil = result.getAttributeNS(XSI, "nil");
		if ("true".equals(nil) || "1".equals(nil)) {
			return null;
		}
		// The result is a plain String here, unlike ksoap2, which returns a SoapPrimitive or a
		// SoapObject.
		return result.getTextContent();
	}
}
