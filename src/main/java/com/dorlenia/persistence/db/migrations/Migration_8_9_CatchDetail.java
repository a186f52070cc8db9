/*
 * Upgrades the Room database from schema version 8 to 9 by dropping and recreating the spots and
 * catch_details tables with their version-9 columns, so rows in those two tables do not survive
 * the upgrade. When the device reports a network and the current session has a non-empty user id,
 * it then starts an asynchronous refresh. For each offline map region listed, that refresh deletes
 * the region's marker rows through the marker DAO and asks the maps manager to export the region's
 * markers again. The refresh is only started here: migrate returns, and sets the static flag,
 * without waiting for it.
 */
package com.dorlenia.persistence.db.migrations;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.dorlenia.DorleniaApp;
import com.dorlenia.app.logger.AppLogger;
import com.dorlenia.app.modules.authentication.model.AuthenticationManager;
import com.dorlenia.app.modules.offline.maps.model.MapBoxOfflineMapsManager;
import com.dorlenia.app.modules.offline.maps.model.OfflineRegionExtension;
import com.dorlenia.app.modules.offline.maps.presentation.list.OfflineRegionDescriptor;
import com.dorlenia.hardware.DeviceManager;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

public class Migration_8_9_CatchDetail extends Migration {

    /**
     * Set to true at the end of every migrate call, whether or not the marker refresh was started;
     * nothing here resets it, so it stays true for the rest of the process.
     */
    static boolean IsMigrationWasPerformed = false;

    public Migration_8_9_CatchDetail() {
        // Room runs this migration only for an upgrade whose path steps from version 8 to version
        // 9.
        super(8, 9);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        AppLogger.getDefault().info("8 -> 9 CatchDetail DB Migration...");


        // Dropping first makes the CREATE IF NOT EXISTS below always build a new, empty table, so
        // its column list is exactly what Room sees when it checks the schema after migrate
        // returns; a mismatch with the version-9 entity makes Room fail the upgrade.
        database.execSQL("DROP TABLE IF EXISTS spots");
        String spotCreationSQL = "CREATE TABLE IF NOT EXISTS `spots` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` TEXT NOT NULL, `server_id` TEXT, `type` INTEGER, `ray_guid` TEXT, `finger_print` TEXT, `latitude` REAL NOT NULL, `is_updated` INTEGER NOT NULL, `is_recycled` INTEGER NOT NULL, `is_deleted` INTEGER NOT NULL, `is_synced_with_cloud` INTEGER NOT NULL, `is_synced_with_mfd` INTEGER NOT NULL, `last_update_date` INTEGER, `like_count` INTEGER NOT NULL DEFAULT 0, `comment_count` INTEGER NOT NULL DEFAULT 0, `commented_on_by_user` INTEGER, `description` TEXT, `feed_item_id` TEXT, `spot_date_time` TEXT, `owner` TEXT, `is_brag` INTEGER, `liked_by_user` INTEGER, `longitude` REAL NOT NULL, `photo_id` TEXT, `privacy` INTEGER NOT NULL DEFAULT 0, `privacy_type` INTEGER NOT NULL DEFAULT 0, `public_gps` INTEGER NOT NULL DEFAULT 0, `species` TEXT, `species_id` TEXT, `waterway_id` TEXT, `waterway_name` TEXT, `name` TEXT, `api_internal_json` TEXT NOT NULL, `offline_region_uuid` TEXT)";
        database.execSQL(spotCreationSQL);

        // Same drop-then-create step for catch_details; any catch rows stored under version 8 are
        // discarded.
        database.execSQL("DROP TABLE IF EXISTS catch_details");
        String sql = "CREATE TABLE IF NOT EXISTS `catch_details` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `catch_id` TEXT NOT NULL, `is_synced_with_cloud` INTEGER NOT NULL, `air_temperature` INTEGER, `water_temperature` INTEGER, `water_depth` TEXT, `wind_speed` INTEGER, `wind_direction` TEXT, `pressure` TEXT, `sky_condition` TEXT, `comment_count` INTEGER NOT NULL, `commented_on_by_user` INTEGER NOT NULL, `catch_date_time` TEXT, `description` TEXT, `feed_item_id` TEXT, `is_brag` INTEGER, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `like_count` INTEGER NOT NULL, `liked_by_user` INTEGER, `owner` TEXT, `photo_id` TEXT, `display_name` TEXT, `privacy_type` INTEGER NOT NULL, `public_gps` INTEGER NOT NULL, `species` TEXT, `species_id` TEXT, `waterway_id` TEXT, `waterway_name` TEXT, `user_id` TEXT, `privacy` INTEGER NOT NULL, `is_in_hightlight_reel` INTEGER, `lure` TEXT, `lure_id` TEXT, `weight` TEXT, `length` TEXT, `location_description` TEXT, `latest_comment` TEXT, `content` TEXT, `message` TEXT, `author_id` TEXT, `author_name` TEXT, `author_profile_photo` TEXT, `author_type` TEXT, `recipient_id` TEXT, `recipient_name` TEXT, `recipient_type` TEXT, `view_count` INTEGER NOT NULL, `name` TEXT, `is_owner` INTEGER NOT NULL, `can_comment` INTEGER NOT NULL, `comments` TEXT, `hide` INTEGER NOT NULL, `is_connected_owner` INTEGER NOT NULL, `owner_has_pending_request` INTEGER NOT NULL, `posted_date_time` TEXT, `type` INTEGER, `offline_region_uuid` TEXT)";
        database.execSQL(sql);

        MapBoxOfflineMapsManager manager = MapBoxOfflineMapsManager.getInstance(DorleniaApp.getMapBoxManager());

        // Both checks must pass before the refresh starts; without a network or a signed-in user
        // only the table rebuild happens.
        if(DeviceManager.getInstance().isNetworkAvailable()) {
            if(!AuthenticationManager.getInstance().getCurrentSession().getCurrentUserId().isEmpty()) {
                migrateLocalCatches(manager);
            }
        }

        // Reached right after subscribing, so the flag can be true while markers are still being
        // deleted and exported.
        IsMigrationWasPerformed = true;
        AppLogger.getDefault().info("8 -> 9 CatchDetail DB Migration has been finished");


    }

    // clears the stored markers of every offline region and exports them again
    private void migrateLocalCatches(MapBoxOfflineMapsManager manager){

        // subscribeOn and observeOn both use the io scheduler, so the listing and the per-region
        // loop run off the thread executing the migration; subscribe returns at once and this
        // method ends before onSuccess runs.
        manager.listOfflineMaps().subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .map(offlineRegion ->  {
                    return OfflineRegionDescriptor.from(offlineRegion);
                })
                .toList()
                .subscribe(new SingleObserver<List<OfflineRegionDescriptor>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<OfflineRegionDescriptor> offlineRegionDescriptors) {

                        for (OfflineRegionDescriptor descriptor : offlineRegionDescriptors) {
                            try {
                                // The delete must come before the export, since in the reverse
                                // order it would remove the markers just written for the region.
                                // An IOException inside the try is printed and the loop moves on,
                                // so one failing region does not stop the others.
                                DorleniaApp.getDatabase().getOfflineMapBoxMarkerDao().deleteAllForRegion(OfflineRegionExtension.getUUID(descriptor.getOfflineRegion()));
                                manager.exportOfflineMarkers(descriptor.getOfflineRegion()); //fetching again for the new database if any
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });

    }
}
