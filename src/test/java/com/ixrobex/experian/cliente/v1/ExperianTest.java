/*
 * Tests the Experian client end to end against a SOAP server that iniciarServidor starts as a
 * child process and detenerServidor stops. The endpoint is kept in a static field that the tests
 * read. The cases cover successful queries and codes 00090 (empty surname), 00091 (nothing
 * listening) and 00092 (no endpoint), as well as the timeout taken from the settings file.
 */
package com.ixrobex.experian.cliente.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Paths;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ixrobex.experian.v1.WSExperianLocator;
import com.ixrobex.experian.v1.WSExperianSoap11BindingStub;

/** Runs the queries against the stand-in of stubs/, started as the README says, on a free port. */
public class ExperianTest {

	private static Process servidor;
	private static String endpoint;

	@BeforeClass
	public static void iniciarServidor() throws Exception {
		// The child runs on the same Java installation as the tests, and passing a .java file runs
		// it from source; the argument 0 asks the server for a free port.
		String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
		servidor = new ProcessBuilder(java, "stubs/WSExperianServer.java", "0").redirectErrorStream(true).start();
		BufferedReader salida = new BufferedReader(new InputStreamReader(servidor.getInputStream()));
		String linea = salida.readLine();
		// Error output is merged into this stream, so any lines printed before the server's
		// announcement are skipped until it prints its port.
		while (!linea.startsWith("WSExperianServer")) {
			linea = salida.readLine();
		}
		endpoint = "http://localhost:" + linea.substring(linea.lastIndexOf(' ') + 1)
				+ "/WSConsultaExperian/services/WSExperian?wsdl";
	}

	@AfterClass
	public static void detenerServidor() {
		servidor.destroy();
	}

	@Test
	public void consultaIndividual() throws Exception {
		Experian objExperian = new Experian(endpoint);
		for (String numdoc : new String[] {"12345678", "87654321"}) {
			ExperianBean objBean = objExperian.mp_consultaIndividual("USUARIO", "CLAVE", "1", numdoc, "APELLIDO");
			assertEquals("00000", objBean.getCodErr());
			assertEquals("Proceso Exitoso", objBean.getMsgErr());
			assertTrue(objBean.getStrXml().contains("<numeroDocumento>" + numdoc + "</numeroDocumento>"));
		}
		ExperianBean objBean = objExperian.mp_consultaIndividual("USUARIO", "CLAVE", "1", "12345678", "");
		assertEquals("00090", objBean.getCodErr());
		assertNull(objBean.getStrXml());
	}

	@Test
	public void consultaGrupal() throws Exception {
		String formulario = "<formulario version=\"1.4\"><producto>JK</producto></formulario>";
		ExperianBean objBean = new Experian().mp_consultaGrupal("USUARIO", "CLAVE", "1", "12345678", "APELLIDO", formulario, endpoint);
		assertEquals("00000", objBean.getCodErr());
		assertTrue(objBean.getStrXml().contains(formulario));

		int puertoLibre;
		// Port 0 lets the system pick a free port, and closing the socket leaves nothing listening
		// there, so the call below fails to connect and must give 00091.
		try (ServerSocket socket = new ServerSocket(0)) {
			puertoLibre = socket.getLocalPort();
		}
		objBean = new Experian().mp_consultaGrupal("USUARIO", "CLAVE", "1", "12345678", "APELLIDO", formulario,
				"http://localhost:" + puertoLibre + "/WSConsultaExperian/services/WSExperian");
		assertEquals("00091", objBean.getCodErr());
	}

	@Test
	public void consultaSinEndpoint() throws Exception {
		assertEquals("00092", new Experian().mp_consultaIndividual("USUARIO", "CLAVE", "1", "12345678", "APELLIDO").getCodErr());
	}

	@Test
	public void timeoutDelArchivoDeConfiguracion() throws Exception {
		WSExperianLocator objLocator = new WSExperianLocator();
		objLocator.setWSExperianHttpSoap11EndpointEndpointAddress(endpoint);
		WSExperianSoap11BindingStub objStub = objLocator.getWSExperianHttpSoap11Endpoint();
		Experian.setTimeOutWS(objStub);
		// The settings file gives seconds and the stub keeps milliseconds, so a setting of 30 must
		// show as a timeout of 30000.
		assertEquals(Integer.parseInt(Experian.getTimeOutWS()) * 1000, objStub.getTimeout());

		// Each read closes the settings file: the process holds no more open files than before.
		int abiertos = new File("/proc/self/fd").list().length;
		// Twenty reads make a leak of one descriptor per read show as a difference of twenty;
		// /proc/self/fd exists only where procfs is mounted, as on Linux.
		for (int i = 0; i < 20; i++) {
			Experian.getTimeOutWS();
		}
		assertEquals(abiertos, new File("/proc/self/fd").list().length);
	}

}
