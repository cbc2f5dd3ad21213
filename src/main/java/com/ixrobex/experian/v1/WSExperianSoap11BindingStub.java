/*
 * Builds and sends the two WSExperian requests over Axis, with both public operations handing
 * their parameter names and values to one private helper. The constructor puts the endpoint and
 * service into the inherited Stub fields. The helper reads the endpoint from there, along with any
 * timeout and properties set on the stub, into the Call it creates for each request. Names and
 * values pair by position, so each operation's two arrays must keep the same length and order.
 */
package com.ixrobex.experian.v1;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.client.Call;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.encoding.XMLType;

/**
 * SOAP 1.1 binding of WSExperian (document/literal wrapped), shaped as WSDL2Java makes it, with
 * only the operations the client calls.
 */
public class WSExperianSoap11BindingStub extends org.apache.axis.client.Stub {

	private static final String NAMESPACE = "http://v1.experian.ixrobex.com";

	public WSExperianSoap11BindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) {
		super.cachedEndpoint = endpointURL;
		super.service = service;
	}

	public String consulta01(String idsus, String clasus, String tipoid, String id, String papellido)
			throws java.rmi.RemoteException {
		return invocar("consulta01", new String[] {"idsus", "clasus", "tipoid", "id", "papellido"},
				new Object[] {idsus, clasus, tipoid, id, papellido});
	}

	public String consulta02(String idsus, String clasus, String tipoid, String id, String papellido,
			String paramFormulario) throws java.rmi.RemoteException {
		return invocar("consulta02", new String[] {"idsus", "clasus", "tipoid", "id", "papellido", "paramFormulario"},
				new Object[] {idsus, clasus, tipoid, id, papellido, paramFormulario});
	}

	/**
	 * Sends the wrapped request element named as the operation, with the stub's endpoint, timeout
	 * and properties, and returns the text of its "return" element (null when nil).
	 */
	private String invocar(String operacion, String[] nombres, Object[] valores) throws java.rmi.RemoteException {
		Call _call;
		try {
			_call = super._createCall();
		} catch (javax.xml.rpc.ServiceException e) {
			// AxisFault is a RemoteException, so a failure to create the Call still fits the
			// method's declared throws clause.
			throw new org.apache.axis.AxisFault("Failure trying to get the Call object", e);
		}
		_call.setTargetEndpointAddress(super.cachedEndpoint);
		// With no timeout set on the stub, the Call keeps its own default.
		if (super.cachedTimeout != null) {
			_call.setTimeout(super.cachedTimeout);
		}
		for (java.util.Map.Entry<Object, Object> propiedad : super.cachedProperties.entrySet()) {
			_call.setProperty((String) propiedad.getKey(), propiedad.getValue());
		}
		_call.setOperationStyle(Style.WRAPPED);
		_call.setOperationUse(Use.LITERAL);
		_call.setOperationName(new QName(NAMESPACE, operacion));
		_call.setUseSOAPAction(true);
		// For consulta02 the SOAPAction header is urn:consulta02.
		_call.setSOAPActionURI("urn:" + operacion);
		for (String nombre : nombres) {
			// Each name becomes an IN parameter of type xsd:string in the given order, so
			// consulta02 sends six child elements, with idsus first and paramFormulario last.
			_call.addParameter(new QName(NAMESPACE, nombre), XMLType.XSD_STRING, String.class, ParameterMode.IN);
		}
		_call.setReturnType(XMLType.XSD_STRING, String.class);
		_call.setReturnQName(new QName(NAMESPACE, "return"));
		return (String) _call.invoke(valores);
	}

}
