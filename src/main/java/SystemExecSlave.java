import java.io.IOException;

/*
* Dieses Programm dient dazu, andere Programme bei
* deren Aufruf ueber exec() wie einen Slave zu benutzen,
* (vgl. SystemExec.java).
* Beim Ausfuehren dieses Programms werden Zeilen
* auf der Standard- und der Fehlerausgabe erzeugt.
* Gibt es Parameter, wird Text von der Standardeingabe eingelesen
* und wieder auf die Konsole ausgegeben.
* Gibt es keine Parameter, wird das Programm angehalten
* und erst nach einer Sekunde beendet.
*/
public class SystemExecSlave
{
    public static void main (String[]param) {
        System.out.println ("Output Stream");
        // One line goes to each stream so that both output handlers have something to copy.
        System.err.println ("Error Stream");
        if (param.length > 0) {
            System.out.println ("Copying stdin to stdout...");
            int c;
            try {
                c = System.in.read ();
                // Copying stops at end of input (-1) and also at a zero byte, since the condition
                // is c > 0.
                while (c > 0) {
                    System.out.write (c);
                    c = System.in.read ();
                }
            }
            catch (IOException e) {
                System.err.println (e);
            }
        }
        else {
            try {
                // Without arguments the program stays alive for one second, so a caller really has
                // to wait for its exit.
                Thread.sleep (1000);
            }
            catch (InterruptedException e) {
            }
        }
    }
}
