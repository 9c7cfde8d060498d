/*
 * Command-line launcher that starts another program with Runtime.exec and feeds it an input file.
 * It collects the program's standard output into an output file, and its error output into an
 * optional file or the console. Three handler threads move the data while main waits for all of
 * them and for the process, then prints the exit code.
 */
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
* In diesem Programm wird eine Prozedur gestartet, deren
* Exit-Code abgefragt wird.
*/
public class SystemExec {

    // Mit diesem Printwriter schreiben wir auf die Konsole
    static PrintWriter conout =
    new PrintWriter (System.out,true);

    public static void main (String[]param) {
        String programmname;
        String errorfile=null;
        String inputfile;
        String outputfile;
        int i;
        Process programmprozess=null;
        InputStreamReader programmausgabe=null;
        InputStreamReader fehlerausgabe=null;
        OutputStreamWriter programmeingabe=null;

        conout.println ("Programmstart\n\n");

        if(param.length<3) {
            conout.println("Usage: SystemExec [-e Error-file] Input-file Output-file Programname {Arguments}");
            System.exit(1);
        }

        i=0;
        // An optional -e or -E takes the following argument as the error file, so the remaining
        // count is checked again afterwards.
        if(param[i].equals("-e")||param[i].equals("-E")) {
            i++;
            errorfile=param[i++];
        }
        if((param.length-i)<3 ){
            conout.println("Usage: SystemExec [-e Error-file] Input-file Output-file Programname {Arguments}");
            System.exit(1);
        }

        inputfile=param[i++];
        outputfile=param[i++];

        programmname=param[i++];

        // Remaining arguments are joined with single spaces into one command line; for example,
        // prog a b becomes "prog a b", which exec splits again at whitespace.
        for(int j=i;j<param.length;j++){
            programmname+=" "+param[j];
        }

        try {
            programmprozess = Runtime.getRuntime().exec(programmname);
            programmausgabe = new InputStreamReader(programmprozess.getInputStream());
            fehlerausgabe = new InputStreamReader(programmprozess.getErrorStream());
            programmeingabe = new OutputStreamWriter(programmprozess.getOutputStream());
        } catch (IOException e) {
            conout.println(e);
            System.exit(1);
        }


        // Threads vorbereiten
        Thread Leser = new StdinHandler(programmeingabe,inputfile);
        Thread Transporterin = new StdoutHandler(programmausgabe,outputfile);
        Thread Transporterfehler = new StderrHandler(fehlerausgabe,errorfile);
        // Threads starten
        Transporterin.start();
        Transporterfehler.start();
        Leser.start();

        try {
            Leser.join();
            Transporterin.join();
            Transporterfehler.join();
            // exitValue below throws if the process has not ended, so waitFor comes first.
            programmprozess.waitFor();

        } catch (InterruptedException e) {
            conout.println(e);
        }
        conout.println("\n>>>>>The programme returned the exit-code "+
        programmprozess.exitValue()+"<<<<<");
        conout.println ("\n\nProgrammende");
        System.exit(0);
    }
}
