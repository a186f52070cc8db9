// Stands in for the app's own REST server (what DorleniaApi, PhotoApi and the Retrofit services
// point at): a small HTTP server on 127.0.0.1 that answers the endpoints the app calls from what it
// was sent and from the data files under /server/ on the class path.
package com.dorlenia.stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * {@code new StubServer().start()} gives the base URL; the REST API is under {@link #apiUrl()},
 * photos under {@link #photoUrl()}. {@link #requests()} and {@link #store()} show what it received.
 */
public class StubServer
{
	/** One received request, as the app sent it. */
	public static final class Request
	{
		public final String method;
		public final String path;
		public final String query;
		public final String body;
		public final int status;

		Request(String method, String path, String query, String body, int status)
		{
			this.method = method;
			this.path = path;
			this.query = query;
			this.body = body;
			this.status = status;
		}

		@Override
		public String toString()
		{
			return method + " " + path + (query == null ? "" : "?" + query) + " -> " + status;
		}
	}

	interface Handler
	{
		/** Returns a JsonElement (sent as JSON), a byte[] reply, or null for 404. */
		Object handle(Call call) throws Exception;
	}

	private static final class Route
	{
		final String method;
		final String[] pattern;
		final Handler handler;

		Route(String method, String pattern, Handler handler)
		{
			this.method = method;
			this.pattern = pattern.toLowerCase().split("/");
			this.handler = handler;
		}
	}

	private final Store store = new Store();
	private final Api api = new Api(store);
	private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());
	private final List<Route> routes = new ArrayList<>();
	private HttpServer server;
	private ExecutorService executor;

	public StubServer()
	{
		// REST API, under /api. "*" takes one path segment, given to the handler in order.
		route("POST", "account/signin", api::signIn);
		route("POST", "facebook/login", api::facebookLogin);
		route("POST", "account/signup", api::signUp);
		route("POST", "account/retrievepassword", api::retrievePassword);
		route("GET", "account/verify/*", api::verify);
		route("POST", "account/updateemail", api::updateEmail);
		route("POST", "account/updateprofile", api::updateProfile);
		route("GET", "account/getnotificationsettings", api::notificationSettings);
		route("POST", "account/updatenotificationsettings", api::updateNotificationSettings);
		route("POST", "account/deleteaccount", api::deleteAccount);
		route("GET", "account/getmostrecentstore", api::mostRecentStore);

		route("GET", "catch/detail/*", api::catchDetail);
		route("GET", "catch/list/*", api::catchList);
		route("POST", "catch/add", api::catchAdd);
		route("POST", "catch/edit", api::catchEdit);
		route("POST", "catch/brag", api::catchBrag);
		route("DELETE", "catch/delete/*", api::catchDelete);

		route("GET", "spot/detail/*", api::spotDetail);
		route("POST", "spot/add", api::spotAdd);
		route("POST", "spot/edit", api::spotEdit);
		route("DELETE", "spot/delete/*", api::spotDelete);
		route("POST", "spot/deletealluserspots", api::spotDeleteAll);

		route("POST", "post/add", api::postAdd);
		route("POST", "post/edit", api::postEdit);

		route("GET", "species/list", api::speciesList);
		route("GET", "species/detail/*", api::speciesDetail);
		route("GET", "bait/list", api::baitList);
		route("POST", "bait/recent", api::baitRecent);

		route("GET", "waterway/detail/*", api::waterwayDetail);
		route("GET", "waterway/searchbycoordinates", api::waterwaysNear);
		route("GET", "waterway/searchbycoordinates/*/*/*/*/*", api::waterwaysNear);
		route("GET", "waterway/list", api::waterwaysFollowed);
		route("GET", "waterway/search", api::waterwaySearch);
		route("GET", "waterway/searchbylocation", api::waterwayAtLocation);
		route("POST", "waterway/follow", api::waterwayFollow);
		route("DELETE", "waterway/unfollow/*", api::waterwayUnfollow);
		route("GET", "waterway/gettipstechniques", api::waterwayTips);
		route("POST", "wiki/newwaterway", api::waterwaySubmit);

		route("GET", "feed/read/*", api::feedRead);
		route("GET", "feed/item/*", api::feedItem);
		route("GET", "feed/stream", api::feedStream);
		route("GET", "feed/activitystream", api::activityStream);
		route("GET", "feed/likes", api::feedLikers);
		route("POST", "feed/like", api::feedLike);
		route("POST", "feed/unlike", api::feedUnlike);
		route("POST", "feed/comment", api::feedComment);
		route("POST", "feed/likecomment", api::feedLikeComment);
		route("POST", "feed/unlikecomment", api::feedUnlikeComment);

		route("GET", "user/getuserprofile", api::userProfile);
		route("GET", "user/getfollowers", api::userFollowers);
		route("GET", "user/search", api::userSearch);
		route("POST", "user/followuser", api::userFollow);
		route("DELETE", "user/unfollowuser/*", api::userUnfollow);
		route("POST", "user/block/*", api::userBlock);
		route("GET", "user/highlightreel", api::reelList);
		route("POST", "user/highlightreel/add", api::reelAdd);
		route("POST", "user/highlightreel/remove", api::reelRemove);

		route("GET", "notification/notificationcount", api::notificationCount);
		route("GET", "notification/list/*", api::notificationList);
		route("POST", "notification/marknotificationasread", api::notificationRead);
		route("POST", "notification/markallnotificationsasread/*", api::notificationReadAll);
		route("POST", "notification/acceptfriendrequest", api::friendRequestAccept);
		route("POST", "notification/dismissfriendrequest", api::friendRequestDismiss);
		route("POST", "notification/deletenotification", api::notificationDelete);

		route("POST", "gcm/register", api::pushRegister);
		route("POST", "gcm/unregister", api::pushUnregister);
		route("POST", "feedback/report", api::feedback);
		route("GET", "forecast/environment", api::forecast);

		route("GET", "map/markers/catches", api::catchMap);
		route("GET", "map/markers/spots", api::spotMap);
		route("GET", "mapbox/getstylefile", api::mainStyle);
		route("GET", "mapbox/getcoveragestylefile", api::coverageStyle);
	}

	/** Adds the members, catches and spots of /server/seed.json (for the start command; tests start empty). */
	public StubServer seeded()
	{
		synchronized(store)
		{
			api.seed();
		}
		return this;
	}

	private void route(String method, String pattern, Handler handler)
	{
		routes.add(new Route(method, pattern, handler));
	}

	/** Starts on 127.0.0.1 on a free port; returns the base URL. */
	public String start()
	{
		return start(0);
	}

	public String start(int port)
	{
		try
		{
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		}
		catch(IOException e)
		{
			throw new IllegalStateException("Cannot start the server stand-in", e);
		}
		executor = Executors.newFixedThreadPool(4);
		server.setExecutor(executor);
		server.createContext("/", this::serve);
		server.start();
		return baseUrl();
	}

	public void stop()
	{
		if(server != null)
		{
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	public String baseUrl()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** What DorleniaApi should point at. */
	public String apiUrl()
	{
		return baseUrl() + "/api";
	}

	/** What PhotoApi should point at. */
	public String photoUrl()
	{
		return baseUrl() + "/photos";
	}

	/** Every request received so far, oldest first. */
	public List<Request> requests()
	{
		synchronized(requests)
		{
			return new ArrayList<>(requests);
		}
	}

	/** The last request whose path (after /api or /photos) starts with the given text, ignoring case; null if none. */
	public Request lastRequest(String pathStart)
	{
		List<Request> all = requests();
		for(int i = all.size() - 1; i >= 0; i--)
			if(strip(all.get(i).path).toLowerCase().startsWith(pathStart.toLowerCase()))
				return all.get(i);
		return null;
	}

	/** The stored accounts, catches, spots, posts, feed items and photos. */
	public Store store()
	{
		return store;
	}

	private static String strip(String path)
	{
		String p = path.startsWith("/") ? path.substring(1) : path;
		for(String prefix : new String[] {"api/", "photos/"})
			if(p.startsWith(prefix))
				return p.substring(prefix.length());
		return p;
	}

	private void serve(HttpExchange exchange) throws IOException
	{
		String method = exchange.getRequestMethod().toUpperCase();
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getRawQuery();
		byte[] body = readAll(exchange.getRequestBody());
		String text = new String(body, StandardCharsets.UTF_8);

		int status;
		byte[] reply;
		String type = "application/json; charset=utf-8";
		try
		{
			Object result = dispatch(method, path, query, body, text, exchange);
			if(result == null)
			{
				status = 404;
				reply = error("No such resource: " + method + " " + path);
			}
			else if(result instanceof Api.Raw)
			{
				status = 200;
				reply = ((Api.Raw) result).bytes;
				type = ((Api.Raw) result).type;
			}
			else
			{
				status = 200;
				reply = result.toString().getBytes(StandardCharsets.UTF_8);
			}
		}
		catch(Api.BadRequest e)
		{
			status = e.status;
			reply = error(e.getMessage());
		}
		catch(Exception e)
		{
			status = 500;
			reply = error(e.toString());
		}
		requests.add(new Request(method, path, query, text, status));

		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		try(OutputStream out = exchange.getResponseBody())
		{
			out.write(reply);
		}
	}

	private Object dispatch(String method, String path, String query, byte[] body, String text, HttpExchange exchange) throws Exception
	{
		List<String> segments = new ArrayList<>();
		for(String s : path.split("/"))
			if(!s.isEmpty())
				segments.add(URLDecoder.decode(s, "UTF-8"));
		if(segments.isEmpty())
			return null;

		String root = segments.remove(0).toLowerCase();
		Call call = new Call(segments, parseQuery(query), body, text, exchange.getRequestHeaders().getFirst("Token"));
		call.user = store.currentUser(call.token);

		if(root.equals("photos") && segments.size() == 1)
		{
			// POST photos/upload takes an image; GET photos/{id}_{size} gives one.
			synchronized(store)
			{
				if(method.equals("POST") && segments.get(0).equalsIgnoreCase("upload"))
					return api.photoUpload(call);
				return method.equals("GET") ? api.photo(call) : null;
			}
		}
		if(!root.equals("api"))
			return null;

		for(Route route : routes)
		{
			if(!route.method.equals(method) || route.pattern.length != segments.size())
				continue;
			List<String> args = new ArrayList<>();
			boolean match = true;
			for(int i = 0; i < route.pattern.length && match; i++)
			{
				if(route.pattern[i].equals("*"))
					args.add(segments.get(i));
				else
					match = route.pattern[i].equals(segments.get(i).toLowerCase());
			}
			if(match)
			{
				call.args = args;
				synchronized(store)
				{
					return route.handler.handle(call);
				}
			}
		}
		return null;
	}

	private static Map<String, String> parseQuery(String query) throws IOException
	{
		Map<String, String> params = new LinkedHashMap<>();
		if(query == null)
			return params;
		for(String pair : query.split("&"))
		{
			if(pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			// Repeated keys (a list in the query) are kept comma-joined.
			params.merge(key.toLowerCase(), value, (a, b) -> a + "," + b);
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while((n = in.read(buffer)) > 0)
			out.write(buffer, 0, n);
		return out.toByteArray();
	}

	private static byte[] error(String message)
	{
		JsonObject json = new JsonObject();
		json.addProperty("Success", false);
		json.addProperty("Message", message);
		return json.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** One request as the handlers see it. */
	static final class Call
	{
		final List<String> path;
		final Map<String, String> query;
		final byte[] bytes;
		final String body;
		final String token;
		Store.Account user;
		List<String> args = Collections.emptyList();

		Call(List<String> path, Map<String, String> query, byte[] bytes, String body, String token)
		{
			this.path = path;
			this.query = query;
			this.bytes = bytes;
			this.body = body;
			this.token = token;
		}

		String arg(int i)
		{
			return args.get(i);
		}

		/** A query parameter (name matched ignoring case), or null. */
		String param(String name)
		{
			return query.get(name.toLowerCase());
		}

		/** The body as a JSON object; an empty body is an empty object. */
		JsonObject json()
		{
			if(body.trim().isEmpty())
				return new JsonObject();
			JsonElement element = JsonParser.parseString(body);
			if(!element.isJsonObject())
				throw new Api.BadRequest("The body is not a JSON object");
			return element.getAsJsonObject();
		}

		/** The signed-in account; a request that needs one and has none is refused. */
		Store.Account me()
		{
			if(user == null)
				throw new Api.BadRequest(401, "Not signed in");
			return user;
		}
	}

	/** Runs the server alone, seeded: {@code java ... StubServer [port]} (default 8080). */
	public static void main(String[] args) throws Exception
	{
		StubServer server = new StubServer().seeded();
		server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Server stand-in: API " + server.apiUrl() + " photos " + server.photoUrl());
		System.out.println("Endpoints: " + Arrays.toString(server.routes.stream().map(r -> r.method + " " + String.join("/", r.pattern)).toArray()));
		Thread.currentThread().join();
	}
}
