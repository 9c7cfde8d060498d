/*
 * Thread that copies a child process's error stream character by character until the end of the
 * stream. It writes to a named file, or to standard output when no file name was given. The
 * constructor rejects only a null stream; the file name may be null.
 */
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**

* ThreadKlasse für das Schreiben von Puffer->Error
*/
public class StderrHandler extends Thread {
    protected InputStreamReader stderr;
    protected String errfile; // Zieldatei

    /**

    * Konstruktor
    *
    * @param s Die Pipe für des Schreiben von Puffer->Error
    * @param f Zieldatei.
    */
    public StderrHandler (InputStreamReader s, String f) {
        if (s == null) {
            throw new IllegalArgumentException ();
        }
        stderr = s;
        errfile = f;
    }

    public void run () {
        OutputStreamWriter out=null;
        if(errfile!=null) {
            try {
                out = new FileWriter(errfile);
            } catch (IOException e) {
                System.out.println("Stderr: " + e);
                return;
            }
        }

        try {
            // read returns -1 at the end of the stream, which ends the loop; the file is closed
            // only after that.
            for (int c = stderr.read(); c >= 0; c = stderr.read()) {
                if(errfile!=null) {
                    out.write(c);
                }else{
                    System.out.print((char) c);
                }
            }
            if(errfile!=null) {
                out.close();
            }
        } catch (IOException e) {
            System.out.println("Stderr: " + e);
        }
    }
}
