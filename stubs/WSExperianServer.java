/*
 * Stand-in for the credit bureau's WSExperian SOAP service, which can't be had here. It answers
 * consulta01 and consulta02 with a small report built from the request itself; it holds no
 * credentials and no data. Start: java stubs/WSExperianServer.java [port] (8080 by default, 0 for
 * a free one).
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WSExperianServer {

	private static final String NAMESPACE = "http://v1.experian.ixrobex.com";

	public static void main(String[] args) throws Exception {
		int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
		servidor.createContext("/WSConsultaExperian/services/WSExperian", intercambio -> {
			int estado = 200;
			String respuesta;
			try {
				respuesta = responder(intercambio.getRequestBody());
			} catch (Exception e) {
				estado = 500;
				respuesta = "Solicitud no valida: " + e;
			}
			byte[] bytes = respuesta.getBytes(StandardCharsets.UTF_8);
			intercambio.getResponseHeaders().set("Content-Type", (estado == 200 ? "text/xml" : "text/plain") + "; charset=utf-8");
			intercambio.sendResponseHeaders(estado, bytes.length);
			try (OutputStream salida = intercambio.getResponseBody()) {
				salida.write(bytes);
			}
		});
		servidor.start();
		System.out.println("WSExperianServer escuchando en el puerto " + servidor.getAddress().getPort());
	}

	/** Reads the wrapped request in the SOAP body and builds the envelope of its response. */
	private static String responder(java.io.InputStream cuerpo) throws Exception {
		DocumentBuilderFactory fabrica = DocumentBuilderFactory.newInstance();
		fabrica.setNamespaceAware(true);
		Element body = (Element) fabrica.newDocumentBuilder().parse(cuerpo)
				.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0);
		Element operacion = primerElemento(body.getFirstChild());
		String nombre = operacion.getLocalName();
		if (!nombre.equals("consulta01") && !nombre.equals("consulta02")) {
			throw new IllegalArgumentException("operacion desconocida " + nombre);
		}
		java.util.Map<String, String> parametros = new java.util.HashMap<>();
		for (Element hijo = primerElemento(operacion.getFirstChild()); hijo != null; hijo = primerElemento(hijo.getNextSibling())) {
			parametros.put(hijo.getLocalName(), hijo.getTextContent());
		}
		String reporte = null;
		if (!vacio(parametros, "idsus") && !vacio(parametros, "clasus") && !vacio(parametros, "tipoid")
				&& !vacio(parametros, "id") && !vacio(parametros, "papellido")) {
			reporte = "<reporte><tipoDocumento>" + escapar(parametros.get("tipoid")) + "</tipoDocumento><numeroDocumento>"
					+ escapar(parametros.get("id")) + "</numeroDocumento><apellido>" + escapar(parametros.get("papellido"))
					+ "</apellido>";
			if (nombre.equals("consulta02")) {
				String formulario = parametros.getOrDefault("paramFormulario", "");
				reporte += "<formulario><![CDATA[" + formulario.replace("]]>", "]]]]><![CDATA[>") + "]]></formulario>";
			}
			reporte += "</reporte>";
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"><soapenv:Body><ns:" + nombre + "Response xmlns:ns=\""
				+ NAMESPACE + "\">" + (reporte == null ? "<ns:return xsi:nil=\"true\"/>" : "<ns:return>" + escapar(reporte) + "</ns:return>")
				+ "</ns:" + nombre + "Response></soapenv:Body></soapenv:Envelope>";
	}

	private static Element primerElemento(Node nodo) {
		while (nodo != null && nodo.getNodeType() != Node.ELEMENT_NODE) {
			nodo = nodo.getNextSibling();
		}
		return (Element) nodo;
	}

	private static boolean vacio(java.util.Map<String, String> parametros, String nombre) {
		String valor = parametros.get(nombre);
		return valor == null || valor.trim().isEmpty();
	}

	private static String escapar(String texto) {
		return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

}
