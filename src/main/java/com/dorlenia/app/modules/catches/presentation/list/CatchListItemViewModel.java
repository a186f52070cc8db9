/*
 * Builds one display-ready catch row from one of three sources: a server activity post, a locally
 * cached catch record, or a queued offline post whose stored JSON is parsed into CatchDetails.
 * Each static factory copies the fields the list shows. Only the activity-post factory keeps its
 * source post, and only the offline factory sets offlinePostId. After construction only the like
 * count, the liked flag and the activity post can change. Equality and hashing go by id first,
 * then by offlinePostId.
 */
package com.dorlenia.app.modules.catches.presentation.list;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.modules.activitystream.model.ActivityPost;
import com.dorlenia.app.modules.catches.model.api.CatchDetails;
import com.dorlenia.persistence.db.catchDetails.LocalCatchDetails;
import com.dorlenia.persistence.db.offline.post.OfflinePost;

import org.joda.time.DateTime;

class CatchListItemViewModel {

    private String id;
    /**
     * Set only by the offline-post factory; non-null marks an unsent catch, which the presenter
     * then loads from the local database instead of the server.
     */
    private Long offlinePostId;
    private String photoId;
    private DateTime date;
    private String speciesName;
    private String waterwayName;
    private String description;
    private int likeCount;
    private int commentCount;
    private int seenCount;
    private boolean likedByUser;

    /**
     * Filled only by the activity-post factory or the setter; the presenter's refresh callback
     * reads its id for rows that are not offline posts.
     */
    private ActivityPost activityPost;

    /**
     * Private, so every instance comes from one of the from(...) factories.
     */
    private CatchListItemViewModel() {

    }

    public static CatchListItemViewModel from(ActivityPost activityPost) {
        CatchListItemViewModel item = new CatchListItemViewModel();
        item.id = activityPost.getTypeId();
        item.photoId = activityPost.getPhotoId();
        item.offlinePostId = null;
        item.seenCount = activityPost.getViewCount();
        item.commentCount = activityPost.getCommentCount();
        item.likeCount = activityPost.getLikeCount();
        item.likedByUser = activityPost.isLikedByUser();
        item.description = activityPost.getDescription();
        item.date = activityPost.getDatePosted();
        item.speciesName = activityPost.getSpecies();
        item.waterwayName = activityPost.getRecipientName();
        item.activityPost = activityPost;

        return item;
    }


    public static CatchListItemViewModel from(LocalCatchDetails localCatchDetail) {
        CatchListItemViewModel item = new CatchListItemViewModel();
        item.id = localCatchDetail.getCatchId();
        item.photoId = localCatchDetail.getPhotoId();
        item.offlinePostId = null;
        item.seenCount = localCatchDetail.getViewCount();
        item.commentCount = localCatchDetail.getCommentCount();
        item.likeCount = localCatchDetail.getLikeCount();
        item.likedByUser = localCatchDetail.getLikedByUser();
        item.description = localCatchDetail.getDescription();
        item.date = localCatchDetail.getPostedDateTime();
        item.speciesName = localCatchDetail.getSpecies();
        item.waterwayName = localCatchDetail.getRecipientName();
        return item;
    }

    public static CatchListItemViewModel from(OfflinePost offlinePost) {
        // Parsed synchronously with the shared Gson instance; the stored JSON must deserialize to
        // CatchDetails or the fields below fail.
        CatchDetails catchDetails = DorleniaApp.getGson().fromJson(offlinePost.getPostJson(), CatchDetails.class);

        CatchListItemViewModel item = new CatchListItemViewModel();
        item.id = catchDetails.getId();
        item.photoId = catchDetails.getPhotoId();
        // An unsent post has no views yet, so the seen count is fixed at zero.
        item.seenCount = 0;
        item.commentCount = catchDetails.getCommentCount();
        item.likeCount = catchDetails.getLikeCount();
        item.likedByUser = catchDetails.isLikedByUser();
        item.description = catchDetails.getDescription();
        item.date = catchDetails.getDate();
        item.speciesName = catchDetails.getSpecies();
        item.waterwayName = catchDetails.getWaterwayName();
        item.offlinePostId = offlinePost.getId();

        return item;
    }

    public String getId() {
        return id;
    }

    public String getPhotoId() {
        return photoId;
    }

    public DateTime getDate() {
        return date;
    }

    public String getSpeciesName() {
        return speciesName;
    }

    public String getWaterwayName() {
        return waterwayName;
    }

    public String getDescription() {
        return description;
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

    public int getSeenCount() {
        return seenCount;
    }

    public boolean isLikedByUser() {
        return likedByUser;
    }

    public void setLikedByUser(boolean likedByUser) {
        this.likedByUser = likedByUser;
    }

    public Long getOfflinePostId() {
        return offlinePostId;
    }

    public ActivityPost getActivityPost() {
        return activityPost;
    }

    public void setActivityPost(ActivityPost activityPost) {
        this.activityPost = activityPost;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CatchListItemViewModel that = (CatchListItemViewModel) o;

        // Id takes precedence, then offlinePostId; with neither, Object identity applies, which
        // the first check already settled, so such an item equals only itself.
        if (id != null) return id.equals(that.id);
        else if (offlinePostId != null) return offlinePostId.equals(that.offlinePostId);
        else return super.equals(that);
    }

    @Override
    public int hashCode() {
        // Follows the same key order as equals; items with neither key all hash to zero, which is
        // consistent with identity equality.
        if (id != null) return id.hashCode();
        else if (offlinePostId != null) return offlinePostId.hashCode();
        else return 0;
    }
}
