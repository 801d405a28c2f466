/*
 * Small helpers: a blank check on strings, a reader that pulls an integer from an XML resource,
 * and a writer that stores text in a private app file.
 */
package com.jalbebex.happyfamily.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.xmlpull.v1.XmlPullParserException;

public class StringUtils {
	/**
	 * Blank means null, empty, or made only of spaces, tabs, carriage returns and newlines; e.g. "
	 * \t\n" is blank, " a" is not.
	 */
	public static boolean isBlank(String input){
		if(input == null || "".equals(input)){
			return true;
		}
		for(int i=0;i<input.length();i++){
			char c=input.charAt(i);
			if(c !=' ' && c!= '\t' && c!= '\r' && c!= '\n'){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Walks every event up to the end of the document. Each start tag named value overwrites the
	 * result with its first attribute parsed as an int, so the last one wins. The result is 0 if
	 * no such tag exists or an XML or I/O error occurs.
	 */
	public static int readXml(XmlResourceParser xrp){
		int resultValues = 0;
		try {
			while(xrp.getEventType()!= XmlResourceParser.END_DOCUMENT){
				if(xrp.getEventType() == XmlResourceParser.START_TAG){
					String name = xrp.getName();
					System.out.println(name);
					if(name.equals("value")){
						//解析成功
						resultValues = Integer.parseInt(xrp.getAttributeValue(0));
					}
				}
				xrp.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return resultValues;
	}
	
	public static void modifyXml(Context context,File xmlFile,String values){
		// openFileOutput takes a bare file name, so only the file's name is handed on.
		String s = xmlFile.getName();
		try {
			OutputStream out = context.openFileOutput(s, Context.MODE_PRIVATE);
			OutputStreamWriter outw = new OutputStreamWriter(out);
			// Write and close errors, like a file that cannot be opened, are swallowed, so the
			// caller cannot tell whether the text was stored.
			try {
				outw.write(values);
				outw.close();
				out.close();
			} catch (IOException e) {
			}
		} catch (FileNotFoundException e1) {
		}		
	}
}
