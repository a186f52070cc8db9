/*
 * Holds one catch record with its weather readings, location, lure and size details and social
 * counters, which Gson can fill from JSON using the keys given by most @SerializedName
 * annotations. The fields id, catchId, isSyncedWithCloud, type and offlineRegionUUID carry no key
 * override. Apart from plain accessors, hasConditions reports whether any weather reading is
 * present, and updateData overwrites this object from another instance field by field. No setter
 * checks its input.
 */
package com.dorlenia.persistence.db.catchDetails;

import com.dorlenia.app.modules.feeds.model.api.FeedItemComment;
import com.dorlenia.app.modules.user.model.api.beans.UserDetails;
import com.dorlenia.persistence.db.MarkerLocalType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

public class LocalCatchDetails implements Serializable {

    /**
     * Has no JSON key override and updateData never copies it, so an object keeps its own id when
     * refreshed from another one; defaults to 0.
     */
    private int id;

    @SerializedName("user_id")
    private String userId;

    private String catchId;

    /**
     * Starts false; its setter is named setSyncedWithCloud, without the is prefix the field
     * carries.
     */
    private boolean isSyncedWithCloud;

    /**
     * Boxed so null can mean no reading; hasConditions treats any non-null value, including 0, as
     * present.
     */
    @SerializedName("AirTemperature")
    private Integer airTemperature;

    @SerializedName("WaterTemperature")
    private Integer waterTemperature;

    /**
     * Kept as text under the WaterDepth key, and unlike the other weather fields it is not
     * consulted by hasConditions.
     */
    @SerializedName("WaterDepth")
    private String depth;

    /**
     * Boxed like the temperatures, so a speed of 0 still counts as a reading in hasConditions.
     */
    @SerializedName("WindSpeed")
    private Integer windSpeed;

    @SerializedName("WindDirection")
    private String windDirection;

    /**
     * Text value; hasConditions treats both null and an empty string as no reading.
     */
    @SerializedName("Pressure")
    private String pressure;

    /**
     * Text value; hasConditions treats null, an empty string and the exact string "0" as no
     * reading.
     */
    @SerializedName("SkyCondition")
    private String skyConditions;

    @SerializedName("CommentCount")
    private int commentCount;

    @SerializedName("CatchDateTime")
    private DateTime catchDateTime;

    @SerializedName("CommentedOnByUser")
    private boolean commentedOnByUser;

    @SerializedName("Description")
    private String description;

    @SerializedName("FeedItemId")
    private String feedItemId;

    /**
     * Nullable Boolean, so getBrag can return null, and a caller that unboxes it into a boolean
     * would throw.
     */
    @SerializedName("IsBrag")
    private Boolean isBrag;

    /**
     * Primitive, so a missing value reads as 0.0 and cannot be told apart from a real zero
     * coordinate.
     */
    @SerializedName("Latitude")
    private double latitude;

    @SerializedName("Longitude")
    private double longitude;

    @SerializedName("LikeCount")
    private int likeCount;

    /**
     * Nullable like isBrag; it stays null when the LikedByUser key is absent.
     */
    @SerializedName("LikedByUser")
    private Boolean likedByUser;

    /**
     * User details object, separate from the boolean isOwner, although both have a setter named
     * setOwner.
     */
    @SerializedName("Owner")
    private UserDetails owner;

    @SerializedName("PhotoId")
    private String photoId;

    @SerializedName("DisplayName")
    private String displayName;

    /**
     * Separate from the public privacy field under the Privacy key; the two are stored and copied
     * independently and both start at 0.
     */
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
     * Public, so it can be written directly as well as through setPrivacy.
     */
    @SerializedName("Privacy")
    public int privacy;

    /**
     * Nullable Boolean read from the IsInHightlightReel key exactly as spelled, so JSON that
     * spells the key any other way leaves it null.
     */
    @SerializedName("IsInHightlightReel")
    private Boolean isInHightlightReel;


    /**
     * A new instance starts as Detail; Gson builds objects through the no-argument constructor, so
     * JSON lacking this field keeps that default.
     */
    private MarkerLocalType type = MarkerLocalType.Detail;


    @SerializedName("Lure")
    private String lure;
    @SerializedName("LureId")
    private String lureId;
    @SerializedName("Weight")
    private String weight;
    @SerializedName("Length")
    private String length;
    @SerializedName("LocationDescription")
    private String locationDescription;
    @SerializedName("LatestComment")
    private String latestComment;
    @SerializedName("PostedDateTime")
    private DateTime postedDateTime;
    private String offlineRegionUUID;

    @SerializedName("Content")
    private String content;
    @SerializedName("Message")
    private String message;

    @SerializedName("AuthorId")
    private String authorId;
    @SerializedName("AuthorName")
    private String authorName;
    @SerializedName("AuthorProfilePhoto")
    private String authorProfilePhoto;
    @SerializedName("AuthorType")
    private String authorType;

    @SerializedName("RecipientId")
    private String recipientId;
    @SerializedName("RecipientName")
    private String recipientName;
    @SerializedName("RecipientType")
    private String recipientType;
    /**
     * Primitive, so an absent ViewCount reads as 0.
     */
    @SerializedName("ViewCount")
    private int viewCount;

    @SerializedName("Name")
    private String name;
    @SerializedName("IsOwner")
    private boolean isOwner;
    @SerializedName("CanComment")
    private boolean canComment;
    /**
     * Public list; updateData hands over the same list object rather than copying it, so changes
     * made through either object show in both.
     */
    @SerializedName("Comments")
    public List<FeedItemComment> comments;

    @SerializedName("Hide") private boolean hide;
    @SerializedName("IsConnectedOwner") private boolean isConnectedOwner;
    @SerializedName("OwnerHasPendingRequest") private boolean ownerHasPendingRequest;


    public String getDepth() {
        return depth;
    }

    public void setDepth(String depth) {
        this.depth = depth;
    }

    public Integer getAirTemperature() {
        return airTemperature;
    }

    public void setAirTemperature(Integer airTemperature) {
        this.airTemperature = airTemperature;
    }

    public Integer getWaterTemperature() {
        return waterTemperature;
    }

    public void setWaterTemperature(Integer waterTemperature) {
        this.waterTemperature = waterTemperature;
    }

    public Integer getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(Integer windSpeed) {
        this.windSpeed = windSpeed;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getSkyConditions() {
        return skyConditions;
    }

    public void setSkyConditions(String skyConditions) {
        this.skyConditions = skyConditions;
    }

    public boolean isSyncedWithCloud() {
        return isSyncedWithCloud;
    }

    public void setSyncedWithCloud(boolean syncedWithCloud) {
        isSyncedWithCloud = syncedWithCloud;
    }

    /**
     * Returns true as soon as one weather reading is present, checking air temperature, water
     * temperature, sky conditions, pressure, wind speed and wind direction in that order; depth is
     * never checked. Numeric readings count when non-null and text readings when non-empty, and
     * sky conditions must also not be "0". For example, airTemperature null, waterTemperature
     * null, skyConditions "0", pressure "", windSpeed null and windDirection "NW" falls through to
     * the last test and returns true; with windDirection also empty it returns false.
     */
    public boolean hasConditions() {
        if (airTemperature != null) {
            return true;
        } else if (waterTemperature != null) {
            return true;
        } else if (skyConditions != null && !skyConditions.isEmpty() && !skyConditions.equals("0")) {
            return  true;
        } else if (pressure != null && !pressure.isEmpty()) {
            return  true;
        } else if (windSpeed != null) {
            return true;
        } else if (windDirection != null && !windDirection.isEmpty()){
            return true;
        }

        return false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isCommentedOnByUser() {
        return commentedOnByUser;
    }

    public void setCommentedOnByUser(boolean commentedOnByUser) {
        this.commentedOnByUser = commentedOnByUser;
    }

    public DateTime getCatchDateTime() {
        return catchDateTime;
    }

    public void setCatchDateTime(DateTime catchDateTime) {
        this.catchDateTime = catchDateTime;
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

    public Boolean getBrag() {
        return isBrag;
    }

    public void setBrag(Boolean brag) {
        isBrag = brag;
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

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public Boolean getLikedByUser() {
        return likedByUser;
    }

    public void setLikedByUser(Boolean likedByUser) {
        this.likedByUser = likedByUser;
    }

    /**
     * Returns the UserDetails object, not the flag read by isOwner().
     */
    public UserDetails getOwner() {
        return owner;
    }

    public void setOwner(UserDetails owner) {
        this.owner = owner;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getWaterwayName() {
        return waterwayName;
    }

    public void setWaterwayName(String waterwayName) {
        this.waterwayName = waterwayName;
    }

    public int getPrivacy() {
        return privacy;
    }

    public void setPrivacy(int privacy) {
        this.privacy = privacy;
    }

    /**
     * Returns null when no value was set.
     */
    public Boolean getInHightlightReel() {
        return isInHightlightReel;
    }

    public void setInHightlightReel(Boolean inHightlightReel) {
        isInHightlightReel = inHightlightReel;
    }

    public MarkerLocalType getType() {
        return type;
    }

    /**
     * Replaces the Detail value that a new instance starts with.
     */
    public void setType(MarkerLocalType type) {
        this.type = type;
    }

    public String getCatchId() {
        return catchId;
    }

    public void setCatchId(String catchId) {
        this.catchId = catchId;
    }

    public String getOfflineRegionUUID() {
        return offlineRegionUUID;
    }

    public void setOfflineRegionUUID(String offlineRegionUUID) {
        this.offlineRegionUUID = offlineRegionUUID;
    }

    /**
     * Copies every field from localCatch into this object except id, so this object keeps its key
     * while taking all other values, nulls included. Reference fields such as owner, comments and
     * the DateTime values are shared, not duplicated; after the call both objects point at the
     * same comments list. Passing null throws NullPointerException on the first field read, before
     * anything is changed, and passing this object itself leaves it unchanged.
     */
    public void updateData(LocalCatchDetails localCatch) {
        catchId = localCatch.catchId;
        isSyncedWithCloud = localCatch.isSyncedWithCloud;
        airTemperature = localCatch.airTemperature;
        waterTemperature = localCatch.waterTemperature;
        depth = localCatch.depth;
        windSpeed = localCatch.windSpeed;
        windDirection = localCatch.windDirection;
        pressure = localCatch.pressure;
        skyConditions = localCatch.skyConditions;
        commentCount = localCatch.commentCount;
        commentedOnByUser = localCatch.commentedOnByUser;
        catchDateTime = localCatch.catchDateTime;
        description = localCatch.description;
        feedItemId = localCatch.feedItemId;
        isBrag = localCatch.isBrag;
        latitude = localCatch.latitude;
        longitude = localCatch.longitude;
        likeCount = localCatch.likeCount;
        likedByUser = localCatch.likedByUser;
        owner = localCatch.owner;
        photoId = localCatch.photoId;
        displayName = localCatch.displayName;
        privacyType = localCatch.privacyType;
        publicGps = localCatch.publicGps;
        species = localCatch.species;
        speciesId = localCatch.speciesId;
        waterwayId = localCatch.waterwayId;
        waterwayName = localCatch.waterwayName;
        userId = localCatch.userId;
        privacy = localCatch.privacy;
        isInHightlightReel = localCatch.isInHightlightReel;
        type = localCatch.type;
        lure = localCatch.lure;
        lureId = localCatch.lureId;
        weight = localCatch.weight;
        length = localCatch.length;
        locationDescription = localCatch.locationDescription;
        latestComment = localCatch.latestComment;
        postedDateTime = localCatch.postedDateTime;
        offlineRegionUUID = localCatch.offlineRegionUUID;
        content = localCatch.content;
        message = localCatch.message;

        // The remaining fields are copied the same way; a field added to the class must also be
        // added here, or updateData will leave its old value in place.
        authorId = localCatch.authorId;
        authorName = localCatch.authorName ;
        authorProfilePhoto = localCatch.authorProfilePhoto ;
        authorType = localCatch.authorType;
        recipientId = localCatch.recipientId;
        recipientName = localCatch.recipientName;
        recipientType = localCatch.recipientType;
        viewCount = localCatch.viewCount;
        name = localCatch.name;
        isOwner = localCatch.isOwner;
        canComment = localCatch.canComment;
        comments = localCatch.comments;
        hide = localCatch.hide;
        isConnectedOwner = localCatch.isConnectedOwner;
        ownerHasPendingRequest = localCatch.ownerHasPendingRequest;

    }


    public String getLure() {
        return lure;
    }

    public void setLure(String lure) {
        this.lure = lure;
    }

    public String getLureId() {
        return lureId;
    }

    public void setLureId(String lureId) {
        this.lureId = lureId;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getLocationDescription() {
        return locationDescription;
    }

    public void setLocationDescription(String locationDescription) {
        this.locationDescription = locationDescription;
    }

    public String getLatestComment() {
        return latestComment;
    }

    public void setLatestComment(String latestComment) {
        this.latestComment = latestComment;
    }

    public DateTime getPostedDateTime() {
        return postedDateTime;
    }

    public void setPostedDateTime(DateTime postedDateTime) {
        this.postedDateTime = postedDateTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAuthorId() {
        return authorId;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorProfilePhoto() {
        return authorProfilePhoto;
    }

    public void setAuthorProfilePhoto(String authorProfilePhoto) {
        this.authorProfilePhoto = authorProfilePhoto;
    }

    public String getAuthorType() {
        return authorType;
    }

    public void setAuthorType(String authorType) {
        this.authorType = authorType;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientType() {
        return recipientType;
    }

    public void setRecipientType(String recipientType) {
        this.recipientType = recipientType;
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the isOwner flag; the UserDetails owner comes from getOwner.
     */
    public boolean isOwner() {
        return isOwner;
    }

    /**
     * Sets the isOwner flag, not the owner object; setOwner(null) resolves to the UserDetails
     * overload because a primitive boolean cannot be null.
     */
    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public boolean isCanComment() {
        return canComment;
    }

    public void setCanComment(boolean canComment) {
        this.canComment = canComment;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this object's comments too.
     */
    public List<FeedItemComment> getComments() {
        return comments;
    }

    public void setComments(List<FeedItemComment> comments) {
        this.comments = comments;
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    public boolean isConnectedOwner() {
        return isConnectedOwner;
    }

    public void setConnectedOwner(boolean connectedOwner) {
        isConnectedOwner = connectedOwner;
    }

    /**
     * Reads the flag set from the OwnerHasPendingRequest key; it stays false when that key is
     * absent.
     */
    public boolean isOwnerHasPendingRequest() {
        return ownerHasPendingRequest;
    }

    public void setOwnerHasPendingRequest(boolean ownerHasPendingRequest) {
        this.ownerHasPendingRequest = ownerHasPendingRequest;
    }
}
