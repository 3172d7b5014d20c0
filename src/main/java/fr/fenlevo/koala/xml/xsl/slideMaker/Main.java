/*
 * Command-line entry point: reads the options and a single input file name from the arguments,
 * then converts that file into slides by constructing an HtmlTransform, whose constructor does all
 * the work.
 */
package fr.fenlevo.koala.xml.xsl.slideMaker;

import java.util.ResourceBundle;

public class Main {
    protected static boolean verbose = false;
    protected static String[] files;
    protected static String slideName;
    protected static ResourceBundle resources = null;

    /**
     * Scans options until the first argument that is not -v, -o or -help. That argument and all
     * after it are taken as files, and more than one is an error.
     */
    private static void ParseCommand(String[] args) {
        int i;

        int num_file = 0;

        for (i = 0; i < args.length && num_file == 0; ++i) {
            if (args[i].equals("-v")) {
                verbose = true;
                System.err.println("Verbose mode: on");
            } else if (args[i].equals("-o")) {
                // Consumes the next argument as the slide file base; without -o, slideName stays
                // null and HtmlTransform keeps its default.
                slideName = args[++i];
            } else if (args[i].equals("-help")) {
                System.err.println(
                    "Usage: [-v|-help] -o outFilename -r xslUrl ["
                        + "xmlUrl]*");
                System.exit(1);
            } else {
                num_file = args.length - i;
                if (num_file > 1) {
                    System.err.println("Error: Only one XML file.");
                    System.exit(1);
                }
            }
        }
        if (num_file == 0) {
            System.err.println(
                "Error: You haven't give me any XML files");
            System.exit(1);
        }
        files = new String[num_file];
        if (num_file > 0) {
            // The loop's ++i ran once past the file argument, hence i - 1: for "-o deck talk.xml"
            // the loop stops with i = 3 and copies from index 2.
            System.arraycopy(args, i - 1, files, 0, num_file);
        }
    }

    /**
     * Splits each input file into multiple HTML slides.
     * 
     * @exception Exception
     *                Main exception
     */
    public static void ParseFiles()
        throws Exception {

        for (int i = 0; i < files.length; ++i) {
            String xmlfilename = files[i];
            System.out.println(
                new StringBuffer("One file to multiple html: ").append(xmlfilename).toString());
            // The object is not kept, because its constructor already writes the slides.
            new HtmlTransform(xmlfilename, slideName);
        }
    }

    /**
     * Main processing method
     * 
     * @exception Exception
     *                Main exception
     */
    public static void main(String[] args)
        throws Exception {

        ParseCommand(args);
        ParseFiles();
    }

}
