/*
 * Stand-in for the institute's web server (http://www.institute.example), which does not exist
 * on these machines. It serves the files of a folder over HTTP on 127.0.0.1; Test reaches it as
 * its HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), see README.md.
 *
 * Start: java stubs/InstituteServer.java PORT FOLDER
 * The root path, and the empty path of "http://www.institute.example", give FOLDER/index.html;
 * a file that is not there gives 404.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class InstituteServer {
    public static void main(String[] param) throws IOException {
        Path folder = Path.of(param[1]);
        try (ServerSocket server = new ServerSocket(Integer.parseInt(param[0]), 50, InetAddress.getLoopbackAddress())) {
            System.out.println("Listening on 127.0.0.1:" + server.getLocalPort());
            while (true) {
                try (Socket client = server.accept()) {
                    answer(client, folder);
                } catch (IOException e) {
                    System.out.println(e);
                }
            }
        }
    }

    static void answer(Socket client, Path folder) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
        // As a proxy it gets the whole URL: "GET http://www.institute.example HTTP/1.1".
        String[] request = String.valueOf(in.readLine()).split(" ");
        for (String header = in.readLine(); header != null && !header.isEmpty(); header = in.readLine()) {
            // the headers are not needed
        }
        String path = request.length > 1 ? URI.create(request[1]).getPath() : "";
        Path file = folder.resolve(path.isEmpty() || path.equals("/") ? "index.html" : path.substring(1));
        String status = "200 OK";
        byte[] body;
        if (Files.isRegularFile(file)) {
            body = Files.readAllBytes(file);
        } else {
            status = "404 Not Found";
            body = ("Not found: " + path + "\n").getBytes(StandardCharsets.ISO_8859_1);
        }
        OutputStream out = client.getOutputStream();
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/html\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.write(body);
        out.flush();
    }
}
