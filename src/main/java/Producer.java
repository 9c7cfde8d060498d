import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class Producer extends Thread{
    URL url; // eine Url
    Buffer buf;

    public Producer(Buffer b, URL u){
        url=u;
        buf=b;
    }

    public void run(){

        URLConnection con=null;
        BufferedReader in=null;

        try {
            con = url.openConnection();
            // This requests the resource fresh instead of from a cache.
            con.setUseCaches(false);
            con.connect();
            in=new BufferedReader(new InputStreamReader(con.getInputStream()));

        }catch(IOException e){
            System.out.println("Could not connect to "+url+"\n"+e+"\n");
            buf.setEOF();
            return;
        }
        try {
            String line;
            while ((line = in.readLine()) != null) { // Lesen von Text
                buf.put(line);                        // Zeile in den Puffer legen
            }
            in.close();
        }catch(IOException e){
            System.out.println("Could not read from "+url+"\n"+e+"\n");
            try { in.close(); } catch (IOException ie) { }
            buf.setEOF();
            return;
        }
        // The end is marked after every line has been stored, or when connecting or reading fails,
        // so the consumer gets null only after the last line and never waits forever.
        buf.setEOF();
    }
}
