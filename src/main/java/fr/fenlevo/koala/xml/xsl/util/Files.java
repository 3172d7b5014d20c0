/*
 * Writes a string to a file or a stream in the platform default charset, printing any IOException
 * rather than throwing it.
 */
package fr.fenlevo.koala.xml.xsl.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public final class Files {
    
    public static void StringToFile (String fileName, String theString) {
	File file = new File(fileName);
	try {
    	    StringToOutputStream(new FileOutputStream(file), theString);
	} catch (IOException e) {
	    e.printStackTrace();
	}
    }

    public static void StringToOutputStream (OutputStream fos, String theString)
    {
        // Closing the writer also closes fos; if write fails, close is skipped and fos stays open.
        OutputStreamWriter out = new OutputStreamWriter(fos);
        try {
            out.write(theString,0,theString.length());
            out.close();
        } catch (IOException e) {
	    e.printStackTrace();
        }
    }
}
