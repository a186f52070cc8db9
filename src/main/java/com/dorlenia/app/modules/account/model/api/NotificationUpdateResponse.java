package com.dorlenia.app.modules.account.model.api;

/**
 * Answer of the notification actions (mark read, accept, dismiss, delete): the same Success and
 * Message as AccountUpdateResponse.
 */
public class NotificationUpdateResponse extends AccountUpdateResponse {
}
