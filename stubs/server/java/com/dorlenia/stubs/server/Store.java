// Stands in for the app's own REST server: what it holds in memory (accounts, catches, spots,
// posts, feed items, photos, push tokens) and the data files it answers from (/server/*.json).
package com.dorlenia.stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;
import java.util.UUID;

/**
 * The server's state. Tests may read it (and the public fields of {@link Account}); the app
 * changes it only through requests.
 */
public final class Store
{
	static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").withZone(ZoneOffset.UTC);

	public static final class Account
	{
		public final String id = newId();
		public final Instant created = Instant.now();
		public String email;
		public String password;
		public String facebookToken;
		public String token;
		public String firstName = "";
		public String lastName = "";
		public String photoId;
		public String bio;
		public String zipCode;
		public int privacy;
		public JsonArray favoriteSpecies = new JsonArray();
		public JsonArray favoriteLures = new JsonArray();
		/** Connected members (both ways), requests sent and waiting, blocked members. */
		public final Set<String> friends = new LinkedHashSet<>();
		public final Set<String> requested = new LinkedHashSet<>();
		public final Set<String> blocked = new LinkedHashSet<>();
		public final Set<String> waterways = new LinkedHashSet<>();
		public final List<String> highlightReel = new ArrayList<>();
		public JsonObject notificationSettings = new JsonObject();
		public final List<JsonObject> notifications = new ArrayList<>();

		public String name()
		{
			return (firstName + " " + lastName).trim();
		}
	}

	/** The feed side of a catch, spot or post: likes, comments, views. */
	public static final class FeedItem
	{
		public final String id;
		public final String type;
		public final String typeId;
		public final String authorId;
		public final Instant posted = Instant.now();
		public final Set<String> likes = new LinkedHashSet<>();
		public final List<JsonObject> comments = new ArrayList<>();
		/** Comment id to the ids of the members who like it. */
		public final Map<String, Set<String>> commentLikes = new LinkedHashMap<>();
		public int views;

		FeedItem(String id, String type, String typeId, String authorId)
		{
			this.id = id;
			this.type = type;
			this.typeId = typeId;
			this.authorId = authorId;
		}
	}

	public final Map<String, Account> accounts = new LinkedHashMap<>();
	public final Map<String, JsonObject> catches = new LinkedHashMap<>();
	public final Map<String, JsonObject> spots = new LinkedHashMap<>();
	public final Map<String, JsonObject> posts = new LinkedHashMap<>();
	public final Map<String, FeedItem> feed = new LinkedHashMap<>();
	public final Map<String, byte[]> photos = new LinkedHashMap<>();
	/** Push token to the id of the account that registered it. */
	public final Map<String, String> pushTokens = new LinkedHashMap<>();
	public final List<JsonObject> submittedWaterways = new ArrayList<>();

	final JsonArray species = readJson("species.json").getAsJsonArray();
	final JsonArray baits = readJson("baits.json").getAsJsonArray();
	final JsonArray waterways = readJson("waterways.json").getAsJsonArray();
	final JsonObject forecast = readJson("forecast.json").getAsJsonObject();
	final String mainStyle = readText("style.json");
	final String coverageStyle = readText("coverage-style.json");

	static String newId()
	{
		return UUID.randomUUID().toString();
	}

	static String date(Instant instant)
	{
		return DATE_TIME.format(instant);
	}

	public Account accountByEmail(String email)
	{
		for(Account account : accounts.values())
			if(email != null && email.equalsIgnoreCase(account.email))
				return account;
		return null;
	}

	Account signedIn(Account account)
	{
		account.token = newId();
		return account;
	}

	/** The account whose session token came with the request (header "Token"), or null. */
	Account currentUser(String token)
	{
		synchronized(this)
		{
			if(token != null && !token.isEmpty())
				for(Account account : accounts.values())
					if(token.equals(account.token))
						return account;
			return null;
		}
	}

	JsonObject waterway(String id)
	{
		for(JsonElement w : waterways)
			if(w.getAsJsonObject().get("Id").getAsString().equalsIgnoreCase(String.valueOf(id)))
				return w.getAsJsonObject();
		return null;
	}

	JsonObject speciesById(String id)
	{
		for(JsonElement s : species)
			if(s.getAsJsonObject().get("Id").getAsString().equalsIgnoreCase(String.valueOf(id)))
				return s.getAsJsonObject();
		return null;
	}

	static JsonElement readJson(String name)
	{
		return JsonParser.parseString(readText(name));
	}

	private static String readText(String name)
	{
		try(InputStream in = Store.class.getResourceAsStream("/server/" + name))
		{
			if(in == null)
				throw new IllegalStateException("Missing data file /server/" + name + " on the class path");
			try(Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8); Scanner scanner = new Scanner(reader))
			{
				return scanner.useDelimiter("\\A").hasNext() ? scanner.next() : "";
			}
		}
		catch(IOException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
