package com.dorlenia.app.modules.authentication.model;

import com.dorlenia.app.modules.account.model.CurrentSession;

/**
 * Holds the app's one session; its values live in preferences, so every caller sees the same
 * signed-in user.
 */
public class AuthenticationManager {
    private static final AuthenticationManager instance = new AuthenticationManager();

    private final CurrentSession currentSession = new CurrentSession();

    private AuthenticationManager() {
    }

    public static AuthenticationManager getInstance() {
        return instance;
    }

    public CurrentSession getCurrentSession() {
        return currentSession;
    }
}
