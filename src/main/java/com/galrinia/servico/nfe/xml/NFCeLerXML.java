/*
 * Reads a file as UTF-8 and returns its lines joined with the line breaks dropped. Unlike
 * ConverterXML.converter, it lets I/O errors reach the caller as IOException.
 */
package com.galrinia.servico.nfe.xml;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class NFCeLerXML {
	
	public static String lerXML(String arquivo) throws IOException {		
		String linha = "";
		StringBuilder xml = new StringBuilder();
		
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(arquivo), StandardCharsets.UTF_8))) {
		
	        while ((linha = in.readLine()) != null) {
	            xml.append(linha);
	        }
	    }
		
		return xml != null ? xml.toString() : "";
	}

}
