/*
 * Carries one spot between the API, Gson and LocalSpot, and Gson reads and writes each field under
 * its SerializedName key. Privacy is held as two raw fields, a numeric code and a public-GPS flag.
 * setPrivacyType splits an AccountManager.PrivacyType into them, and getPrivacyType rebuilds it
 * through PrivacyType.fromType. setWaypointSymbol uses the same enum to choose which of the two
 * symbol fields to write. The comment and like counters have getters only, so their values come
 * from deserialised JSON.
 */
package com.dorlenia.app.modules.spot.model.api;

import android.text.TextUtils;

import com.dorlenia.app.modules.account.model.AccountManager;
import com.dorlenia.app.modules.mfd.model.api.MfdWaypoint;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.joda.time.DateTime;

/**
 * A spot as the API sends and takes it, also kept as the JSON of a LocalSpot. The JSON names are
 * those of LocalSpot, so a Gson copy between the two keeps every shared field. Privacy travels as
 * the API's pair of PrivacyType code and PublicGPS flag; each privacy has its own symbol number.
 */
public class Spot implements Serializable {

    /**
     * The symbol numbers of a spot that has none chosen: the app's own spot symbol in both lists.
     */
    public static final int DEFAULT_PRIVATE_SYMBOL = 97;
    public static final int DEFAULT_PUBLIC_SYMBOL = 97;

    /**
     * Null until the server assigns an id; LocalSpotRepository.save copies a non-null value into
     * the row's server id.
     */
    @SerializedName("Id")
    private String id;

    @SerializedName("PhotoId")
    private String photoId;

    /**
     * A non-null owner id is what save takes as the row's user id.
     */
    @SerializedName("Owner")
    private Owner owner;

    @SerializedName("Name")
    private String name;

    @SerializedName("Description")
    private String description;

    @SerializedName("SpotDateTime")
    private DateTime date;

    @SerializedName("Latitude")
    private double latitude;

    @SerializedName("Longitude")
    private double longitude;

    /**
     * Raw code only; read and write it through the privacy methods, which pair it with publicGps.
     */
    @SerializedName("PrivacyType")
    private int privacyType;

    /**
     * A key missing from the JSON leaves this true, because Gson builds the object through the
     * no-argument constructor, which runs these initialisers, before it fills in the keys it
     * finds. The symbol fields below keep their defaults the same way.
     */
    @SerializedName("PublicGPS")
    private boolean publicGps = true;

    @SerializedName("PrivateWaypointSymbol")
    private int privateWaypointSymbol = DEFAULT_PRIVATE_SYMBOL;

    @SerializedName("PublicWaypointSymbol")
    private int publicWaypointSymbol = DEFAULT_PUBLIC_SYMBOL;

    @SerializedName("FeedItemId")
    private String feedItemId;

    @SerializedName("CommentCount")
    private int commentCount;

    @SerializedName("LikeCount")
    private int likeCount;

    /**
     * A Boolean, so a missing key stays null; isLikedByUser reads null as false.
     */
    @SerializedName("LikedByUser")
    private Boolean likedByUser;

    /**
     * When set, save copies its rayGuid into the row.
     */
    @SerializedName("MfdWaypoint")
    private MfdWaypoint mfdWaypoint;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public Owner getOwner() {
        return owner;
    }

    public void setOwner(Owner owner) {
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public DateTime getDate() {
        return date;
    }

    public void setDate(DateTime date) {
        this.date = date;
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

    /**
     * Built anew from both raw fields on each call.
     */
    public AccountManager.PrivacyType getPrivacyType() {
        return AccountManager.PrivacyType.fromType(privacyType, publicGps);
    }

    /**
     * The argument must not be null; both raw fields are written together, so they describe the
     * same privacy.
     */
    public void setPrivacyType(AccountManager.PrivacyType privacyType) {
        this.privacyType = privacyType.getId();
        this.publicGps = privacyType.isPublicGps();
    }

    public int getPrivateWaypointSymbol() {
        return privateWaypointSymbol;
    }

    public int getPublicWaypointSymbol() {
        return publicWaypointSymbol;
    }

    /**
     * Sets the symbol number of the given privacy; a private spot and a public spot keep separate
     * symbols.
     */
    public void setWaypointSymbol(int symbol, AccountManager.PrivacyType privacyType) {
        // Any other privacy, and null, writes the public symbol.
        if (privacyType == AccountManager.PrivacyType.PRIVATE) {
            privateWaypointSymbol = symbol;
        } else {
            publicWaypointSymbol = symbol;
        }
    }

    public String getFeedItemId() {
        return feedItemId;
    }

    public void setFeedItemId(String feedItemId) {
        this.feedItemId = feedItemId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public boolean isLikedByUser() {
        return Boolean.TRUE.equals(likedByUser);
    }

    public MfdWaypoint getMfdWaypoint() {
        return mfdWaypoint;
    }

    public void setMfdWaypoint(MfdWaypoint mfdWaypoint) {
        this.mfdWaypoint = mfdWaypoint;
    }

    /**
     * The spot's author, with the JSON names of the API's user.
     */
    public static class Owner implements Serializable {

        @SerializedName("Id")
        private String id;

        @SerializedName("FirstName")
        private String firstName;

        @SerializedName("LastName")
        private String lastName;

        @SerializedName("ProfilePhoto")
        private String profilePhoto;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        public String getProfilePhoto() {
            return profilePhoto;
        }

        /**
         * A missing part counts as empty, and trim drops the spare space. A first name with no
         * last name joins to that name plus a space, then trims to the name alone; when both are
         * missing the result is an empty string.
         */
        public String getFullName() {
            return TextUtils.join(" ", new String[]{firstName != null ? firstName : "", lastName != null ? lastName : ""}).trim();
        }
    }
}
