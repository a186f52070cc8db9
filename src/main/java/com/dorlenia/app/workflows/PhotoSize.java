package com.dorlenia.app.workflows;

/**
 * Sizes the photo service keeps of each photo; a photo's URL is "{photoId}_{identification}".
 */
public enum PhotoSize {
    Small("small"),
    Medium("medium"),
    Large("large");

    private final String identification;

    PhotoSize(String identification) {
        this.identification = identification;
    }

    public String getIdentification() {
        return identification;
    }
}
