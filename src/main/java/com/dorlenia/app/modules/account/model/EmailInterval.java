package com.dorlenia.app.modules.account.model;

/**
 * How often the newsletter e-mail is sent ("NewsLetter" of the notification settings). Gson writes
 * and reads the constant names.
 */
public enum EmailInterval {
    Never,
    Daily,
    Weekly,
    Monthly
}
