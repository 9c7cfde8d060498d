import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

/**
* Thread-Klasse für das Lesen von Programm-> Puffer
*/
public class StdoutHandler extends Thread {
    protected InputStreamReader stdout; // Pipe
    protected String outfile; // Zieldatei

    /**
    * Konstruktor.
    *
    * @param s Pipe für Programm -> Puffer
    * @param f Datei, in die der Puffer zu schreiben ist.
    */
    public StdoutHandler (InputStreamReader s, String f) {
        if (s == null || f == null) {
            throw new IllegalArgumentException ();
        }
        stdout = s;
        outfile = f;
    }

    public void run () {
        OutputStreamWriter out=null;
        try {
            // FileWriter creates the target file or truncates an existing one.
            out = new FileWriter(outfile);
        } catch (IOException e) {
            System.out.println("Stdout: " + e);
            return;
        }

        try {
            // The loop ends only when the program closes its standard output.
            for (int c = stdout.read(); c >= 0; c = stdout.read()) {
                out.write(c);
            }
            // Close flushes the characters buffered by FileWriter.
            out.close();
        } catch (IOException e) {
            System.out.println("Stdout: " + e);
        }
    }
}
