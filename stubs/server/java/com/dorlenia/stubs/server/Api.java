// Stands in for the app's own REST server: the endpoint handlers, answering in the shapes the
// app's beans and parsers read, from what the app sent and the data files.
package com.dorlenia.stubs.server;

import com.dorlenia.stubs.server.StubServer.Call;
import com.dorlenia.stubs.server.Store.Account;
import com.dorlenia.stubs.server.Store.FeedItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Answers the app's requests from an in-memory Store. Most handlers read the Call's JSON body,
 * query parameters or path arguments, change the store's accounts, catches, spots, posts or feed,
 * and reply with a Success flag plus a Message, Result or Errors. Catches, spots and posts are
 * kept as copies of what was sent, minus the computed fields. Each is tied by FeedItemId to a
 * FeedItem holding its author, likes, comments and views. Replies rebuild the computed fields for
 * each viewer, and privacy 3 hides an item from everyone but its owner. seed() fills the store
 * from seed.json.
 */
final class Api
{
	/** A reply that is not JSON (photos). */
	static final class Raw
	{
		final byte[] bytes;
		final String type;

		Raw(byte[] bytes, String type)
		{
			this.bytes = bytes;
			this.type = type;
		}
	}

	/** A request the server refuses with an HTTP error status. */
	static final class BadRequest extends RuntimeException
	{
		final int status;

		BadRequest(String message)
		{
			this(400, message);
		}

		BadRequest(int status, String message)
		{
			super(message);
			this.status = status;
		}
	}

	private static final int PRIVATE = 3;
	private static final int PAGE = 20;

	private final Store store;

	Api(Store store)
	{
		this.store = store;
	}

	/**
	 * Fills the store from /server/seed.json: members, and their catches and spots as the app
	 * would have saved them ("Owner" names the member by email).
	 */
	void seed()
	{
		JsonObject seed = Store.readJson("seed.json").getAsJsonObject();
		for(JsonElement e : seed.getAsJsonArray("Accounts"))
		{
			JsonObject a = e.getAsJsonObject();
			newAccount(text(a, "Email"), text(a, "Password"), text(a, "FirstName"), text(a, "LastName")).zipCode = textOrNull(a, "ZipCode");
		}
		for(String kind : new String[] {"Catch", "Spot"})
			for(JsonElement e : seed.getAsJsonArray(kind.equals("Catch") ? "Catches" : "Spots"))
			{
				JsonObject body = e.getAsJsonObject().deepCopy();
				Account owner = store.accountByEmail(text(body, "Owner"));
				body.remove("Owner");
				addEntity(kind, kind.equals("Catch") ? store.catches : store.spots, body, owner);
			}
	}

	// ------------------------------------------------------------------ accounts

	JsonObject signIn(Call call)
	{
		JsonObject body = call.json();
		String email = text(body, "EmailAddress");
		String password = text(body, "Password");
		if(email.isEmpty() || password.isEmpty())
			return fail("Please enter your email and password.");

		Account account = store.accountByEmail(email);
		if(account == null)
		{
			// Any account signs in: an unknown email becomes a new account.
			account = newAccount(email, password, email.contains("@") ? email.substring(0, email.indexOf('@')) : email, "");
		}
		else if(account.password != null && !account.password.equals(password))
		{
			return fail("The email or password is incorrect.");
		}
		return session(store.signedIn(account));
	}

	JsonObject facebookLogin(Call call)
	{
		String token = text(call.json(), "Token");
		if(token.isEmpty())
			return fail("The Facebook sign-in was not completed.");
		Account account = null;
		for(Account a : store.accounts.values())
			if(token.equals(a.facebookToken))
				account = a;
		if(account == null)
		{
			account = newAccount(null, null, "Facebook", "Angler");
			account.facebookToken = token;
		}
		return session(store.signedIn(account));
	}

	JsonObject signUp(Call call)
	{
		JsonObject body = call.json();
		String email = text(body, "Email");
		if(email.isEmpty() || text(body, "Password").isEmpty())
			return fail("Please enter your email and password.");
		if(store.accountByEmail(email) != null)
			return fail("An account with this email already exists.");
		Account account = newAccount(email, text(body, "Password"), text(body, "FirstName"), text(body, "LastName"));
		account.zipCode = text(body, "CurrentZipCode");
		account.notificationSettings.addProperty("NewsLetter", body.has("OptIn") && body.get("OptIn").getAsBoolean() ? "Weekly" : "Never");
		return session(store.signedIn(account));
	}

	JsonObject retrievePassword(Call call)
	{
		String email = text(call.json(), "EmailAddress");
		if(store.accountByEmail(email) == null)
			return fail("No account uses this email.");
		JsonObject json = ok();
		json.addProperty("Message", "A link to reset your password has been sent to " + email + ".");
		return json;
	}

	JsonObject verify(Call call)
	{
		Account account = store.accounts.get(call.arg(0));
		if(account == null)
			return fail("Unknown account.");
		// Accounts here never bought premium: an empty PremiumEnd.
		JsonObject json = ok();
		json.addProperty("PremiumEnd", "");
		json.addProperty("Id", account.id);
		json.addProperty("Name", account.name());
		json.addProperty("PhotoId", account.photoId);
		json.addProperty("Privacy", account.privacy);
		return json;
	}

	JsonObject updateEmail(Call call)
	{
		Account me = call.me();
		String email = call.param("email");
		if(email == null || !email.contains("@"))
			return fail("Please enter a valid email.");
		Account other = store.accountByEmail(email);
		if(other != null && other != me)
			return fail("An account with this email already exists.");
		me.email = email;
		return ok();
	}

	JsonObject updateProfile(Call call)
	{
		Account me = call.me();
		JsonObject body = call.json();
		if(body.has("Id") && !body.get("Id").isJsonNull() && !me.id.equals(body.get("Id").getAsString()))
			return fail("You can only change your own profile.");
		me.firstName = text(body, "FirstName");
		me.lastName = text(body, "LastName");
		me.bio = textOrNull(body, "Bio");
		me.zipCode = textOrNull(body, "ZipCode");
		if(!text(body, "ProfilePhoto").isEmpty())
			me.photoId = text(body, "ProfilePhoto");
		if(body.has("FavoriteSpecies") && body.get("FavoriteSpecies").isJsonArray())
			me.favoriteSpecies = body.getAsJsonArray("FavoriteSpecies");
		if(body.has("FavoriteLures") && body.get("FavoriteLures").isJsonArray())
			me.favoriteLures = body.getAsJsonArray("FavoriteLures");
		return ok();
	}

	JsonObject notificationSettings(Call call)
	{
		Account account = accountOrMe(call, call.param("userId"));
		return account.notificationSettings.deepCopy();
	}

	JsonObject updateNotificationSettings(Call call)
	{
		Account account = accountOrMe(call, call.param("userId"));
		JsonObject body = call.json();
		for(String key : new String[] {"NewsLetter", "FriendRequest", "Comments", "WaterwayPost"})
			if(body.has(key))
				account.notificationSettings.add(key, body.get(key));
		return ok();
	}

	JsonObject deleteAccount(Call call)
	{
		Account account = store.accounts.get(String.valueOf(call.param("userId")));
		if(account == null || call.token == null || !call.token.equals(account.token))
			return fail("You can only delete your own account.");
		for(FeedItem item : new ArrayList<>(store.feed.values()))
			if(item.authorId.equals(account.id))
				removeEntity(item);
		for(Account other : store.accounts.values())
		{
			other.friends.remove(account.id);
			other.requested.remove(account.id);
		}
		store.pushTokens.values().removeIf(account.id::equals);
		store.accounts.remove(account.id);
		JsonObject json = ok();
		json.addProperty("Message", "Your account has been deleted.");
		return json;
	}

	JsonObject mostRecentStore(Call call)
	{
		accountOrMe(call, call.param("userId"));
		// The store of the account's last purchase: none, as accounts here never bought.
		JsonObject json = ok();
		json.addProperty("Store", "");
		return json;
	}

	private Account newAccount(String email, String password, String firstName, String lastName)
	{
		Account account = new Account();
		account.email = email;
		account.password = password;
		account.firstName = firstName;
		account.lastName = lastName;
		account.notificationSettings.addProperty("NewsLetter", "Never");
		account.notificationSettings.addProperty("FriendRequest", true);
		account.notificationSettings.addProperty("Comments", true);
		account.notificationSettings.addProperty("WaterwayPost", true);
		store.accounts.put(account.id, account);
		return account;
	}

	/** The sign-in answer; an unpaid account has an empty "PremiumEnd". */
	private JsonObject session(Account account)
	{
		JsonObject json = ok();
		json.addProperty("Token", account.token);
		json.addProperty("PremiumEnd", "");
		json.addProperty("Id", account.id);
		json.addProperty("Name", account.name());
		json.addProperty("Email", account.email);
		json.addProperty("CreatedDateTime", Store.date(account.created));
		json.addProperty("PhotoId", account.photoId);
		json.addProperty("Privacy", account.privacy);
		return json;
	}

	private Account accountOrMe(Call call, String id)
	{
		Account account = id == null ? null : store.accounts.get(id);
		return account != null ? account : call.me();
	}

	// ------------------------------------------------------------------ catches

	JsonObject catchDetail(Call call)
	{
		JsonObject stored = view(store.catches, call);
		return stored == null ? fail("This catch is not available.") : result(catchJson(stored, call.user));
	}

	JsonObject catchList(Call call)
	{
		Account owner = accountByIdOrAlias(call.arg(0));
		JsonArray list = new JsonArray();
		if(owner != null)
			for(JsonObject c : newestFirst(store.catches, owner.id))
				if(visible(c, call.user))
					list.add(catchJson(c, call.user));
		return result(page(list, intParam(call, "skip"), intParam(call, "results")));
	}

	JsonObject catchAdd(Call call)
	{
		Account me = call.me();
		JsonObject body = call.json();
		if(text(body, "SpeciesId").isEmpty() && text(body, "Species").isEmpty())
			return errors("Please choose the species of your catch.");
		return addEntity("Catch", store.catches, body, me);
	}

	JsonObject catchEdit(Call call)
	{
		Account me = call.me();
		JsonObject body = call.json();
		JsonObject old = store.catches.get(text(body, "Id"));
		if(old == null)
			return errors("This catch no longer exists.");
		if(!owner(old).equals(me.id))
			return errors("Only the angler who logged this catch can change it.");
		FeedItem item = store.feed.get(old.get("FeedItemId").getAsString());
		JsonObject updated = stored(body, old.get("Id").getAsString(), item, me);
		if(old.has("IsBrag") && !updated.has("IsBrag"))
			updated.add("IsBrag", old.get("IsBrag"));
		store.catches.put(old.get("Id").getAsString(), updated);
		JsonObject json = ok();
		json.addProperty("Id", old.get("Id").getAsString());
		return json;
	}

	JsonObject catchBrag(Call call)
	{
		JsonObject c = store.catches.get(text(call.json(), "Id"));
		if(c == null || !owner(c).equals(call.me().id))
			return fail("Only your own catches can go on the bragging board.");
		c.addProperty("IsBrag", true);
		return ok();
	}

	JsonObject catchDelete(Call call)
	{
		return deleteEntity(call, store.catches, "Only your own catches can be deleted.");
	}

	JsonObject catchMap(Call call)
	{
		Set<String> speciesIds = new LinkedHashSet<>();
		String speciesParam = call.param("species");
		if(speciesParam != null && !speciesParam.isEmpty())
			for(String s : speciesParam.split(","))
				speciesIds.add(s.trim());
		Instant from = instant(call.param("startDate"));
		Instant to = instant(call.param("endDate"));

		JsonArray rows = new JsonArray();
		for(JsonObject c : store.catches.values())
		{
			if(!onMap(c, call) || (!speciesIds.isEmpty() && !speciesIds.contains(text(c, "SpeciesId"))))
				continue;
			Instant when = instant(text(c, "CatchDateTime"));
			if((from != null && (when == null || when.isBefore(from))) || (to != null && (when == null || when.isAfter(to))))
				continue;
			JsonObject row = catchJson(c, call.user);
			row.remove("Comments");
			row.remove("Owner");
			numeric(row);
			row.addProperty("CatchId", text(c, "Id"));
			row.addProperty("SpeciesName", text(row, "Species"));
			row.addProperty("UserId", owner(c));
			row.addProperty("UserName", text(row, "DisplayName"));
			rows.add(row);
		}
		return result(rows);
	}

	private JsonObject catchJson(JsonObject stored, Account viewer)
	{
		JsonObject json = entityJson(stored, viewer);
		Account owner = store.accounts.get(owner(stored));
		json.addProperty("IsInHightlightReel", owner != null && owner.highlightReel.contains(text(stored, "Id")));
		if(!json.has("IsBrag"))
			json.addProperty("IsBrag", false);
		return json;
	}

	// ------------------------------------------------------------------ spots

	JsonObject spotDetail(Call call)
	{
		JsonObject stored = view(store.spots, call);
		return stored == null ? fail("This spot is not available.") : result(entityJson(stored, call.user));
	}

	JsonObject spotAdd(Call call)
	{
		Account me = call.me();
		JsonObject body = call.json();
		if(!body.has("Latitude") || !body.has("Longitude"))
			return errors("A spot needs a location.");
		return addEntity("Spot", store.spots, body, me);
	}

	JsonObject spotEdit(Call call)
	{
		Account me = call.me();
		JsonObject body = call.json();
		String id = text(body, "Id");
		if(id.isEmpty())
			return errors("This spot has no id.");
		JsonObject old = store.spots.get(id);
		if(old != null && !owner(old).equals(me.id))
			return errors("Only the owner of this spot can change it.");
		// A spot deleted here and restored on the device comes back under its old id.
		FeedItem item = old != null ? store.feed.get(old.get("FeedItemId").getAsString()) : new FeedItem(Store.newId(), "Spot", id, me.id);
		store.feed.put(item.id, item);
		store.spots.put(id, stored(body, id, item, me));
		JsonObject json = ok();
		json.addProperty("Id", id);
		json.addProperty("FeedItemId", item.id);
		return json;
	}

	JsonObject spotDelete(Call call)
	{
		return deleteEntity(call, store.spots, "Only your own spots can be deleted.");
	}

	JsonObject spotDeleteAll(Call call)
	{
		Account me = call.me();
		for(JsonObject s : new ArrayList<>(store.spots.values()))
			if(owner(s).equals(me.id))
				removeEntity(store.feed.get(s.get("FeedItemId").getAsString()));
		return ok();
	}

	JsonObject spotMap(Call call)
	{
		JsonArray rows = new JsonArray();
		for(JsonObject s : store.spots.values())
		{
			if(!onMap(s, call))
				continue;
			JsonObject row = entityJson(s, call.user);
			row.remove("Comments");
			row.remove("Owner");
			numeric(row);
			row.addProperty("SpotId", text(s, "Id"));
			row.addProperty("UserId", owner(s));
			row.addProperty("UserName", text(row, "DisplayName"));
			// The map rows name the public symbol by its category.
			if(s.has("PublicWaypointSymbol"))
				row.add("PublicWaypointCategory", s.get("PublicWaypointSymbol"));
			rows.add(row);
		}
		return result(rows);
	}

	// ------------------------------------------------------------------ posts

	JsonObject postAdd(Call call)
	{
		Account me = call.me();
		JsonObject body = call.json();
		if(text(body, "Message").isEmpty() && text(body, "PhotoId").isEmpty())
			return fail("A post needs a message or a photo.");
		// A post is its own feed item: both share one id.
		String id = Store.newId();
		FeedItem item = new FeedItem(id, "Post", id, me.id);
		store.feed.put(id, item);
		store.posts.put(id, stored(body, id, item, me));
		return result(new JsonPrimitive(id));
	}

	JsonObject postEdit(Call call)
	{
		Account me = call.me();
		JsonObject body = call.json();
		JsonObject old = store.posts.get(text(body, "Id"));
		if(old == null || !owner(old).equals(me.id))
			return fail("Only your own posts can be changed.");
		store.posts.put(text(old, "Id"), stored(body, text(old, "Id"), store.feed.get(text(old, "Id")), me));
		return result(new JsonPrimitive(text(old, "Id")));
	}

	// ------------------------------------------------------------------ shared by catches, spots, posts

	/** Stores a new catch or spot with its feed item; answers both ids. */
	private JsonObject addEntity(String type, Map<String, JsonObject> entities, JsonObject body, Account owner)
	{
		String id = Store.newId();
		FeedItem item = new FeedItem(Store.newId(), type, id, owner.id);
		store.feed.put(item.id, item);
		entities.put(id, stored(body, id, item, owner));
		JsonObject json = ok();
		json.addProperty("Id", id);
		json.addProperty("FeedItemId", item.id);
		return json;
	}

	/** The entity of the id in the path if the viewer may see it, counted as viewed by others than its owner; else null. */
	private JsonObject view(Map<String, JsonObject> entities, Call call)
	{
		JsonObject stored = entities.get(call.arg(0));
		if(stored == null || !visible(stored, call.user))
			return null;
		FeedItem item = store.feed.get(text(stored, "FeedItemId"));
		if(call.user == null || !item.authorId.equals(call.user.id))
			item.views++;
		return stored;
	}

	/** Deleting what is already gone succeeds, so a repeated delete (a sync retried) ends. */
	private JsonObject deleteEntity(Call call, Map<String, JsonObject> entities, String refusal)
	{
		JsonObject stored = entities.get(call.arg(0));
		Account me = call.me();
		if(stored == null)
			return ok();
		if(!owner(stored).equals(me.id))
			return fail(refusal);
		removeEntity(store.feed.get(text(stored, "FeedItemId")));
		return ok();
	}

	/** What is kept of a sent catch/spot/post: its own fields; counters and owner are computed. */
	private JsonObject stored(JsonObject body, String id, FeedItem item, Account owner)
	{
		JsonObject json = body.deepCopy();
		for(String derived : new String[] {"Owner", "LikeCount", "LikedByUser", "CommentCount", "CommentedOnByUser", "Comments",
				"IsOwner", "ViewCount", "CanComment", "IsInHightlightReel", "PostedDateTime", "DisplayName", "AuthorId",
				"AuthorName", "AuthorProfilePhoto"})
			json.remove(derived);
		json.addProperty("Id", id);
		json.addProperty("FeedItemId", item.id);
		json.addProperty("OwnerId", owner.id);
		JsonObject species = store.speciesById(text(body, "SpeciesId"));
		if(text(json, "Species").isEmpty() && species != null)
			json.add("Species", species.get("Name"));
		JsonObject waterway = store.waterway(text(body, "WaterwayId"));
		if(waterway == null && item.type.equals("Spot") && number(body, "Latitude") != null && number(body, "Longitude") != null)
		{
			// Spots name no waterway: they belong to the one whose area holds them.
			waterway = waterwayAt(number(body, "Latitude"), number(body, "Longitude"));
			if(waterway != null)
				json.add("WaterwayId", waterway.get("Id"));
		}
		if(text(json, "WaterwayName").isEmpty() && waterway != null)
			json.add("WaterwayName", waterway.get("Name"));
		return json;
	}

	private JsonObject entityJson(JsonObject stored, Account viewer)
	{
		JsonObject json = stored.deepCopy();
		json.remove("OwnerId");
		FeedItem item = store.feed.get(text(stored, "FeedItemId"));
		Account owner = store.accounts.get(owner(stored));
		boolean mine = viewer != null && viewer.id.equals(owner(stored));
		json.add("Owner", ownerJson(owner));
		json.addProperty("DisplayName", owner == null ? "" : owner.name());
		json.addProperty("IsOwner", mine);
		json.addProperty("PostedDateTime", Store.date(item.posted));
		json.addProperty("LikeCount", item.likes.size());
		json.addProperty("LikedByUser", viewer != null && item.likes.contains(viewer.id));
		json.addProperty("CommentCount", item.comments.size());
		json.addProperty("CommentedOnByUser", viewer != null && commentedBy(item, viewer));
		json.add("Comments", commentsJson(item, viewer));
		json.addProperty("ViewCount", item.views);
		json.addProperty("CanComment", viewer != null);
		if(!mine && json.has("PublicGPS") && !json.get("PublicGPS").getAsBoolean())
		{
			// The location of a hidden-location catch is the owner's only.
			json.remove("Latitude");
			json.remove("Longitude");
		}
		return json;
	}

	private JsonObject ownerJson(Account owner)
	{
		JsonObject json = new JsonObject();
		if(owner != null)
		{
			json.addProperty("Id", owner.id);
			json.addProperty("FirstName", owner.firstName);
			json.addProperty("LastName", owner.lastName);
			json.addProperty("ProfilePhoto", owner.photoId);
		}
		return json;
	}

	private static String owner(JsonObject stored)
	{
		return text(stored, "OwnerId");
	}

	/** Private (privacy 3) items are their owner's only; everything else is public. */
	private static boolean visible(JsonObject stored, Account viewer)
	{
		return privacy(stored) != PRIVATE || (viewer != null && viewer.id.equals(owner(stored)));
	}

	private static int privacy(JsonObject stored)
	{
		for(String key : new String[] {"PrivacyType", "Privacy"})
			if(stored.has(key) && !stored.get(key).isJsonNull())
				return stored.get(key).getAsInt();
		return 0;
	}

	/** Map rows carry the location as numbers, whatever form the app saved it in. */
	private static void numeric(JsonObject row)
	{
		row.addProperty("Latitude", number(row, "Latitude"));
		row.addProperty("Longitude", number(row, "Longitude"));
	}

	/**
	 * Within the box south..north, west..east; privacy 3 (public data shown, or no privacy given)
	 * adds others' public items with a public location to the viewer's own.
	 */
	private boolean onMap(JsonObject stored, Call call)
	{
		boolean mine = call.user != null && call.user.id.equals(owner(stored));
		if(!mine)
		{
			boolean publicData = call.param("privacy") == null || "3".equals(call.param("privacy"));
			if(!publicData || !visible(stored, call.user) || (stored.has("PublicGPS") && !stored.get("PublicGPS").getAsBoolean()))
				return false;
		}
		Double lat = number(stored, "Latitude");
		Double lon = number(stored, "Longitude");
		if(lat == null || lon == null)
			return false;
		return within(lat, call.param("south"), call.param("north")) && within(lon, call.param("west"), call.param("east"));
	}

	private static boolean within(double value, String low, String high)
	{
		double a = low == null ? Double.NEGATIVE_INFINITY : Double.parseDouble(low);
		double b = high == null ? Double.POSITIVE_INFINITY : Double.parseDouble(high);
		return value >= Math.min(a, b) && value <= Math.max(a, b);
	}

	private void removeEntity(FeedItem item)
	{
		store.feed.remove(item.id);
		store.catches.remove(item.typeId);
		store.spots.remove(item.typeId);
		store.posts.remove(item.typeId);
		for(Account account : store.accounts.values())
		{
			account.highlightReel.remove(item.typeId);
			account.notifications.removeIf(n -> item.id.equals(text(n, "FeedItemId")));
		}
	}

	private List<JsonObject> newestFirst(Map<String, JsonObject> entities, String ownerId)
	{
		List<JsonObject> list = new ArrayList<>();
		for(JsonObject e : entities.values())
			if(ownerId == null || ownerId.equals(owner(e)))
				list.add(e);
		list.sort(Comparator.comparing((JsonObject e) -> store.feed.get(text(e, "FeedItemId")).posted).reversed());
		return list;
	}

	// ------------------------------------------------------------------ feed

	/** The bare activity post (the app reads it without an envelope). */
	JsonObject feedRead(Call call)
	{
		FeedItem item = visibleItem(call.arg(0), call.user);
		if(item == null)
			return null;
		if(call.user == null || !item.authorId.equals(call.user.id))
			item.views++;
		return feedJson(item, call.user);
	}

	JsonObject feedItem(Call call)
	{
		FeedItem item = visibleItem(call.arg(0), call.user);
		if(item == null)
			return fail("This post is not available.");
		return result(feedJson(item, call.user));
	}

	/**
	 * source 0: the user's items, 2: the waterway's, 4: the viewer's own and those of friends and
	 * followed waterways, 5: all public ones. feedItemType 1: catches, 4: spots, 0/2/3: posts.
	 * Items before (or, with beforeTimestamp=false, after) timeStamp, newest first, 20 a page.
	 */
	JsonObject feedStream(Call call)
	{
		return result(stream(call, call.param("feedItemType")));
	}

	JsonObject activityStream(Call call)
	{
		JsonObject json = result(stream(call, null));
		json.addProperty("Message", "");
		return json;
	}

	private JsonArray stream(Call call, String feedItemType)
	{
		String entityId = call.param("entityId");
		int source = call.param("source") == null ? 5 : Integer.parseInt(call.param("source"));
		Instant timeStamp = instant(call.param("timeStamp"));
		boolean before = !"false".equalsIgnoreCase(call.param("beforeTimestamp"));
		Account viewer = call.user;

		List<FeedItem> items = new ArrayList<>();
		for(FeedItem item : store.feed.values())
		{
			JsonObject entity = entity(item);
			if(!visible(entity, viewer) || (feedItemType != null && !typeCode(item).equals(normalType(feedItemType))))
				continue;
			if(timeStamp != null && (before ? !item.posted.isBefore(timeStamp) : !item.posted.isAfter(timeStamp)))
				continue;
			boolean take;
			switch(source)
			{
				case 0:
					take = item.authorId.equals(entityId);
					break;
				case 2:
					take = String.valueOf(entityId).equalsIgnoreCase(text(entity, "WaterwayId"));
					break;
				case 4:
					take = viewer != null && (item.authorId.equals(viewer.id) || viewer.friends.contains(item.authorId)
							|| viewer.waterways.contains(text(entity, "WaterwayId")));
					break;
				default:
					take = true;
			}
			if(take)
				items.add(item);
		}
		items.sort(Comparator.comparing((FeedItem i) -> i.posted).reversed());
		JsonArray list = new JsonArray();
		for(FeedItem item : items.subList(0, Math.min(PAGE, items.size())))
			list.add(feedJson(item, viewer));
		return list;
	}

	JsonObject feedLikers(Call call)
	{
		FeedItem item = visibleItem(call.param("id"), call.user);
		if(item == null)
			return fail("This post is not available.");
		JsonArray users = new JsonArray();
		for(String id : item.likes)
			if(store.accounts.containsKey(id))
				users.add(userJson(store.accounts.get(id), call.user));
		JsonObject json = ok();
		json.add("Users", page(users, intParam(call, "skip"), intParam(call, "results")));
		return json;
	}

	JsonObject feedLike(Call call)
	{
		Account me = call.me();
		FeedItem item = visibleItem(text(call.json(), "Id"), me);
		if(item == null)
			return fail("This post is not available.");
		if(item.likes.add(me.id))
			notify(item.authorId, me, 1, item);
		return ok();
	}

	JsonObject feedUnlike(Call call)
	{
		Account me = call.me();
		FeedItem item = visibleItem(text(call.json(), "Id"), me);
		if(item == null)
			return fail("This post is not available.");
		item.likes.remove(me.id);
		return ok();
	}

	JsonObject feedComment(Call call)
	{
		Account me = call.me();
		JsonObject body = call.json();
		FeedItem item = visibleItem(text(body, "Id"), me);
		if(item == null)
			return fail("This post is not available.");
		if(text(body, "Message").trim().isEmpty())
			return fail("Please write a comment.");
		JsonObject comment = new JsonObject();
		comment.addProperty("Id", Store.newId());
		comment.addProperty("AuthorId", me.id);
		comment.addProperty("Message", text(body, "Message"));
		comment.addProperty("DatePosted", Store.date(Instant.now()));
		comment.addProperty("ParentId", item.id);
		item.comments.add(comment);
		if(wants(store.accounts.get(item.authorId), "Comments"))
			notify(item.authorId, me, 2, item);
		return result(new JsonPrimitive(item.id));
	}

	JsonObject feedLikeComment(Call call)
	{
		return likeComment(call, true);
	}

	JsonObject feedUnlikeComment(Call call)
	{
		return likeComment(call, false);
	}

	private JsonObject likeComment(Call call, boolean like)
	{
		Account me = call.me();
		JsonObject body = call.json();
		FeedItem item = visibleItem(text(body, "Id"), me);
		JsonObject comment = null;
		if(item != null)
			for(JsonObject c : item.comments)
				if(text(c, "Id").equals(text(body, "CommentId")))
					comment = c;
		if(comment == null)
			return fail("This comment is not available.");
		Set<String> likes = item.commentLikes.computeIfAbsent(text(comment, "Id"), k -> new LinkedHashSet<>());
		if(like)
			likes.add(me.id);
		else
			likes.remove(me.id);
		return result(commentJson(item, comment, me));
	}

	private FeedItem visibleItem(String id, Account viewer)
	{
		FeedItem item = id == null ? null : store.feed.get(id);
		return item != null && visible(entity(item), viewer) ? item : null;
	}

	private JsonObject entity(FeedItem item)
	{
		switch(item.type)
		{
			case "Catch":
				return store.catches.get(item.typeId);
			case "Spot":
				return store.spots.get(item.typeId);
			default:
				return store.posts.get(item.typeId);
		}
	}

	/** NotificationManager's feed item type codes: 1 catch, 4 spot, 0 (and 2, 3) post. */
	private static String typeCode(FeedItem item)
	{
		return item.type.equals("Catch") ? "1" : item.type.equals("Spot") ? "4" : "0";
	}

	private static String normalType(String code)
	{
		return code.equals("2") || code.equals("3") ? "0" : code;
	}

	/** One feed item as both FeedItem and ActivityPost read it. */
	private JsonObject feedJson(FeedItem item, Account viewer)
	{
		JsonObject entity = entity(item);
		Account author = store.accounts.get(item.authorId);
		JsonObject json = new JsonObject();
		json.addProperty("Id", item.id);
		json.addProperty("TypeId", item.typeId);
		json.addProperty("Type", item.type);
		json.add("PhotoId", entity.get("PhotoId"));
		json.addProperty("DatePosted", Store.date(item.posted));
		json.addProperty("AuthorId", item.authorId);
		json.addProperty("AuthorName", author == null ? "" : author.name());
		json.addProperty("AuthorProfilePhoto", author == null ? null : author.photoId);
		json.addProperty("LikeCount", item.likes.size());
		json.addProperty("LikedByUser", viewer != null && item.likes.contains(viewer.id));
		json.addProperty("CommentCount", item.comments.size());
		json.add("Comments", commentsJson(item, viewer));
		json.addProperty("ViewCount", item.views);
		json.addProperty("IsOwner", viewer != null && viewer.id.equals(item.authorId));
		String description = text(entity, "Description");
		String species = text(entity, "Species");
		switch(item.type)
		{
			case "Catch":
				json.addProperty("Message", description);
				json.addProperty("Description", description);
				json.addProperty("Species", species);
				json.addProperty("Content", (species + " " + description).trim());
				break;
			case "Spot":
				json.addProperty("Message", description);
				json.addProperty("Description", description);
				json.addProperty("Content", text(entity, "Name"));
				break;
			default:
				json.addProperty("Message", text(entity, "Message"));
				json.addProperty("Content", text(entity, "Message"));
		}
		json.addProperty("Privacy", privacy(entity));
		String waterwayId = textOrNull(entity, "WaterwayId");
		json.addProperty("WaterwayId", waterwayId);
		if(entity.has("RecipientType"))
		{
			json.add("RecipientType", entity.get("RecipientType"));
			json.add("RecipientId", entity.get("RecipientId"));
		}
		else
		{
			// Catches and spots go to their waterway (2), else to the author's own stream (0).
			json.addProperty("RecipientType", waterwayId != null ? 2 : 0);
			json.addProperty("RecipientId", waterwayId != null ? waterwayId : item.authorId);
		}
		String recipientId = text(json, "RecipientId");
		JsonObject waterway = store.waterway(recipientId);
		Account recipient = store.accounts.get(recipientId);
		json.addProperty("RecipientName", waterway != null ? text(waterway, "Name") : recipient != null ? recipient.name() : text(entity, "WaterwayName"));
		return json;
	}

	private JsonArray commentsJson(FeedItem item, Account viewer)
	{
		JsonArray array = new JsonArray();
		for(JsonObject comment : item.comments)
			array.add(commentJson(item, comment, viewer));
		return array;
	}

	private JsonObject commentJson(FeedItem item, JsonObject comment, Account viewer)
	{
		JsonObject json = comment.deepCopy();
		Account author = store.accounts.get(text(comment, "AuthorId"));
		Set<String> likes = item.commentLikes.getOrDefault(text(comment, "Id"), new LinkedHashSet<>());
		json.addProperty("AuthorName", author == null ? "" : author.name());
		json.addProperty("AuthorProfilePhoto", author == null ? null : author.photoId);
		json.addProperty("AuthorType", 0);
		json.addProperty("IsOwner", viewer != null && viewer.id.equals(text(comment, "AuthorId")));
		json.addProperty("LikedByUser", viewer != null && likes.contains(viewer.id));
		json.addProperty("LikeCount", likes.size());
		return json;
	}

	private static boolean commentedBy(FeedItem item, Account viewer)
	{
		for(JsonObject comment : item.comments)
			if(viewer.id.equals(text(comment, "AuthorId")))
				return true;
		return false;
	}

	// ------------------------------------------------------------------ users

	JsonObject userProfile(Call call)
	{
		Account account = store.accounts.get(String.valueOf(call.param("userId")));
		if(account == null)
			return fail("This member is not available.");
		JsonObject json = ok();
		json.add("User", userDetailsJson(account, call.user));
		return json;
	}

	/** Members who follow the user: friends and those whose request waits. */
	JsonObject userFollowers(Call call)
	{
		String id = String.valueOf(call.param("userId"));
		JsonArray users = new JsonArray();
		for(Account a : store.accounts.values())
			if(a.friends.contains(id) || a.requested.contains(id))
				users.add(userJson(a, call.user));
		JsonObject json = ok();
		json.add("Users", page(users, intParam(call, "skip"), intParam(call, "results")));
		return json;
	}

	JsonObject userSearch(Call call)
	{
		String query = String.valueOf(call.param("query")).toLowerCase();
		JsonArray users = new JsonArray();
		for(Account a : store.accounts.values())
		{
			if(call.user != null && (a == call.user || call.user.blocked.contains(a.id) || a.blocked.contains(call.user.id)))
				continue;
			if(a.name().toLowerCase().contains(query) || (a.email != null && a.email.toLowerCase().contains(query)))
				users.add(userJson(a, call.user));
		}
		return result(page(users, intParam(call, "skip"), intParam(call, "results")));
	}

	JsonObject userFollow(Call call)
	{
		Account me = call.me();
		Account other = store.accounts.get(text(call.json(), "Id"));
		if(other == null || other == me)
			return fail("This member can't be followed.");
		if(other.blocked.contains(me.id))
			return fail("This member can't be followed.");
		if(!me.friends.contains(other.id) && me.requested.add(other.id) && wants(other, "FriendRequest"))
			notify(other.id, me, 0, null);
		return ok();
	}

	JsonObject userUnfollow(Call call)
	{
		Account me = call.me();
		String id = call.arg(0);
		me.requested.remove(id);
		me.friends.remove(id);
		Account other = store.accounts.get(id);
		if(other != null)
		{
			other.friends.remove(me.id);
			other.notifications.removeIf(n -> me.id.equals(text(n, "FromUserId")) && text(n, "Type").equals("0"));
		}
		return ok();
	}

	/** Answers with a message only (the app reads no Success here). */
	JsonObject userBlock(Call call)
	{
		Account me = call.me();
		Account other = store.accounts.get(call.arg(0));
		JsonObject json = new JsonObject();
		if(other == null || other == me)
		{
			json.addProperty("Message", "");
			return json;
		}
		me.blocked.add(other.id);
		me.friends.remove(other.id);
		me.requested.remove(other.id);
		other.friends.remove(me.id);
		other.requested.remove(me.id);
		json.addProperty("Message", other.name() + " has been blocked.");
		return json;
	}

	JsonObject reelList(Call call)
	{
		return reel(accountOrMe(call, call.param("userId")), call.user);
	}

	JsonObject reelAdd(Call call)
	{
		Account me = call.me();
		String id = text(call.json(), "CatchId");
		JsonObject c = store.catches.get(id);
		if(c == null || !owner(c).equals(me.id))
			return fail("Only your own catches can go in your highlight reel.");
		if(!me.highlightReel.contains(id))
			me.highlightReel.add(id);
		return reel(me, me);
	}

	JsonObject reelRemove(Call call)
	{
		Account me = call.me();
		me.highlightReel.remove(text(call.json(), "CatchId"));
		return reel(me, me);
	}

	private JsonObject reel(Account account, Account viewer)
	{
		return result(reelJson(account, viewer));
	}

	private JsonArray reelJson(Account account, Account viewer)
	{
		JsonArray catches = new JsonArray();
		for(String id : account.highlightReel)
			if(store.catches.containsKey(id) && visible(store.catches.get(id), viewer))
				catches.add(catchJson(store.catches.get(id), viewer));
		return catches;
	}

	/** A member in lists (User). */
	private JsonObject userJson(Account account, Account viewer)
	{
		JsonObject json = new JsonObject();
		json.addProperty("Id", account.id);
		json.addProperty("Name", account.name());
		json.addProperty("ProfilePhoto", account.photoId);
		json.addProperty("IsConnected", viewer != null && viewer.friends.contains(account.id));
		json.addProperty("HasPendingRequest", viewer != null && viewer.requested.contains(account.id));
		json.addProperty("CatchCount", count(store.catches, account.id, viewer));
		json.addProperty("SpotCount", count(store.spots, account.id, viewer));
		json.addProperty("FriendCount", account.friends.size());
		json.addProperty("AccountType", "Free");
		json.addProperty("Location", account.zipCode);
		return json;
	}

	/** A member's profile (UserDetails). */
	private JsonObject userDetailsJson(Account account, Account viewer)
	{
		boolean self = viewer == account;
		JsonObject json = new JsonObject();
		json.addProperty("Id", account.id);
		json.addProperty("FirstName", account.firstName);
		json.addProperty("LastName", account.lastName);
		json.addProperty("ProfilePhoto", account.photoId);
		if(self)
			json.addProperty("EmailAddress", account.email);
		json.addProperty("Bio", account.bio);
		json.addProperty("ZipCode", account.zipCode);
		JsonObject favorites = new JsonObject();
		favorites.add("Species", account.favoriteSpecies.deepCopy());
		favorites.add("Lures", account.favoriteLures.deepCopy());
		json.add("ProfileFavorites", favorites);
		json.addProperty("IsSelf", self);
		json.addProperty("IsConnected", viewer != null && viewer.friends.contains(account.id));
		json.addProperty("IsBlocked", viewer != null && viewer.blocked.contains(account.id));
		json.addProperty("HasPendingRequest", viewer != null && viewer.requested.contains(account.id));
		int catches = count(store.catches, account.id, viewer);
		int spots = count(store.spots, account.id, viewer);
		json.addProperty("FriendCount", account.friends.size());
		json.addProperty("WaterWayCount", account.waterways.size());
		json.addProperty("CatchCount", catches);
		json.addProperty("SpotCount", spots);
		JsonObject stats = new JsonObject();
		stats.addProperty("FriendCount", account.friends.size());
		stats.addProperty("WaterWayCount", account.waterways.size());
		stats.addProperty("CatchCount", catches);
		stats.addProperty("SpotCount", spots);
		stats.addProperty("PostCount", count(store.posts, account.id, viewer));
		int likes = 0, comments = 0, commented = 0, liked = 0;
		for(FeedItem item : store.feed.values())
		{
			if(item.authorId.equals(account.id))
			{
				likes += item.likes.size();
				comments += item.comments.size();
			}
			if(item.likes.contains(account.id))
				liked++;
			if(commentedBy(item, account))
				commented++;
		}
		stats.addProperty("LikeCount", likes);
		stats.addProperty("CommentCount", comments);
		stats.addProperty("CommentedCount", commented);
		stats.addProperty("LikedCount", liked);
		json.add("Stats", stats);
		json.add("HighlightReel", reelJson(account, viewer));
		json.addProperty("SignUpDateTime", Store.date(account.created));
		JsonArray waterways = new JsonArray();
		for(String id : account.waterways)
			if(store.waterway(id) != null)
				waterways.add(waterwayJson(store.waterway(id), viewer));
		json.add("WaterWays", waterways);
		return json;
	}

	private int count(Map<String, JsonObject> entities, String ownerId, Account viewer)
	{
		int n = 0;
		for(JsonObject e : entities.values())
			if(ownerId.equals(owner(e)) && visible(e, viewer))
				n++;
		return n;
	}

	private Account accountByIdOrAlias(String idOrAlias)
	{
		if(store.accounts.containsKey(idOrAlias))
			return store.accounts.get(idOrAlias);
		for(Account a : store.accounts.values())
			if(a.email != null && (a.email.equalsIgnoreCase(idOrAlias) || a.email.toLowerCase().startsWith(idOrAlias.toLowerCase() + "@")))
				return a;
		return null;
	}

	// ------------------------------------------------------------------ notifications

	/**
	 * Types: 0 a follow request, 1 activity (likes), 2 comments, 3 messages. Feed item type as
	 * NotificationManager reads it. Its feed item, or who asked to follow, is what withdraws it.
	 */
	private void notify(String toId, Account from, int type, FeedItem item)
	{
		Account to = store.accounts.get(toId);
		if(to == null || to == from || to.blocked.contains(from.id))
			return;
		JsonObject n = new JsonObject();
		n.addProperty("Id", Store.newId());
		n.addProperty("Type", type);
		n.addProperty("FeedItemType", item == null ? 0 : Integer.parseInt(typeCode(item)));
		n.addProperty("FeedItemId", item == null ? null : item.id);
		n.addProperty("FromUserId", from.id);
		n.addProperty("IsRead", false);
		to.notifications.add(0, n);
	}

	/** Whether the account's notification settings let this kind of notification through. */
	private static boolean wants(Account account, String setting)
	{
		return account != null && (!account.notificationSettings.has(setting) || account.notificationSettings.get(setting).getAsBoolean());
	}

	JsonObject notificationCount(Call call)
	{
		int unread = 0;
		for(JsonObject n : call.me().notifications)
			if(!n.get("IsRead").getAsBoolean())
				unread++;
		JsonObject json = ok();
		json.addProperty("Count", unread);
		return json;
	}

	JsonObject notificationList(Call call)
	{
		Account account = call.me();
		if(!account.id.equals(call.arg(0)))
			return fail("You can only read your own notifications.");
		JsonArray list = new JsonArray();
		for(JsonObject n : account.notifications)
			if(call.param("type") == null || text(n, "Type").equals(call.param("type")))
				list.add(n.deepCopy());
		JsonObject json = ok();
		json.add("Notifications", list);
		return json;
	}

	JsonObject notificationRead(Call call)
	{
		JsonObject n = notification(call.me(), text(call.json(), "Id"));
		if(n == null)
			return fail("This notification no longer exists.");
		n.addProperty("IsRead", true);
		return ok();
	}

	JsonObject notificationReadAll(Call call)
	{
		Account me = call.me();
		if(!me.id.equals(call.arg(0)))
			return fail("You can only read your own notifications.");
		for(JsonObject n : me.notifications)
			n.addProperty("IsRead", true);
		return ok();
	}

	JsonObject friendRequestAccept(Call call)
	{
		Account me = call.me();
		JsonObject n = notification(me, text(call.json(), "Id"));
		Account from = n == null ? null : store.accounts.get(text(n, "FromUserId"));
		if(from == null || !text(n, "Type").equals("0"))
			return fail("This request no longer exists.");
		from.requested.remove(me.id);
		from.friends.add(me.id);
		me.friends.add(from.id);
		me.notifications.remove(n);
		return ok();
	}

	JsonObject friendRequestDismiss(Call call)
	{
		Account me = call.me();
		JsonObject n = notification(me, text(call.json(), "Id"));
		if(n == null || !text(n, "Type").equals("0"))
			return fail("This request no longer exists.");
		Account from = store.accounts.get(text(n, "FromUserId"));
		if(from != null)
			from.requested.remove(me.id);
		me.notifications.remove(n);
		return ok();
	}

	JsonObject notificationDelete(Call call)
	{
		Account me = call.me();
		JsonObject n = notification(me, text(call.json(), "Id"));
		if(n == null)
			return fail("This notification no longer exists.");
		me.notifications.remove(n);
		return ok();
	}

	private static JsonObject notification(Account account, String id)
	{
		for(JsonObject n : account.notifications)
			if(text(n, "Id").equals(id))
				return n;
		return null;
	}

	// ------------------------------------------------------------------ species, baits

	JsonObject speciesList(Call call)
	{
		return result(store.species.deepCopy());
	}

	/** The bare species (the app reads it without an envelope). */
	JsonObject speciesDetail(Call call)
	{
		JsonObject species = store.speciesById(call.arg(0));
		return species == null ? null : species.deepCopy();
	}

	JsonObject baitList(Call call)
	{
		return result(store.baits.deepCopy());
	}

	JsonObject baitRecent(Call call)
	{
		call.me();
		if(text(call.json(), "Name").trim().isEmpty())
			return fail("No bait name.");
		return ok();
	}

	// ------------------------------------------------------------------ waterways

	JsonObject waterwayDetail(Call call)
	{
		JsonObject w = store.waterway(call.arg(0));
		if(w == null)
			return fail("Unknown waterway.");
		JsonObject json = waterwayJson(w, call.user);
		for(String key : new String[] {"Description", "Bottom", "Cover", "SeasonalMoves", "Stocking", "Features", "IsSaltWater"})
			if(w.has(key))
				json.add(key, w.get(key));
		int catches = 0, spots = 0;
		List<JsonObject> recent = new ArrayList<>();
		for(JsonObject c : newestFirst(store.catches, null))
			if(text(w, "Id").equalsIgnoreCase(text(c, "WaterwayId")) && visible(c, call.user))
			{
				catches++;
				recent.add(c);
			}
		for(JsonObject s : store.spots.values())
			if(text(w, "Id").equalsIgnoreCase(text(s, "WaterwayId")) && visible(s, call.user))
				spots++;
		json.addProperty("CatchCount", catches);
		json.addProperty("SpotCount", spots);
		JsonArray recentCatches = new JsonArray();
		for(JsonObject c : recent.subList(0, Math.min(5, recent.size())))
		{
			JsonObject item = new JsonObject();
			item.addProperty("Id", text(c, "Id"));
			recentCatches.add(item);
		}
		json.add("RecentCatches", recentCatches);
		// The data file names each group's species by id.
		JsonArray groups = new JsonArray();
		if(w.has("Species"))
			for(JsonElement g : w.getAsJsonArray("Species"))
			{
				JsonObject group = g.getAsJsonObject().deepCopy();
				JsonArray species = new JsonArray();
				for(JsonElement id : g.getAsJsonObject().getAsJsonArray("SpeciesList"))
					if(store.speciesById(id.getAsString()) != null)
						species.add(store.speciesById(id.getAsString()).deepCopy());
				group.add("SpeciesList", species);
				groups.add(group);
			}
		json.add("Species", groups);
		return result(json);
	}

	/** Waterways within radius miles of lat/lon, nearest first (path or query form). */
	JsonObject waterwaysNear(Call call)
	{
		boolean path = call.args.size() == 5;
		double lat = Double.parseDouble(path ? call.arg(0) : call.param("lat"));
		double lon = Double.parseDouble(path ? call.arg(1) : call.param("lon"));
		double radius = path ? Double.parseDouble(call.arg(2)) : call.param("radius") == null ? 200 : Double.parseDouble(call.param("radius"));
		int max = path ? Integer.parseInt(call.arg(3)) : intParam(call, "maxResults");
		int skip = path ? Integer.parseInt(call.arg(4)) : intParam(call, "skip");

		List<JsonObject> near = new ArrayList<>();
		for(JsonElement w : store.waterways)
			if(miles(lat, lon, w.getAsJsonObject()) <= radius)
				near.add(w.getAsJsonObject());
		near.sort(Comparator.comparingDouble(w -> miles(lat, lon, w)));
		JsonArray list = new JsonArray();
		for(JsonObject w : near)
			list.add(waterwayJson(w, call.user));
		return result(page(list, skip, max));
	}

	JsonObject waterwaysFollowed(Call call)
	{
		JsonArray list = new JsonArray();
		for(String id : call.me().waterways)
			if(store.waterway(id) != null)
				list.add(waterwayJson(store.waterway(id), call.user));
		JsonObject json = ok();
		json.add("Waterways", list);
		return json;
	}

	JsonObject waterwaySearch(Call call)
	{
		String query = String.valueOf(call.param("query")).toLowerCase();
		JsonArray list = new JsonArray();
		for(JsonElement e : store.waterways)
		{
			JsonObject w = e.getAsJsonObject();
			if(text(w, "Name").toLowerCase().contains(query) || text(w, "County").toLowerCase().contains(query))
				list.add(waterwayJson(w, call.user));
		}
		return result(page(list, intParam(call, "skip"), intParam(call, "maxResults")));
	}

	/** The waterway whose area (Radius miles around its point) holds lat/lon, if any. */
	JsonObject waterwayAtLocation(Call call)
	{
		JsonObject best = waterwayAt(Double.parseDouble(call.param("lat")), Double.parseDouble(call.param("lon")));
		JsonObject json = ok();
		if(best != null)
			json.add("Waterway", waterwayJson(best, call.user));
		return json;
	}

	private JsonObject waterwayAt(double lat, double lon)
	{
		JsonObject best = null;
		for(JsonElement e : store.waterways)
		{
			JsonObject w = e.getAsJsonObject();
			double d = miles(lat, lon, w);
			if(d <= w.get("Radius").getAsDouble() && (best == null || d < miles(lat, lon, best)))
				best = w;
		}
		return best;
	}

	JsonObject waterwayFollow(Call call)
	{
		JsonObject w = store.waterway(text(call.json(), "Id"));
		if(w == null)
			return fail("Unknown waterway.");
		call.me().waterways.add(text(w, "Id"));
		return ok();
	}

	JsonObject waterwayUnfollow(Call call)
	{
		JsonObject w = store.waterway(call.arg(0));
		if(w == null)
			return fail("Unknown waterway.");
		call.me().waterways.remove(text(w, "Id"));
		return ok();
	}

	JsonObject waterwayTips(Call call)
	{
		JsonObject w = store.waterway(call.param("waterwayId"));
		if(w == null)
			return fail("Unknown waterway.");
		JsonObject json = ok();
		json.add("Tips", w.has("Tips") ? w.get("Tips").deepCopy() : new JsonArray());
		return json;
	}

	JsonObject waterwaySubmit(Call call)
	{
		JsonObject body = call.json();
		if(text(body, "Name").trim().isEmpty())
			return fail("Please enter the name of the waterway.");
		store.submittedWaterways.add(body);
		JsonObject json = ok();
		json.addProperty("Message", "Thank you! " + text(body, "Name") + " will be added after review.");
		return json;
	}

	private JsonObject waterwayJson(JsonObject w, Account viewer)
	{
		JsonObject json = new JsonObject();
		for(String key : new String[] {"Id", "Name", "County", "Latitude", "Longitude"})
			if(w.has(key))
				json.add(key, w.get(key));
		int members = 0;
		for(Account a : store.accounts.values())
			if(a.waterways.contains(text(w, "Id")))
				members++;
		json.addProperty("MemberCount", members);
		json.addProperty("IsFollowing", viewer != null && viewer.waterways.contains(text(w, "Id")));
		return json;
	}

	private static double miles(double lat, double lon, JsonObject w)
	{
		double lat2 = w.get("Latitude").getAsDouble();
		double lon2 = w.get("Longitude").getAsDouble();
		double dLat = Math.toRadians(lat2 - lat);
		double dLon = Math.toRadians(lon2 - lon);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	// ------------------------------------------------------------------ push, feedback, forecast

	JsonObject pushRegister(Call call)
	{
		String token = pushToken(call);
		if(token.isEmpty())
			return fail("No push token.");
		store.pushTokens.put(token, call.me().id);
		return ok();
	}

	JsonObject pushUnregister(Call call)
	{
		String token = pushToken(call);
		if(store.pushTokens.remove(token) == null)
			return fail("This push token is not registered.");
		return ok();
	}

	private static String pushToken(Call call)
	{
		String token = call.param("token");
		if(token == null && call.body.trim().startsWith("{"))
			token = text(call.json(), "Token");
		return token == null ? "" : token;
	}

	JsonObject feedback(Call call)
	{
		JsonObject body = call.json();
		if(visibleItem(text(body, "Id"), call.user) == null)
			return fail("This post is not available.");
		if(text(body, "Message").trim().isEmpty())
			return fail("Please tell us what is wrong.");
		JsonObject json = ok();
		json.addProperty("Message", "Thank you, your report has been sent.");
		return json;
	}

	/**
	 * Hourly weather and water from today 00:00 for days+1 days at lat/lon (tides where a salt
	 * water waterway of the data file covers the place), and the sun and moon for each day.
	 */
	JsonObject forecast(Call call)
	{
		if(call.param("lat") == null || call.param("lon") == null)
			return fail("Unknown place.");
		double lat = Double.parseDouble(call.param("lat"));
		double lon = Double.parseDouble(call.param("lon"));
		JsonObject w = waterwayAt(lat, lon);
		boolean salt = w != null && w.has("IsSaltWater") && w.get("IsSaltWater").getAsBoolean();
		int days = intParam(call, "days") + 1;
		return result(Forecast.compute(store.forecast, lat, lon, salt, LocalDate.now(ZoneId.systemDefault()), days));
	}

	// ------------------------------------------------------------------ map style, photos

	Raw mainStyle(Call call)
	{
		return new Raw(store.mainStyle.getBytes(StandardCharsets.UTF_8), "application/json");
	}

	Raw coverageStyle(Call call)
	{
		return new Raw(store.coverageStyle.getBytes(StandardCharsets.UTF_8), "application/json");
	}

	/** Takes the image bytes (raw, or the first part of a multipart body); answers its id. */
	JsonObject photoUpload(Call call)
	{
		byte[] image = firstPart(call.bytes);
		if(image.length == 0)
			return fail("No image was sent.");
		String id = Store.newId();
		store.photos.put(id, image);
		JsonObject json = result(new JsonPrimitive(id));
		json.add("Message", null);
		return json;
	}

	/** A multipart body's first part (the image); any other body is the image itself. */
	private static byte[] firstPart(byte[] body)
	{
		String all = new String(body, StandardCharsets.ISO_8859_1);
		if(!all.startsWith("--") || all.indexOf("\r\n") < 0)
			return body;
		String boundary = all.substring(0, all.indexOf("\r\n"));
		int start = all.indexOf("\r\n\r\n") + 4;
		int end = all.indexOf("\r\n" + boundary, start);
		return start < 4 || end < 0 ? new byte[0] : Arrays.copyOfRange(body, start, end);
	}

	/** GET photos/{id}_{size}: the stored image, whatever the size. */
	Raw photo(Call call)
	{
		String name = call.path.get(0);
		int cut = name.lastIndexOf('_');
		byte[] image = store.photos.get(cut < 0 ? name : name.substring(0, cut));
		return image == null ? null : new Raw(image, "image/jpeg");
	}

	// ------------------------------------------------------------------ JSON helpers

	static JsonObject ok()
	{
		JsonObject json = new JsonObject();
		json.addProperty("Success", true);
		return json;
	}

	static JsonObject fail(String message)
	{
		JsonObject json = new JsonObject();
		json.addProperty("Success", false);
		json.addProperty("Message", message);
		return json;
	}

	/** A failed save as CatchManager reads it: "Errors", one line each. */
	private static JsonObject errors(String... errors)
	{
		JsonObject json = fail(errors[0]);
		JsonArray array = new JsonArray();
		for(String e : errors)
			array.add(e);
		json.add("Errors", array);
		return json;
	}

	private static JsonObject result(JsonElement result)
	{
		JsonObject json = ok();
		json.add("Result", result);
		return json;
	}

	/** results/maxResults 0 (or absent) means all. */
	private static JsonArray page(JsonArray all, int skip, int count)
	{
		JsonArray page = new JsonArray();
		Iterator<JsonElement> it = all.iterator();
		for(int i = 0; it.hasNext(); i++)
		{
			JsonElement e = it.next();
			if(i >= skip && (count <= 0 || page.size() < count))
				page.add(e);
		}
		return page;
	}

	private static int intParam(Call call, String name)
	{
		String value = call.param(name);
		return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	static String text(JsonObject json, String key)
	{
		String value = textOrNull(json, key);
		return value == null ? "" : value;
	}

	static String textOrNull(JsonObject json, String key)
	{
		if(json == null || !json.has(key) || json.get(key).isJsonNull())
			return null;
		JsonElement e = json.get(key);
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static Double number(JsonObject json, String key)
	{
		try
		{
			String value = textOrNull(json, key);
			return value == null || value.isEmpty() ? null : Double.valueOf(value);
		}
		catch(NumberFormatException e)
		{
			return null;
		}
	}

	/** ISO text with or without time and offset (no offset: the JVM's zone). */
	static Instant instant(String text)
	{
		if(text == null || text.isEmpty() || text.equals("null"))
			return null;
		try
		{
			return OffsetDateTime.parse(text).toInstant();
		}
		catch(RuntimeException e)
		{
			// no offset
		}
		try
		{
			return LocalDateTime.parse(text).atZone(ZoneId.systemDefault()).toInstant();
		}
		catch(RuntimeException e)
		{
			return LocalDate.parse(text.substring(0, Math.min(10, text.length()))).atStartOfDay(ZoneId.systemDefault()).toInstant();
		}
	}

	static JsonPrimitive number(double value)
	{
		return new JsonPrimitive(Math.round(value * 100) / 100.0);
	}
}
