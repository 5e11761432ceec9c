/*
 * Stand-in for the app's content server, run in-process on 127.0.0.1 and a free port. It serves a
 * content folder in which each subfolder is one technique package (its content.xml names the
 * technique and its version): the technique list, the app's latest version, and each package
 * zipped with its folder.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.welnoto.rollyourown.util.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ContentServer {

	private final HttpServer server;
	private final File contentFolder;
	private volatile String latestVersion;

	public ContentServer(File contentFolder, String latestVersion) throws IOException {
		this.contentFolder = contentFolder;
		this.latestVersion = latestVersion;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/getContent", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				reply(exchange, techniqueList().getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/checkVersion", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				reply(exchange, ("<update><version>" + ContentServer.this.latestVersion + "</version></update>")
						.getBytes(StandardCharsets.UTF_8));
			}
		});
		server.createContext("/package/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String name = exchange.getRequestURI().getPath().substring("/package/".length());
				File folder = new File(ContentServer.this.contentFolder, name);
				if (name.isEmpty() || name.contains("/") || !new File(folder, Constant.CONTENT_NAME).isFile()) {
					exchange.sendResponseHeaders(404, -1);
					exchange.close();
					return;
				}
				reply(exchange, zip(folder));
			}
		});
		server.start();
	}

	/** Points the app's list and version-check URLs at this server. */
	public void serveApp() {
		Constant.NEW_XML_URL = url("/getContent");
		Constant.UPDATE_URL = url("/checkVersion?platform=android");
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public void stop() {
		server.stop(0);
	}

	private String techniqueList() throws IOException {
		StringBuilder xml = new StringBuilder("<techniques>\n");
		File[] folders = contentFolder.listFiles();
		Arrays.sort(folders);
		for (File folder : folders) {
			File content = new File(folder, Constant.CONTENT_NAME);
			if (content.isFile()) {
				String[] nameAndVersion = readNameAndVersion(content);
				xml.append("<technique name=\"").append(nameAndVersion[0]).append("\" version=\"")
						.append(nameAndVersion[1]).append("\"><package>").append(url("/package/" + folder.getName()))
						.append("</package></technique>\n");
			}
		}
		return xml.append("</techniques>\n").toString();
	}

	private static String[] readNameAndVersion(File content) throws IOException {
		try (InputStreamReader reader = new InputStreamReader(new FileInputStream(content), StandardCharsets.UTF_8)) {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(reader);
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG && parser.getName().equals("technique")) {
					return new String[] { parser.getAttributeValue(null, "name"), parser.getAttributeValue(null, "version") };
				}
			}
			throw new IOException("No technique in " + content);
		} catch (XmlPullParserException e) {
			throw new IOException(e);
		}
	}

	/** The folder's files, each under the folder's own name. */
	private static byte[] zip(File folder) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			addToZip(zip, folder, folder.getName() + "/");
		}
		return bytes.toByteArray();
	}

	private static void addToZip(ZipOutputStream zip, File folder, String prefix) throws IOException {
		File[] files = folder.listFiles();
		Arrays.sort(files);
		for (File file : files) {
			if (file.isDirectory()) {
				addToZip(zip, file, prefix + file.getName() + "/");
			} else {
				zip.putNextEntry(new ZipEntry(prefix + file.getName()));
				zip.write(Files.readAllBytes(file.toPath()));
				zip.closeEntry();
			}
		}
	}

	private static void reply(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
