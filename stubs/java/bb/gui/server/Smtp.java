/*
 * Stand-in for the application server: runs in the client's process on a MariaDB database
 * (see stubs/db and the README).
 */
package bb.gui.server;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Stand-in for the application server: a small SMTP client for the server's mail settings
 * (plain, STARTTLS or SSL on port 465, AUTH LOGIN), sending text mail with attachments.
 */
final class Smtp implements Closeable {
	private Socket socket;
	private BufferedReader in;
	private OutputStream out;
	private final String host;

	private Smtp(String host) {
		this.host = host;
	}

	/** Connects, says hello, starts TLS and logs in as asked; throws when the server refuses. */
	static Smtp open(String host, int port, boolean auth, boolean tls, String user, String password)
			throws IOException {
		Smtp smtp = new Smtp(host);
		try {
			if (port == 465) {
				smtp.socket = SSLSocketFactory.getDefault().createSocket();
			} else {
				smtp.socket = new Socket();
			}
			smtp.socket.connect(new InetSocketAddress(host, port), 15000);
			smtp.socket.setSoTimeout(30000);
			smtp.streams();
			smtp.expect(220);
			smtp.command("EHLO localhost", 250);
			if (tls && port != 465) {
				smtp.command("STARTTLS", 220);
				SSLSocket ssl = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(smtp.socket,
						host, port, true);
				ssl.startHandshake();
				smtp.socket = ssl;
				smtp.streams();
				smtp.command("EHLO localhost", 250);
			}
			if (auth) {
				smtp.command("AUTH LOGIN", 334);
				smtp.command(base64(user == null ? "" : user), 334);
				smtp.command(base64(password == null ? "" : password), 235);
			}
			return smtp;
		} catch (IOException e) {
			smtp.close();
			throw e;
		}
	}

	private void streams() throws IOException {
		in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
		out = socket.getOutputStream();
	}

	private static String base64(String s) {
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	private void expect(int code) throws IOException {
		String line;
		do {
			line = in.readLine();
			if (line == null) {
				throw new IOException("The mail server " + host + " closed the connection.");
			}
		} while (line.length() > 3 && line.charAt(3) == '-');
		if (!line.startsWith(String.valueOf(code))) {
			throw new IOException("The mail server " + host + " answered: " + line);
		}
	}

	private void command(String text, int code) throws IOException {
		out.write((text + "\r\n").getBytes(StandardCharsets.UTF_8));
		out.flush();
		expect(code);
	}

	/** Sends a text mail with attachments (file name to content) to each recipient. */
	void send(String from, List<String> to, String subject, String text, Map<String, byte[]> attachments)
			throws IOException {
		command("MAIL FROM:<" + from + ">", 250);
		for (String address : to) {
			command("RCPT TO:<" + address + ">", 250);
		}
		command("DATA", 354);
		String boundary = "=_part_" + System.nanoTime();
		StringBuilder m = new StringBuilder();
		m.append("From: ").append(from).append("\r\n");
		m.append("To: ").append(String.join(", ", to)).append("\r\n");
		m.append("Subject: =?UTF-8?B?").append(base64(subject == null ? "" : subject)).append("?=\r\n");
		m.append("MIME-Version: 1.0\r\n");
		m.append("Content-Type: multipart/mixed; boundary=\"").append(boundary).append("\"\r\n\r\n");
		m.append("--").append(boundary).append("\r\n");
		m.append("Content-Type: text/plain; charset=UTF-8\r\nContent-Transfer-Encoding: base64\r\n\r\n");
		m.append(Base64.getMimeEncoder().encodeToString((text == null ? "" : text).getBytes(StandardCharsets.UTF_8)));
		m.append("\r\n");
		for (Map.Entry<String, byte[]> a : attachments.entrySet()) {
			m.append("--").append(boundary).append("\r\n");
			m.append("Content-Type: application/octet-stream; name=\"").append(a.getKey()).append("\"\r\n");
			m.append("Content-Transfer-Encoding: base64\r\n");
			m.append("Content-Disposition: attachment; filename=\"").append(a.getKey()).append("\"\r\n\r\n");
			m.append(Base64.getMimeEncoder().encodeToString(a.getValue())).append("\r\n");
		}
		m.append("--").append(boundary).append("--\r\n.");
		command(m.toString(), 250);
	}

	@Override
	public void close() {
		try {
			if (out != null) {
				out.write("QUIT\r\n".getBytes(StandardCharsets.US_ASCII));
				out.flush();
			}
		} catch (IOException e) {
			// the connection is being dropped anyway
		}
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e) {
			// nothing more to release
		}
	}
}
