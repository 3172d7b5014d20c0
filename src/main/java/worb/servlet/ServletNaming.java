/*
 * Keeps a name-to-ServletEntity registry and serves as the ServletContext and ServletConfig handed
 * to each entity. run() and load() read a list file from the config directory. Each non-blank line
 * that does not start with "#" is split into tokens, and accepted lines become entries.
 * loadServlets then reads each entry's own definition file and prints a status table. getServlet
 * finds an entry by name and lets it load its servlet lazily. Context queries such as attributes,
 * MIME types, real paths and server info are passed on to HttpConfiguration.
 */
package worb.servlet;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

import worb.protocols.http.HttpConfiguration;

/**
** Summary Comment:
**
** This class is responsible for servlet loading and naming. On startup, it will
** load servlet definitions
*/

public class ServletNaming
    implements ServletContext, ServletConfig, Runnable, ServletDebug {

    private static final String TAGname = "name";
    private static final String TAGdef = "def";
    private static final String TAGinit = "init";
    private static final String TAGtype = "type";
    private static final String TAGaname = "aname";
    private static final String TAGreal = "real";
    private static final String TAGalias = "alias";
    private static final String TAGstate = "istate";
    private static final String TAGloaded = "loaded";
    private static final String TAGunloaded = "unloaded";

    /**
     * Filled only by parseline and keyed by the entry's name.
     */
    private Hashtable servlets = null;
    private String servletPath = null;
    /**
     * servletConfigPath is the directory holding the list file; servletCnfFileName is the file
     * that run() reads, "servlets.properties" when no name was given.
     */
    private String servletConfigPath = null;
    private String  servletCnfFileName = null;
    private HttpConfiguration httpCnf = null;

    public ServletNaming (String srvPath, String confPath, String sfName,
                          HttpConfiguration httpCnf) {

        servlets = new Hashtable (25);

        // srvPath and sfName must be non-null, since new String(null) throws NullPointerException.
        servletPath = new String(srvPath);
        this.httpCnf = httpCnf;

        if (confPath != null) {
            servletCnfFileName = new String (confPath);
        } else {
            servletCnfFileName = new String ("servlets.properties");
        }

        servletConfigPath = new String (sfName);

    } // END-OF-CONSTRUCTOR

    /**
     * These always return false and leave the registry unchanged.
     */
    public boolean addAlias (String aliasName, String realName) { return false; }
    public boolean addAndLoadServlet (String nameAndClassName) { return false; }
    public boolean addServlet (String nameAndClassName) { return false; }

    /**
     * These delegations need a non-null httpCnf.
     */
    public Object getAttribute(String name) { return httpCnf.getAttribute(name); }
    /**
     * The registry itself has no init parameters.
     */
    public String getInitParameter(String name) { return null; }
    public Enumeration getInitParameterNames() { return null; }
    public String getMimeType(String file) { return httpCnf.getMimeType(file); }

    public String getRealPath(String path) {
        return httpCnf.getRealPath(path);
    }

    public String getServerInfo() { return httpCnf.getServerInfo(); }

    public Servlet getServlet(String name) throws ServletException {
        Servlet srv = null;
        ServletEntity srvEntity;

        // An unknown name gives null rather than an exception.
        if ((srvEntity=(ServletEntity)servlets.get(name)) != null) {
            srv = srvEntity.getServlet();
            }

        return srv;
    } // END-OF-METHOD-getServlet

    public ServletContext getServletContext() { return (ServletContext)this; }

    public ServletEntity getServletEntity(String name) throws ServletException {
        return (ServletEntity)servlets.get(name);
    } // END-OF-METHOD-getServletEntity

    public Enumeration getServletNames() { return servlets.keys(); }
    public Enumeration getServlets() { return servlets.elements(); }

    /**
     * Accepts a line only when it has at least 4 tokens, token 0 is "name" and token 2 is "def".
     * With 4 or 5 tokens no init file is used; with 6 or more, token 5 is the init file and token
     * 4 is not checked. Example: "name=hello def=hello.properties init=hello.init" gives tokens
     * [name, hello, def, hello.properties, init, hello.init] and an entity with init file
     * hello.init.
     */
    ServletEntity lineFormatAccepted(String token[]) {

        ServletEntity servlet = null;

        if ((token.length > 3) &&
            (token[0].equals(TAGname)) &&
            (token[2].equals(TAGdef))) {

                if (token.length < 6) { // name= def=
                    servlet = new ServletEntity (   token[1],
                                                    token[3],
                                                    (ServletContext)this);
                    } else {
                    servlet = new ServletEntity(    token[1],
                                                    token[3],
                                                    (ServletContext)this,
                                                    token[5]);
                    } // END-OF-IF-ELSE

        } // END-OF-IF

        return servlet;
    } // END-OF-METHOD-lineFormatAccepted

    public boolean load(String filename) {

        String line;
        boolean result = false;

        // The list file is looked up in the config directory, joined with the platform's file
        // separator.
        String path = new StringBuffer(servletConfigPath)
                            .append(System.getProperty("file.separator"))
                            .append(filename)
                            .toString();

        File filePtr = new File(path);
        if (filePtr.exists() && filePtr.canRead()) {
            try{
                // If an IOException happens partway through, loadServlets still runs with the
                // lines parsed so far.
                BufferedReader inp = new BufferedReader(new FileReader(filePtr));
                while((line=inp.readLine())!=null) {
                  line=line.trim();
                  if (line.length()>0) {
                      if (!line.startsWith("#")) {
                          parseline(line); } }
                    } // END-OF-WHILE
                inp.close();
                loadServlets();
            } catch (FileNotFoundException fnfe) {
                // Covers the file vanishing between the exists check and the open.
                loadServlets();
            } catch (IOException ioe) {
                loadServlets();
                } // END-OF-TRY-CATCH
        } else {
            // Nothing is parsed or loaded, and the registry is left as it was.
            System.out.println(" Servlet Definition File can not be read! ");
        } // END-OF-IF

        return result;
    } // END-OF-METHOD-load

    /**
     * Goes through every entry in Hashtable order, not file order. Entries from earlier loads are
     * included, so each call re-reads every definition file. The header is printed once, and only
     * when at least one entry exists.
     */
    void loadServlets() {

        Enumeration elements = servlets.elements();
        ServletEntity temp;
        boolean first = true;

        while (elements.hasMoreElements()) {
            temp = (ServletEntity)elements.nextElement();
            if (temp != null) {
                if (first) { first = false; printHeader(); }
                // The result of load() is ignored; the status printed comes from isLoaded().
                temp.load();
                printLine(temp);
                } // END-OF-IF
            } // END-OF-WHILE loadServlets

    } // END-OF-METHOD-loadServlets

    /**
     * Messages are discarded.
     */
    public void log(String msg) { }

    /**
     * Stand-alone run: it builds a registry with no HttpConfiguration, loads the list file, asks
     * for "hello2", which triggers its lazy load, and prints every registered name with a running
     * index.
     */
    public static void main(String args[]) {

        int index=0;
        String servletName = new String("");
        String servletPath = new String(
                "/home/example/jws/config/protocols/http");
        String filename = new String("servlets.properties");
        // The arguments are the servlet path, the list file name and the config directory, which
        // is the same directory here.
        ServletNaming sn = new ServletNaming(servletPath, filename, servletPath, null);
        ServletEntity servlet;

        sn.load(filename);

        Enumeration e = sn.getServlets();
        while (e.hasMoreElements()) {
            servlet = (ServletEntity)e.nextElement();
            } // END-OF-WHILE

        {
            try {
                if ((sn.getServlet("hello2") != null)) {
                    System.out.println(" hello2 does exist!");
                } else {
                    System.out.println(" hello2 does *NOT* exist!");
                } // END-OF-IF
            } catch (ServletException se) { } // END-OF-TRY
        }

        e = sn.getServletNames();
        while (e.hasMoreElements()) {
            servletName = (String)e.nextElement();
            System.out.println(new StringBuffer(new Integer(index).toString())
                                .append(" ").append(servletName).toString());
            index++;
            } // END-OF-WHILE
    } // END-OF-METHOD-main

    /**
     * Replacing '=' by spaces makes "name=x" and "name x" tokenize alike, splitting on whitespace.
     * Tokens therefore cannot contain spaces or '='.
     */
    void parseline(String line) {
        String str;
        StringTokenizer tok;

        str = line.trim().replace('=',' ');
        tok = new StringTokenizer(str);
        int num;

        num = tok.countTokens();
        String token[] = new String[num];

        for(int i=0;i<num;token[i++]=tok.nextToken());
        ServletEntity found = lineFormatAccepted(token);

        if (found != null) {
            // A later line with the same name replaces the earlier entry.
            servlets.put(found.getName(),found);
        }

    } // END-OF-METHOD-parseline

    void printHeader() {
        System.out.print(" Name        ");
        System.out.print(" Real Name   ");
        System.out.println(" Status      ");
        System.out.print(" =========== ");
        System.out.print(" =========== ");
        System.out.println(" =========== ");
    }

    /**
     * The status column reads "Loaded" only after a successful load; deferred entries show
     * "Waiting".
     */
    void printLine(ServletEntity servlet) {
        System.out.print(new StringBuffer(String.valueOf(servlet.getName())).append(" ").toString());
        System.out.print(new StringBuffer(String.valueOf(servlet.getRealName())).append(" ").toString());
        System.out.println((servlet.isLoaded())?" Loaded ":" Waiting ");
    }

    public void run() {
        // Lets the startup load run on its own thread through Runnable.
        load(servletCnfFileName);
    } // END-OF-METHOD-run
} // END-OF-CLASS
