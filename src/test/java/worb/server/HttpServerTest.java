/*
 * Starts the server in a folder made from the shipped config after adding to it: an Echo servlet
 * compiled there, a Late servlet whose class does not exist yet, a one-word line at the top of
 * three mapping files, and a CGI script that writes much to standard error. The tests then send
 * raw HTTP requests to the server and check status lines, headers and bodies for static files,
 * directories, conditional GETs, CGI, servlets, aliases, keep-alive, HTTP/0.9 requests, XML
 * handlers and errors.
 */
package worb.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import javax.tools.ToolProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Runs the server as a user does, in a folder holding a copy of the shipped config, with one more
 * servlet whose class file is compiled into that folder and loaded through LocalServletLoader.
 */
public class HttpServerTest {

    static ServerProcess server;

    @BeforeClass
    public static void startServer() throws Exception {
        Path root = ServerProcess.copyConfig();
        Path classes = Files.createDirectories(root.resolve("classes"));
        Path source = root.resolve("Echo.java");
        // Echo prints the who parameter, the path info and the greeting init parameter on one
        // line, and answers POST as GET, so one servlet covers query, form and init data.
        Files.writeString(source,
            "import javax.servlet.http.*;\n"
            + "public class Echo extends HttpServlet {\n"
            + "  protected void doGet(HttpServletRequest req, HttpServletResponse res) throws java.io.IOException {\n"
            + "    res.setContentType(\"text/plain\");\n"
            + "    res.getOutputStream().println(\"who=\" + req.getParameter(\"who\") + \" info=\" + req.getPathInfo()\n"
            + "        + \" greeting=\" + getServletConfig().getInitParameter(\"greeting\"));\n"
            + "  }\n"
            + "  protected void doPost(HttpServletRequest req, HttpServletResponse res) throws java.io.IOException {\n"
            + "    doGet(req, res);\n"
            + "  }\n"
            + "}\n");
        String classPath = System.getProperty("java.class.path");
        // Compiled against the test's own class path, where the servlet API is found; 0 means
        // success. The class file goes to classes, the path the .def files name.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
            "-cp", classPath, "-d", classes.toString(), source.toString()));
        Path http = root.resolve("config/protocols/http");
        // Each servlet has a .def naming its class and path, echo also an .init with greeting=hi,
        // and both are registered by appending lines to servlets.properties. Late's class is
        // compiled only later, by a test, while the server runs.
        Files.writeString(http.resolve("servlet/echo.def"), "class=Echo\npath=" + classes + "\n");
        Files.writeString(http.resolve("servlet/echo.init"), "greeting=hi\n");
        Files.writeString(http.resolve("servlet/late.def"), "class=Late\npath=" + classes + "\n");
        Files.writeString(http.resolve("servlets.properties"),
            "name = echo def = " + http.resolve("servlet/echo.def") + " init = " + http.resolve("servlet/echo.init") + "\n"
            + "name = late def = " + http.resolve("servlet/late.def") + "\n",
            StandardOpenOption.APPEND);
        // a line too short to map is skipped
        String[] keys = { "uriprefix", "prefix", "alias", "alias", "uriext", "ext" };
        // Steps by 2 over pairs of file base name and word: uriprefix.properties gets prefix,
        // alias.properties gets alias, uriext.properties gets ext, each placed before the file's
        // existing content.
        for (int i = 0; i < keys.length; i += 2) {
            Path config = http.resolve(keys[i] + ".properties");
            Files.writeString(config, keys[i + 1] + "\n" + Files.readString(config));
        }
        Path noisy = http.resolve("cgi-bin/noisy.sh");
        // The script writes 200000 zero bytes to standard error before its one line of output;
        // unless the server reads or drops that stream, the script can block on a full pipe and
        // never print done.
        Files.writeString(noisy, "#!/bin/sh\nhead -c 200000 /dev/zero >&2\necho done\n");
        noisy.toFile().setExecutable(true);
        // Started with the class path Echo was compiled against.
        server = new ServerProcess(root, classPath);
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    static String send(String request) throws IOException {
        return server.send(request);
    }

    static String get(String uri, String... headers) throws IOException {
        // Each header is passed with its own CRLF; the extra CRLF ends the header block.
        return send("GET " + uri + " HTTP/1.0\r\n" + String.join("", headers) + "\r\n");
    }

    static String post(String uri, String form) throws IOException {
        // Content-Length is form.length(), which equals the byte count because the forms sent here
        // are ASCII.
        return send("POST " + uri + " HTTP/1.0\r\nContent-Type: application/x-www-form-urlencoded\r\n"
                    + "Content-Length: " + form.length() + "\r\n\r\n" + form);
    }

    static String body(String reply) {
        // The body is everything after the first blank line; with none, indexOf gives -1 and the
        // substring starts at index 3.
        return reply.substring(reply.indexOf("\r\n\r\n") + 4);
    }

    @Test
    public void staticFileHasItsMimeType() throws IOException {
        // The body must equal the file at the same relative path under the current directory's
        // config, byte for byte.
        String reply = get("/docs/readme.txt");
        assertTrue(reply, reply.startsWith("HTTP/1.0 200"));
        assertTrue(reply, reply.contains("Content-Type: text/plain\r\n"));
        assertTrue(reply, reply.contains("Last-Modified: "));
        assertEquals(Files.readString(Path.of("config/protocols/http/WWW/docs/readme.txt")), body(reply));
    }

    @Test
    public void directoryGivesListingIndexOrRedirect() throws IOException {
        // /docs/ gives a listing linking readme.txt, / gives its index page, and /docs without the
        // slash gives a 301 to the slash form built from the Host header.
        assertTrue(get("/docs/").contains("readme.txt</A>"));
        assertTrue(body(get("/")).contains("<h1>worb</h1>"));
        String moved = get("/docs", "Host: localhost\r\n");
        assertTrue(moved, moved.startsWith("HTTP/1.0 301"));
        assertTrue(moved, moved.contains("Location: http://localhost/docs/\r\n"));
        assertTrue(get("/docs/", "Host: localhost\r\n").startsWith("HTTP/1.0 200"));
    }

    @Test
    public void ifModifiedSinceGives304OnlyForAnUnchangedFile() throws IOException {
        // A date far after the file's change gives 304, one far before gives 200.
        assertTrue(get("/index.html", "If-Modified-Since: Fri, 01 Jan 2100 00:00:00 GMT\r\n").startsWith("HTTP/1.0 304"));
        assertTrue(get("/index.html", "If-Modified-Since: Thu, 01 Jan 1998 00:00:00 GMT\r\n").startsWith("HTTP/1.0 200"));
    }

    @Test
    public void cgiScriptSeesItsQueryStringAndPostBody() throws IOException {
        // hello.sh's output must show the query string, the method and the POST body; noisy.sh's
        // large standard error must neither appear in the body nor keep done from arriving.
        String reply = get("/cgi-bin/hello.sh?x=1");
        assertTrue(reply, reply.startsWith("HTTP/1.0 200"));
        assertTrue(reply, body(reply).contains("query: x=1"));
        String posted = post("/cgi-bin/hello.sh", "name=Ann&x=2");
        assertTrue(posted, body(posted).contains("method: POST"));
        assertTrue(posted, body(posted).contains("body: name=Ann&x=2"));
        assertEquals("done\n", body(get("/cgi-bin/noisy.sh")));
    }

    @Test
    public void adminServletAnswersGetAndPost() throws IOException {
        // A POST with Operation=stop answers with that operation's page alone, not the
        // administration page.
        assertTrue(get("/servlet/admin?Operation=configure").contains("<h1>Server configuration</h1>"));
        String posted = post("/servlet/admin", "Operation=stop&b=2");
        assertTrue(posted, posted.contains("Server is being shut down!"));
        assertFalse("the operation's page alone", posted.contains("<h1>Server administration</h1>"));
        assertTrue(post("/servlet/admin", "Operation=configure").contains("<h1>Server configuration</h1>"));
    }

    @Test
    public void classFileServletGetsParametersPathInfoAndInitParameters() throws IOException {
        // %20 in the path info is decoded to a space; println on the servlet output stream ends
        // the line with CRLF.
        assertEquals("who=bob info=/a b greeting=hi\r\n", body(get("/servlet/echo/a%20b?who=bob")));
        assertTrue(body(post("/servlet/echo", "who=ann&x=1")).startsWith("who=ann "));
    }

    @Test
    public void aServletWhoseClassComesLaterIsLoadedThen() throws IOException {
        // Before Late.java is compiled the request gets no late servlet output; once its class is
        // in the same classes folder, the next request loads and runs it while the server keeps
        // running.
        assertFalse(get("/servlet/late").contains("late servlet"));
        Path source = server.root.resolve("Late.java");
        Files.writeString(source, "public class Late extends javax.servlet.http.HttpServlet {\n"
            + "  protected void doGet(javax.servlet.http.HttpServletRequest req, javax.servlet.http.HttpServletResponse res) throws java.io.IOException {\n"
            + "    res.getOutputStream().println(\"late servlet\");\n  }\n}\n");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
            "-cp", System.getProperty("java.class.path"), "-d", server.root.resolve("classes").toString(), source.toString()));
        assertTrue(get("/servlet/late").contains("late servlet"));
    }

    @Test
    public void otherAdminServletsServeTheirPages() throws IOException {
        assertTrue(get("/servlet/httpadmin").contains("<h1>HTTP administration</h1>"));
        assertTrue(get("/servlet/servletadmin?oper=config").contains("HTTP will be reconfigured"));
    }

    @Test
    public void eachAliasTypeIsFollowed() throws IOException {
        // One request per mapping kind from the mapping files: /documents and /home reach files,
        // /admin the admin page, and /hello a script that shows its query.
        assertTrue(body(get("/documents/readme.txt")).startsWith("A plain text file"));
        assertTrue(body(get("/home")).contains("<h1>worb</h1>"));
        assertTrue(get("/admin").contains("<h1>Server administration</h1>"));
        assertTrue(body(get("/hello?y=2")).contains("query: y=2"));
    }

    @Test
    public void keepAliveReplyCarriesTheRealLength() throws IOException {
        // With keep-alive the Content-Length header must equal the body's actual length.
        String reply = get("/servlet/echo?who=k", "Connection: Keep-Alive\r\n");
        assertTrue(reply, reply.contains("Content-Length: " + body(reply).length() + "\r\n"));
    }

    @Test
    public void http09RequestGetsTheBareFile() throws IOException {
        // A request line with no version gets the bare file with no status line or headers, so the
        // reply starts with the HTML itself.
        assertTrue(send("GET /index.html\r\n").startsWith("<html>"));
    }

    @Test
    public void xmlHandlersTransformThroughTheServer() throws IOException {
        // XML files and /xml/catalog go through the transforming handlers; without an xsl
        // parameter the catalog reports that XSL is missing.
        assertTrue(body(get("/book.xml")).contains("<h2>II. The ORB</h2>"));
        assertTrue(body(get("/notes.xml")).contains("<p>1) Start the server"));
        assertTrue(body(get("/xml/catalog?xsl=default.xsl")).contains("<p>3) interface repository query</p>"));
        assertTrue(body(get("/xml/catalog")).contains("XSL is missing"));
    }

    @Test
    public void errorsAreReportedWithTheirReason() throws IOException {
        // A missing file gives 404, a path with .. gives 403, an unknown servlet gives 404, and an
        // unknown method is named in the reply.
        String missing = get("/missing.html");
        assertTrue(missing, missing.startsWith("HTTP/1.0 404") && missing.contains("File not found"));
        String up = get("/docs/../index.html");
        assertTrue(up, up.startsWith("HTTP/1.0 403") && up.contains("must not contain"));
        String servlet = get("/servlet/nothing");
        assertTrue(servlet, servlet.startsWith("HTTP/1.0 404") && servlet.contains("is not found"));
        assertTrue(send("PUT /servlet/admin HTTP/1.0\r\n\r\n").contains("Method PUT unknown"));
    }
}
