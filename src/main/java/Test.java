/*
 * Demo that fetches one web page. A Producer thread stores its lines in a five-slot Buffer while a
 * Consumer thread prints them with tags removed, and main waits for both before printing the end
 * message.
 */
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;

public class Test {
	// Mit diesem Printwriter schreiben wir auf die Konsole
	static PrintWriter out =
		new PrintWriter(System.out,true);

	public static void main(String[]param) {
        URL url=null;
		out.println("Programmstart\n\n");

        Buffer buf=new Buffer(5);

        try{
            url=new URL("http://www.institute.example");
        }catch (MalformedURLException e) {
            out.println(e);
            System.exit(1);
        }

        Thread t1=new Producer(buf,url);
        Thread t2=new Consumer(buf);

        t1.start();
        t2.start();
        try{
            t1.join();
            t2.join();
        }catch(InterruptedException e) {
            out.println(e);
        }

		out.println("\n\nProgrammende");
	}
}
