/*
 * Holds one servlet's definition and serves as that servlet's ServletConfig. load() reads a
 * properties definition file into type, initial state, class path, class name, place and alias
 * name; it reads the optional init file, and loads the servlet at once only when the initial state
 * is "loaded". Otherwise getServlet loads it on first request. loadServlet picks a local or a
 * remote ServletLoader by place and passes this entity as the config, so the servlet's init sees
 * initParams and srvCnf. Two state fields are kept apart: state is the configured initial state,
 * while cstate records whether a load actually succeeded.
 */
package worb.servlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

public class ServletEntity implements ServletConfig, ServletDebug {

    /**
     * Keys and values recognised in a servlet definition file.
     */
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
    private static final String TAGplace = "place";
    private static final String TAGclass = "class";
    private static final String TAGpath = "path";
    private static final String TAGLocal = "local";
    private static final String TAGremote = "remote";

    /**
     * Entry kinds: REAL names a servlet class; ALIAS also carries aliasName, which getRealName
     * reports.
     */
    public static final int UNKNOWN = 0;
    public static final int REAL = 1;
    public static final int ALIAS = 2;

    /**
     * Where the class bytes come from: LOCAL uses LocalServletLoader, REMOTE uses
     * RemoteServletLoader over a URL.
     */
    public static final int LOCAL = 10;
    public static final int REMOTE = 11;

    private int type = REAL;
    private String name = null;
    private Servlet servlet = null;

    /* The Servlet's current state */
    public static final int NOT_LOADED = 0;
    public static final int LOADED = 1;
    public static final int LOAD_IN_PROGRESS = 2;
    /**
     * state is the initial state read from the definition file and reported by getInitialState and
     * dump; cstate is set to LOADED only by a successful loadServlet and drives isLoaded and the
     * lazy load in getServlet.
     */
    private int state  = NOT_LOADED;
    private int cstate  = NOT_LOADED;
    private String aliasName = null;
    private String path = null;
    private String className = null;
    private int place = LOCAL;

    /**
     * definitionFname is the properties file read by load(); initFname is the optional
     * init-parameter file, and null means none.
     */
    private String definitionFname = null;
    private String initFname = null;

    private ServletContext srvCnf = null;
    /**
     * Init parameters merge in from every loadInitialParams call and are never cleared, so a key
     * that is removed from the file keeps its old value.
     */
    private Properties initParams = new Properties();

    public ServletEntity() {
    } // END-OF-CONSTRUCTOR


    /**
     * All fields are set only when type is REAL, state is LOADED or NOT_LOADED, and name is
     * non-null; e.g. (name, ALIAS, LOADED) leaves every field at its default, including a null
     * name.
     */
    public ServletEntity(String name, int type, int state) {

        if ((type==REAL) &&
            ((state == LOADED) || (state == NOT_LOADED)) &&
            (name != null)) {
            this.name = new String(name);
            this.type = type;
            this.state = state;
            } // END-OF-IF

    } // END-OF-CONSTRUCTOR

    /**
     * Same all-or-nothing rule as above, but for ALIAS entries, which also need a non-null alias.
     */
    public ServletEntity(String name, int type, int state, String alias) {

        if ((name != null) && (alias != null) &&
            (type == ALIAS) &&
            ((state == LOADED) || (state == NOT_LOADED))) {
            this.name = new String(name);
            this.aliasName = new String(alias);
            this.type = type;
            this.state = state;
        } // END-OF-IF

    } // END-OF-CONSTRUCTOR

    /**
     * If name or filename is null, nothing is set, not even srvCnf; otherwise load() can later
     * read filename as the definition.
     */
    public ServletEntity(String name, String filename, ServletContext srvCnf ) {

        if ((name != null) && (filename != null)) {
            this.name = new String(name);
            this.definitionFname = new String(filename);
            this.srvCnf = srvCnf;
            } // END-OF-IF

    } // END-OF-CONSTRUCTOR

    /**
     * All three strings must be non-null or the entity stays empty; the init file is then read by
     * load() and again by every getServlet call.
     */
    public ServletEntity(String name, String filename, ServletContext srvCnf, String initFile ) {

        if ((name != null) && (filename != null) && (initFile != null)) {
            this.name = new String(name);
            this.definitionFname = new String(filename);
            this.srvCnf = srvCnf;
            this.initFname = new String(initFile);
            } // END-OF-IF

    } // END-OF-CONSTRUCTOR

    public ServletEntity(ServletContext srvCnf) {
        this.srvCnf = srvCnf;
    } // END-OF-CONSTRUCTOR


    /**
     * The PrintWriter is flushed but not closed, so the caller's stream stays open. The type
     * prints ALIAS for any non-REAL value, and the state shown is the configured initial state,
     * not whether the servlet is loaded now.
     */
    public void dump(OutputStream out) {

        PrintWriter outstream = new PrintWriter(out,true);

        outstream.println(new StringBuffer(" Servlet name....: ").append(name).toString());
        outstream.println(new StringBuffer(" ClassName.......: ").append(className).toString());
        outstream.println(new StringBuffer(" Path............: ").append(path).toString());
        outstream.println(new StringBuffer(" Type name.......: ").append((type==REAL)?"REAL":"ALIAS").toString());
        if (type == ALIAS) {
            outstream.println(new StringBuffer(" Alias Name....: ").append(aliasName).toString());
            }
        outstream.println(new StringBuffer(" Initial State...: ").append((state==LOADED)?"LOADED":"NOT_LOADED").toString());
        outstream.println(new StringBuffer(" Place...........: ").append((place==LOCAL)?"LOCAL":"REMOTE").toString());

        outstream.flush();
    } // END-OF-METHOD-dump

    public String getAliasName() {

        // Returns a copy of the alias for ALIAS entries and null for real ones.
        return (type == ALIAS) ? new String(aliasName) : null;
    } // END-OF-METHOD-getAliasName

    /**
     * Returns null until an init file has been read.
     */
    public String getInitParameter(String name) {
        return initParams.getProperty(name);
    } // END-OF-METHOD-getInitParameter

    public Enumeration getInitParameterNames() {
        return initParams.propertyNames();
    } // END-OF-METHOD-getInitParameterNames

    public int getInitialState() {

        return state;
    } // END-OF-METHOD-getInitialState

    public String getName() {

        return name;
    } // END-OF-METHOD-getName

    public String getRealName() {

        // For a REAL entry this is the entry's own name; for an alias it is the name it points to.
        return new String((type == REAL) ? name : aliasName);
    } // END-OF-METHOD-getRealName

    public Servlet getServlet() {

        // The init file is read again on every call, so new or changed keys appear in initParams,
        // but a servlet that is already loaded has passed its init and does not see them again.
        if (initFname != null) {
            loadInitialParams();
            }

        // loadServlet marks the entity loaded only when the servlet could be loaded, so a
        // failure is tried again at the next request.
        if (cstate == NOT_LOADED) {
            loadServlet();
        }

        // Null while no load has succeeded.
        return servlet;
    } // END-OF-METHOD-getServlet

    public ServletContext getServletContext() {

        return srvCnf;
    } // END-OF-METHOD-getServletContext

    public boolean isAlias() {

        return type == ALIAS;
    } // END-OF-METHOD-isAlias

    public boolean isLoaded() {

        // Reflects an actual successful load, not the configured initial state.
        return cstate == LOADED;
    } // END-OF-METHOD-isLoaded

    public boolean isReal() {

        return type == REAL;
    } // END-OF-METHOD-isReal

    /**
     * Returns true when the definition was read and either the servlet is deferred or the eager
     * load succeeded. A missing file, an unreadable file or an IO error gives false, and nothing
     * is reported for IO errors. state, path and place are reset to defaults before the file is
     * read; type, className and aliasName keep their previous values when their keys are absent.
     */
    public boolean load() {

        boolean res = false;
        String str;

        if (definitionFname != null) {
            File filePtr = new File(definitionFname);

            if (filePtr.exists() && filePtr.canRead()) {
                try{
                    FileInputStream inp = new FileInputStream(filePtr);
                    Properties props = new Properties();
                    props.load(inp);

                    // Parsedeki degerleri al...

                    if ((str=props.getProperty(TAGtype)) != null) {
                        // Only the exact value "alias" gives ALIAS; "real" or any other value
                        // gives REAL.
                        type = (str.equals(TAGalias)) ? ALIAS : REAL;
                    }

                    state = NOT_LOADED;
                    if ((str=props.getProperty(TAGstate)) != null) {
                        // Only the exact value "loaded" asks for eager loading.
                        state = (str.equals(TAGloaded)) ? LOADED : NOT_LOADED;
                    }

                    // Config/Default servlet path
                    path = "config/protocols/http/servlet/";
                    // The path key overrides the default directory (for REMOTE it is the URL
                    // base).
                    if ((str=props.getProperty(TAGpath)) != null) {
                        path = new String(str);
                        }

                    if ((str=props.getProperty(TAGclass)) != null) {
                        className = new String(str);
                    }

                    place = LOCAL;
                    if ((str=props.getProperty(TAGplace)) != null) {
                        // Only the exact value "local" gives LOCAL; "remote", or any other value,
                        // selects the remote loader.
                        place = (str.equals("local")) ? LOCAL : REMOTE;
                    }

                    if ((str=props.getProperty(TAGaname)) != null) {
                        aliasName = new String(str);
                    }

                    // Eger init-file parametresine gelmis ise onu
                    // oku...
                    if (initFname != null) {
                        // Init parameters are read before the eager load so that the servlet's
                        // init can already read them through this config.
                        loadInitialParams();
                    }

                    // Eger Loadtype = loaded ise onceden Servleti
                    // icerii al ve init-char[] = init metodu ile
                    // servleti initialize et

                    if (state == LOADED) {
                        // On failure cstate stays NOT_LOADED, so getServlet will try again later.
                        res = loadServlet();
                    } else {
                        // Eger hemen yuklenmesini istemiyorsa o
                        // zaman demek ki servlet isteklere karar
                        // verilecek.
                        res = true;

                    } // END-OF-IF-ELSE-LOADED

                } catch (FileNotFoundException fnfe) {

                } catch (IOException ioe) {

                } // END-OF-TRY-CATCH
            } else {
                // No definition file means false, and the entity keeps its defaults.
                System.out.println(new StringBuffer().append(definitionFname).append(" does not exist! ").toString());
            }   // END-OF-IF
        }       // END-OF-IF


        return res;
    } // END-OF-METHOD-load

    /**
     * Tries three class roots in a fixed order: the configured path, then "/servlet", then "". The
     * first root that gives a non-null servlet wins. Each attempt uses a new loader, so classes
     * and instances are not shared between them. A ServletException from any attempt is swallowed
     * and the next root is tried.
     */
    public boolean loadFromLocal () {

        boolean res = false;
        LocalServletLoader loader = null;

        // 1. denemen; kendi istedigim servlet path'i
        try {
            loader = new LocalServletLoader(path);
            servlet = loader.loadServlet(className, this);
            if (servlet != null) { res = true; } // END-OF-IF-SUCCESS
        } catch (ServletException se) { }
        // 2. denemen; burada require edilen servlet classini /servlet/* path'for altinda
        // arayacak..
        if (res == false) {
            try {
                loader = new LocalServletLoader("/servlet");
                servlet = loader.loadServlet(className, this);
                if (servlet != null) { res = true; } // END-OF-IF-SUCCESS
            } catch (ServletException se) { }
            // 3. denemen; burada e verilen path'ta ara...
            if (res == false) {
                try {
                        loader = new LocalServletLoader("");
                        servlet = loader.loadServlet(className, this);
                        if (servlet != null) { res = true; } // END-OF-IF-SUCCESS
                } catch (ServletException se) { }
            } // END-OF-IF
        }

        return res;
    } // END-OF-METHOD-loadFromLocal

    /**
     * Makes a single attempt, fetching path + "/" + className + ".class"; any ServletException
     * simply gives false.
     */
    public boolean loadFromRemote() {

        boolean res = false;
        RemoteServletLoader loader = null;

        try {
            loader = new RemoteServletLoader(path);
            servlet = loader.loadServlet(className, this);
            if (servlet != null) { res = true; } // END-OF-IF-SUCCESS
        } catch (ServletException se) { }

        return res;
    } // END-OF-METHOD-loadFromRemote

    /**
     * A missing or unreadable init file, or an IO error, leaves initParams unchanged without any
     * message; the stream is closed by the try-with-resources.
     */
    void loadInitialParams() {

        File filePtr = new File(initFname);

        if (filePtr.exists() && filePtr.canRead()) {
            try (FileInputStream inp = new FileInputStream(filePtr)) {
            initParams.load(inp);

            } catch (IOException ioe) {
            } // END-OF-TRY-CATCH
        } // END-OF-IF
    } // END-OF-METHOD-loadInitialParams


    /**
    * <code>loadServlet</code> loads the servlet through one of the
    * two backend methods (loadFromLocal or loadFromRemote),
    * depending on the configured place.
    *
    */
    public boolean loadServlet() {

        boolean result = false;
        int i=0;

        // Any place other than LOCAL is treated as remote.
        if (place==LOCAL) {
            result = loadFromLocal();
        } else {
            result = loadFromRemote();
        } // END-OF-IF-ELSE

        // Only success changes cstate; nothing here resets it to NOT_LOADED.
        if (result == true) { cstate=LOADED; }

        return result;
    } // END-OF-METHOD-loadServlet

} // END-OF-CLASS
