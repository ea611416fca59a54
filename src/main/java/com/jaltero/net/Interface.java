/*
 * Wraps every call to the news server. Each public method turns its arguments into a GET query or
 * a POST form body and hands them to request. request picks the base address, then runs fetch and
 * parse on a pooled worker thread and posts the outcome to the main thread. fetch returns the
 * answer text, parse turns it into nested lists of rows, and form builds both queries and bodies.
 * The only shared state is the singleton and the static base address, both guarded by the
 * Interface class lock.
 */
package com.jaltero.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltero.open.LocationManager;
import com.jaltero.todaynet.R;
import com.jaltero.user.UserUtil;
import com.jaltero.util.Util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The calls to the news server (base address: string resource server_base_url). Each request runs
 * on its own executor, off the main thread; the callback runs on the main thread.
 * The answer is XML: <result><list><item><field>value</field>...</item>...</list>...</result>,
 * handed over as one List per <list> and one Map (String values) per <item>, in answer order.
 * The first list always holds one row with "status" ("1" ok, "0" refused with the text in "error").
 */
public class Interface {
	/**
	 * Keys of the first row on the paged calls (news, video, comments), holding the current and
	 * the last page number as text.
	 */
	public static final String PAGE = "page";
	public static final String MAXPAGE = "maxpage";
	/** returnCode: answered, the server could not be reached, the answer was not readable. */
	public static final int CODE_OK = 0, CODE_NETWORK_ERROR = 1, CODE_BAD_ANSWER = 2;
	/**
	 * Milliseconds, applied separately to connecting and to reading, so one request can wait up to
	 * twice this long before failing.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * One shared object, so all callers use the same executor.
	 */
	private static Interface instance;
	private static String baseUrl;
	/**
	 * A cached pool starts a thread for each request that finds no idle one and reuses idle
	 * threads, so concurrent requests are not queued behind each other.
	 */
	private final ExecutorService executor = Executors.newCachedThreadPool();

	public interface DataCallBack {
		/**
		 * returnCode is one of the CODE_ constants; lists is empty unless returnCode is CODE_OK.
		 */
		void data(int returnCode, String xml, List<List<Map<String, Object>>> lists);
	}

	/**
	 * Synchronized so that two threads asking at the same time still get one instance.
	 */
	public static synchronized Interface getInstance() {
		if (instance == null) {
			instance = new Interface();
		}
		return instance;
	}

	/**
	 * Replaces the server_base_url resource (e.g. a test server on another port); null restores it.
	 */
	public static synchronized void setBaseUrl(String url) {
		baseUrl = url;
	}

	/** [[status, serial_id]] */
	public void doGetSerialId(Context context, DataCallBack callBack) {
		request(context, "serial_id", null, callBack);
	}

	/** [[status, page, maxpage], banner [id,title,top_img_url,live_flag], rows [id,title,source,summary,title_img_url,live_flag,description]] */
	public void doGetNewsList(Context context, int page, String categoryId, DataCallBack callBack) {
		// A GET with the arguments in the query, e.g. page 2 of category "7" gives
		// "news_list?category_id=7&page=2".
		request(context, "news_list?" + form("category_id", categoryId, "page", String.valueOf(page)), null, callBack);
	}

	/** [[status, page, maxpage], [id,name,description,thumb_image]] (a column's id is a news category) */
	public void doGetVideoList(Context context, int page, String categoryId, DataCallBack callBack) {
		request(context, "video_list?" + form("category_id", categoryId, "page", String.valueOf(page)), null, callBack);
	}

	/** [[status, page, maxpage], [user_id,content,create_time,praise,location]] newest first */
	public void doGetCommentList(Context context, int page, String newsId, DataCallBack callBack) {
		request(context, "comment_list?" + form("news_id", newsId, "page", String.valueOf(page)), null, callBack);
	}

	/** [[status, error]]; sends the logged-in user's id and the last known location. */
	public void doPostComment(Context context, String newsId, String content, DataCallBack callBack) {
		String userId = UserUtil.getUserId(context);
		// Either value may be null; form then sends it as an empty value.
		String location = LocationManager.getInstance(context).getLocation();
		// A non-null body makes this a POST, with the fields in the request body instead of the
		// address.
		request(context, "post_comment", form("news_id", newsId, "content", content, "user_id", userId,
				"location", location), callBack);
	}

	/** [[status, error]] */
	public void doChangePassword(Context context, String account, String oldPwd, String newPwd, DataCallBack callBack) {
		request(context, "change_password", form("account", account, "old_password", oldPwd,
				"new_password", newPwd), callBack);
	}

	/** [[status, error, account, nickname, user_id]] */
	public void doLogin(Context context, String account, String password, DataCallBack callBack) {
		request(context, "login", form("account", account, "password", password), callBack);
	}

	/** [[status, error, id, title, source, create_time, content, comment_num, url, video_url, live_flag]] */
	public void doGetNewsDetail(Context context, String newsId, DataCallBack callBack) {
		request(context, "news_detail?" + form("news_id", newsId), null, callBack);
	}

	/** [[status, version_code, version_name, download_url]] */
	public void doGetVersion(Context context, DataCallBack callBack) {
		request(context, "version", null, callBack);
	}

	/**
	 * GET when body is null, else POST of the form body. The callback gets code 0 and the parsed
	 * lists, or a non-zero code, the error text and an empty list.
	 */
	private void request(Context context, String path, final String body, final DataCallBack callBack) {
		String base;
		// Interface.class is the monitor that the static synchronized setBaseUrl also uses, so the
		// read sees the latest value set.
		synchronized (Interface.class) {
			// The string resource is read here on the calling thread; the worker thread never
			// touches the context.
			base = baseUrl != null ? baseUrl : context.getString(R.string.server_base_url);
		}
		final String url = (base.endsWith("/") ? base : base + "/") + path;
		// Bound to the main looper whatever thread calls request, so the callback can touch views.
		final Handler handler = new Handler(Looper.getMainLooper());
		executor.execute(new Runnable() {
			@Override
			public void run() {
				int code;
				String xml;
				List<List<Map<String, Object>>> lists;
				try {
					// Both steps run on the executor thread; an IOException from either is
					// reported as a network error, a parser exception as a bad answer.
					xml = fetch(url, body);
					lists = parse(xml);
					code = CODE_OK;
				} catch (IOException e) {
					code = CODE_NETWORK_ERROR;
					// On failure the xml argument carries the exception's text instead of an
					// answer.
					xml = String.valueOf(e);
					lists = new ArrayList<List<Map<String, Object>>>();
				} catch (XmlPullParserException e) {
					code = CODE_BAD_ANSWER;
					xml = String.valueOf(e);
					lists = new ArrayList<List<Map<String, Object>>>();
				}
				// Copied into finals so the anonymous Runnable can capture them.
				final int returnCode = code;
				final String text = xml;
				final List<List<Map<String, Object>>> result = lists;
				handler.post(new Runnable() {
					@Override
					public void run() {
						callBack.data(returnCode, text, result);
					}
				});
			}
		});
	}

	private static String fetch(String url, String body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			// Only a non-null body switches to POST; an empty string still gives a POST with an
			// empty body.
			if (body != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Sends the request and waits for the status line; a refused connection or a timeout
			// surfaces here as an IOException.
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				// Any status other than 200 is turned into an IOException and reaches the caller
				// as CODE_NETWORK_ERROR.
				throw new IOException("HTTP " + status + " for " + url);
			}
			InputStream in = connection.getInputStream();
			try {
				return Util.readInStream(in);
			} finally {
				in.close();
			}
		} finally {
			// Runs even when reading or the status check throws, so the connection is always
			// released.
			connection.disconnect();
		}
	}

	/**
	 * One List per <list>, one Map per <item>, each child element of an item as name -> text.
	 */
	static List<List<Map<String, Object>>> parse(String xml) throws XmlPullParserException, IOException {
		List<List<Map<String, Object>>> lists = new ArrayList<List<Map<String, Object>>>();
		XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
		parser.setInput(new StringReader(xml));
		// nextTag skips the prolog and whitespace; require then throws XmlPullParserException
		// unless the first element is <result>.
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, null, "result");
		List<Map<String, Object>> list = null;
		Map<String, Object> row = null;
		int event;
		while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				// Inside an item every start tag is a field. nextText leaves the parser on that
				// field's end tag, so the END_TAG branch never sees it, and a field named "item"
				// does not end the row. A field holding child elements makes nextText throw, which
				// becomes CODE_BAD_ANSWER.
				if (row != null) {
					row.put(name, parser.nextText());
				} else if (list != null && name.equals("item")) {
					row = new HashMap<String, Object>();
					list.add(row);
				} else if (name.equals("list")) {
					list = new ArrayList<Map<String, Object>>();
					lists.add(list);
				}
			} else if (event == XmlPullParser.END_TAG) {
				if (parser.getName().equals("item")) {
					row = null;
				} else if (parser.getName().equals("list")) {
					list = null;
				}
			}
		}
		// For example, <result><list><item><status>1</status></item></list></result> gives
		// [[{status="1"}]].
		return lists;
	}

	/** name=value pairs joined with "&", values URL-encoded (null sent as ""). */
	private static String form(String... pairs) {
		StringBuilder sb = new StringBuilder();
		try {
			// Arguments are read in name/value pairs; an odd count throws
			// ArrayIndexOutOfBoundsException on the last name. Names are written as given and only
			// the values are encoded, so a value "a b" is sent as "a+b".
			for (int i = 0; i < pairs.length; i += 2) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1] == null ? "" : pairs[i + 1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
