package com.dorlenia.app.modules.spot.presentation;

import com.dorlenia.R;
import com.dorlenia.app.modules.account.model.AccountManager;

/**
 * Texts and icons of a spot's privacy; a spot is either private or public.
 */
public class SpotUIUtils {

    public static int getSpotPrivacyText(AccountManager.PrivacyType privacyType) {
        return privacyType == AccountManager.PrivacyType.PRIVATE ? R.string.privacy_private_title : R.string.privacy_public_title;
    }

    public static int getSpotPrivacyIcon(AccountManager.PrivacyType privacyType) {
        return privacyType == AccountManager.PrivacyType.PRIVATE ? R.drawable.v2_ic_private : R.drawable.v2_ic_public;
    }
}
