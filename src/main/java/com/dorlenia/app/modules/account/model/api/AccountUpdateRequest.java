/*
 * Gson model of the profile fields sent on update; the constructor sets all nine fields at once
 * and only the profile photo can be replaced afterwards. Species and baits go out as JSON arrays
 * of those objects, under the names given by each SerializedName.
 */
package com.dorlenia.app.modules.account.model.api;

import com.dorlenia.app.modules.bait.model.api.Bait;
import com.dorlenia.app.modules.species.model.api.Species;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of account/UpdateProfile. Gson leaves null fields out of the JSON.
 */
public class AccountUpdateRequest {
    @SerializedName("Id")
    private String id;
    @SerializedName("FirstName")
    private String firstName;
    @SerializedName("LastName")
    private String lastName;
    @SerializedName("Bio")
    private String bio;
    @SerializedName("ZipCode")
    private String zipCode;
    @SerializedName("ProfilePhoto")
    private String profilePhoto;
    /**
     * Sent as the full list; an empty list writes [] while null leaves the key out.
     */
    @SerializedName("FavoriteSpecies")
    private List<Species> favoriteSpecies;
    @SerializedName("FavoriteLures")
    private List<Bait> favoriteLures;
    @SerializedName("FavoriteWaterway")
    private String favoriteWaterway;

    public AccountUpdateRequest(String id, String firstName, String lastName, String bio, String zipCode,
                                String profilePhoto, List<Species> favoriteSpecies, List<Bait> favoriteLures,
                                String favoriteWaterway) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.bio = bio;
        this.zipCode = zipCode;
        this.profilePhoto = profilePhoto;
        this.favoriteSpecies = favoriteSpecies;
        this.favoriteLures = favoriteLures;
        this.favoriteWaterway = favoriteWaterway;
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
     * The only field changeable after construction, so the photo value can be set once it is
     * known.
     */
    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }
}
