/*
 * Reads a file as UTF-8 and returns its lines joined with the line breaks dropped, giving one
 * single-line string. Any failure is recorded through ErroERPUtil and turned into an empty return
 * instead of an exception.
 */
package com.galrinia.servico.nfe.xml;

import com.galrinia.util.erro.ErroERPUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class ConverterXML {
	
	public static String converter(String path) {
		try {		
			String linha = "";
			StringBuilder xml = new StringBuilder();
			
			try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
						    	        
		        while ((linha = in.readLine()) != null) {
		            xml.append(linha);
		        }
		    }
			
			return xml.toString();			
						
		} catch (Exception  e) {

			ErroERPUtil erroERPUtil = new ErroERPUtil();
			erroERPUtil.gravar(e);

			// Callers cannot tell a failed read from an empty file, since both yield an empty
			// string.
			return "";
		}
	}
	
}
