package com.calvedor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * The news sites as the tests make them: pages served on this machine under the sites' own URLs.
 * Plain http reaches it as the JVM's proxy; https hosts and the air-quality service are mapped to
 * this machine by the hosts file given at JVM start, and are served on ports 443 and 80 of the
 * address it gives them.
 */
public class SiteServer {
	private static final Map<String, byte[]> pages = new ConcurrentHashMap<>();
	private static final Map<String, String> types = new ConcurrentHashMap<>();
	public static final List<String> requests = new CopyOnWriteArrayList<>();
	private static boolean started;

	/** Serves body for url, exactly as given (query included). */
	public static void page(String url, String contentType, String body) {
		start();
		pages.put(url, body.getBytes(StandardCharsets.UTF_8));
		types.put(url, contentType);
	}

	public static void html(String url, String body) {
		page(url, "text/html; charset=utf-8", body);
	}

	public static void image(String url, byte[] png) {
		start();
		pages.put(url, png);
		types.put(url, "image/png");
	}

	/** Forgets every page: the sites then answer 404. */
	public static void reset() {
		pages.clear();
		types.clear();
		requests.clear();
	}

	private static void handle(HttpExchange exchange, String scheme) throws IOException {
		String uri = exchange.getRequestURI().toString();
		String url = uri.startsWith("http") ? uri
				: scheme + "://" + exchange.getRequestHeaders().getFirst("Host").replaceAll(":(80|443)$", "") + uri;
		// a bare host ("http://host"), asked for through the relay below, which put the "/" after it
		if (!pages.containsKey(url) && url.matches("\\w+://[^/]+/") && pages.containsKey(url.substring(0, url.length() - 1)))
			url = url.substring(0, url.length() - 1);
		requests.add(url);
		byte[] body = pages.get(url);
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", types.get(url));
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		}
		exchange.close();
	}

	private static synchronized void start() {
		if (started)
			return;
		started = true;
		try {
			HttpServer proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
			proxy.createContext("/", e -> handle(e, "http"));
			proxy.start();
			// The JDK's server finds no context for a bare host ("GET http://host HTTP/1.1"): the
			// proxy's port is a relay that puts "/" after it, one request a connection.
			ServerSocket front = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			daemon(() -> {
				while (true)
					relay(front.accept(), proxy.getAddress().getPort());
			});
			System.setProperty("http.keepAlive", "false");
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(front.getLocalPort()));

			HttpServer plain = HttpServer.create(new InetSocketAddress(InetAddress.getByName("api.nea.gov.sg"), 80), 50);
			plain.createContext("/", e -> handle(e, "http"));
			plain.start();

			SSLContext ssl = sslContext();
			HttpsServer secure = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("mothership.sg"), 443), 50);
			secure.setHttpsConfigurator(new HttpsConfigurator(ssl));
			secure.createContext("/", e -> handle(e, "https"));
			secure.start();
			HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private interface Job {
		void run() throws IOException;
	}

	private static void daemon(Job job) {
		Thread thread = new Thread(() -> {
			try {
				job.run();
			} catch (IOException e) {
				// the connection is over
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	private static void relay(Socket client, int port) {
		daemon(() -> {
			try (Socket server = new Socket("127.0.0.1", port)) {
				InputStream in = client.getInputStream();
				StringBuilder line = new StringBuilder();
				for (int c; (c = in.read()) != -1 && c != '\n';)
					line.append((char) c);
				OutputStream out = server.getOutputStream();
				String request = line.toString().replaceFirst("^(\\S+ \\w+://[^/ ]+) ", "$1/ ");
				// spaces inside the target (a URL that holds them) stay in it as %20: a site has no such page
				int target = request.indexOf(' ') + 1, version = request.lastIndexOf(' ');
				request = request.substring(0, target) + request.substring(target, version).replace(" ", "%20") + request.substring(version);
				out.write((request + "\n").getBytes(StandardCharsets.ISO_8859_1));
				daemon(() -> {
					try (client) {
						server.getInputStream().transferTo(client.getOutputStream());
					}
				});
				in.transferTo(out);
			}
		});
	}

	/** A key made for the https sites by keytool, trusted by this JVM's https connections. */
	private static SSLContext sslContext() throws Exception {
		File store = new File("target/sites.p12");
		if (!store.exists()) {
			Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
					"-alias", "sites", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=sites",
					"-ext", "SAN=dns:sg.news.yahoo.com,dns:mothership.sg", "-storetype", "PKCS12", "-keystore",
					store.getPath(), "-storepass", "sitepass", "-keypass", "sitepass").redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			keytool.waitFor();
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, "sitepass".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "sitepass".toCharArray());
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keys);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		return ssl;
	}
}
