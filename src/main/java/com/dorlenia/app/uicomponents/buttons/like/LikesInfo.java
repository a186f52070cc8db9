package com.dorlenia.app.uicomponents.buttons.like;

/**
 * What a like button shows: the like count as text and whether the current user likes the item.
 */
public class LikesInfo {

    private final String likesCount;
    private final boolean likedByUser;

    public LikesInfo(String likesCount, Boolean likedByUser) {
        this.likesCount = likesCount;
        this.likedByUser = Boolean.TRUE.equals(likedByUser);
    }

    public String getLikesCount() {
        return likesCount;
    }

    public boolean isLikedByUser() {
        return likedByUser;
    }
}
