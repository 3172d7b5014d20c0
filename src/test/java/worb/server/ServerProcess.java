/*
 * Starts the server as its own JVM in a folder, on a free port, and waits until both HTTP and IIOP
 * answer. Tests then use copyConfig to make the folder, the constructor to start the server, and
 * send, lookUp or locate to talk to it. They can also use run to start client programs in the same
 * folder. stop kills the process.
 */
package worb.server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import worb.protocols.iiop.GIOPProbe;
import worb.protocols.iiop.LocateReplyMessage;

/**
 * The server as a user starts it, from a folder holding a copy of the shipped config.
 */
public class ServerProcess {

    public final Path root;
    public final int port;
    final Process process;

    /** Copies the shipped config into a new folder. */
    public static Path copyConfig() throws IOException {
        // Files.walk lists each directory before its contents, so every directory is copied before
        // its files; the first path is config itself, whose empty relative path resolves to
        // root/config.
        Path root = Files.createTempDirectory("worb");
        Path from = Path.of("config");
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path p : (Iterable<Path>) paths::iterator) {
                Files.copy(p, root.resolve("config").resolve(from.relativize(p).toString()), StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        return root;
    }

    /** Starts the server in root with the given class path and waits until it answers HTTP. */
    public ServerProcess(Path root, String classPath) throws Exception {
        this.root = root;
        // Port 0 lets the OS pick a free port, which is then released so the child server can bind
        // it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // Output and errors are merged into server.log, so the startup failure message shows
        // everything the server printed.
        process = new ProcessBuilder(java(classPath, "worb.server.Server", "-d", "config", "-p", Integer.toString(port)))
            .directory(root.toFile())
            .redirectErrorStream(true)
            .redirectOutput(root.resolve("server.log").toFile())
            .start();
        // IIOP is registered last, once its servants are loaded and naming.properties written
        for (int i = 0; i < 100; i++) {
            try {
                // Ready only when HTTP gives 200 and a LocateRequest for a 32-byte key gets
                // UNKNOWN_OBJECT; any other status, refusal or exception polls again, for up to
                // 100 tries of 200 ms each, about 20 seconds of sleep.
                if (send("GET / HTTP/1.0\r\n\r\n").startsWith("HTTP/1.0 200")
                    && locate(new byte[32]) == LocateReplyMessage.UNKNOWN_OBJECT) {
                    return;
                }
            } catch (IOException | RuntimeException notYet) {
                // refused, or answered as no protocol yet
            }
            Thread.sleep(200);
        }
        // Only reached when no try succeeded; the log is read after the loop, so it holds all
        // output so far.
        throw new IllegalStateException("server did not start: " + Files.readString(root.resolve("server.log")));
    }

    /** The class path of this JVM without the test classes. */
    public static String mainClassPath() {
        StringBuilder path = new StringBuilder();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            // For example, "a.jar:target/test-classes:b.jar" yields "a.jar:b.jar"; a separator is
            // added only before entries after the first kept one.
            if (!entry.endsWith("test-classes")) {
                path.append(path.length() == 0 ? "" : File.pathSeparator).append(entry);
            }
        }
        return path.toString();
    }

    /** Runs a program from root as a user does and gives what it printed. */
    public String run(String... program) throws Exception {
        Process client = new ProcessBuilder(java(mainClassPath(), program)).directory(root.toFile()).redirectErrorStream(true).start();
        // All output is read before waitFor, so the child cannot stall on a full output pipe; it
        // is decoded with the platform charset.
        String printed = new String(client.getInputStream().readAllBytes());
        return printed + "exit " + client.waitFor() + "\n";
    }

    static String[] java(String classPath, String... program) {
        // The patch path is made absolute against the test's working directory, because the child
        // runs in root.
        String[] head = { System.getProperty("java.home") + "/bin/java",
                          "--patch-module", "java.xml=" + Path.of("target/dom-classes").toAbsolutePath(),
                          "-Dorg.omg.CORBA.ORBClass=worb.protocols.iiop.ORBImpl",
                          "-Dorg.omg.CORBA.ORBSingletonClass=worb.protocols.iiop.ORBImpl",
                          "-cp", classPath };
        String[] command = new String[head.length + program.length];
        System.arraycopy(head, 0, command, 0, head.length);
        System.arraycopy(program, 0, command, head.length, program.length);
        return command;
    }

    public void stop() {
        // Returns without waiting for the process to end.
        process.destroyForcibly();
    }

    /** The status of a GIOP LocateRequest for the object key. */
    public int locate(byte[] key) throws IOException {
        return GIOPProbe.locate(port, key);
    }

    /** The body of the naming servlet's answer for the repository id: the IOR line, or empty. */
    public String lookUp(String id) throws IOException {
        // The id goes into the query unencoded.
        String reply = send("GET /servlet/naming?cmd=getIOR&IDL=" + id + " HTTP/1.0\r\n\r\n");
        // Takes everything after the first blank line; if there is none, indexOf gives -1 and the
        // body starts at index 3.
        return reply.substring(reply.indexOf("\r\n\r\n") + 4);
    }

    /** Sends the raw request and reads the whole reply; the server closes after one request. */
    public String send(String request) throws IOException {
        try (Socket s = new Socket("127.0.0.1", port)) {
            // A read that stalls for 10 seconds throws SocketTimeoutException, an IOException.
            s.setSoTimeout(10000);
            OutputStream out = s.getOutputStream();
            out.write(request.getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            // Reads until the server closes the connection, which is the only end-of-reply signal
            // used.
            s.getInputStream().transferTo(reply);
            return reply.toString(StandardCharsets.ISO_8859_1);
        }
    }
}
