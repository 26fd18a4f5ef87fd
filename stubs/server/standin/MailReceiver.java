/*
 * Stand-in for the support mail server (not part of the app): a small SMTP receiver on this
 * machine that keeps every message it is given, for the problem reports and backups the app mails
 * to support.
 */
package standin;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * An SMTP receiver (RFC 5321 commands HELO/EHLO, AUTH PLAIN and LOGIN, MAIL, RCPT, DATA, RSET,
 * NOOP, QUIT; no TLS) on one port of the loopback address. It takes any login (the app's account
 * password is not known here) and notes the user name. Each message is kept as N.eml (the data as
 * sent) beside N.json (envelope: from, to, user) in its directory, and read back from there when a
 * receiver starts on the same directory.
 */
public class MailReceiver {

    /** One message received: the envelope, the login used, and the message text as sent. */
    public static final class Mail {
        public final String from;
        public final List<String> to;
        public final String user;
        public final byte[] data;
        public final Path file;

        Mail(String from, List<String> to, String user, byte[] data, Path file) {
            this.from = from;
            this.to = Collections.unmodifiableList(new ArrayList<>(to));
            this.user = user;
            this.data = data;
            this.file = file;
        }

        /** The message text (headers and body) as sent. */
        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    private final Path dir;
    private final List<Mail> received = new ArrayList<>();
    private ServerSocket serverSocket;
    private ExecutorService executor;

    /** A receiver keeping its messages in dir (those already there are read back). */
    @SuppressWarnings("unchecked")
    public MailReceiver(Path dir) throws IOException {
        this.dir = dir;
        Files.createDirectories(dir);
        List<Integer> numbers = new ArrayList<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "*.eml")) {
            for (Path file : files) {
                String name = file.getFileName().toString();
                numbers.add(Integer.parseInt(name.substring(0, name.length() - ".eml".length())));
            }
        }
        Collections.sort(numbers);
        for (int number : numbers) {
            Path file = dir.resolve(number + ".eml");
            Map<String, Object> envelope = Json.parseObject(new String(
                    Files.readAllBytes(dir.resolve(number + ".json")), StandardCharsets.UTF_8));
            List<String> to = new ArrayList<>();
            for (Object recipient : (List<Object>) envelope.get("to")) {
                to.add(String.valueOf(recipient));
            }
            received.add(new Mail((String) envelope.get("from"), to, (String) envelope.get("user"),
                    Files.readAllBytes(file), file));
        }
    }

    /** Starts listening on the loopback address; port 0 takes any free port. Returns the port. */
    public synchronized int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "mail-receiver");
            thread.setDaemon(true);
            return thread;
        });
        ServerSocket listening = serverSocket;
        executor.submit(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket socket = listening.accept();
                    executor.submit(() -> serve(socket));
                } catch (IOException | RuntimeException e) {
                    return; // stopped
                }
            }
        });
        return serverSocket.getLocalPort();
    }

    /** Stops listening. */
    public synchronized void stop() {
        if (serverSocket != null) {
            try {
                serverSocket.close();
            } catch (IOException ignored) {
                // closing anyway
            }
            executor.shutdownNow();
            serverSocket = null;
        }
    }

    /** The messages received so far, oldest first. */
    public synchronized List<Mail> received() {
        return new ArrayList<>(received);
    }

    private void serve(Socket socket) {
        try (Socket connection = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.ISO_8859_1));
            OutputStream out = connection.getOutputStream();
            send(out, "220 stand-in mail receiver ready");
            String from = null;
            List<String> to = new ArrayList<>();
            String user = null;
            String line;
            while ((line = in.readLine()) != null) {
                String upper = line.toUpperCase();
                if (upper.startsWith("EHLO")) {
                    send(out, "250-stand-in\r\n250-AUTH PLAIN LOGIN\r\n250-8BITMIME\r\n250 OK");
                } else if (upper.startsWith("HELO")) {
                    send(out, "250 stand-in");
                } else if (upper.startsWith("AUTH PLAIN")) {
                    String credentials = line.length() > "AUTH PLAIN ".length() ? line.substring("AUTH PLAIN ".length()).trim() : null;
                    if (credentials == null || credentials.isEmpty()) {
                        send(out, "334 ");
                        credentials = in.readLine();
                    }
                    String[] fields = decode(credentials).split("\u0000", -1);
                    user = fields.length >= 2 ? fields[1] : null;
                    send(out, "235 2.7.0 Authentication successful");
                } else if (upper.startsWith("AUTH LOGIN")) {
                    String given = line.length() > "AUTH LOGIN ".length() ? line.substring("AUTH LOGIN ".length()).trim() : "";
                    if (given.isEmpty()) {
                        send(out, "334 VXNlcm5hbWU6");
                        given = in.readLine();
                    }
                    user = decode(given);
                    send(out, "334 UGFzc3dvcmQ6");
                    in.readLine(); // the password, not checked here
                    send(out, "235 2.7.0 Authentication successful");
                } else if (upper.startsWith("MAIL FROM:")) {
                    from = address(line.substring("MAIL FROM:".length()));
                    to.clear();
                    send(out, "250 OK");
                } else if (upper.startsWith("RCPT TO:")) {
                    if (from == null) {
                        send(out, "503 MAIL first");
                    } else {
                        to.add(address(line.substring("RCPT TO:".length())));
                        send(out, "250 OK");
                    }
                } else if (upper.equals("DATA")) {
                    if (from == null || to.isEmpty()) {
                        send(out, "503 MAIL and RCPT first");
                        continue;
                    }
                    send(out, "354 End data with <CR><LF>.<CR><LF>");
                    ByteArrayOutputStream data = new ByteArrayOutputStream();
                    while ((line = in.readLine()) != null && !line.equals(".")) {
                        if (line.startsWith(".")) {
                            line = line.substring(1);
                        }
                        data.write(line.getBytes(StandardCharsets.ISO_8859_1));
                        data.write('\r');
                        data.write('\n');
                    }
                    keep(from, to, user, data.toByteArray());
                    send(out, "250 OK: queued");
                    from = null;
                    to.clear();
                } else if (upper.equals("RSET")) {
                    from = null;
                    to.clear();
                    send(out, "250 OK");
                } else if (upper.equals("NOOP")) {
                    send(out, "250 OK");
                } else if (upper.equals("QUIT")) {
                    send(out, "221 Bye");
                    return;
                } else {
                    send(out, "502 Command not implemented");
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private synchronized void keep(String from, List<String> to, String user, byte[] data) throws IOException {
        int number = received.size() + 1;
        while (Files.exists(dir.resolve(number + ".eml"))) {
            number++;
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("from", from);
        envelope.put("to", new ArrayList<Object>(to));
        envelope.put("user", user);
        Files.write(dir.resolve(number + ".json"), Json.write(envelope).getBytes(StandardCharsets.UTF_8));
        Path file = dir.resolve(number + ".eml");
        Files.write(file, data);
        received.add(new Mail(from, to, user, data, file));
    }

    private static String address(String text) {
        text = text.trim();
        int space = text.indexOf(' ');
        if (space > 0) {
            text = text.substring(0, space); // drop parameters such as BODY=8BITMIME
        }
        return text.replace("<", "").replace(">", "");
    }

    private static String decode(String base64) {
        try {
            return new String(Base64.getDecoder().decode(base64 == null ? "" : base64.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static void send(OutputStream out, String reply) throws IOException {
        out.write((reply + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
    }
}
