/*
 * Keeps the app's favourite places in a local SQLite store through one shared
 * FavoriteListDbAdapter, groups them into named tags, turns them into list rows with distances and
 * icons, and syncs them with the member server. Storage calls go through FavoriteDbProxy, which
 * mostly checks storage permission and brackets each adapter call with open and close.
 * SyncTimeStore reads and writes the last server sync time and the last local edit time. A sync
 * runs on a background executor: it sends the database path and the cached deletions, then writes
 * server updates, drops rows the server no longer lists, stamps synced rows and rebuilds tags. The
 * constructor must run before the static members, because it sets the static context and adapter
 * they read.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteReadOnlyDatabaseException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.favorite.FavoriteListDbAdapter;
import app.res.ResDrawable;
import app.res.ResId;
import app.res.ResLayout;
import app.res.ResourceIds4;

import com.tortafen.engine.struct.NDB_KIND_INFO;
import com.tortafen.engine.struct.NDB_RESULT;
import com.tortafen.model.FavItemN3;
import com.tortafen.model.FavTagItem;
import com.tortafen.model.KwPosition;
import com.tortafen.model.ListItem;
import com.tortafen.model.NDB_RESULT_MIX;
import com.tortafen.model.NaviKingFavoritesSyncResult;
import com.tortafen.model.POISearchListResult;
import com.tortafen.model.json.NaviKingFavoritesSyncInfo;
import com.tortafen.navi.NaviSearch;
import com.tortafen.navi.jni.EngineApiHelper;
import com.tortafen.utility.PermissionManager;
import com.tortafen.utility.web.SyncFavCallback;
import com.tortafen.web.NaviKingApi;
import com.tortafen.widget.button.DrawableButton;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

public class FavoriteHelper {

    /**
     * Passed as the condition to every DebugLogFlags.logIf call in this class, so one flag turns
     * all of this class's logging on or off.
     */
    public static final boolean debug = DebugLogFlags.favoriteDebug;
    private static long cachedId = -1;
    /**
     * Replaced by every constructor call and read by getDb, the storage permission checks and the
     * count strings in showSyncDialog. Static code that reaches it before any instance exists sees
     * null.
     */
    private static Context appContext;

    /**
     * The one adapter that all static and instance code shares. getDb fills it lazily, but
     * clearAllTables, loadTags, the tag writers, several proxy methods and SyncTimeStore use it
     * directly, so the constructor's initDb must already have run.
     */
    static FavoriteListDbAdapter db;
    /**
     * The single object that getInstance hands out. mergeTags and markSynced call instance methods
     * through it, so it must be set before a sync result is applied.
     */
    private static FavoriteHelper instance;

    /**
     * Sorts the newest createTime first. For example, 200 and 100 order as 200, 100. Equal times
     * return 0, so a stable sort keeps their current order.
     */
    private static Comparator comparatorByTime = (Comparator<FavItemN3>) (a, b) -> compareByTime(a, b);
    /**
     * Sorts the highest useFrequency first, in the same descending style as the time comparator.
     */
    private static Comparator comparatorByFrequency = (Comparator<FavItemN3>) (a, b) -> compareByFrequency(a, b);
    /**
     * Sorts ascending, so the nearest dist comes first, unlike the two comparators above. For
     * example, dists 50 and 120 order as 50, 120.
     */
    private static Comparator comparatorByDistance = (Comparator<FavItemN3>) (a, b) -> compareByDistance(a, b);

    /**
     * These place details live on the shared instance, so a value one screen sets stays visible to
     * the next caller until it is reset. addFavorite reads poiName for type 1, and
     * updateFavLocation rewrites region.
     */
    private String address = "";
    private String poiName = "";
    private String region = "";
    private String keyword = "";
    private String phoneNumber = "";

    /**
     * Overwrites the static context on each call, then makes sure the shared adapter exists.
     * getInstance only calls this once.
     */
    public FavoriteHelper(Context context) {
        appContext = context;
        initDb();
    }


    /**
     * Keeps every id whose numeric value differs from the favourite's spareInt and returns the
     * list in ArrayList.toString form. For example, ids "3", "7", "9" with spareInt 7 give "[3,
     * 9]". Long.valueOf throws on an entry that is not a number.
     */
    private static String excludeFavRawId(ArrayList<String> oldFavIds, FavItemN3 excludeFavoriteItem) {
        ArrayList<String> newFavIds = new ArrayList<String>();
        for (int i = 0; i < oldFavIds.size(); i++) {
            boolean needExclude = (Long.valueOf(oldFavIds.get(i)) == excludeFavoriteItem.spareInt);
            if (!needExclude) {
                newFavIds.add(oldFavIds.get(i));
            }
        }

        DebugLogFlags.logIf(debug, "FavoriteHelper", "addFavRawIdToTagTable():" + newFavIds.toString());
        return newFavIds.toString();
    }


    /**
     * Creates the adapter on first use from appContext, so it needs a constructed instance first.
     * Later calls return the same adapter.
     */
    public static FavoriteListDbAdapter getDb() {
        if (db == null) {
            db = FavoriteListDbAdapter.getInstance(appContext);
        }

        return db;
    }

    /**
     * Maps a favourite type code to its list icon: 5 gives the point icon, 9 and 13 the custom
     * icon, 15 the road icon, and every other value, 6 included, the default. These are the codes
     * the insert paths write: 6 for a current position, 9 for a custom point, and 13 or 15 for a
     * road, chosen by getIconKindFromBitmap.
     */
    public static int iconForBasicOption(int BasicOption) {
        int result = ResDrawable.ic_fav_default;
        switch (BasicOption) {
            case 5:
                result = ResDrawable.ic_fav_point;
                break;
            case 6:
                result = ResDrawable.ic_fav_default;
                break;
            case 9:
                result = ResDrawable.ic_fav_custom;
                break;
            case 10:
                result = ResDrawable.ic_fav_default;
                break;
            case 13:
                result = ResDrawable.ic_fav_custom;
                break;
            case 15:
                result = ResDrawable.ic_fav_road;
                break;
        }


        return result;
    }


    /**
     * Builds the instance on the first call only. Later calls ignore their context and leave
     * appContext as the first caller set it.
     */
    public static FavoriteHelper getInstance(Context context) {
        if (instance == null) {
            instance = new FavoriteHelper(context);
        }
        return instance;
    }

    /**
     * Returns the adapter's database file path, or the text NO_SD_PERMISSION when storage
     * permission is missing. syncFavorites tests for that exact text before uploading.
     */
    private String getDbPath(boolean includeFavoriteTag) {
        return FavoriteDbProxy.getDbFilePath(includeFavoriteTag);
    }

    private void initDb() {
        getDb();
    }

    /**
     * Writes one tag row and returns its new id, or -1 when an exception is caught. It is
     * synchronized on the instance, so two tag inserts cannot interleave their open and close
     * calls.
     */
    private synchronized long insertTag(String tag, ArrayList<String> favIds) {
        long result = -1;
        try {
            db.open();
            // stored as a plain comma separated list without brackets or spaces
            String favoriteIds = favIds.toString().replace(" ", "").replace("[", "").replace("]", "");
            // For example, ids "3" and "7" print as "[3, 7]" and are stored as "3,7".
            result = db.insertTag(tag, favoriteIds);
            db.close();
        } catch (SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
            sqliteReadOnlyException.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Runs an engine search on the favourite's buffer string, passing -1 for both numeric
     * arguments. The result is true when at least one result comes back and false for a null or
     * empty list.
     */
    private static boolean hasPoiData(String buffer) {

        List<NDB_RESULT> result = NaviSearch.searchWithRadius(buffer, -1, -1);

        return (result != null && !result.isEmpty());
    }

    /**
     * True when the type code is anything other than 1, 2, 4 or 6, or when the buffer string is
     * empty. For example, type 9 gives true, type 4 with an empty buffer gives true, and type 4
     * with a non-empty buffer gives false. Callers then show the icon from kind_index.
     */
    private static boolean isBasicOptionOnly(FavItemN3 favItem) {

        int basicOption = favItem.basicOption;

        boolean needBasicOptionOnly = (basicOption != 4
                && basicOption != 2
                && basicOption != 1
                && basicOption != 6);

        return needBasicOptionOnly || ((favItem.bufferString.length() <= 0));
    }


    /**
     * Starts a download-style sync with the overwrite flag set. syncFavorites then sends "[]"
     * instead of a database path and calls setRequireAllOldFavDataWhileConflict. The dialog closes
     * right away while the task runs in the background.
     */
    private static void onOverwriteClick(Context context, SyncFavCallback f, AlertDialog mSyncFavoriteDialog, View v) {
        syncFavorites(context, false, f, false, false, true);
        mSyncFavoriteDialog.dismiss();
    }

    /**
     * Starts a download-style sync with the merge flag set, so the request calls
     * setMergeOldFavDataWhileConflict. The dialog is dismissed without waiting for the result.
     */
    private static void onMergeClick(Context context, SyncFavCallback f, AlertDialog mSyncFavoriteDialog, View v) {
        syncFavorites(context, false, f, false, true, false);
        mSyncFavoriteDialog.dismiss();
    }


    private static int compareByTime(FavItemN3 a, FavItemN3 b) {
        return (a.createTime == b.createTime) ? 0 : (a.createTime > b.createTime) ? -1 : 1;
    }

    private static int compareByFrequency(FavItemN3 a, FavItemN3 b) {
        return (a.useFrequency == b.useFrequency) ? 0 : (a.useFrequency > b.useFrequency) ? -1 : 1;
    }

    private static int compareByDistance(FavItemN3 a, FavItemN3 b) {
        return (a.dist == b.dist) ? 0 : (a.dist > b.dist) ? 1 : -1;
    }

    /*
    1.compare local and server tag Object
    2.delete local tagItem which not in server tagItem list
    3.insert or update local tagItem which are in server tagItem list
     */
    private static void mergeTags(ArrayList<FavTagItem> localTagItems, ArrayList<FavTagItem> serverTagItems) {
        DebugLogFlags.logIf(debug, "FavoriteHelper", "mergeLocalAndSyncTags");

        // Tags are matched by title only. mRawId is used only to address the stored row when
        // deleting or updating it.
        ArrayList<String> localTagNames = new ArrayList<String>();
        for (int i = 0; i < localTagItems.size(); i++) {
            localTagNames.add(localTagItems.get(i).mTitle);
        }
        ArrayList<String> serverTagNames = new ArrayList<String>();
        for (int i = 0; i < serverTagItems.size(); i++) {
            serverTagNames.add(serverTagItems.get(i).mTitle);
        }

        ArrayList<String> toDeleteLocalTagNames = new ArrayList<String>();
        for (int i = 0; i < localTagNames.size(); i++) {
            // A local tag whose title the incoming list lacks is deleted at once, before any
            // insert or update. An empty incoming list therefore removes every local tag.
            boolean needDelete = (serverTagNames.indexOf(localTagNames.get(i)) < 0);
            if (needDelete) {
                toDeleteLocalTagNames.add(localTagNames.get(i));
                //使用sqlite
                deleteTag(localTagItems.get(i).mRawId);
                DebugLogFlags.logIf(debug, "FavoriteHelper", "name:" + localTagItems.get(i).mTitle + "id:" + localTagItems.get(i).mRawId);
            }
        }

        for (int i = 0; i < serverTagNames.size(); i++) {
            int index;
            // Takes the row id of the first local tag with the same title, or -1 when the local
            // list is empty or has no such title.
            long localId = (localTagNames.size() > 0 && (index = localTagNames.indexOf(serverTagNames.get(i))) >= 0)
                    ? localTagItems.get(index).mRawId : -1;
            // With no local match, the tag is inserted with the incoming id list, which needs
            // instance to be non-null. Otherwise only the id list of the existing row is replaced,
            // written in ArrayList.toString form such as "[3, 5]".
            if (localId < 0) {
                //update sqlite
                instance.insertTag(serverTagItems.get(i).mTitle, serverTagItems.get(i).mFavRawIdList);
                DebugLogFlags.logIf(debug, "FavoriteHelper", "insert() name:" + serverTagItems.get(i).mTitle + "favRawIdList:" + serverTagItems.get(i).mFavRawIdList.toString());
            } else {

                //update sqlite
                updateTagFavIds(localId, serverTagItems.get(i).mFavRawIdList.toString());
                DebugLogFlags.logIf(debug, "FavoriteHelper", "update() name:" + serverTagItems.get(i).mTitle + ",id:" + localId + ", favRawIdList:" + serverTagItems.get(i).mFavRawIdList.toString());
            }
        }
    }

    /**
     * Removes every favourite row through the adapter's clearAll when storage permission is
     * granted. Tag rows are not touched here, so callers that want an empty store also call
     * clearAllTables.
     */
    public static void deleteAllFavs() {
        FavoriteDbProxy.deleteAllFavs();
    }

    /**
     * Removes every tag row. It uses the shared adapter directly, with no permission check and no
     * exception handling.
     */
    public static void clearAllTables() {
        db.open();
        db.removeAllTags();
        db.close();
    }

    /**
     * Removes the local favourites, their tags and the cache of deleted favourites: what a car
     * unit shared by several drivers does when the app closes.
     */
    public static void clearFavorites(Context context) {
        // Builds the instance first, so that db and appContext are set before the static deletes
        // use them.
        getInstance(context);
        deleteAllFavs();
        clearAllTables();
        AppSettings.MemberStore.resetFavCacheJson(context);
    }

    /** Forgets the cached list of favourites deleted since the last sync; the favourites stay. */
    public static void clearFavoriteCache(Context context) {
        AppSettings.MemberStore.resetFavCacheJson(context);
    }

    /**
     * Runs the same work as clearFavorites.
     */
    public static void clearFavoritesOnClose(Context context) {
        clearFavorites(context);
    }

    /**
     * Runs the same work as clearFavorites.
     */
    public static void clearAllFavorites(Context context) {
        clearFavorites(context);
    }

    /**
     * Uploads the local favourites when a member is signed in and has edited them since the last
     * sync; otherwise does nothing.
     */
    public static void syncIfNeeded(Context context) {
        // Ensures db is set, because SyncTimeStore reads it without calling getDb.
        getInstance(context);
        // Both times come from the adapter. For example, a local edit time of 500 against a last
        // sync of 400 uploads, while equal times do nothing. Because SyncTimeStore returns 0 on an
        // error, a failed read of the local time never triggers an upload.
        if (AccountSync.isLoggedIn(context)
                && SyncTimeStore.getLocalUpdateTime() > SyncTimeStore.getLastSyncTime()) {
            // Runs as an upload with no callback and no merge, overwrite or requireAll flag, so
            // the result is applied without telling any screen.
            syncFavorites(context, true, null, false, false, false);
        }
    }

    /** The moments the car unit saves its favourites: each runs syncIfNeeded. */
    public static void save(Context context) {
        syncIfNeeded(context);
    }

    public static void saveBeforeExit(Context context) {
        syncIfNeeded(context);
    }

    public static void updateFavorites(Context context) {
        syncIfNeeded(context);
    }

    public static void prepareAppClose(Context context) {
        syncIfNeeded(context);
    }

    public static void finishAppClose(Context context) {
        syncIfNeeded(context);
    }

    public static void promptFavoriteSync(Context context) {
        syncIfNeeded(context);
    }

    public static void onAudioStarted(Context context) {
        syncIfNeeded(context);
    }

    public static void onAudioStopped(Context context) {
        syncIfNeeded(context);
    }

    public static void onServiceDestroyed(Context context) {
        syncIfNeeded(context);
    }

    public static void onAppShutdown(Context context) {
        syncIfNeeded(context);
    }

    /**
     * Also returns false when storage permission is missing or the lookup throws.
     */
    public static boolean hasFavItem(long rawId) {
        return FavoriteDbProxy.existsFav(rawId);
    }


    /**
     * Loads the tags without the all-favourites entry, so that pseudo tag is never deleted. A tag
     * whose id list is null or empty is removed.
     */
    public synchronized static void removeEmptyTags() {
        ArrayList<FavTagItem> tagItems = loadTags(false);
        for (int i = 0; i < tagItems.size(); i++) {
            boolean needRemove = tagItems.get(i).mFavRawIdList == null || tagItems.get(i).mFavRawIdList.size() == 0;
            if (needRemove) {
                //update sqlite
                deleteTag(tagItems.get(i).mRawId);
            }
        }

    }

    /**
     * Rewrites the id list of every stored tag, including tags that never held this favourite. A
     * tag that ends up empty stays until removeEmptyTags runs.
     */
    private static void removeFavFromTags(FavItemN3 favItem) {
        ArrayList<FavTagItem> tagItems = loadTags(false);
        for (int i = 0; i < tagItems.size(); i++) {
            String newExcludeFavoriteIds = excludeFavRawId(tagItems.get(i).mFavRawIdList, favItem);

            updateTagFavIds(tagItems.get(i).mRawId, newExcludeFavoriteIds);
        }

    }

    /**
     * Deletes the favourites one at a time through deleteFav, so each one is also stripped from
     * every tag.
     */
    public static void removeFavs(ArrayList<FavItemN3> favItems) {
        for (int i = 0; i < favItems.size(); i++) {
            deleteFav(favItems.get(i));
        }
    }

    /**
     * spareInt is the row id that tag lists hold. The tags are cleaned first, then the row is
     * removed. Empty tags are left for removeEmptyTags.
     */
    public static void deleteFav(FavItemN3 favItem) {
        //remove this favItem from tags
        removeFavFromTags(favItem);

        deleteFavItem(favItem.spareInt);
    }

    /** Deletes the favourite row with this id; true when a row was removed. */
    public static boolean deleteFavItem(long rawId) {
        return FavoriteDbProxy.deleteFav(rawId);
    }


    /**
     * Replaces one tag's stored id list. It returns the adapter's result, or false when an
     * exception is caught.
     */
    private synchronized static boolean updateTagFavIds(long tagId, String favoriteRawIds) {
        boolean success = false;
        try {
            //update sqlite
            db.open();
            success = db.updateTagRawIdList(tagId, favoriteRawIds);
            db.close();
        } catch (SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
            sqliteReadOnlyException.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Removes one tag row by id and returns false when an exception is caught.
     */
    private synchronized static boolean deleteTag(long id) {
        boolean success = false;
        try {
            db.open();
            success = db.removeTagById(id);
            db.close();
        } catch (SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
            sqliteReadOnlyException.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;

    }


    /**
     * With atTag set, the all-favourites entry is placed first, ahead of the stored tags. If the
     * read throws, the list holds only that entry, or nothing at all.
     */
    private synchronized static ArrayList<FavTagItem> loadTags(boolean atTag) {
        ArrayList<FavTagItem> result = new ArrayList<FavTagItem>();

        if (atTag) {
            FavTagItem allFav = createAllFavTag();
            result.add(allFav);
        }

        try {
            db.open();
            ArrayList<FavTagItem> tagItems = db.getAllTags();
            db.close();

            if (tagItems != null && tagItems.size() > 0) {
                result.addAll(tagItems);
            }
        } catch (SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
            sqliteReadOnlyException.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /*
    1.create localTagItems by favDatas
    2.get current tagItems from local database
    3.compare two tagObject
     */
    private static void rebuildLocalTags() {
        // Builds the tag table anew from the tags each favourite carries, then merges it into the
        // stored tag rows.
        DebugLogFlags.logIf(debug, "FavoriteHelper", "upateLocalTagTableBySyncFavDatas()");
        // This list is empty without storage permission. The built tag list is then empty too, and
        // mergeTags deletes every stored tag.
        ArrayList<FavItemN3> favDatas = FavoriteDbProxy.loadAllFavs();

        ArrayList<String> tagNames = new ArrayList<String>();
        ArrayList<FavTagItem> tagItems = new ArrayList<FavTagItem>();
        // For example, favourite 3 tagged home and work, and favourite 5 tagged work, give home
        // with id 3 and work with ids 3 and 5.
        for (int i = 0; i < favDatas.size(); i++) {

            ArrayList<String> tags = favDatas.get(i).getTags();
            // The row id goes into the tag lists as text, the same form excludeFavRawId compares
            // against.
            String favRawId = String.valueOf(favDatas.get(i).spareInt);

            DebugLogFlags.logIf(debug, "FavoriteHelper", "current item:" + favDatas.get(i).poiName + ", id:" + favRawId + ", tags:" + tags.toString());

                /*block for create new tagObject or modefiy favIds of tagObject*/
            for (int j = 0; j < tags.size(); j++) {
                String tag = tags.get(j);
                // tagNames holds the titles in the same order as tagItems, so the first time a
                // title is seen a new tag is created with id -1, seeded from this favourite's id.
                boolean notExist = tagNames.indexOf(tag) < 0;
                if (notExist) {
                    DebugLogFlags.logIf(debug, "FavoriteHelper", "notExist add new");

                    tagNames.add(tags.get(j));
                    FavTagItem newTagItem = new FavTagItem(-1, tag, favRawId);
                    tagItems.add(newTagItem);
                } else {
                    // When a title is seen again, this favourite's id is appended to the tag
                    // already built for it.
                    for (FavTagItem x : tagItems) {
                        if (x.mTitle.equals(tag)) {
                            DebugLogFlags.logIf(debug, "FavoriteHelper", "Already Exist add favRawId to tag");
                            x.mFavRawIdList.add(favRawId);
                        }
                    }
                }
            }
        }

        //local tagObjects
        ArrayList<FavTagItem> localTagItems = loadTags(false);
        //created or changed by favData
        ArrayList<FavTagItem> serverTagItems = tagItems;

        // The built lists stand in for the server side of mergeTags, so the stored tags end up
        // matching the favourites' own tags.
        mergeTags(localTagItems, serverTagItems);

    }

    /**
     * Shows a choice between overwriting and merging the favourites. The server's old upload time
     * and count come in as arguments, and the local edit time and count are read from the adapter.
     */
    public static void showSyncDialog(final Context context, long lastUploadTime, final int oldFavsCount, final SyncFavCallback f) {
        final View v = LayoutInflater.from(context).inflate(ResLayout.dialog_sync_favorites, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(v);
        Button btn_overwrite = (Button) v.findViewById(ResId.btn_overwrite);
        Button btn_merge = (Button) v.findViewById(ResId.btn_merge);
        TextView tv_prompt_old_fav = (TextView) v.findViewById(ResId.tv_prompt_old_fav);
        TextView tv_prompt_new_fav = (TextView) v.findViewById(ResId.tv_prompt_new_fav);


        // Times are handled in seconds. When no local edit time is stored, the current time in
        // seconds is shown instead.
        long localLastTime = FavoriteHelper.SyncTimeStore.getLocalUpdateTime();
        String lastEditTime = FormatUtils.formatDateTime((localLastTime > 0)
                ? localLastTime
                : (System.currentTimeMillis() / 1000), false);
        String lastUploadTimeText = FormatUtils.formatDateTime(lastUploadTime, false);
        String oldFavDataFormat = context.getString(ResourceIds4.sync_old_fav_format, lastUploadTimeText);
        // The count strings use appContext, while the format strings use the caller's context.
        // Both counts are inserted into the same count format.
        String favCount = appContext.getString(ResourceIds4.sync_fav_count_format, "" + oldFavsCount);

        String newFavDataFormat = context.getString(ResourceIds4.sync_new_fav_format, lastEditTime);
        int mLocalFavsNumber = FavoriteDbProxy.countFavs();
        String newFavDataCount = appContext.getString(ResourceIds4.sync_fav_count_format, "" + mLocalFavsNumber);


        // A zero count shows a fixed no-favourites message in place of the time and count text.
        if (oldFavsCount == 0) {
            tv_prompt_old_fav.setText(ResourceIds4.sync_no_old_fav);
        } else {
            tv_prompt_old_fav.setText(oldFavDataFormat + favCount);
        }
        if (mLocalFavsNumber == 0) {
            tv_prompt_new_fav.setText(ResourceIds4.sync_no_new_fav);
        } else {
            tv_prompt_new_fav.setText(newFavDataFormat + newFavDataCount);
        }

        // The dialog cannot be cancelled, so it only closes through one of the two buttons. Each
        // button starts a sync and then dismisses it.
        final AlertDialog mSyncFavoriteDialog = builder.show();

        mSyncFavoriteDialog.setCancelable(false);

        btn_overwrite.setOnClickListener(
                (android.view.View v2) -> onOverwriteClick(context, f, mSyncFavoriteDialog, v2));


        btn_merge.setOnClickListener(
                (android.view.View v1) -> onMergeClick(context, f, mSyncFavoriteDialog, v1));


        mSyncFavoriteDialog.show();
    }


    /**
     * Sorts the list in place. Option 0 sorts by distance and then by time. Because
     * Collections.sort is stable, the result is newest first, with equal times ordered nearest
     * first. Option 1 sorts by distance alone and option 2 by frequency. Any other value leaves
     * the list as it is.
     */
    public static void sortFavs(ArrayList<FavItemN3> targetFavs, int sortByOption) {
        switch (sortByOption) {
            case 0:
                Collections.sort(targetFavs, comparatorByDistance);
                Collections.sort(targetFavs, comparatorByTime);
                break;
            case 1:
                Collections.sort(targetFavs, comparatorByDistance);
                break;
            case 2:
                Collections.sort(targetFavs, comparatorByFrequency);
                break;
        }
    }


    /**
     * Sends only the given deletions to the server on a background task. It uses a new cached
     * thread pool on each call and reports nothing back to the caller.
     */
    public static void syncDeleteFavorites(final Context c, final JSONArray deleteArray, boolean requireAll) {
        DebugLogFlags.logIf(debug, "FavoriteHelper", "syncFavTagDeleteFavoriteDates(), deleteArray:" + deleteArray.toString());
        new AsyncTask() {

            @Override
            protected NaviKingFavoritesSyncResult doInBackground(Object... objects) {
                long lastSyncUtcTime = SyncTimeStore.getLastSyncTime();
                // Sends the text of an empty JSON array where syncFavorites sends a database path,
                // together with the version 1 marker and the last sync time.
                String serializingToBase64 = new JSONArray().toString();
                NaviKingFavoritesSyncInfo info = new NaviKingFavoritesSyncInfo(1, lastSyncUtcTime, deleteArray, serializingToBase64);
                // With requireAll set, the request also calls setRequireClearAllServerData.
                if (requireAll) {
                    info.setRequireClearAllServerData();
                }
                NaviKingFavoritesSyncResult result = NaviKingApi.FavoritesSyncApi.syncFavorites(c, info);
                try {
                    // Only result code 1 is handled. An exception while handling is printed, and
                    // the result is still returned.
                    if (result != null && result.getResultCode() == 1) {
                        this.handleResult(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }


            // Clears the cached delete list when the server reports any completed deletions. It
            // then counts the requested uuids found in the server's done list and returns true
            // only when that count reaches deleteArray's length.
            boolean allDeleted(JSONArray DeleteOfDoneArray) {

                if (DeleteOfDoneArray != null && DeleteOfDoneArray.length() != 0) {

                    AppSettings.MemberStore.resetFavCacheJson(c);
                }

                int deleteCount = 0;
                if (DeleteOfDoneArray != null && DeleteOfDoneArray.length() > 0) {

                    try {
                        ArrayList<String> doneDeleteList = new ArrayList<String>();
                        for (int i = 0; i < DeleteOfDoneArray.length(); i++) {
                            String uuid = DeleteOfDoneArray.getString(i);
                            doneDeleteList.add(uuid);
                        }

                        for (int i = 0; i < doneDeleteList.size(); i++) {
                            int itemJSONArrayIndex = doneDeleteList.indexOf(deleteArray.getString(i));
                            boolean notFound = itemJSONArrayIndex <= 0;
                            if (!notFound) {
                                deleteCount++;
                            } else {
                                break;
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                return deleteCount == deleteArray.length();
            }

            // Stores the server's sync time, which setLastSyncTime skips when it is 0, and then
            // clears the deletion cache through allDeleted.
            void handleResult(NaviKingFavoritesSyncResult result) {

                long serverUtcTime = result.getLastSyncUtcTime();

                SyncTimeStore.setLastSyncTime(serverUtcTime);
                this.allDeleted(result.getDeleteOfDoneArray());
            }

            protected void finishResult(NaviKingFavoritesSyncResult result) {
                super.onPostExecute(result);
            }

            @Override
            protected void onPostExecute(Object o) {
                this.finishResult((NaviKingFavoritesSyncResult) o);
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Builds one list row per favourite. Rows with a buffer string get their extra data from
     * favPoiDetails, keyed by that string.
     */
    public static ArrayList<ListItem> toListItems(ArrayList<FavItemN3> mFavs, HashMap<String, POISearchListResult.POISearchList> favPoiDetails) {
        ArrayList<ListItem> mItems = new ArrayList<ListItem>();

        try {
            for (int i = 0; i < mFavs.size(); i++) {
                ListItem newListItem = new ListItem(mFavs.get(i));

                String buffer = mFavs.get(i).bufferString;
                if (buffer != null && !buffer.isEmpty()) {
                    // listData is null when the map has no entry for this buffer, and setExtraData
                    // then receives null.
                    POISearchListResult.POISearchList listData = favPoiDetails.get(buffer);

                    // An engine search runs once for each favourite that has a buffer. With no
                    // results, the extra data is hidden and the icon comes from kind_index.
                    boolean needDisableExtraData = (!hasPoiData(buffer));
                    if (needDisableExtraData) {
                        newListItem.setShowExtraDataFlag(false);
                        newListItem.setIconResouceId(mFavs.get(i).kind_index);
                    } else {
                        newListItem.setExtraData(listData);
                    }
                }


                // This check runs after the buffer branch, so its icon choice wins for type-only
                // favourites.
                if (isBasicOptionOnly(mFavs.get(i))) {
                    newListItem.setIconResouceId(mFavs.get(i).kind_index);
                }

                mItems.add(newListItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mItems;
    }


    /**
     * Only the creation and start of the task are synchronized. The work itself runs on a new
     * cached thread pool, so two calls can overlap. The flags select an upload, a merge or an
     * overwrite, and requireAll asks for the full server data.
     */
    public static synchronized void syncFavorites(Context context, boolean isUpload, SyncFavCallback f, boolean requireAll, boolean merge, boolean overwrite) {
        new AsyncTask() {
            // A context that is not an Activity counts as not finishing.
            private boolean isActivityFinishing(Context a) {
                if (a instanceof Activity) {
                    Activity ac = (Activity) a;
                    return ac.isFinishing();
                }


                return false;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Object o) {

                NaviKingFavoritesSyncResult result = (NaviKingFavoritesSyncResult) o;
                this.notifyCallback(result);

            }

            @Override
            protected NaviKingFavoritesSyncResult doInBackground(Object... objects) {
                // Any stored favourite with an empty uuid makes the request call setMergeData
                // later on, unless merge or overwrite is set.
                boolean hasNeedMarkSyncFav = this.hasFavWithoutUuid();
                JSONArray deleteListJSONArray = getLocalSyncData(context);
                long lastSyncUtcTime = SyncTimeStore.getLastSyncTime();

                // For example, isUpload true without merge gives false, isUpload false without
                // merge gives true, and merge gives false. The value is passed to getDbPath as its
                // flag.
                boolean uploadLocalData = merge ? false : !isUpload;
                String allDbPath = FavoriteHelper.getInstance(context).getDbPath(uploadLocalData);

                // Overwrite replaces the path with the text "[]". This runs before the permission
                // check, so an overwrite never stops at that check.
                if (overwrite) {
                    allDbPath = "[]";
                }
                // Without storage permission nothing is sent. The null result makes notifyCallback
                // call onSyncStart.
                if ("NO_SD_PERMISSION".equals(allDbPath)) {
                    return null;
                }


                NaviKingFavoritesSyncInfo info = new NaviKingFavoritesSyncInfo(1, lastSyncUtcTime, deleteListJSONArray, allDbPath);

                // Merge is checked before overwrite, so merge wins when both flags are set. Only
                // the plain sync path adds setMergeData and setRequireAllData.
                if (merge) {
                    info.setMergeOldFavDataWhileConflict();
                } else if (overwrite) {
                    info.setRequireAllOldFavDataWhileConflict();
                } else {
                    if (hasNeedMarkSyncFav) {
                        info.setMergeData();
                    }

                    // A stored sync time of 0 or less, such as a first sync or a failed read, also
                    // asks for all data.
                    if (requireAll || lastSyncUtcTime <= 0) {
                        info.setRequireAllData();
                    }
                }


                NaviKingFavoritesSyncResult result = NaviKingApi.FavoritesSyncApi.syncFavorites(context, info);


                // Only result code 1 changes local data. Any other code is returned untouched for
                // notifyCallback.
                if (result.getResultCode() == 1) {

                    boolean noDeleteInfo = (result.getDeleteOfDoneArray() == null || result.getDeleteOfDoneArray().length() <= 0);

                    // When the server confirms deletions, the cached delete list is cleared so
                    // those uuids are not sent again.
                    if (!noDeleteInfo) {
                        AppSettings.MemberStore.resetFavCacheJson(context);
                    }


                    // Old-version results leave local data as it is. notifyCallback reports them
                    // through onSyncProgress when the activity is still open.
                    if (!result.isOldVersion()) {
                        this.applyResult(result);
                    }


                }

                return result;
            }


            // Order matters here. The sync time is stored first. An optional wipe makes the update
            // array the full contents. removeDeletedFavs runs after saveUpdates, so rows just
            // written are also checked against the server's full uuid list. Tags are rebuilt last,
            // so they reflect the final set of favourites.
            void applyResult(NaviKingFavoritesSyncResult result) {
                if (!result.isOldVersion()) {
                    SyncTimeStore.setLastSyncTime(result.getLastSyncUtcTime());

                    // Either the server or the caller's requireAll can force a wipe of all
                    // favourites and tags before the update array is written.
                    if (result.isNeedReplaceAll() || requireAll) {
                        FavoriteHelper.deleteAllFavs();
                        FavoriteHelper.clearAllTables();
                    }


                    saveUpdates(result.getUpdateArray());

                    removeDeletedFavs(result.getAllFavJSONArray());

                    markSynced(result.getUpdateOfDoneArray(), result.getLastSyncUtcTime(), result.getSyncVersion());

                    FavoriteHelper.rebuildLocalTags();
                } else {

                    // The same sequence as above, except that requireAll alone does not force the
                    // wipe.
                    SyncTimeStore.setLastSyncTime(result.getLastSyncUtcTime());

                    if (result.isNeedReplaceAll()) {
                        FavoriteHelper.deleteAllFavs();
                        FavoriteHelper.clearAllTables();
                    }

                    saveUpdates(result.getUpdateArray());

                    removeDeletedFavs(result.getAllFavJSONArray());

                    markSynced(result.getUpdateOfDoneArray(), result.getLastSyncUtcTime(), result.getSyncVersion());

                    FavoriteHelper.rebuildLocalTags();
                }
            }


            // True as soon as one stored favourite has an empty uuid. False for an empty or null
            // list.
            boolean hasFavWithoutUuid() {

                ArrayList<FavItemN3> favDatas = FavoriteHelper.getInstance(context).getAllFavs();
                if (favDatas != null && favDatas.size() > 0) {
                    for (FavItemN3 i : favDatas) {
                        if (i.uuid.length() == 0) {
                            return true;
                        }
                    }
                }

                return false;
            }

            // A null result or one that is not a success calls onSyncStart. A success calls
            // onSyncProgress with the server's old upload time and count when the result is an old
            // version and the activity is not finishing, and onSyncFinish otherwise. Nothing is
            // called when f is null.
            protected void notifyCallback(NaviKingFavoritesSyncResult result) {
                super.onPostExecute(result);

                boolean success = (result != null && result.isSuccess());
                if (success) {
                    if (f != null) {
                        if (result.isOldVersion() && !isActivityFinishing(context)) {
                            f.onSyncProgress(result.getOldFavLastUploadTime(), result.getOldFavCount());
                        } else {
                            f.onSyncFinish();
                        }
                    }
                } else {
                    if (f != null) {
                        f.onSyncStart();
                    }
                }
            }

            // Removes every local favourite whose uuid is not in the server's full list, then
            // drops tags left empty. For example, local uuids a, b, c against a server list of a
            // and c remove only b.
            void removeDeletedFavs(JSONArray allFavsJSONArray) {
                ArrayList<FavItemN3> localFavs = FavoriteDbProxy.loadAllFavs();

                ArrayList<FavItemN3> notExistInServerFavdates = new ArrayList<FavItemN3>();
                ArrayList<String> allFavUuidList = new ArrayList<String>();

                for (int i = 0; i < allFavsJSONArray.length(); i++) {
                    try {
                        String uuid = allFavsJSONArray.getString(i);
                        allFavUuidList.add(uuid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                for (FavItemN3 f : localFavs) {
                    boolean deletedFromAppX = allFavUuidList.indexOf(f.uuid) < 0;
                    if (deletedFromAppX) {
                        notExistInServerFavdates.add(f);
                    }
                }

                // removeFavs also strips each removed id from every tag, which can leave tags
                // empty for the next line.
                FavoriteHelper.removeFavs(notExistInServerFavdates);
                // remove tags
                FavoriteHelper.removeEmptyTags();
            }

            /**
             * 把 API 回傳的 UpdateArray 存到資料庫
             */
            void saveUpdates(JSONArray array) {
                FavoriteDbProxy.writeSyncData(array);
            }

            // Stamps each confirmed uuid with the server time and sync version through instance.
            // An entry that fails to read is skipped, and the rest are still stamped.
            void markSynced(JSONArray updateOfDoneArray, long lastSyncUtcTime, int syncVersion) {

                if (updateOfDoneArray != null && updateOfDoneArray.length() > 0) {

                    for (int i = 0; i < updateOfDoneArray.length(); i++) {
                        try {
                            String uuid = updateOfDoneArray.getString(i);
                            //update our favorite Sync__time & sync id
                            FavoriteHelper.instance.markFavSynced(uuid, lastSyncUtcTime, syncVersion);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Builds rows with the extra data always hidden. Both icon checks can set the icon from
     * kind_index, and the engine search runs even when the buffer is empty.
     */
    public static ArrayList<ListItem> toDisplayItems(List<FavItemN3> mFavs, boolean showResetEntry) {
        ArrayList<ListItem> mItems = new ArrayList<ListItem>();
        for (int i = 0; i < mFavs.size(); i++) {
            ListItem newListItem = new ListItem(mFavs.get(i));

            if (isBasicOptionOnly(mFavs.get(i))) {
                newListItem.setIconResouceId(mFavs.get(i).kind_index);

            }

            if (!hasPoiData(mFavs.get(i).bufferString)) {
                newListItem.setIconResouceId(mFavs.get(i).kind_index);
            }

            newListItem.setShowExtraDataFlag(false);

            // showResetEntry gives every row display type 5.
            if (showResetEntry) {
                newListItem.setDisplayType(5);
            }
            mItems.add(newListItem);

        }
        return mItems;
    }

    /**
     * Works like toDisplayItems without the display type. Extra data is hidden and the icon falls
     * back to kind_index.
     */
    public static ArrayList<ListItem> toItems(ArrayList<FavItemN3> mFavs) {
        ArrayList<ListItem> mItems = new ArrayList<ListItem>();
        for (int i = 0; i < mFavs.size(); i++) {
            ListItem newListItem = new ListItem(mFavs.get(i));

            if (isBasicOptionOnly(mFavs.get(i))) {
                newListItem.setIconResouceId(mFavs.get(i).kind_index);

            }

            if (!hasPoiData(mFavs.get(i).bufferString)) {
                newListItem.setIconResouceId(mFavs.get(i).kind_index);

            }

            newListItem.setShowExtraDataFlag(false);

            mItems.add(newListItem);

        }
        return mItems;
    }


    /**
     * Fills dist, angle and kind_index on each favourite in place, and brandId when the engine
     * resolves one. The stored position is read once and used for every straight-line distance.
     */
    public static void updateDistances(Context context, List<FavItemN3> favs) {
        KwPosition myPosition = LocationService.getInstance(context).loadStoredPosition(context);

        for (int i = 0; i < favs.size(); i++) {


            // A favourite with a buffer takes its distance, angle and kind from the first engine
            // result, which the engine supplies with a distance already set.
            if (favs.get(i).bufferString != null && !favs.get(i).bufferString.isEmpty()) {
                List<NDB_RESULT> result = NaviSearch.searchWithRadius(favs.get(i).bufferString, -1, -1);


                boolean hasResult = (result != null && !result.isEmpty());

                if (hasResult) {
                    NDB_RESULT firstPoi = result.get(0);
                    NDB_KIND_INFO kindInfo = NaviSearch.INSTANCE.getKindInfo(firstPoi);
                    NDB_RESULT_MIX firstPoiDetails = NaviSearch.resolveResultDetails(firstPoi);
                    if (firstPoiDetails != null) {
                        favs.get(i).brandId = firstPoiDetails.dbResult.brd_code;
                    }


                    favs.get(i).kind_index = kindInfo.kind_code;
                    favs.get(i).dist = firstPoi.distance;
                    favs.get(i).angle = NaviSearch.getDirectionAngle(new Point(firstPoi.x, firstPoi.y));
                } else {
                    KwPosition targetPosition = new KwPosition(favs.get(i).lat, favs.get(i).lon);
                    favs.get(i).dist = EngineApiHelper.Distance.INSTANCE.calcDistanceByWGS84(myPosition, targetPosition);
                    favs.get(i).angle = NaviSearch.getAngleToTarget(targetPosition);


                    favs.get(i).kind_index = iconForBasicOption(favs.get(i).basicOption);


                }
            } else {
                // Type 5 favourites without a buffer look up their location text. When nothing is
                // found, dist and angle keep their earlier values.
                if (favs.get(i).basicOption == 5) {
                    NDB_RESULT firstPoi = NaviSearch.findFirstResult(favs.get(i).location);

                    if (firstPoi != null) {
                        favs.get(i).dist = firstPoi.distance;
                        favs.get(i).angle = NaviSearch.getDirectionAngle(new Point(firstPoi.x, firstPoi.y));
                    }

                } else {
                    KwPosition targetPosition = new KwPosition(favs.get(i).lat, favs.get(i).lon);
                    favs.get(i).dist = EngineApiHelper.Distance.INSTANCE.calcDistanceByWGS84(myPosition, targetPosition);
                    favs.get(i).angle = NaviSearch.getAngleToTarget(targetPosition);
                }


                // Every favourite without a buffer takes its kind from its type code, whichever
                // distance branch ran.
                favs.get(i).kind_index = iconForBasicOption(favs.get(i).basicOption);
            }
        }
    }

    /**
     * True when the adapter reports at least one row updated for this uuid. False when no row
     * matched or an exception was caught.
     */
    private synchronized boolean markFavSynced(String uuid, long lastSyncUtcTime, int syncVersion) {
        boolean success = false;
        try {
            db.open();
            if (db.updateSyncVersionByUuid(uuid, lastSyncUtcTime, syncVersion) > 0) {
                success = true;
            }
            db.close();
        } catch (SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
            sqliteReadOnlyException.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * Parses the cached list of deleted favourites. A parse error or running out of memory returns
     * an empty array, so the sync then sends no deletions.
     */
    public static JSONArray getLocalSyncData(Context context) {
        JSONArray result = new JSONArray();
        try {
            result = new JSONArray(AppSettings.MemberStore.getCacheDeleteFavJson(context));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the all-favourites entry with id -1, a fixed title and an empty id list. It is never
     * stored, and loadTags puts it first when asked.
     */
    private static FavTagItem createAllFavTag() {
        return new FavTagItem(-1, "所有最愛", "");
    }


    /**
     * Returns 0 without storage permission.
     */
    public int getFavCount() {
        return FavoriteDbProxy.countFavs();
    }

    /**
     * Returns the adapter's item. If the read throws, a blank FavItemN3 is returned instead of
     * null.
     */
    public FavItemN3 getFav(long favId) {

        return FavoriteDbProxy.loadFav(favId);
    }

    /**
     * Returns the favourite items the adapter finds for this name. It opens db directly, so the
     * constructor must have run.
     */
    public ArrayList<FavItemN3> getFavIdsByTag(String tag) {
        db.open();
        ArrayList<FavItemN3> result = db.findByName(tag);
        db.close();

        return result;
    }

    public String getKeyword() {
        return keyword;
    }

    /**
     * Looks up a favourite id by name and address through findIdByNameAndLocation. Returns -1
     * without permission or on an error.
     */
    public long findTagId(String title, String address) {
        return FavoriteDbProxy.queryTagId(title, address);
    }

    /**
     * Passes location and then buffer to findIdByLocation. Returns -1 without permission or on an
     * error.
     */
    public long findTagIdByLocation(String location, String buffer) {
        return FavoriteDbProxy.queryTagIdByLocation(location, buffer);
    }

    /**
     * Matches a buffer together with x and y coordinates through findIdByBufferAndCoords. Returns
     * -1 without permission or on an error.
     */
    public long findPoiIdNearby(String buffer, double x, double y) {
        return FavoriteDbProxy.queryPoiIdNearby(buffer, x, y);
    }

    /**
     * Uses db directly, with no permission check and no exception handling.
     */
    public boolean isFavExist(long id) {
        db.open();

        boolean isCurrentFavExist = db.exists(id);

        db.close();
        return isCurrentFavExist;
    }

    /**
     * Passes the name to findIdByBuffer. Returns -1 without permission or on an error.
     */
    public long findPoiIdByName(String poiName) {
        return FavoriteDbProxy.queryPoiIdByName(poiName);
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setPoiName(String mPoiName) {
        this.poiName = mPoiName;
    }

    /**
     * POI sources get the POI drawable and text. useText puts the drawable above the text, and
     * otherwise to its left.
     */
    public void applyButtonStyle(DrawableButton btn, boolean exist, boolean fromPoi, boolean useText) {
        if (fromPoi) {
            if (useText) {
                btn.setTopRes(ResDrawable.fav_btn_poi_top);
                btn.setText(ResourceIds4.fav_btn_poi_top);
            } else {
                btn.setLeftRes(ResDrawable.fav_btn_poi_left);
                btn.setText(ResourceIds4.fav_btn_poi_left);
            }
        } else {
            if (useText) {
                btn.setTopRes(ResDrawable.fav_btn_top);
                btn.setText(ResourceIds4.fav_btn_top);
            } else {
                btn.setLeftRes(ResDrawable.fav_btn_left);
                btn.setText(ResourceIds4.fav_btn_left);
            }
        }
    }

    public void setAddress(String mAddress) {
        this.address = mAddress;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /** The phone number of the place being shown; kept with the other place fields. */
    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Inserts a favourite of the given type and returns its new row id. Type 1 is a POI, type 2 a
     * road, type 4 a current position and type 5 a custom point. Any other type inserts nothing
     * and returns -1. Each insert path returns -1 when storage permission is missing.
     */
    public long addFavorite(Context context, String title, KwPosition targetPosition, NDB_RESULT_MIX poiResult, int type, Bitmap iconBmp, String address, boolean isCurrentPosition) {

        long id = -1;
        switch (type) {
            case 1:

                //Keep override poi name.
                if (poiName.length() != 0) {
                    poiResult.name = poiName;
                }

                // The POI name was overridden above when poiName is set, so a name left from an
                // earlier screen is also applied.
                id = this.addPoiFavorite(poiResult, title);
                break;
            case 2:
                // The road point is converted from map coordinates to WGS84 before the region
                // lookup. The region name is stored both as the region and as the address.
                KwPosition t = EngineApiHelper.Converter.INSTANCE.PROJ_MaptoWGS84(poiResult.dbResult.x, poiResult.dbResult.y);

                String regionName = NaviSearch.AdminRegions.INSTANCE.getAdminNameFor(t);
                // For example, roadid_and_se 0 or below stores 0, and 42 stores 42.
                int roadId = (poiResult.dbResult != null && poiResult.dbResult.roadid_and_se > 0) ?
                        poiResult.dbResult.roadid_and_se : 0;
                // The icon's pixels choose between kind 15 and kind 13.
                int kind_index = getIconKindFromBitmap(appContext, iconBmp);
                String location = regionName;

                id = FavoriteDbProxy.insertRoadFav(db, title, regionName, t, kind_index, roadId, location);
                break;
            case 4:

                // The region comes from the target position, and the address is set later from
                // that position's coordinates.
                String currentRegion = NaviSearch.AdminRegions.INSTANCE.getAdminNameFor(targetPosition);
                id = FavoriteDbProxy.insertCurrentFav(db, title, isCurrentPosition, currentRegion, targetPosition);
                break;
            case 5:
                // The caller's address is stored as given, with kind 9.
                String customRegion = NaviSearch.AdminRegions.INSTANCE.getAdminNameFor(targetPosition);

                id = FavoriteDbProxy.insertCustomFav(db, title, customRegion, address, targetPosition);
                break;

        }


        // A client change is logged for every call, including unknown types that inserted nothing.
        ClientLog.logClientChange(ClientLog.addClientId, title);

        return id;
    }

    private long addPoiFavorite(NDB_RESULT_MIX poi, String customName) {
        return FavoriteDbProxy.insertPoiFav(poi, customName);
    }

    /**
     * Compares the given bitmap byte for byte with the decoded road icon. A match gives 15, the
     * road kind, and anything else gives 13, the custom kind. Running out of memory also gives 15.
     */
    private int getIconKindFromBitmap(Context context, Bitmap bitmap) {
        int kindIndex;

        Bitmap defaultRoadIconBmp = BitmapFactory.decodeResource(context.getResources(), ResDrawable.ic_fav_road);

        try {
            ByteBuffer clickIconByteBuffer = ByteBuffer.allocate(bitmap.getHeight() * bitmap.getRowBytes());
            bitmap.copyPixelsToBuffer(clickIconByteBuffer);
            ByteBuffer defaultIconByteBuffer = ByteBuffer.allocate(defaultRoadIconBmp.getHeight() * defaultRoadIconBmp.getRowBytes());
            defaultRoadIconBmp.copyPixelsToBuffer(defaultIconByteBuffer);

            byte[] clickIconArray = clickIconByteBuffer.array();
            byte[] defaultIconArray = defaultIconByteBuffer.array();

            // Arrays.equals is false when the lengths differ, so a bitmap of any other size or row
            // stride gives 13.
            boolean sameAsDefaultIcon = Arrays.equals(clickIconArray, defaultIconArray);
            if (sameAsDefaultIcon) {
                kindIndex = 15;
            } else {
                kindIndex = 13;
            }
        } catch (OutOfMemoryError e) {
            kindIndex = 15;
            e.printStackTrace();
        }

        return kindIndex;
    }

    /**
     * Clears region, then looks for a stored favourite matching the buffer. A non-empty location
     * is matched by location and sets region on a hit. An empty one is matched by the position's
     * lon and lat. Returns true on a hit, and false when db is null.
     */
    public boolean updateFavLocation(String mFavoriteDataBuffer, String mUniqueLocation, KwPosition currentPosition) {
        boolean result = false;

        if (db != null) {
            db.open();
            this.setRegion("");

            if (mUniqueLocation.length() > 0) {
                boolean exist = (db.findIdByLocation(mFavoriteDataBuffer, mUniqueLocation) > 0);
                if (exist) {
                    this.setRegion(mUniqueLocation);
                    result = true;
                }
            } else {
                boolean exist = db.findIdByBufferAndCoords(mFavoriteDataBuffer, currentPosition.getLon(), currentPosition.getLat()) > 0;
                if (exist) {
                    this.setRegion("");
                    result = true;
                }
            }

            db.close();
        }

        return result;
    }

    /**
     * The limit is a count of 1000 or more. For example, 999 rows give false and 1000 give true.
     * Also returns false when db is null.
     */
    public boolean isFavCountOverLimit() {
        boolean result = false;

        if (db != null) {
            db.open();
            if (db.count() >= 1000) {
                result = true;
            }
            db.close();
        }

        return result;
    }

    /**
     * Groups the storage calls, each a thin entry point over a private method that opens the
     * adapter, makes one call and closes it. Errors are printed and turned into -1, 0, false, an
     * empty list or the permission text.
     */
    private abstract static class FavoriteDbProxy {

        static long insertPoiFav(NDB_RESULT_MIX poi, String customName) {
            return insertPoiFavDb(poi, customName);
        }

        static long insertRoadFav(FavoriteListDbAdapter db, String name, String region, KwPosition t, int viaKind, int roadId, String location) {
            return insertRoadFavDb(db, name, region, t, viaKind, roadId, location);
        }

        static long insertCurrentFav(FavoriteListDbAdapter db, String name, boolean isCurrentPosition, String regionName, KwPosition targetPosition) {
            return insertCurrentFavDb(db, name, isCurrentPosition, regionName, targetPosition);
        }

        static long insertCustomFav(FavoriteListDbAdapter db, String name, String region, String address, KwPosition targetPosition) {
            return insertCustomFavDb(db, name, region, address, targetPosition);
        }

        static ArrayList<FavItemN3> loadAllFavs() {
            return loadAllFavsDb();
        }


        static int countFavs() {
            return countFavsDb();
        }

        static FavItemN3 loadFav(long favId) {
            return loadFavDb(favId);
        }

        static String getDbFilePath(boolean includeFavoriteTag) {
            return getDbFilePathDb(includeFavoriteTag);
        }

        static long queryTagId(String key, String address) {
            return queryTagIdDb(key, address);
        }

        static long queryTagIdByLocation(String location, String key) {
            return queryTagIdByLocationDb(location, key);
        }

        static long queryPoiIdNearby(String buffer, double x, double y) {
            return queryPoiIdNearbyDb(buffer, x, y);
        }

        static long queryPoiIdByName(String poiName) {
            return queryPoiIdByNameDb(poiName);
        }

        static void writeSyncData(JSONArray array) {
            writeSyncDataDb(array);
        }

        static void deleteAllFavs() {
            deleteAllRowsDb();
        }

        static boolean existsFav(long favId) {
            return existsFavDb(favId);
        }

        /**
         * Refreshes the shared db from getDb before deleting. Returns false when an exception is
         * caught.
         */
        static boolean deleteFav(long favId) {
            boolean deleted = false;
            try {
                db = FavoriteHelper.getDb();
                db.open();
                deleted = db.deleteById(favId);
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return deleted;
        }

        static void updateFavItem(FavItemN3 favItem) {
            updateFavItemDb(favItem);
        }

        /**
         * Uses the shared db as it is, without getDb, so it needs the constructor to have run.
         */
        private static long insertPoiFavDb(NDB_RESULT_MIX poi, String customName) {
            boolean hasPermission = PermissionManager.hasStoragePermission(FavoriteHelper.appContext);
            long result = -1;
            if (hasPermission) {
                try {
                    db.open();
                    result = db.insertPoiNamed(poi, customName);
                    db.close();
                } catch (SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
                    sqliteReadOnlyException.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        /**
         * Builds the row from scratch with an empty phone number and viaKind as the type.
         * addFavorite passes the region name as the location.
         */
        private static long insertRoadFavDb(FavoriteListDbAdapter db, String name, String region, KwPosition targetPosition, int viaKind, int roadId, String location) {
            FavItemN3 favItem = new FavItemN3();
            favItem.setName(name);
            favItem.setPhoneNumber("");
            favItem.setRegion(region);
            favItem.setFavType(viaKind);
            favItem.setLatLon(targetPosition);
            favItem.setAddr(location);
            favItem.setRoadId(roadId);

            boolean hasPermission = PermissionManager.hasStoragePermission(FavoriteHelper.appContext);
            long result = -1;
            if (hasPermission) {
                try {
                    db.open();
                    result = db.insertFavItem(favItem);
                    db.close();
                } catch (SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
                    sqliteReadOnlyException.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        /**
         * The address is the position's lat and lon text, or empty when there is no position.
         */
        private static long insertCurrentFavDb(FavoriteListDbAdapter db, String name, boolean isCurrentPosition, String regionName, KwPosition targetPosition) {
            FavItemN3 newFav = new FavItemN3();
            newFav.setName(name);
            newFav.setPhoneNumber("");
            String address = targetPosition != null ? targetPosition.toLatELonFormat() : "";
            newFav.setAddr(address);
            newFav.setRegion(regionName);

            // Both branches store type 6, so isCurrentPosition does not change the stored row.
            if (isCurrentPosition) {
                newFav.setFavType(6);
            } else {
                newFav.setFavType(6);
            }

            newFav.setLatLon(targetPosition);
            boolean hasPermission = PermissionManager.hasStoragePermission(FavoriteHelper.appContext);
            long result = -1;
            if (hasPermission) {
                try {
                    db.open();
                    result = db.insertFavItem(newFav);
                    db.close();
                } catch (SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
                    sqliteReadOnlyException.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        /**
         * Custom points are stored with type 9 and the caller's address.
         */
        private static long insertCustomFavDb(FavoriteListDbAdapter db, String name, String region, String address, KwPosition targetPosition) {
            FavItemN3 newFav = new FavItemN3();
            newFav.setName(name);
            newFav.setPhoneNumber("");
            newFav.setAddr(address);
            newFav.setRegion(region);
            newFav.setFavType(9);
            newFav.setLatLon(targetPosition);
            boolean hasPermission = PermissionManager.hasStoragePermission(FavoriteHelper.appContext);
            long result = -1;
            if (hasPermission) {
                try {
                    db.open();
                    result = db.insertFavItem(newFav);
                    db.close();
                } catch (SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
                    sqliteReadOnlyException.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        /**
         * Returns an empty list, not null, without permission or on an error, so callers can loop
         * over it at once.
         */
        private static ArrayList<FavItemN3> loadAllFavsDb() {
            boolean hasPermission = PermissionManager.hasStoragePermission(FavoriteHelper.appContext);
            ArrayList<FavItemN3> result = new ArrayList<FavItemN3>();
            if (hasPermission) {
                try {
                    db = getDb();
                    db.open();
                    result = db.loadAll();
                    db.close();
                } catch (SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
                    sqliteReadOnlyException.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }


        private static int countFavsDb() {
            boolean hasPermission = PermissionManager.hasStoragePermission(FavoriteHelper.appContext);
            int result = 0;
            if (hasPermission) {
                try {
                    db = getDb();
                    db.open();
                    result = db.count();
                    db.close();
                } catch (SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
                    sqliteReadOnlyException.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        /**
         * Starts from a blank item, so an exception returns that blank item.
         */
        private static FavItemN3 loadFavDb(long favId) {
            FavItemN3 result = new FavItemN3();
            try {
                db.open();
                result = db.getFavDataById(favId);
                db.close();
            } catch (SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
                sqliteReadOnlyException.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Starts from the permission text, so a caller can tell a missing permission apart from a
         * real path. An exception after the check returns that same text.
         */
        private static String getDbFilePathDb(boolean includeFavoriteTag) {
            boolean hasPermission = PermissionManager.hasStoragePermission(FavoriteHelper.appContext);
            String result = "NO_SD_PERMISSION";
            if (hasPermission) {

                FavoriteHelper.db = FavoriteHelper.getDb();
                try {
                    FavoriteHelper.db.open();
                    result = FavoriteHelper.db.getDbFilePath(includeFavoriteTag);
                    FavoriteHelper.db.close();
                } catch (SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
                    sqliteReadOnlyException.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        private static long queryTagIdDb(String key, String address) {
            boolean hasPermission = PermissionManager.hasStoragePermission(FavoriteHelper.appContext);
            long result = -1;
            if (hasPermission) {

                try {
                    db = FavoriteHelper.getDb();
                    db.open();
                    result = db.findIdByNameAndLocation(key, address);
                    db.close();
                } catch (SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
                    sqliteReadOnlyException.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

        private static long queryTagIdByLocationDb(String location, String key) {
            boolean hasPermission = PermissionManager.hasStoragePermission(FavoriteHelper.appContext);
            long result = -1;
            if (hasPermission) {

                try {
                    db = FavoriteHelper.getDb();
                    db.open();
                    result = db.findIdByLocation(location, key);
                    db.close();
                } catch (SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
                    sqliteReadOnlyException.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return result;
        }

        private static long queryPoiIdNearbyDb(String buffer, double x, double y) {
            boolean hasPermission = PermissionManager.hasStoragePermission(FavoriteHelper.appContext);
            long result = -1;
            if (hasPermission) {

                try {
                    db = FavoriteHelper.getDb();
                    db.open();
                    result = db.findIdByBufferAndCoords(buffer, x, y);
                    db.close();
                } catch (SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
                    sqliteReadOnlyException.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return result;

        }

        private static long queryPoiIdByNameDb(String poiName) {
            boolean hasPermission = PermissionManager.hasStoragePermission(FavoriteHelper.appContext);
            long result = -1;
            if (hasPermission) {

                try {
                    db = FavoriteHelper.getDb();
                    db.open();
                    result = db.findIdByBuffer(poiName);
                    db.close();
                } catch (SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
                    sqliteReadOnlyException.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return result;

        }

        /**
         * Hands the server's update array to recoverFavTags in one call.
         */
        private static void writeSyncDataDb(JSONArray array) {
            boolean hasPermission = PermissionManager.hasStoragePermission(FavoriteHelper.appContext);
            if (hasPermission) {

                try {
                    db = FavoriteHelper.getDb();
                    db.open();
                    db.recoverFavTags(array);
                    db.close();
                } catch (SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
                    sqliteReadOnlyException.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private static void deleteAllRowsDb() {
            boolean hasPermission = PermissionManager.hasStoragePermission(FavoriteHelper.appContext);
            if (hasPermission) {

                try {
                    db = FavoriteHelper.getDb();
                    db.open();
                    db.clearAll();
                    db.close();
                } catch (SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
                    sqliteReadOnlyException.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        private static boolean existsFavDb(long rawId) {
            boolean hasPermission = PermissionManager.hasStoragePermission(FavoriteHelper.appContext);
            boolean exist = false;
            if (hasPermission) {
                try {
                    db = FavoriteHelper.getDb();
                    db.open();
                    exist = db.exists(rawId);
                    db.close();
                } catch (SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
                    sqliteReadOnlyException.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return exist;
        }

        /**
         * Passes the item to updateEntryFrequency when storage permission is granted.
         */
        private static void updateFavItemDb(FavItemN3 favItem) {
            boolean hasPermission = PermissionManager.hasStoragePermission(FavoriteHelper.appContext);
            if (hasPermission) {
                try {
                    db = FavoriteHelper.getDb();
                    db.open();
                    db.updateEntryFrequency(favItem);
                    db.close();
                } catch (SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
                    sqliteReadOnlyException.printStackTrace();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns 1 for a POI with a non-empty ubcode, 2 for a POI with non-zero x and y, 3 for a
     * road, 5 when infoType is 1 with a location, 4 for an info via with a location or a help
     * favourite, and 0 otherwise. For example, a POI with an empty ubcode and x of 0 gives 0.
     * mPoiResult must be non-null when isPoiFav is set.
     */
    public int getFavKind(boolean isPoiFav, boolean isRoadFav, boolean isHelpFav, boolean isInfoVia, NDB_RESULT_MIX mPoiResult, NDB_RESULT originalData, KwPosition location, int infoType) {

        int rs = 0;
        if (isPoiFav) {
            boolean hasBodyInfo;
            hasBodyInfo = (isPoiFav && mPoiResult.mPOIBodyInfo != null && mPoiResult.mPOIBodyInfo.ubcode.length() != 0);
            if (hasBodyInfo) {
                rs = 1;
            } else {
                boolean hasCoordinates = (mPoiResult.dbResult.x != 0.0 && mPoiResult.dbResult.y != 0.0);
                if (hasCoordinates) {
                    rs = 2;
                }
            }
        } else if (isRoadFav) {
            rs = 3;
        } else if (infoType == 1 && location != null) {
            rs = 5;
        } else if ((isInfoVia && location != null) || isHelpFav) {
            rs = 4;
        }

        return rs;
    }

    /**
     * The same codes as the version above, with infoType read from the panel. A null panel never
     * yields 5.
     */
    public int getFavKind(boolean isPoiFav, boolean isRoadFav, boolean isHelpFav, boolean isInfoVia, NDB_RESULT_MIX mPoiResult, NDB_RESULT originalData, KwPosition location, PoiDetailPanel pnDetail) {

        int rs = 0;
        if (isPoiFav) {
            boolean hasBodyInfo;
            hasBodyInfo = (isPoiFav && mPoiResult.mPOIBodyInfo != null && mPoiResult.mPOIBodyInfo.ubcode.length() != 0);
            if (hasBodyInfo) {
                rs = 1;
            } else {
                boolean hasCoordinates = (mPoiResult.dbResult.x != 0.0 && mPoiResult.dbResult.y != 0.0);
                if (hasCoordinates) {
                    rs = 2;
                }
            }
        } else if (isRoadFav) {
            rs = 3;
        } else if (pnDetail != null && pnDetail.infoType == 1 && location != null) {
            rs = 5;
        } else if ((isInfoVia && location != null) || isHelpFav) {
            rs = 4;
        }

        return rs;
    }

    /** The names the screens use for getFavKind with a detail panel. */
    public int getFavKindByTag(boolean isPoiFav, boolean isRoadFav, boolean isHelpFav, boolean isInfoVia, NDB_RESULT_MIX mPoiResult, NDB_RESULT originalData, KwPosition location, PoiDetailPanel pnDetail) {
        return getFavKind(isPoiFav, isRoadFav, isHelpFav, isInfoVia, mPoiResult, originalData, location, pnDetail);
    }

    /**
     * Returns getFavKind's result unchanged.
     */
    public int resolveCategory(boolean isPoiFav, boolean isRoadFav, boolean isHelpFav, boolean isInfoVia, NDB_RESULT_MIX mPoiResult, NDB_RESULT originalData, KwPosition location, PoiDetailPanel pnDetail) {
        return getFavKind(isPoiFav, isRoadFav, isHelpFav, isInfoVia, mPoiResult, originalData, location, pnDetail);
    }

    /**
     * Returns getFavKind's result unchanged.
     */
    public int resolveFavType(boolean isPoiFav, boolean isRoadFav, boolean isHelpFav, boolean isInfoVia, NDB_RESULT_MIX mPoiResult, NDB_RESULT originalData, KwPosition location, PoiDetailPanel pnDetail) {
        return getFavKind(isPoiFav, isRoadFav, isHelpFav, isInfoVia, mPoiResult, originalData, location, pnDetail);
    }

    /**
     * Returns addFavorite's row id unchanged.
     */
    public long saveFavorite(Context context, String title, KwPosition targetPosition, NDB_RESULT_MIX poiResult, int type, Bitmap iconBmp, String address, boolean isCurrentPosition) {
        return addFavorite(context, title, targetPosition, poiResult, type, iconBmp, address, isCurrentPosition);
    }

    public String getName() {
        return getPoiName();
    }

    public String getCurrentName() {
        return getPoiName();
    }

    public void setCurrentName(String name) {
        setPoiName(name);
    }

    public boolean isFavLimitReached() {
        return isFavCountOverLimit();
    }

    /**
     * Does the same as setPoiName.
     */
    public void resetPoiName(String mPoiName) {
        this.poiName = mPoiName;
    }

    /**
     * Sends the item to updateEntryFrequency.
     */
    public void updateFav(FavItemN3 favItemN3) {
        FavoriteDbProxy.updateFavItem(favItemN3);

    }


    public String getRegion() {
        return region;
    }

    public String getPoiName() {
        return poiName;
    }

    public ArrayList<FavItemN3> getAllFavs() {

        return FavoriteDbProxy.loadAllFavs();
    }

    /**
     * Uses the same codes as getFavKind, with different conditions. A null ubcode is tolerated, 2
     * also needs originalData, 3 needs a location name, and 5 is never returned. For example, a
     * road favourite with a null name and a location gives 4.
     */
    public int getFavKindForPoi(boolean isPoiFav, boolean isRoadFav, boolean isHelpFav, NDB_RESULT_MIX mPoiResult, NDB_RESULT originalData, KwPosition location, String locationName) {

        if (isPoiFav) {
            if (mPoiResult.mPOIBodyInfo != null
                    && mPoiResult.mPOIBodyInfo.ubcode != null
                    && mPoiResult.mPOIBodyInfo.ubcode.length() != 0) {
                return 1;
            }
        }
        if (isPoiFav && originalData != null) {
            if (mPoiResult.dbResult.x != 0.0
                    && mPoiResult.dbResult.y != 0.0) {
                return 2;
            }
        }
        if (isRoadFav && locationName != null) {
            return 3;
        }

        return (location == null && !isHelpFav) ? 0 : 4;
    }

    public abstract static class SyncTimeStore {

        /**
         * Makes sure the sync row exists before reading from it. Returns 0 on an error, which
         * syncFavorites treats as a first sync that asks for all data.
         */
        public synchronized static long getLastSyncTime() {
            long mLastSyncUtcTime = 0;


            try {
                FavoriteHelper.db.open();
                FavoriteHelper.db.ensureSyncRow();
                FavoriteHelper.db.close();

                FavoriteHelper.db.open();
                mLastSyncUtcTime = FavoriteHelper.db.getLastSyncServerTime();
                FavoriteHelper.db.close();
            } catch (
                    SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
                sqliteReadOnlyException.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return mLastSyncUtcTime;
        }


        /**
         * Returns 0 on an error, so syncIfNeeded then sees no newer local edit.
         */
        public synchronized static long getLocalUpdateTime() {
            long lastEditUtcTime = 0;
            try {
                FavoriteHelper.db.open();
                lastEditUtcTime = FavoriteHelper.db.getLastUpdateClientTime();
                FavoriteHelper.db.close();
            } catch (
                    SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
                sqliteReadOnlyException.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return lastEditUtcTime;
        }

        /**
         * Records a local edit time through updateLastEditClientTime and returns the adapter's
         * success flag.
         */
        public static boolean isSyncPending() {
            boolean success = false;
            try {
                FavoriteHelper.db.open();
                success = FavoriteHelper.db.updateLastEditClientTime();
                FavoriteHelper.db.close();
            } catch (
                    SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
                sqliteReadOnlyException.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return success;
        }

        /**
         * A server time of 0 leaves the stored time unchanged and returns false. For example, a
         * sync result without a time keeps the previous sync time.
         */
        public static boolean setLastSyncTime(long serverTime) {
            boolean edit = false;


            if (serverTime == 0) {
                return edit;
            }


            try {
                FavoriteHelper.db.open();
                edit = FavoriteHelper.db.updateSyncServerTime(serverTime);
                FavoriteHelper.db.close();
            } catch (
                    SQLiteReadOnlyDatabaseException sqliteReadOnlyException) {
                sqliteReadOnlyException.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return edit;
        }
    }
}
