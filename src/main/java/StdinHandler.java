import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
* Thread-Klasse für das Schreiben von Datei -> Programm
*/
public class StdinHandler extends Thread {
    protected OutputStreamWriter stdin; // Pipe
    protected String infile;             // Datei mit Eingabe

    /**
    * KOnstruktor.
    *
    * @param s   Pipe für Programm -> Eingabe
    * @param f   Datei, aus der die Eingabe zu lesen ist.
    */
    public StdinHandler (OutputStreamWriter s, String f) {
        // Both the pipe and the input file are required.
        if (s == null || f == null) {
            throw new IllegalArgumentException ();
        }
        stdin = s;
        infile = f;
    }

    public void run () {
        BufferedReader in=null;
        try {
            in = new BufferedReader(new FileReader(infile));
        }catch(IOException e) {
            System.out.println("Stdin: " + e);
            // The pipe is closed anyway, so a program that reads to the end gets no input and ends.
            try { stdin.close(); } catch (IOException ie) { }
            return;
        }
        try {
            String zeile=in.readLine();
            while(zeile!=null) {
                // readLine drops the line terminator, so "\n" is added back. Input with CRLF
                // endings reaches the program with LF only.
                String pufferzeile = zeile + "\n";
                // Ausgabe zeilenweise
                try {
                    // If the program stops reading and the pipe breaks, the rest of the input is
                    // dropped.
                    stdin.write(pufferzeile, 0, pufferzeile.length());
                } catch (IOException ie) {
                    // Schreiben fehlgeschlagen: Rest der Eingabe verwerfen
                    in.close();
                    return;
                }
                zeile = in.readLine();
            }
            try {
                // Closing the pipe tells the program its input has ended. Without it, a program
                // that reads to the end would never finish.
                stdin.flush();
                stdin.close();
            } catch (IOException ie) {
                // ignorieren
            }
            in.close();
        } catch (IOException e) {
            System.out.println("Stdin: " + e);
        }
    }
}
