package com.fentalix.contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the app's content server, which cannot be had here: a small HTTP server on
 * 127.0.0.1 that answers the app's requests from a folder of packs (stubs/server), computing each
 * list from the folder on every request.
 * <ul>
 * <li>/GetClass.xml: one &lt;data id name/&gt; per category folder packs/&lt;id&gt;/ (name in name.txt);</li>
 * <li>/GetDownload.xml?pageNum&amp;packNumForOnePage[&amp;classId]: the packs, one &lt;pack/&gt; per
 * folder packs/&lt;id&gt;/&lt;key&gt;/ holding name.txt, details.properties (userName, version, rated,
 * pointspay, bgType), &lt;key&gt;.zip, small.png and big.png;</li>
 * <li>/GetDownloadImgs.xml?pageNum&amp;packNumForOnePage: the website backgrounds in backgrounds/;</li>
 * <li>/file/&lt;path&gt;: the file at that path under the folder (downloadXml/apkVersion.xml is
 * the version the update check compares).</li>
 * </ul>
 */
public final class ContentServer {
	private final File root;
	private HttpServer server;

	public ContentServer(File root) {
		this.root = root;
	}

	/** Starts on a free port of 127.0.0.1 and returns "127.0.0.1:port". */
	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		return getAddress();
	}

	public String getAddress() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
		Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
		try {
			if (path.equals("/GetClass.xml")) {
				send(exchange, 200, "text/xml", classes().getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/GetDownload.xml")) {
				send(exchange, 200, "text/xml", packs(query).getBytes(StandardCharsets.UTF_8));
			} else if (path.equals("/GetDownloadImgs.xml")) {
				send(exchange, 200, "text/xml", backgrounds(query).getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/file/")) {
				File file = new File(root, path.substring("/file/".length()));
				if (!file.getCanonicalPath().startsWith(root.getCanonicalPath() + File.separator) || !file.isFile()) {
					send(exchange, 404, "text/plain", new byte[0]);
				} else {
					send(exchange, 200, file.getName().endsWith(".png") ? "image/png" : "application/octet-stream", Files.readAllBytes(file.toPath()));
				}
			} else {
				send(exchange, 404, "text/plain", new byte[0]);
			}
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static Map<String, String> parseQuery(String query) throws IOException {
		Map<String, String> values = new HashMap<String, String>();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return values;
	}

	private static String text(File file) {
		try {
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
		} catch (IOException e) {
			return file.getParentFile().getName();
		}
	}

	private static String attr(String value) {
		return value.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
	}

	private static File[] sortedDirs(File dir) {
		File[] dirs = dir.listFiles(File::isDirectory);
		if (dirs == null) {
			return new File[0];
		}
		Arrays.sort(dirs);
		return dirs;
	}

	private String url(File file) throws IOException {
		return "http://" + getAddress() + "/file/" + root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
	}

	private String classes() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<datas>\n");
		for (File category : sortedDirs(new File(root, "packs"))) {
			xml.append("<data id=\"").append(attr(category.getName())).append("\" name=\"")
					.append(attr(text(new File(category, "name.txt")))).append("\"/>\n");
		}
		return xml.append("</datas>\n").toString();
	}

	/** The slice of items that pageNum and packNumForOnePage name. */
	private static <T> List<T> page(List<T> items, Map<String, String> query) {
		int size = query.containsKey("packNumForOnePage") ? Integer.parseInt(query.get("packNumForOnePage")) : 18;
		int number = query.containsKey("pageNum") ? Integer.parseInt(query.get("pageNum")) : 1;
		int from = Math.min(items.size(), Math.max(0, (number - 1) * size));
		return items.subList(from, Math.min(items.size(), from + size));
	}

	private String packs(Map<String, String> query) throws IOException {
		List<File> packs = new ArrayList<File>();
		for (File category : sortedDirs(new File(root, "packs"))) {
			if (!query.containsKey("classId") || category.getName().equals(query.get("classId"))) {
				packs.addAll(Arrays.asList(sortedDirs(category)));
			}
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<packs>\n");
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		for (File pack : page(packs, query)) {
			String key = pack.getName();
			File zip = new File(pack, key + ".zip");
			Properties details = new Properties();
			try (Reader in = Files.newBufferedReader(new File(pack, "details.properties").toPath(), StandardCharsets.UTF_8)) {
				details.load(in);
			}
			xml.append("<pack id=\"").append(attr(key))
					.append("\" name=\"").append(attr(text(new File(pack, "name.txt")))).append('"');
			for (String name : new String[] {"userName", "version", "rated", "pointspay", "bgType"}) {
				xml.append(' ').append(name).append("=\"").append(attr(details.getProperty(name, ""))).append('"');
			}
			xml.append(" updatetime=\"").append(day.format(new Date(zip.lastModified())))
					.append("\" zipsize=\"").append(String.format("%.2fKB", zip.length() / 1024.0))
					.append("\" zipName=\"").append(attr(key)).append(".zip")
					.append("\" samallimgpath=\"").append(url(new File(pack, "small.png")))
					.append("\" imgspath=\"").append(url(new File(pack, "big.png")))
					.append("\" zippath=\"").append(url(zip)).append("\"/>\n");
		}
		return xml.append("</packs>\n").toString();
	}

	private String backgrounds(Map<String, String> query) throws IOException {
		List<File> images = new ArrayList<File>();
		File[] files = new File(root, "backgrounds").listFiles((dir, name) -> name.endsWith(".png") && !name.endsWith("_small.png"));
		if (files != null) {
			images.addAll(Arrays.asList(files));
			images.sort(null);
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<packs>\n");
		for (File image : page(images, query)) {
			File small = new File(image.getParentFile(), image.getName().replace(".png", "_small.png"));
			xml.append("<pack samallimgpath=\"").append(url(small)).append("\" imgspath=\"").append(url(image)).append("\"/>\n");
		}
		return xml.append("</packs>\n").toString();
	}
}
