/*
 * Static helpers for query output: converting a millisecond timestamp string to a dd/MM/yyyy date,
 * defaulting an empty value string, and saving response XML to a file named after the document
 * number.
 */
package com.ixrobex.experian.cliente.v1;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ExperianUtil {
	
	/**
	 * Empty input returns an empty string. Null or non-numeric input throws inside the try, prints
	 * the message and also returns an empty string. The date uses the JVM's default time zone.
	 */
	public static String mp_getFechaGregoriana(String ps_lngdat){
		
	    String dateText = "";
		
	    try {
	    	
	        if (ps_lngdat.equals("") || ps_lngdat.length() == 0 ){
	             return dateText;
	        }
	        
	        long val = Long.parseLong(ps_lngdat);  
	        Date date = new Date(val);
		  	   SimpleDateFormat df2 = new SimpleDateFormat("dd/MM/yyyy"); // -> 28/02/2001
		   	   dateText = df2.format(date);
	    	
	    } catch (Exception e) {
	          System.out.println(e.getMessage());
	    }
		    
	    return dateText;
	    
	}
	
	/**
	 * Empty input becomes "0.0". Any other text is returned unchanged without a numeric check, and
	 * null returns an empty string.
	 */
	public static String mp_getValorDouble(String ps_valstr){
		
	    String doubleText = "";
		
	    try {
	    
	        if (ps_valstr.equals("") || ps_valstr.length() == 0 ){
	             doubleText = "0.0";
	        }else{
	        	doubleText = ps_valstr;
	        }
	        
	    } catch (Exception e) {
	          System.out.println(e.getMessage());
	    }
		    
	    return doubleText;
	    
	}
		
	public static void mp_crearFicheroExperian(String pc_numdoc, String pc_xmldoc) throws IOException{
			  
		File archivo;
		BufferedWriter bw; 
			
		String ruta = pc_numdoc + ".xml";
		
		archivo = new File(ruta);
	         
		// If the target file already exists, the XML is discarded and a notice overwrites
		// documentos.txt instead.
		if (archivo.exists()) {
			bw = new BufferedWriter(new FileWriter("documentos.txt"));
			bw.write("El fichero xml ya estaba creado.");
		} else {
			bw = new BufferedWriter(new FileWriter(archivo));
			bw.write(pc_xmldoc);
		}
		bw.close();
		 		
	}	
	
	public static void main(String args[]) {
		
		String pc_lngdat = "-62170138800000";
		System.out.println("Fecha LONG a GREGORIANA : " + ExperianUtil.mp_getFechaGregoriana(pc_lngdat));
		
	}
	
}
