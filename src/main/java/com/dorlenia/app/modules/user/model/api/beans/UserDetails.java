/*
 * Holds the full profile that UserManager.getUser takes from GetUserResponse, mapped by Gson
 * through @SerializedName keys, and is Serializable so it can be passed or stored whole. Counts
 * appear both at the top level and inside the nested UserStats. Favourites arrive as a
 * UserFavourites object, and catches and waterways are kept as parsed lists. UserManager reads the
 * id, profile photo and favourites. After a follow or unfollow succeeds, it writes
 * hasPendingRequest or isConnected on the instance the caller holds.
 */
package com.dorlenia.app.modules.user.model.api.beans;

import com.dorlenia.app.modules.catches.model.api.Catch;
import com.dorlenia.app.modules.waterway.model.api.Waterway;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.joda.time.DateTime;

public class UserDetails implements Serializable {
    @SerializedName("Id")
    private String id;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("ProfilePhoto")
    private String profilePhotoId;
    @SerializedName("State")
    private String state;
    @SerializedName("City")
    private String city;
    @SerializedName("EmailAddress")
    private String email;
    @SerializedName("Bio")
    private String bio;
    @SerializedName("ZipCode")
    private String zipcode;
    @SerializedName("ProfileFavorites")
    private UserFavourites favorites;
    @SerializedName("IsConnected")
    private boolean isConnected;
    @SerializedName("IsSelf")
    private boolean isSelf;
    /**
     * Boxed, unlike the other flags, so it stays null when the key is absent from the JSON, and
     * getBlocked can then return null.
     */
    @SerializedName("IsBlocked")
    private Boolean isBlocked;
    @SerializedName("FriendCount")
    private int friendCount;
    @SerializedName("WaterWayCount")
    private int waterwayCount;
    @SerializedName("CatchCount")
    private int catchCount;
    @SerializedName("SpotCount")
    private int spotCount;
    @SerializedName("Stats")
    private UserStats userStats;
    @SerializedName("HasPendingRequest")
    private boolean hasPendingRequest;
    @SerializedName("HighlightReel")
    private List<Catch> highlightReel;
    @SerializedName("SignUpDateTime")
    private DateTime signUpDateTime;
    @SerializedName("WaterWays")
    private List<Waterway> followedWaterways;

    private String facebookToken;
    private String signUpDateTimeStr;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * Same placeholder rule as User.getPhotoId: null, all-zero ids and "null" in any letter case
     * come back as null, which makes UserManager.getUserPhotoUrl return null. cloneObject copies
     * the raw field, not this filtered value.
     */
    public String getProfilePhotoId() {
        if (null == profilePhotoId || profilePhotoId.replaceAll("0", "").length() == 0 || profilePhotoId.equalsIgnoreCase("null")) {
            return null;
        }

        return profilePhotoId;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public void setProfilePhotoId(String profilePhotoId) {
        this.profilePhotoId = profilePhotoId;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }

    public UserFavourites getFavorites() {
        return favorites;
    }

    public void setFavorites(UserFavourites favorites) {
        this.favorites = favorites;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    /**
     * The primitive isSelf is boxed on return, so this never yields null despite the Boolean type.
     * Calling setSelf with null throws NullPointerException on unboxing.
     */
    public Boolean getSelf() {
        return isSelf;
    }

    public void setSelf(Boolean self) {
        isSelf = self;
    }

    public Boolean getBlocked() {
        return isBlocked;
    }

    public void setBlocked(Boolean blocked) {
        isBlocked = blocked;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getWaterwayCount() {
        return waterwayCount;
    }

    public void setWaterwayCount(int waterwayCount) {
        this.waterwayCount = waterwayCount;
    }

    public int getCatchCount() {
        return catchCount;
    }

    public void setCatchCount(int catchCount) {
        this.catchCount = catchCount;
    }

    /**
     * Prefers the nested stats when they are present: stats spotCount 7 and top-level SpotCount 3
     * gives 7. Only when Stats was absent does the top-level field answer. The friend, waterway
     * and catch getters read their top-level fields only.
     */
    public int getSpotCount() {
        if(null != userStats) {
            return userStats.getSpotCount();
        }
        return spotCount;
    }

    public void setSpotCount(int spotCount) {
        this.spotCount = spotCount;
    }

    public UserStats getUserStats() {
        return userStats;
    }

    public void setUserStats(UserStats userStats) {
        this.userStats = userStats;
    }

    public Boolean getHasPendingRequest() {
        return hasPendingRequest;
    }

    /**
     * Unboxes into the primitive field, so passing null throws NullPointerException. UserManager
     * passes true after a follow succeeds.
     */
    public void setHasPendingRequest(Boolean hasPendingRequest) {
        this.hasPendingRequest = hasPendingRequest;
    }

    public List<Catch> getHighlightReel() {
        return highlightReel;
    }

    public void setHighlightReel(List<Catch> highlightReel) {
        this.highlightReel = highlightReel;
    }

    public String getFacebookToken() {
        return facebookToken;
    }

    public void setFacebookToken(String facebookToken) {
        this.facebookToken = facebookToken;
    }

    /**
     * Joins the two names with one space by string concatenation, so a null part appears as the
     * text "null": first name "Ann" with no last name gives "Ann null".
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public DateTime getSignUpDateTime() {
        return signUpDateTime;
    }

    public void setSignUpDateTimeStr(final String signUpDateTime) {
        this.signUpDateTimeStr = signUpDateTime;
    }

    public List<Waterway> getFollowedWaterways() {
        return followedWaterways;
    }

    /**
     * Equality and hash depend only on id, as in User, so an edited copy from cloneObject still
     * equals its source.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        UserDetails that = (UserDetails) o;

        return id != null ? id.equals(that.id) : that.id == null;

    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Makes a shallow copy. Strings, primitives and the boxed blocked flag are copied by value.
     * favorites, userStats and the catch and waterway lists are shared references, so changing one
     * of those through the copy changes it for the original too.
     */
    public UserDetails cloneObject() {
        UserDetails clone = new UserDetails();
        clone.id = this.id;
        clone.firstName = this.firstName;
        clone.lastName = this.lastName;
        clone.profilePhotoId = this.profilePhotoId;
        clone.bio = this.bio;
        clone.zipcode = this.zipcode;
        clone.favorites = this.favorites;
        clone.isConnected = this.isConnected;
        clone.isSelf = this.isSelf;
        clone.isBlocked = this.isBlocked;
        clone.friendCount = this.friendCount;
        clone.waterwayCount = this.waterwayCount;
        clone.catchCount = this.catchCount;
        clone.spotCount = this.spotCount;
        clone.userStats = this.userStats;
        clone.hasPendingRequest = this.hasPendingRequest;
        clone.highlightReel = this.highlightReel;
        clone.facebookToken = this.facebookToken;
        clone.email = this.email;
        clone.signUpDateTimeStr = this.signUpDateTimeStr;
        clone.state = this.state;
        clone.city = this.city;
        clone.followedWaterways = this.followedWaterways;
        return clone;
    }
}
