// Stand-in for the ksoap2-android library: a SOAP method call (namespace, name and ordered
// properties) to be written into a request body.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {

	private final String namespace;
	private final String name;
	private final List<String> propertyNames = new ArrayList<String>();
	private final List<Object> propertyValues = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** Appends a property; properties are written in the order they are added. */
	public SoapObject addProperty(String name, Object value) {
		propertyNames.add(name);
		propertyValues.add(value);
		return this;
	}

	/**
	 * These getters are package-private, unlike the public ones in ksoap2.
	 */
	String getNamespace() {
		return namespace;
	}

	String getName() {
		return name;
	}

	int getPropertyCount() {
		return propertyNames.size();
	}

	String getPropertyName(int index) {
		return propertyNames.get(index);
	}

	Object getProperty(int index) {
		return propertyValues.get(index);
	}
}
