// Stand-in for the push server that OnlineService connects to: plain text lines over TCP on
// 127.0.0.1. A client connects on the client port and sends its user name as the first line; the
// server keeps that connection for the user (a later one for the same user replaces it). A sender
// connects on the push port and sends a user name line and one message line (the JSON of
// JsonUtil.changeEntityToJson); the server writes the message line to that user's connection
// and answers the sender "OK", or "OFFLINE" when the user is not connected, then closes.
// Run by hand: java stubs/standin/PushServer.java 5000 5001
package standin;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PushServer implements Closeable {

	private final ServerSocket clients;
	private final ServerSocket pushes;
	/** user name -> that user's connection */
	private final Map<String, Socket> users = new ConcurrentHashMap<>();

	private PushServer(int clientPort, int pushPort) throws IOException {
		InetAddress local = InetAddress.getByName("127.0.0.1");
		clients = new ServerSocket(clientPort, 50, local);
		pushes = new ServerSocket(pushPort, 50, local);
	}

	/** Starts both listeners (0 = any free port); throws UncheckedIOException when a port can't be bound. */
	public static PushServer start(int clientPort, int pushPort) {
		try {
			PushServer server = new PushServer(clientPort, pushPort);
			server.accept(server.clients, true);
			server.accept(server.pushes, false);
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int getClientPort() {
		return clients.getLocalPort();
	}

	public int getPushPort() {
		return pushes.getLocalPort();
	}

	@Override
	public void close() {
		quietClose(clients);
		quietClose(pushes);
		for (Socket s : users.values()) quietClose(s);
		users.clear();
	}

	public static void main(String[] args) throws InterruptedException {
		PushServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 5000,
				args.length > 1 ? Integer.parseInt(args[1]) : 5001);
		System.out.println("push stand-in: clients on 127.0.0.1:" + server.getClientPort()
				+ ", senders on 127.0.0.1:" + server.getPushPort());
		Thread.currentThread().join();
	}

	/** Accepts connections on one port, each handled on its own thread. */
	private void accept(ServerSocket listener, boolean client) {
		daemon(() -> {
			while (!listener.isClosed()) {
				try {
					Socket s = listener.accept();
					daemon(() -> {
						if (client) serveClient(s);
						else serveSender(s);
					});
				} catch (IOException e) {
					// closed
				}
			}
		});
	}

	private void serveClient(Socket s) {
		String user = null;
		try {
			BufferedReader in = reader(s);
			user = in.readLine();
			if (user == null) return;
			Socket old = users.put(user, s);
			if (old != null) quietClose(old);
			// keep the connection until the client goes away; lines it sends are ignored
			while (in.readLine() != null) {
			}
		} catch (IOException e) {
			// connection lost
		} finally {
			if (user != null) users.remove(user, s);
			quietClose(s);
		}
	}

	private void serveSender(Socket s) {
		try {
			BufferedReader in = reader(s);
			String user = in.readLine();
			String message = in.readLine();
			String answer = "OFFLINE";
			Socket target = user == null || message == null ? null : users.get(user);
			if (target != null) {
				try {
					synchronized (target) {
						OutputStream out = target.getOutputStream();
						out.write((message + "\n").getBytes(StandardCharsets.UTF_8));
						out.flush();
					}
					answer = "OK";
				} catch (IOException e) {
					users.remove(user, target);
				}
			}
			s.getOutputStream().write((answer + "\n").getBytes(StandardCharsets.UTF_8));
			s.getOutputStream().flush();
		} catch (IOException e) {
			// sender gone
		} finally {
			quietClose(s);
		}
	}

	private static BufferedReader reader(Socket s) throws IOException {
		return new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "push-stand-in");
		t.setDaemon(true);
		t.start();
	}

	private static void quietClose(Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
			// ignore
		}
	}
}
