/*
 * Stand-in for the app's news server: a small HTTP server (JDK only) that answers the calls of
 * com.jaltero.net.Interface from a data file (news per category, video columns, accounts, version).
 *
 * Run:  java stubs/server/NewsServer.java [port] [data file]   (defaults 18090, stubs/server/news-data.xml)
 * Tests: NewsServer s = new NewsServer(0, file); s.start(); s.getPort(); ... s.stop();
 * Page size: system property newsserver.pageSize, else the data file's page-size attribute, else 10.
 * Images are served from the folder "images" beside the data file; a value "images/x.png" in the
 * data file is answered as http://<host>/images/x.png.
 *
 * Answers (text/xml, UTF-8): <result><list><item><field>value</field>...</item>...</list>...</result>
 * The first list always holds one row with "status" ("1" ok, "0" refused, then "error" holds the text).
 *   GET  /serial_id                          [[status, serial_id]]
 *   GET  /news_list?category_id=&page=       [[status, page, maxpage], banner [id,title,top_img_url,live_flag],
 *                                             rows [id,title,source,summary,title_img_url,live_flag,description]]
 *   GET  /video_list?category_id=&page=      [[status, page, maxpage], [id,name,description,thumb_image]]
 *   GET  /comment_list?news_id=&page=        [[status, page, maxpage], [user_id,content,create_time,praise,location]] newest first
 *   POST /post_comment news_id,content,user_id,location      [[status, error]]
 *   POST /login account,password                            [[status, error, account, nickname, user_id]]
 *   POST /change_password account,old_password,new_password [[status, error]]
 *   GET  /news_detail?news_id=               [[status, error, id, title, source, create_time, content, comment_num, url, video_url, live_flag]]
 *   GET  /version                            [[status, version_code, version_name, download_url]]
 *   GET  /images/<name>                      the image file
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class NewsServer {
	static final List<String> NEWS_FIELDS = Arrays.asList("id", "title", "source", "summary", "title_img_url",
			"top_img_url", "live_flag", "description", "create_time", "url", "video_url");
	static final String[] ROW = {"id", "title", "source", "summary", "title_img_url", "live_flag", "description"};
	static final String[] BANNER = {"id", "title", "top_img_url", "live_flag"};
	static final String[] COLUMN = {"id", "name", "description", "thumb_image"};
	static final String[] COMMENT = {"user_id", "content", "create_time", "praise", "location"};

	private final int requestedPort;
	private final File imageDir;
	private final int pageSize;
	private final Map<String, List<Map<String, String>>> newsByCategory = new HashMap<String, List<Map<String, String>>>();
	private final Map<String, Map<String, String>> newsById = new HashMap<String, Map<String, String>>();
	private final Map<String, List<Map<String, String>>> columnsByCategory = new HashMap<String, List<Map<String, String>>>();
	private final Map<String, Map<String, String>> accounts = new LinkedHashMap<String, Map<String, String>>();
	private final Map<String, List<Map<String, String>>> comments = new HashMap<String, List<Map<String, String>>>();
	private Map<String, String> version = new HashMap<String, String>();
	private int serial;
	private HttpServer server;

	public NewsServer(int port, File data) throws Exception {
		requestedPort = port;
		imageDir = new File(data.getAbsoluteFile().getParentFile(), "images");
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(data).getDocumentElement();
		String size = System.getProperty("newsserver.pageSize", root.getAttribute("page-size"));
		pageSize = size.isEmpty() ? 10 : Integer.parseInt(size.trim());
		NodeList cats = root.getElementsByTagName("category");
		for (int i = 0; i < cats.getLength(); i++) {
			Element cat = (Element) cats.item(i);
			List<Map<String, String>> list = new ArrayList<Map<String, String>>();
			NodeList items = cat.getElementsByTagName("news");
			for (int j = 0; j < items.getLength(); j++) {
				Element e = (Element) items.item(j);
				Map<String, String> news = attributes(e);
				for (String f : NEWS_FIELDS) {
					if (!news.containsKey(f)) news.put(f, "");
				}
				news.put("content", e.getTextContent().trim());
				list.add(news);
				newsById.put(news.get("id"), news);
			}
			newsByCategory.put(cat.getAttribute("id"), list);
		}
		NodeList cols = root.getElementsByTagName("column");
		for (int i = 0; i < cols.getLength(); i++) {
			Map<String, String> col = attributes((Element) cols.item(i));
			String category = col.remove("category");
			if (!columnsByCategory.containsKey(category)) columnsByCategory.put(category, new ArrayList<Map<String, String>>());
			columnsByCategory.get(category).add(col);
		}
		NodeList accs = root.getElementsByTagName("account");
		for (int i = 0; i < accs.getLength(); i++) {
			Map<String, String> acc = attributes((Element) accs.item(i));
			accounts.put(acc.get("account"), acc);
		}
		NodeList ver = root.getElementsByTagName("version");
		if (ver.getLength() > 0) version = attributes((Element) ver.item(0));
	}

	private static Map<String, String> attributes(Element e) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			map.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		}
		return map;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedPort), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} catch (RuntimeException e) {
					send(ex, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				} finally {
					ex.close();
				}
			}
		});
		server.start();
	}

	public void stop() {
		if (server != null) server.stop(0);
		server = null;
	}

	public int getPort() {
		return server != null ? server.getAddress().getPort() : requestedPort;
	}

	public int getPageSize() {
		return pageSize;
	}

	private synchronized void serve(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.startsWith("/images/")) {
			File f = new File(imageDir, path.substring(8));
			boolean ok = f.isFile() && f.getParentFile().equals(imageDir);
			byte[] body = ok ? Files.readAllBytes(f.toPath()) : "not found".getBytes(StandardCharsets.UTF_8);
			send(ex, ok ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_NOT_FOUND, ok ? (path.endsWith(".png") ? "image/png" : "image/jpeg") : "text/plain", body);
			return;
		}
		Map<String, String> p = params(ex);
		String host = ex.getRequestHeaders().getFirst("Host");
		String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort()) + "/";
		List<List<Map<String, String>>> answer;
		if (path.equals("/serial_id")) answer = one(row("status", "1", "serial_id", String.valueOf(++serial)));
		else if (path.equals("/news_list")) answer = newsList(p.get("category_id"), p.get("page"));
		else if (path.equals("/video_list")) answer = paged(columnsByCategory.get(p.get("category_id")), p.get("page"), COLUMN);
		else if (path.equals("/comment_list")) answer = commentList(p.get("news_id"), p.get("page"));
		else if (path.equals("/post_comment")) answer = postComment(p);
		else if (path.equals("/login")) answer = login(p.get("account"), p.get("password"));
		else if (path.equals("/change_password")) answer = changePassword(p.get("account"), p.get("old_password"), p.get("new_password"));
		else if (path.equals("/news_detail")) answer = newsDetail(p.get("news_id"));
		else if (path.equals("/version")) answer = one(row("status", "1", "version_code", version.get("code"),
				"version_name", version.get("name"), "download_url", version.get("download_url")));
		else {
			send(ex, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, HttpURLConnection.HTTP_OK, "text/xml; charset=utf-8", toXml(answer, base).getBytes(StandardCharsets.UTF_8));
	}

	private List<List<Map<String, String>>> newsList(String category, String page) {
		List<Map<String, String>> all = newsByCategory.get(category);
		List<List<Map<String, String>>> answer = paged(all, page, ROW);
		if (answer.size() == 1) return answer;
		if (all == null) all = new ArrayList<Map<String, String>>();
		List<Map<String, String>> banner = new ArrayList<Map<String, String>>();
		for (int i = 0; i < all.size(); i++) {
			if ("1".equals(all.get(i).get("banner"))) banner.add(pick(all.get(i), BANNER));
		}
		answer.add(1, banner);
		return answer;
	}

	private List<List<Map<String, String>>> commentList(String newsId, String page) {
		if (!newsById.containsKey(newsId)) return error("新闻不存在");
		return paged(comments.get(newsId), page, COMMENT);
	}

	private List<List<Map<String, String>>> postComment(Map<String, String> p) {
		String newsId = p.get("news_id"), content = p.get("content"), userId = p.get("user_id");
		if (!newsById.containsKey(newsId)) return error("新闻不存在");
		if (blank(content)) return error("评论内容不能为空");
		boolean known = false;
		for (Map<String, String> acc : accounts.values()) {
			known |= acc.get("user_id").equals(userId);
		}
		if (!known) return error("用户不存在，请先登录");
		if (!comments.containsKey(newsId)) comments.put(newsId, new ArrayList<Map<String, String>>());
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss'.0'").format(new Date());
		comments.get(newsId).add(0, row("user_id", userId, "content", content.trim(), "create_time", time,
				"praise", "0", "location", p.get("location") == null ? "" : p.get("location")));
		return one(row("status", "1", "error", ""));
	}

	private List<List<Map<String, String>>> login(String account, String password) {
		Map<String, String> acc = accounts.get(account);
		if (acc == null) return error("账号不存在");
		if (!acc.get("password").equals(password)) return error("密码错误");
		return one(row("status", "1", "error", "", "account", account, "nickname", acc.get("nickname"), "user_id", acc.get("user_id")));
	}

	private List<List<Map<String, String>>> changePassword(String account, String oldPwd, String newPwd) {
		Map<String, String> acc = accounts.get(account);
		if (acc == null) return error("账号不存在");
		if (!acc.get("password").equals(oldPwd)) return error("原密码错误");
		if (blank(newPwd)) return error("新密码不能为空");
		acc.put("password", newPwd);
		return one(row("status", "1", "error", ""));
	}

	private List<List<Map<String, String>>> newsDetail(String newsId) {
		Map<String, String> news = newsById.get(newsId);
		if (news == null) return error("新闻不存在");
		List<Map<String, String>> c = comments.get(newsId);
		Map<String, String> r = row("status", "1", "error", "");
		r.putAll(pick(news, "id", "title", "source", "create_time", "content"));
		r.put("comment_num", String.valueOf(c == null ? 0 : c.size()));
		r.putAll(pick(news, "url", "video_url", "live_flag"));
		return one(r);
	}

	/** [[status, page, maxpage], rows of that page]; a page outside 1..maxpage is refused. */
	private List<List<Map<String, String>>> paged(List<Map<String, String>> all, String pageText, String... fields) {
		if (all == null) all = new ArrayList<Map<String, String>>();
		int max = Math.max(1, (all.size() + pageSize - 1) / pageSize), page;
		try {
			page = Integer.parseInt(pageText == null ? "1" : pageText.trim());
		} catch (NumberFormatException e) {
			return error("页码错误");
		}
		if (page < 1 || page > max) return error("没有这一页");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> item : all.subList((page - 1) * pageSize, Math.min(all.size(), page * pageSize))) {
			rows.add(pick(item, fields));
		}
		List<List<Map<String, String>>> answer = one(row("status", "1", "page", String.valueOf(page), "maxpage", String.valueOf(max)));
		answer.add(rows);
		return answer;
	}

	private static Map<String, String> pick(Map<String, String> from, String... fields) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		for (String f : fields) {
			r.put(f, from.get(f) == null ? "" : from.get(f));
		}
		return r;
	}

	private static Map<String, String> row(String... kv) {
		Map<String, String> r = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			r.put(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		}
		return r;
	}

	private static List<List<Map<String, String>>> one(Map<String, String> r) {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		list.add(r);
		List<List<Map<String, String>>> answer = new ArrayList<List<Map<String, String>>>();
		answer.add(list);
		return answer;
	}

	private static List<List<Map<String, String>>> error(String text) {
		return one(row("status", "0", "error", text));
	}

	private static boolean blank(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static String toXml(List<List<Map<String, String>>> answer, String base) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>\n");
		for (List<Map<String, String>> list : answer) {
			sb.append("<list>\n");
			for (Map<String, String> r : list) {
				sb.append("<item>");
				for (Map.Entry<String, String> e : r.entrySet()) {
					String v = e.getValue().startsWith("images/") ? base + e.getValue() : e.getValue();
					sb.append('<').append(e.getKey()).append('>').append(escape(v)).append("</").append(e.getKey()).append('>');
				}
				sb.append("</item>\n");
			}
			sb.append("</list>\n");
		}
		return sb.append("</result>\n").toString();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		InputStream in = ex.getRequestBody();
		String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
			}
		}
		return p;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18090;
		File data = new File(args.length > 1 ? args[1] : "stubs/server/news-data.xml");
		NewsServer s = new NewsServer(port, data);
		s.start();
		System.out.println("NewsServer on http://127.0.0.1:" + s.getPort() + "/ data " + data + " page size " + s.getPageSize());
	}
}
