/*
 * Plain holder for one query result: a result code, its message and the response XML, each null
 * until set.
 */
package com.ixrobex.experian.cliente.v1;

public class ExperianBean {
	
	private String CodErr = null;
	private String MsgErr = null;
	private String StrXml = null; 
	
	public String getCodErr() {
		return CodErr;
	}
	
	public void setCodErr(String codErr) {
		CodErr = codErr;
	}
	
	public String getMsgErr() {
		return MsgErr;
	}
	
	public void setMsgErr(String msgErr) {
		MsgErr = msgErr;
	}
	
	public String getStrXml() {
		return StrXml;
	}
	
	public void setStrXml(String strXml) {
		StrXml = strXml;
	}


}
