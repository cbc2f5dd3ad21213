/*
 * Checks three ExperianUtil helpers: date text from milliseconds, the text of double values, and
 * report file creation that keeps an existing XML and writes a notice instead.
 */
package com.ixrobex.experian.cliente.v1;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class ExperianUtilTest {

	@Test
	public void fechaGregorianaDeMilisegundos() {
		// 983361600000 ms is noon UTC on 28 February 2001, so the expected date holds for any time
		// zone from UTC−12 up to, but not including, UTC+12.
		assertEquals("28/02/2001", ExperianUtil.mp_getFechaGregoriana("983361600000"));
		assertEquals("", ExperianUtil.mp_getFechaGregoriana(""));
		assertEquals("", ExperianUtil.mp_getFechaGregoriana(null));
	}

	@Test
	public void valorDoubleVacioEsCero() {
		assertEquals("0.0", ExperianUtil.mp_getValorDouble(""));
		assertEquals("12,5 soles", ExperianUtil.mp_getValorDouble("12,5 soles"));
	}

	@Test
	public void crearFicheroNoPisaElXmlExistente() throws Exception {
		// Both files sit in the working directory and are deleted in finally, since a leftover
		// 99999901.xml would send even the first call down the already-created path.
		File xml = new File("99999901.xml");
		File aviso = new File("documentos.txt");
		try {
			ExperianUtil.mp_crearFicheroExperian("99999901", "<reporte>uno</reporte>");
			ExperianUtil.mp_crearFicheroExperian("99999901", "<reporte>dos</reporte>");
			assertEquals("<reporte>uno</reporte>", leer(xml));
			assertEquals("El fichero xml ya estaba creado.", leer(aviso));
		} finally {
			xml.delete();
			aviso.delete();
		}
	}

	private static String leer(File archivo) throws Exception {
		return new String(Files.readAllBytes(archivo.toPath()), StandardCharsets.UTF_8);
	}

}
