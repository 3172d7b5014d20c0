/*
 * Loads properties from the file named by the first argument, closes it, then writes them to
 * standard output.
 */
import fr.fenlevo.koala.xml.util.Properties;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Test {

	public static void main (String args[]) throws IOException {

		Properties properties = new Properties();
		InputStream in = new FileInputStream(args[0]);
		properties.load(in);
		in.close();
		properties.save(System.out,null);
		System.out.flush();
		}
}
