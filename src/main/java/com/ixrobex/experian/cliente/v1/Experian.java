/*
 * Calls a remote SOAP query service through the generated locator and stub, and packs each outcome
 * into an ExperianBean holding a result code, a message and the response XML. Each query method
 * rebuilds the locator and stub for its endpoint, applies a timeout read from a properties file
 * through setTimeOutWS and getTimeOutWS, and then times the remote call. Null responses and
 * exceptions are mapped to codes 00090, 00091 and 00092. Both query methods write into the one
 * shared bean field, so a later call overwrites the result an earlier caller still holds.
 */
package com.ixrobex.experian.cliente.v1;

import com.ixrobex.experian.v1.WSExperianLocator;
import com.ixrobex.experian.v1.WSExperianSoap11BindingStub;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.net.SocketTimeoutException;
import java.rmi.RemoteException;
import java.util.Properties;

public class Experian implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This result holder is reused by every query on this instance. Each call resets all three
	 * fields and returns this same object.
	 */
	private ExperianBean objExperianBean = new ExperianBean();
	
	private WSExperianLocator objLocator = null;
	private WSExperianSoap11BindingStub objStub = null;
	
	/**
	 * Endpoint used by mp_consultaIndividual. Only the constructors that take an endpoint set it,
	 * so with the no-argument constructor it stays null.
	 */
	private String lc_endpnt;
	private String lc_urlsix;
	
	public Experian() {
		super();
	}

	public Experian(String pc_endpnt) {
		super();
		this.lc_endpnt = pc_endpnt;
	}

	public Experian(String pc_urlsix, String pc_endpnt) {
		super();
		this.lc_endpnt = pc_endpnt;
		this.lc_urlsix = pc_urlsix;
	}

    /* 
     * Método de consulta Individual usando el endpoint lc_endpnt del objeto
     */
	
	public ExperianBean mp_consultaIndividual(String idsus, String clasus, String tipoid, String id,
			String papellido) throws Exception {
		
		// Starts as the success pair. The null check and the catch blocks may replace it, and the
		// finally block copies whatever remains into the bean even when an exception was caught.
		String lc_codres = "00000";
		String lc_msgres = "Proceso Exitoso";
		String lc_xmlres = null;
		
		try {

			// The locator and stub are rebuilt on every call so that the address just set applies.
			// They are kept in fields but never reused.
			objLocator = new WSExperianLocator();
			objLocator.setWSExperianHttpSoap11EndpointEndpointAddress(lc_endpnt);
			objStub = objLocator.getWSExperianHttpSoap11Endpoint();

			// This must run before the remote call so the timeout covers it. A non-numeric
			// configured value makes it throw SocketTimeoutException, which is not a
			// RemoteException and so ends up in the generic catch as 00092.
			setTimeOutWS(objStub);
			
			long tiempo1 = System.currentTimeMillis();
			
			lc_xmlres = objStub.consulta01(idsus, clasus, tipoid, id, papellido);
			
			long tiempo2 = System.currentTimeMillis();
			// Elapsed seconds with millisecond precision; for example, 1250 ms gives 1.25.
			double tiempo3 = (tiempo2-tiempo1)/1000.0;
			System.out.println(tiempo3 + " Rpta WS EXPERIAN Desa");
			
			// A null reply without an exception is reported as 00090 and leaves the XML null, so
			// code 00000 implies non-null XML.
			if (lc_xmlres == null) {
				lc_codres = "00090";
				lc_msgres = "No existe trama de respuesta, revisar parametros de entrada.";
			}
			
		} catch (RemoteException e) {
			// Every RemoteException, whatever its cause, is reported with this timeout code and
			// message.
			lc_codres = "00091";
			lc_msgres = "TIMEOUT - Limite de Tiempo Excedido";
		} catch (Exception e) {
			lc_codres = "00092";
			// getMessage can return null, for example for the message-less SocketTimeoutException
			// from setTimeOutWS, so MsgErr may end up null.
			lc_msgres = e.getMessage();
		} finally {
			objExperianBean.setCodErr(lc_codres);
			objExperianBean.setMsgErr(lc_msgres);
			objExperianBean.setStrXml(lc_xmlres);
		}
			return objExperianBean;
	}

	/*
	 * Método que consulta Grupal pasándole el parámetro lc_endpnt
	 */
	
	public ExperianBean mp_consultaGrupal(String idsus, String clasus, String tipoid, String id,
			String papellido, String paramFormulario, String lc_endpnt) throws Exception {
		
		String lc_codres = "00000";
		String lc_msgres = "Proceso Exitoso";
		String lc_xmlres = null;
		
		try {

			objLocator = new WSExperianLocator();
			// This lc_endpnt is the method parameter, which hides the field of the same name, so
			// an endpoint given to a constructor plays no part in this query.
			objLocator.setWSExperianHttpSoap11EndpointEndpointAddress(lc_endpnt);
			objStub = objLocator.getWSExperianHttpSoap11Endpoint();

			setTimeOutWS(objStub);

			long tiempo1 = System.currentTimeMillis();
			
			// consulta02 takes the same inputs as consulta01 plus paramFormulario, which main
			// fills with the contents of a local XML file.
			lc_xmlres = objStub.consulta02(idsus, clasus, tipoid, id, papellido, paramFormulario);
			
			long tiempo2 = System.currentTimeMillis();
			double tiempo3 = (tiempo2-tiempo1)/1000.0;
			System.out.println(tiempo3 + " Rpta WS EXPERIAN Desa");
			
			if (lc_xmlres == null) {
				lc_codres = "00090";
				lc_msgres = "No existe trama de respuesta, revisar parametros de entrada.";
			}
			
		} catch (RemoteException e) {
			lc_codres = "00091";
			lc_msgres = "TIMEOUT - Limite de Tiempo Excedido";
		} catch (Exception e) {
			lc_codres = "00092";
			lc_msgres = e.getMessage();
			System.out.println(lc_xmlres);
			e.printStackTrace();
		} finally {
			objExperianBean.setCodErr(lc_codres);
			objExperianBean.setMsgErr(lc_msgres);
			objExperianBean.setStrXml(lc_xmlres);
		}
			return objExperianBean;
	}	

	/**
	 * Reads the timeout in seconds through getTimeOutWS and applies it in milliseconds, both as
	 * the Axis connection timeout property and as the stub's call timeout. A missing, zero or
	 * negative value falls back to 180000 ms; for example, "30" gives 30000 and "0" gives 180000.
	 * Any failure is rethrown as a SocketTimeoutException with no cause.
	 */
	public static void setTimeOutWS(WSExperianSoap11BindingStub objBinding) throws Exception{
		int segundos = 0;
		int timeOut = 0;

		try{
			//Obteniendo el timeOut del archivo de configuración:
			String lc_timout = Experian.getTimeOutWS();

			// Transformamos el valor de timeOut a un número entero:
			if (lc_timout != null) {
				segundos = Integer.parseInt(lc_timout);
			}else{
				segundos = 0;
			}

			//Segundos a milisegundos:
			if (segundos>0){
				timeOut	= segundos*1000 ;
			}else{
				timeOut = 180000;
			}

			objBinding._setProperty("axis.connection.timeout", timeOut);
			objBinding.setTimeout(timeOut);

		}catch(Exception objeto){
			throw new SocketTimeoutException();
		}
	}


	/**
	 * Loads the timeout key from resources/configuracion.properties, resolved against the working
	 * directory. A missing file, an unreadable file or an absent key yields null, and these errors
	 * are only printed.
	 */
	public static String getTimeOutWS() throws FileNotFoundException, IOException {
		Properties propiedades = new Properties();
		String lc_timout = null;

		try (FileInputStream objArchivo = new FileInputStream("resources/configuracion.properties")) {
			propiedades.load(objArchivo);
			lc_timout = propiedades.getProperty("timeout");
		} catch (FileNotFoundException e) {
			System.out.println("Error, El archivo no exite");
		} catch (IOException e) {
			System.out.println("Error, No se puede leer el archivo");
		} catch (Exception e) {
			System.out.println("Error, No controlado");
		}

		return lc_timout;
	} 
	
	/**
	 * Runs one group query: reads the form XML from a local file, calls mp_consultaGrupal against
	 * a fixed endpoint and, on code 00000, saves the response to a file named after the document
	 * number.
	 */
	public static void main(String args[]) throws Exception {
		
		String lc_endpnt = "http://ws.example:8080/WSConsultaExperian/services/WSExperian?wsdl";
		
		Experian obj = new Experian();
		
		try {
			
			String lc_codsus = "USUARIO_EXPERIAN"; //USER DE AUTENTICACION EXPERIAN (proporcionar por Experian)
			String lc_clasus = "CLAVE_EXPERIAN"; //CLAVE DE AUTENTICACION EXPERIAN (proporcionar por Experian)
			String lc_numdoc = "12345678";	//NUMERO DE DOCUMENTO DE IDENTIDAD
			String lc_tipdoc = "1"; //TIPO DE DOCUMENTO DE IDENTIDAD (DNI, CARNET DE EXTRANJERIA, etc.) - CONSULTAR CON EXPERIAN
			String lc_priape = "APELLIDO"; //PRIMER APELLIDO
			
			// Only prints the configured timeout; the query reads it again through setTimeOutWS.
			System.out.println(getTimeOutWS());
			
			// Reading Ficheros
				
				BufferedReader br = null;
				String lc_prmfor = "";
							
				try {	
							
					br = new BufferedReader(new FileReader("JKVersion1.4.xml"));
					String sCurrentLine;
							
					while ((sCurrentLine = br.readLine()) != null) {
						System.out.println(sCurrentLine);
						// Lines are joined without separators, so line breaks are dropped. If the
						// file cannot be read, lc_prmfor stays empty and the query still runs.
						lc_prmfor = lc_prmfor + sCurrentLine;
					}
							
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (br != null)br.close();
					} catch (IOException ex) {ex.printStackTrace();}
				}
				
				lc_prmfor = lc_prmfor.trim();
				
				ExperianBean objExp = obj.mp_consultaGrupal(lc_codsus,lc_clasus,lc_tipdoc,lc_numdoc,lc_priape,lc_prmfor, lc_endpnt);
				
				
				System.out.println("CodErr : " + objExp.getCodErr());
				
				// getCodErr is never null here, because every path through the query sets one of
				// the fixed codes.
				if (objExp.getCodErr().equals("00000")){
					
					System.out.println("MsgErr : " + objExp.getMsgErr());
		
					// crea un fichero con el xml resultante
			
					try {
			
						// Writes to the document number plus .xml in the working directory, for
						// example 12345678.xml.
						ExperianUtil.mp_crearFicheroExperian(lc_numdoc,objExp.getStrXml());
			
					} catch (IOException e) {
							e.printStackTrace();
					}
				} else {
						System.out.println("MsgErr : " + objExp.getMsgErr());
				}
	
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
}
