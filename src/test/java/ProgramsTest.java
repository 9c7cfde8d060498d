/*
 * Runs SystemExec and Test as separate JVMs from target/classes and checks their exit codes, their
 * console text and the files they write. run builds the java command, sends stdout and stderr
 * together into console.txt in the temp folder and stores that text in console, so each assertion
 * on console refers to the latest run call. SystemExec is driven with SystemExecSlave as its child
 * program. Test is pointed at InstituteServer through the http.proxyHost and http.proxyPort
 * properties.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Starts the programs as users do, each as its own process: java -cp target/classes ... */
class ProgramsTest {
    /**
     * Uses the running JVM's own java binary, so child processes run on the same Java as the
     * tests.
     */
    static final String JAVA = Path.of(System.getProperty("java.home"), "bin", "java").toString();
    /**
     * Resolved against the working directory, so the tests expect to start from the folder that
     * holds target/classes.
     */
    static final String CLASSES = Path.of("target", "classes").toAbsolutePath().toString();

    @TempDir
    Path dir;
    String console;

    /** Runs a program with CLASSES on its class path; returns its exit code, its output goes to console. */
    int run(String... arguments) throws Exception {
        // Three fixed slots precede the arguments: run("Test") gives JAVA -cp CLASSES Test, four
        // elements.
        String[] command = new String[arguments.length + 3];
        command[0] = JAVA;
        command[1] = "-cp";
        command[2] = CLASSES;
        System.arraycopy(arguments, 0, command, 3, arguments.length);
        Path log = dir.resolve("console.txt");
        // Merging stderr into the same file keeps the child's error and normal output in one
        // console text.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log.toFile()).start();
        boolean ended = process.waitFor(30, TimeUnit.SECONDS);
        // Kills the process only if it hung, since it has no effect on an ended one; exitValue
        // would throw while the process still runs.
        process.destroyForcibly();
        console = Files.readString(log);
        // console is read before this check, so the failure message for a hung program shows what
        // it printed.
        assertTrue(ended, "the program does not end:\n" + console);
        return process.exitValue();
    }

    String file(String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text).toString();
    }

    static int freePort() throws Exception {
        // Port 0 lets the system pick a free port, which is returned after the socket closes so a
        // server or proxy setting can use it.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    void systemExecFeedsTheSlaveAndWritesItsStreamsToFiles() throws Exception {
        String in = file("in.txt", "eins\nzwei\n");
        String out = dir.resolve("out.txt").toString();
        String err = dir.resolve("err.txt").toString();

        // Arguments are -e with the error file, the input file, the output file, then the program
        // and its arguments, here a JVM running SystemExecSlave copy.
        assertEquals(0, run("SystemExec", "-e", err, in, out, JAVA, "-cp", CLASSES, "SystemExecSlave", "copy"));
        assertEquals("Output Stream\nCopying stdin to stdout...\neins\nzwei\n", Files.readString(Path.of(out)));
        assertEquals("Error Stream\n", Files.readString(Path.of(err)));
        // (?s) lets the pattern span line breaks, so only the order of the three console messages
        // is checked, not the exact spacing.
        assertTrue(console.matches("(?s)Programmstart\\s+>>>>>The programme returned the exit-code 0<<<<<\\s+Programmende\\s*"), console);
    }

    @Test
    void slaveWithoutArgumentsWaitsASecondAndItsErrorsReachTheConsole() throws Exception {
        String out = dir.resolve("out.txt").toString();
        long start = System.nanoTime();

        assertEquals(0, run("SystemExec", file("in.txt", ""), out, JAVA, "-cp", CLASSES, "SystemExecSlave"));
        // Requires at least 950 ms to have passed, about the second the slave waits.
        assertTrue(System.nanoTime() - start >= 950_000_000L);
        assertEquals("Output Stream\n", Files.readString(Path.of(out)));
        assertTrue(console.matches("(?s).*Error Stream\\s+>>>>>The programme returned the exit-code 0<<<<<.*"), console);
    }

    @Test
    void systemExecReportsANonZeroExitCode() throws Exception {
        String out = dir.resolve("out.txt").toString();

        // SystemExec itself exits 0 even though its child, SystemExec started without arguments,
        // exits 1 and writes its usage text into out.
        assertEquals(0, run("SystemExec", file("in.txt", ""), out, JAVA, "-cp", CLASSES, "SystemExec"));
        assertTrue(console.contains(">>>>>The programme returned the exit-code 1<<<<<"), console);
        assertTrue(Files.readString(Path.of(out)).contains("Usage: SystemExec"));
    }

    @Test
    void systemExecEndsWithCode1OnWrongArgumentsAndUnknownPrograms() throws Exception {
        assertEquals(1, run("SystemExec", "in.txt", "out.txt"));
        assertTrue(console.contains("Usage: SystemExec [-e Error-file] Input-file Output-file Programname {Arguments}"), console);
        assertEquals(1, run("SystemExec", "-e", "err.txt", "in.txt", "out.txt"));
        assertTrue(console.contains("Usage: SystemExec"), console);

        // The nanoTime suffix gives a program name that will not be found, so starting the process
        // fails.
        assertEquals(1, run("SystemExec", "in.txt", "out.txt", "keinprogramm-" + System.nanoTime()));
        assertTrue(console.contains("java.io.IOException: Cannot run program"), console);
    }

    @Test
    void aMissingInputFileGivesTheSlaveNoInput() throws Exception {
        String out = dir.resolve("out.txt").toString();

        assertEquals(0, run("SystemExec", dir.resolve("fehlt.txt").toString(), out, JAVA, "-cp", CLASSES, "SystemExecSlave", "copy"));
        // The slave still runs without input; the missing file shows up only as a console message,
        // so out holds just the slave's header lines.
        assertTrue(console.contains("Stdin: java.io.FileNotFoundException"), console);
        assertTrue(console.contains("exit-code 0"), console);
        assertEquals("Output Stream\nCopying stdin to stdout...\n", Files.readString(Path.of(out)));
    }

    @Test
    void testPrintsTheInstitutePageWithoutTags() throws Exception {
        Path www = Files.createDirectory(dir.resolve("www"));
        Files.writeString(www.resolve("index.html"), "<html><body>\n<h1>Titel</h1>\n<p>eins</p>\n"
                + "<p>zwei <a\nhref=\"x\">drei</a> vier</p>\n<p>fuenf</p>\n<p>sechs</p>\n</body></html>\n");
        String port = String.valueOf(freePort());
        Process server = new ProcessBuilder(JAVA, "stubs/InstituteServer.java", port, www.toString()).redirectErrorStream(true).start();
        try {
            // The stand-in prints its first line once it listens.
            new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            // Test gets no URL argument; the proxy properties route its HTTP request to the local
            // server on port.
            assertEquals(0, run("-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + port, "Test"));
        } finally {
            server.destroyForcibly();
        }
        // The a tag that spans a line break is removed whole, leaving "zwei drei vier" on one
        // line.
        assertEquals("Programmstart\n\n\n\nTitel\neins\nzwei drei vier\nfuenf\nsechs\n\n\n\nProgrammende\n", console);
    }

    @Test
    void testEndsWhenTheServerCannotBeReached() throws Exception {
        // Nothing listens on the freshly freed port, so the connection fails, yet Test still exits
        // 0 and prints its closing line.
        assertEquals(0, run("-Dhttp.proxyHost=127.0.0.1", "-Dhttp.proxyPort=" + freePort(), "Test"));
        assertTrue(console.contains("Could not connect to http://www.institute.example"), console);
        assertTrue(console.endsWith("Programmende\n"), console);
    }
}
