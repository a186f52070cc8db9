/*
 * Declares offline post storage: insert returning a long, lookup by id or type, rewriting a post's
 * JSON by id, and deletion by id.
 */
package com.dorlenia.persistence.db.offline.post;

import java.util.List;

/**
 * Data access to the offline_posts table.
 */
public interface OfflinePostDao {

    long insert(OfflinePost post);

    OfflinePost getOfflinePost(long id);

    List<OfflinePost> getOfflinePostsByType(OfflinePostType type);

    void updatePostWithId(long id, String postJson);

    void delete(long id);
}
