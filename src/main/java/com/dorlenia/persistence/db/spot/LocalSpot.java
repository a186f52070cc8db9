/*
 * Holds one spot as a row of the local database, plus fields that Gson maps from the API's JSON
 * names, so the same object can be built from a cursor or from a JSON payload. fromCursor fills
 * only the storage columns: ids, coordinates, sync flags, update time and the raw API JSON. The
 * display fields keep their defaults until setters or updateData fill them. The API Spot model and
 * its JSON text are kept as two linked forms. getApiSpotModel parses the text once and caches the
 * model, while setApiSpotModel and getInternalApiJson serialize from that cached model. Equality
 * and hashing use only the local row id.
 */
package com.dorlenia.persistence.db.spot;

import android.database.Cursor;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.modules.spot.model.api.Spot;
import com.dorlenia.app.modules.user.model.api.beans.UserDetails;
import com.dorlenia.persistence.db.MarkerLocalType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import org.joda.time.DateTime;

public class LocalSpot implements Serializable {
  @SerializedName("Latitude")
  private double latitude;

  @SerializedName("Longitude")
  private double longitude;

  @SerializedName(value = "Name")
  private String name;

  @SerializedName("LikeCount")
  private int likeCount;

  @SerializedName("CommentCount")
  private int commentCount;

  @SerializedName("CommentedOnByUser")
  private Boolean commentedOnByUser;

  @SerializedName("Description")
  private String description;

  @SerializedName("Owner")
  private UserDetails owner;

  @SerializedName("FeedItemId")
  private String feedItemId;

  @SerializedName("IsBrag")
  private Boolean isBrag;

  @SerializedName("LikedByUser")
  private Boolean likedByUser;

  @SerializedName("SpotDateTime")
  private DateTime spotDateTime;

  @SerializedName("PhotoId")
  private String photoId;

  @SerializedName("Privacy")
  public int privacy;

  @SerializedName("PrivacyType")
  private int privacyType;

  @SerializedName("PublicGPS")
  private boolean publicGps;

  @SerializedName("Species")
  private String species;

  @SerializedName("SpeciesId")
  private String speciesId;

  @SerializedName("WaterwayId")
  private String waterwayId;

  @SerializedName("WaterwayName")
  private String waterwayName;

  /**
   * These fields carry no SerializedName, so if Gson serializes this object it uses the Java field
   * names as they stand.
   */
  private long id;
  private String userId;
  private String serverId;
  private String rayGuid;
  private String searchFingerPrint;
  private Date lastUpdateTime;
  private boolean isUpdated;
  private boolean isDeleted;
  private boolean isRecycled;
  private boolean isSyncedWithCloud;
  private boolean isSyncedWithMfd;
  private String offlineRegionUUID;

  /**
   * Cache of the parsed internalApiJson; null means it has not been parsed or set yet.
   */
  private Spot spotModel;

  private String internalApiJson;

  /**
   * Every new instance starts as Detail, including those built by fromCursor, which reads no type
   * column.
   */
  private MarkerLocalType type = MarkerLocalType.Detail;

  public static LocalSpot fromCursor(Cursor cursor) {
    LocalSpot localSpot = new LocalSpot();
    // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so the query
    // must select every column read below.
    localSpot.id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
    localSpot.userId = cursor.getString(cursor.getColumnIndexOrThrow("user_id"));
    localSpot.serverId = cursor.getString(cursor.getColumnIndexOrThrow("server_id"));
    localSpot.rayGuid = cursor.getString(cursor.getColumnIndexOrThrow("ray_guid"));
    localSpot.searchFingerPrint = cursor.getString(cursor.getColumnIndexOrThrow("finger_print"));
    localSpot.latitude = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude"));
    localSpot.longitude = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"));

    // Flags are stored as integers; only the value 1 reads as true, and 0 or any other number
    // reads as false.
    localSpot.isUpdated = cursor.getInt(cursor.getColumnIndexOrThrow("is_updated")) == 1;
    localSpot.isRecycled = cursor.getInt(cursor.getColumnIndexOrThrow("is_recycled")) == 1;
    localSpot.isDeleted = cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")) == 1;
    localSpot.isSyncedWithCloud = cursor.getInt(cursor.getColumnIndexOrThrow("is_synced_with_cloud")) == 1;
    localSpot.isSyncedWithMfd = cursor.getInt(cursor.getColumnIndexOrThrow("is_synced_with_mfd")) == 1;
    // The column holds milliseconds since the epoch, which is what the Date(long) constructor
    // expects.
    localSpot.lastUpdateTime = new Date(cursor.getLong(cursor.getColumnIndexOrThrow("last_update_date")));

    // The JSON is stored unparsed and spotModel stays null, so the first getApiSpotModel call does
    // the parsing.
    localSpot.internalApiJson = cursor.getString(cursor.getColumnIndexOrThrow("api_internal_json"));

    return localSpot;
  }

  /**
   * Parses at most once while the result is non-null; later calls return the cached object, so
   * edits made to it are kept in memory.
   */
  public Spot getApiSpotModel() {
    if(spotModel == null) {
      spotModel = DorleniaApp.getGson().fromJson(internalApiJson, Spot.class);
    }
    return spotModel;
  }

  /**
   * Serializes right away so that the model and its JSON text match from this point on.
   */
  public void setApiSpotModel(Spot spot) {
    spotModel = spot;
    internalApiJson = DorleniaApp.getGson().toJson(spot);
  }

  /**
   * When a model is cached, the JSON is rebuilt from it on every call, so edits made to the Spot
   * after fetching it are included. Only when no model exists is the stored string returned as is.
   */
  public String getInternalApiJson() {
    if(spotModel != null) {
      internalApiJson = DorleniaApp.getGson().toJson(spotModel);
    }
    return internalApiJson;
  }

  /**
   * Replaces only the text and does not clear spotModel. If a model is cached, getApiSpotModel
   * keeps returning it, and getInternalApiJson overwrites this text with that model's JSON.
   */
  public void setInternalApiJson(String internalApiJson) {
    this.internalApiJson = internalApiJson;
  }

  public long getId() {
    return id;
  }

  public void setId(long id) {
    this.id = id;
  }

  public String getSearchFingerPrint() {
    return searchFingerPrint;
  }

  public void setSearchFingerPrint(String searchFingerPrint) {
    this.searchFingerPrint = searchFingerPrint;
  }

  public double getLatitude() {
    return latitude;
  }

  public void setLatitude(double latitude) {
    this.latitude = latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public void setLongitude(double longitude) {
    this.longitude = longitude;
  }

  public Date getLastUpdateTime() {
    return lastUpdateTime;
  }

  public void setLastUpdateTime(Date lastUpdateTime) {
    this.lastUpdateTime = lastUpdateTime;
  }

  public String getServerId() {
    return serverId;
  }

  public void setServerId(String serverId) {
    this.serverId = serverId;
  }

  public boolean isUpdated() {
    return isUpdated;
  }

  public void setUpdated(boolean updated) {
    isUpdated = updated;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public boolean isDeleted() {
    return isDeleted;
  }

  public void setDeleted(boolean deleted) {
    isDeleted = deleted;
  }

  public boolean isRecycled() {
    return isRecycled;
  }

  public void setRecycled(boolean recycled) {
    isRecycled = recycled;
  }

  public boolean isSyncedWithCloud() {
    return isSyncedWithCloud;
  }

  public String getRayGuid() {
    return rayGuid;
  }

  public void setRayGuid(String rayGuid) {
    this.rayGuid = rayGuid;
  }

  public void setSyncedWithCloud(boolean syncedWithCloud) {
    isSyncedWithCloud = syncedWithCloud;
  }

  public boolean isSyncedWithMfd() {
    return isSyncedWithMfd;
  }

  public void setSyncedWithMfd(boolean syncedWithMfd) {
    isSyncedWithMfd = syncedWithMfd;
  }

  public UserDetails getOwner() {
    return owner;
  }

  public void setOwner(UserDetails owner) {
    this.owner = owner;
  }

  public int getLikeCount() {
    return likeCount;
  }

  public void setLikeCount(int likeCount) {
    this.likeCount = likeCount;
  }

  public int getCommentCount() {
    return commentCount;
  }

  public void setCommentCount(int commentCount) {
    this.commentCount = commentCount;
  }

  public Boolean getCommentedOnByUser() {
    return commentedOnByUser;
  }

  public void setCommentedOnByUser(Boolean commentedOnByUser) {
    this.commentedOnByUser = commentedOnByUser;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getFeedItemId() {
    return feedItemId;
  }

  public void setFeedItemId(String feedItemId) {
    this.feedItemId = feedItemId;
  }

  public DateTime getSpotDateTime() {
    return spotDateTime;
  }

  public void setSpotDateTime(DateTime spotDateTime) {
    this.spotDateTime = spotDateTime;
  }

  public Boolean getBrag() {
    return isBrag;
  }

  public void setBrag(Boolean brag) {
    isBrag = brag;
  }

  public Boolean getLikedByUser() {
    return likedByUser;
  }

  public void setLikedByUser(Boolean likedByUser) {
    this.likedByUser = likedByUser;
  }

  public String getPhotoId() {
    return photoId;
  }

  public void setPhotoId(String photoId) {
    this.photoId = photoId;
  }

  public int getPrivacy() {
    return privacy;
  }

  public void setPrivacy(int privacy) {
    this.privacy = privacy;
  }

  public int getPrivacyType() {
    return privacyType;
  }

  public void setPrivacyType(int privacyType) {
    this.privacyType = privacyType;
  }

  public boolean isPublicGps() {
    return publicGps;
  }

  public void setPublicGps(boolean publicGps) {
    this.publicGps = publicGps;
  }

  public String getSpecies() {
    return species;
  }

  public void setSpecies(String species) {
    this.species = species;
  }

  public String getSpeciesId() {
    return speciesId;
  }

  public void setSpeciesId(String speciesId) {
    this.speciesId = speciesId;
  }

  public String getWaterwayId() {
    return waterwayId;
  }

  public void setWaterwayId(String waterwayId) {
    this.waterwayId = waterwayId;
  }

  public String getWaterwayName() {
    return waterwayName;
  }

  public void setWaterwayName(String waterwayName) {
    this.waterwayName = waterwayName;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Returns the cache without parsing, so it can be null even when internalApiJson holds data,
   * unlike getApiSpotModel.
   */
  public Spot getSpotModel() {
    return spotModel;
  }

  /**
   * Does not touch internalApiJson directly; the next getInternalApiJson call serializes this
   * model over it.
   */
  public void setSpotModel(Spot spotModel) {
    this.spotModel = spotModel;
  }

  public String getOfflineRegionUUID() {
    return offlineRegionUUID;
  }

  public void setOfflineRegionUUID(String offlineRegionUUID) {
    this.offlineRegionUUID = offlineRegionUUID;
  }

  /**
   * Two spots are equal exactly when their local ids match. Two unsaved spots that both still have
   * the default id 0 compare equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o)
      return true;
    if (o == null || getClass() != o.getClass())
      return false;

    LocalSpot spot = (LocalSpot) o;

    if (id != spot.id)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    // Folds the 64-bit id into an int by XOR of its high and low halves, which keeps it consistent
    // with equals. For example, id 5 has zero high bits and hashes to 5.
    return (int) (id ^ (id >>> 32));
  }

  /**
   * Copies the other spot's data into this one, but keeps the current serverId and owner when the
   * incoming values are null. id, spotModel and type are not copied, so this object keeps its row
   * identity and any cached model.
   */
  public void updateData(LocalSpot spot) {
    userId = spot.userId;
    if (spot.serverId != null) {
      serverId = spot.serverId;
    }
    rayGuid = spot.rayGuid;
    searchFingerPrint = spot.searchFingerPrint;
    latitude = spot.latitude;
    isUpdated = spot.isUpdated;
    isRecycled = spot.isRecycled;
    isDeleted = spot.isDeleted;
    isSyncedWithCloud = spot.isSyncedWithCloud;
    isSyncedWithMfd = spot.isSyncedWithMfd;
    lastUpdateTime = spot.lastUpdateTime;
    likeCount = spot.likeCount;
    commentCount = spot.commentCount;
    commentedOnByUser = spot.commentedOnByUser;
    description = spot.description;
    feedItemId = spot.feedItemId;
    spotDateTime = spot.spotDateTime;
    if (spot.owner != null) {
      owner = spot.owner;
    }
    isBrag = spot.isBrag;
    likedByUser = spot.likedByUser;
    longitude = spot.longitude;
    photoId = spot.photoId;
    privacy = spot.privacy;
    privacyType = spot.privacyType;
    publicGps = spot.publicGps;
    species = spot.species;
    speciesId = spot.speciesId;
    waterwayId = spot.waterwayId;
    waterwayName = spot.waterwayName;
    name = spot.name;
    offlineRegionUUID = spot.offlineRegionUUID;
    // If this object already has a cached spotModel, getInternalApiJson will rebuild the JSON from
    // that model rather than return this copied string.
    internalApiJson = spot.internalApiJson;
  }

  public MarkerLocalType getType() {
    return this.type;
  }

  public void setType(MarkerLocalType spotType) {
    this.type = spotType;
  }
}
