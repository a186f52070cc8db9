/*
 * Runs the DAO queries of AppDatabase on an in-memory Room database that is rebuilt before each
 * test and closed after it. Builders make spots, catch details and map markers with just the
 * fields the queries filter on. The tests insert mixes of users, types, regions and flags, then
 * check which rows each query returns or deletes. The last tests round-trip offline posts and
 * species and read records from the layers-info database.
 */
package com.dorlenia.persistence.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.room.Room;

import com.dorlenia.persistence.db.catchDetails.LocalCatchDetailDao;
import com.dorlenia.persistence.db.catchDetails.LocalCatchDetails;
import com.dorlenia.persistence.db.offline.map.OfflineMapBoxMarker;
import com.dorlenia.persistence.db.offline.map.OfflineMapBoxMarkerDao;
import com.dorlenia.persistence.db.offline.post.OfflinePost;
import com.dorlenia.persistence.db.offline.post.OfflinePostDao;
import com.dorlenia.persistence.db.offline.post.OfflinePostType;
import com.dorlenia.persistence.db.species.StaticSpecies;
import com.dorlenia.persistence.db.species.StaticSpeciesDao;
import com.dorlenia.persistence.db.spot.LocalSpot;
import com.dorlenia.persistence.db.spot.LocalSpotDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The local store's queries on a real (in-memory) database: each keeps to its user, type and
 * offline region.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreQueriesTest {

    private AppDatabase db;

    @Before
    public void setUp() {
        // Main-thread queries are allowed so each DAO call runs inline on the test thread; a fresh
        // in-memory database means no rows carry over between tests.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDatabase.class)
                .allowMainThreadQueries().build();
    }

    @After
    public void tearDown() {
        db.close();
    }

    private static LocalSpot spot(String userId, String serverId, MarkerLocalType type, String region,
                                  boolean recycled, boolean deleted) {
        LocalSpot spot = new LocalSpot();
        spot.setUserId(userId);
        spot.setServerId(serverId);
        spot.setType(type);
        spot.setOfflineRegionUUID(region);
        spot.setRecycled(recycled);
        spot.setDeleted(deleted);
        // Every spot gets a minimal JSON object for its internal API body.
        spot.setInternalApiJson("{}");
        return spot;
    }

    @Test
    public void spotQueriesKeepToTheirUserTypeAndRegion() {
        LocalSpotDao dao = db.getSpotDao();
        dao.insert(spot("u1", "s1", MarkerLocalType.Detail, null, false, false));
        dao.insert(spot("u1", "s2", MarkerLocalType.Detail, null, true, false));
        dao.insert(spot("u1", "s3", MarkerLocalType.Detail, null, false, true));
        dao.insert(spot("u2", "s4", MarkerLocalType.Detail, null, false, false));
        dao.insert(spot("u1", "s1", MarkerLocalType.Map, "r1", false, false));
        dao.insert(spot("u1", "s5", MarkerLocalType.Map, "r2", false, false));

        // Only s1 counts as active for u1: s2 is recycled, s3 is deleted, s4 belongs to u2, and
        // the two Map rows are left out as well.
        assertEquals(1, dao.countActive("u1"));
        List<LocalSpot> active = dao.listActive("u1");
        assertEquals(1, active.size());
        assertEquals("s1", active.get(0).getServerId());
        assertEquals(MarkerLocalType.Detail, active.get(0).getType());
        assertEquals("s2", dao.listRecycled("u1").get(0).getServerId());
        assertEquals("s3", dao.listDeleted("u1").get(0).getServerId());
        // Three rows, s1 to s3, are all Detail rows, so listAll also leaves out u1's Map rows.
        assertEquals(3, dao.listAll("u1").size());
        // The int argument picks the type: 0 finds s1's Map row here, and 1 finds its Detail row
        // after the region delete.
        assertEquals(MarkerLocalType.Map, dao.getByServerId("s1", 0).getType());
        // s1's Map row belongs to r1, so asking for it in r2 finds nothing.
        assertNull(dao.getByServerIdAndRegion("s1", "r2", 0));

        // Deleting r1 for type 0 removes only s1's Map row; its Detail row and s5 in r2 stay.
        dao.deleteSpotsByRegion("r1", 0);
        assertNull(dao.getByServerId("s1", 0));
        assertNotNull(dao.getByServerId("s1", 1));
        assertEquals(1, dao.listAllByRegion("r2", 0).size());
    }

    private static LocalCatchDetails catchDetails(String catchId, String userId, MarkerLocalType type, String region) {
        LocalCatchDetails details = new LocalCatchDetails();
        details.setCatchId(catchId);
        details.setUserId(userId);
        details.setType(type);
        details.setOfflineRegionUUID(region);
        return details;
    }

    @Test
    public void catchQueriesKeepToTheirUserTypeAndRegion() {
        LocalCatchDetailDao dao = db.getCatchDetailDao();
        dao.insert(catchDetails("c1", "u1", MarkerLocalType.Post, null));
        dao.insert(catchDetails("c1", "u1", MarkerLocalType.Map, "r1"));
        dao.insert(catchDetails("c2", "u1", MarkerLocalType.Detail, null));
        dao.insert(catchDetails("c3", "u2", MarkerLocalType.Post, null));

        // The int again picks the type: 2 gives the Post row of c1, 0 its Map row in r1, and 1 the
        // Detail row of c2.
        assertEquals(MarkerLocalType.Post, dao.find("c1", 2).getType());
        assertEquals("r1", dao.findWithCatchIdAndRegion("c1", "r1", 0).getOfflineRegionUUID());
        // All three of u1's rows are listed across types, unlike the spot query.
        assertEquals(3, dao.listAll("u1").size());

        // Deleting types 1 and 2 for u1 removes c1's Post row and c2; c1's Map row and u2's c3
        // remain.
        dao.deleteCatchesBelongToUserByType("u1", Arrays.asList(1, 2));
        assertNull(dao.find("c1", 2));
        assertNull(dao.find("c2", 1));
        assertNotNull(dao.find("c1", 0));
        assertNotNull(dao.find("c3", 2));
    }

    private static OfflineMapBoxMarker marker(String serverId, String overlay, String region, double lat, double lon) {
        OfflineMapBoxMarker marker = new OfflineMapBoxMarker();
        marker.setServerId(serverId);
        marker.setOverlayName(overlay);
        marker.setOfflineRegionUUID(region);
        marker.setLatitude(lat);
        marker.setLongitude(lon);
        return marker;
    }

    @Test
    public void markersAreFoundByOverlayInsideTheBoundsAndClearedByRegion() {
        OfflineMapBoxMarkerDao dao = db.getOfflineMapBoxMarkerDao();
        dao.insert(marker("m1", "spot", "r1", 45.5, -80.5));
        dao.insert(marker("m2", "catch", "r1", 45.5, -80.5));
        dao.insert(marker("m3", "spot", "r2", 45.5, -79.0));

        // Of the three, m2 has the catch overlay, and m3, at longitude -79.0 in region r2, is not
        // returned either, leaving only m1.
        List<OfflineMapBoxMarker> found = dao.listMarkersForBounds("spot", -81, 45, -79, 46);
        assertEquals(1, found.size());
        assertEquals("m1", found.get(0).getServerId());

        // Clearing r1 removes m1 and m2, so only m3 is left in the table.
        dao.deleteAllForRegion("r1");
        assertEquals(0, dao.countMarkersForRegion("r1"));
        assertEquals(1, dao.list().size());
    }

    @Test
    public void offlinePostsAndSpeciesRoundTrip() {
        OfflinePostDao posts = db.getOfflinePostDao();
        OfflinePost post = new OfflinePost();
        post.setPostJson("{\"Description\":\"a\"}");
        post.setPostType(OfflinePostType.CATCH);
        // insert returns the generated row id, which the update, delete and lookup below use.
        long id = posts.insert(post);
        posts.updatePostWithId(id, "{\"Description\":\"b\"}");
        assertEquals("{\"Description\":\"b\"}", posts.getOfflinePostsByType(OfflinePostType.CATCH).get(0).getPostJson());
        posts.delete(id);
        assertNull(posts.getOfflinePost(id));

        StaticSpeciesDao species = db.getSpeciesDao();
        StaticSpecies bass = new StaticSpecies();
        bass.setId("sp1");
        bass.setName("Bass");
        bass.setJson("{\"Id\":\"sp1\",\"Name\":\"Bass\"}");
        species.insert(bass);
        assertEquals("Bass", species.getSpeciesById("sp1").blockingGet().getName());
        // An unknown id ends in an error, which SpeciesManager turns into a server request.
        species.getSpeciesById("none").test().assertNoValues().assertError(Throwable.class);
        species.deleteAll();
        // deleteAll empties the species table, so the list comes back with no entries.
        assertEquals(0, species.listSpecies().blockingGet().size());
    }

    @Test
    public void layersInfoListsTheAttributesOfAFeatureClassAndSubtypeInOrder() {
        // This reads the prebuilt layers database from the application, not the in-memory one; the
        // records for feature class "AccessPoints" and subtype 2 are copied into a list so they
        // can be indexed in order.
        List<LayersInfoDatabase.LayerInfoRecord> records = new ArrayList<>(LayersInfoDatabase
                .getInstance(RuntimeEnvironment.getApplication()).getLayerInfoDao().findRecords("AccessPoints", 2));
        assertEquals("Marina", records.get(0).getDescription());
        assertEquals(Arrays.asList("Name", "Phone", "OBJECTID"),
                Arrays.asList(records.get(0).getAttribute(), records.get(1).getAttribute(), records.get(2).getAttribute()));
        // The third record, OBJECTID, is not shown in a callout.
        assertFalse(records.get(2).isCallout());
    }
}
