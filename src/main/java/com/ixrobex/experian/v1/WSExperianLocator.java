package com.ixrobex.experian.v1;

/**
 * Locator of the WSExperian service, shaped as WSDL2Java makes it, with only the members the
 * client calls.
 */
public class WSExperianLocator extends org.apache.axis.client.Service {

	private java.lang.String WSExperianHttpSoap11Endpoint_address = null;

	public void setWSExperianHttpSoap11EndpointEndpointAddress(java.lang.String address) {
		// Nothing is checked here; the address is parsed only when getWSExperianHttpSoap11Endpoint
		// builds the stub, so a bad one fails there.
		WSExperianHttpSoap11Endpoint_address = address;
	}

	/**
	 * Makes the SOAP 1.1 stub for the address set; a null or malformed address ends in
	 * ServiceException.
	 */
	public WSExperianSoap11BindingStub getWSExperianHttpSoap11Endpoint() throws javax.xml.rpc.ServiceException {
		try {
			return new WSExperianSoap11BindingStub(new java.net.URL(WSExperianHttpSoap11Endpoint_address), this);
		} catch (java.net.MalformedURLException e) {
			throw new javax.xml.rpc.ServiceException(e);
		}
	}

}
