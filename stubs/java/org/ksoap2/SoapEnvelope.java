// Stand-in for the ksoap2-android library: the SOAP envelope base class. Writes a SOAP 1.1
// request envelope around the body and reads the reply envelope (DOM, namespace-aware).
package org.ksoap2;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Unlike ksoap2, this stub has no headerOut or headerIn, so every request has an empty Header.
 */
public class SoapEnvelope {

	public static final int VER11 = 110;

	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String ENC = "http://schemas.xmlsoap.org/soap/encoding/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
	public static final String XSD = "http://www.w3.org/2001/XMLSchema";

	/** The outgoing body object. */
	public Object bodyOut;

	/** The parsed reply body: a SoapFault, or whatever readBody returned. */
	public Object bodyIn;

	public int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}

	/** Returns the complete request document, starting with the XML declaration. */
	public String toRequestXml() {
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"").append(XSI)
				.append("\" xmlns:d=\"").append(XSD)
				.append("\" xmlns:c=\"").append(ENC)
				.append("\" xmlns:v=\"").append(ENV).append("\">");
		sb.append("<v:Header />");
		sb.append("<v:Body>");
		writeBody(sb);
		sb.append("</v:Body>");
		sb.append("</v:Envelope>");
		return sb.toString();
	}

	/** Writes the content of the Body element. Subclasses serialize bodyOut here. */
	protected void writeBody(StringBuilder sb) {
		if (bodyOut != null) {
			sb.append(escape(bodyOut.toString()));
		}
	}

	/**
	 * Parses a reply envelope and sets bodyIn. A Fault in the body becomes a SoapFault in bodyIn;
	 * otherwise bodyIn is what readBody returns for the first element of the body (null when the
	 * body is empty).
	 */
	public void parseResponse(InputStream in) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setExpandEntityReferences(false);
			try {
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (Exception e) {
				// not supported by this parser
			}
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Parse errors are reported as the exception below, not printed.
			builder.setErrorHandler(new DefaultHandler());
			doc = builder.parse(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("Cannot parse SOAP response: " + e.getMessage(), e);
		}

		Element envelope = doc.getDocumentElement();
		if (envelope == null || !"Envelope".equals(localName(envelope))) {
			throw new IOException("SOAP response has no Envelope");
		}
		// The Header is skipped here, while ksoap2 reads its elements into headerIn.
		Element body = null;
		for (Element e = firstChildElement(envelope); e != null; e = nextSiblingElement(e)) {
			if ("Body".equals(localName(e))) {
				body = e;
				break;
			}
		}
		if (body == null) {
			throw new IOException("SOAP response has no Body");
		}
		Element first = firstChildElement(body);
		if (first != null && "Fault".equals(localName(first))) {
			bodyIn = readFault(first);
		} else {
			bodyIn = first == null ? null : readBody(first);
		}
	}

	/** Turns the first element of the reply body into bodyIn. */
	protected Object readBody(Element element) {
		return element;
	}

	private SoapFault readFault(Element fault) {
		String code = null;
		String string = null;
		for (Element e = firstChildElement(fault); e != null; e = nextSiblingElement(e)) {
			String name = localName(e);
			if ("faultcode".equals(name) || "Code".equals(name)) {
				code = e.getTextContent().trim();
			} else if ("faultstring".equals(name) || "Reason".equals(name)) {
				string = e.getTextContent().trim();
			}
		}
		if (code == null && string == null) {
			string = fault.getTextContent().trim();
		}
		return new SoapFault(code, string);
	}

	protected static String localName(Node node) {
		String name = node.getLocalName();
		if (name == null) {
			name = node.getNodeName();
			int colon = name.indexOf(':');
			if (colon >= 0) {
				name = name.substring(colon + 1);
			}
		}
		return name;
	}

	protected static Element firstChildElement(Node parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	protected static Element nextSiblingElement(Node node) {
		for (Node n = node.getNextSibling(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}

	/** Escapes text for use in element content and in double-quoted attribute values. */
	protected static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\r':
				sb.append("&#13;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
