/*
 * Keeps a local SQLite store of news items, categories, per-table sync timestamps and key/value
 * settings in step with remote JSON endpoints, and answers the UI's queries against that store.
 * The sync methods fetch with Ion in the background and upsert each row by its server pk. They
 * then save the server's time_stamp as that table's delta, so the next request asks only for later
 * changes. syncNews, updateAsset and deleteAsset end the splash flow by finishing SplashActivity
 * and starting the static target intent, so target has to be set before they run. Most of the
 * other methods open a greenDAO helper on "pelrino.sqlite", run one query and close the database
 * again. The class also builds menu entries with offset ids, maps pager positions to category
 * slugs and posts notifications.
 */
package in.galtebex.pelrino;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * Every member is static, so there is no instance state; the two public fields below are shared by
 * all callers.
 */
public class Helper {
    /**
     * Holds the news rows that the latest syncNews inserted or updated, in the order the server
     * sent them. syncNews replaces it with a new empty list before its request is sent, so a
     * reader that checks it while the request is still running sees an empty list.
     */
    public static List<News> newses;
    /**
     * The splash hand-over intent. syncNews, updateAsset and deleteAsset pass it to startActivity
     * on every path they take, including failed requests, so callers must assign it first.
     */
    public static Intent target;

    /**
     * Fetches category changes since the stored timestamp and upserts them by pk. A null result
     * (request failed) or a status code other than 0 writes nothing and keeps the old timestamp,
     * so the next call asks for the same range again. Unlike syncNews, this method never moves the
     * splash screen on.
     */
    public static void syncCategories(final Context context, final SplashActivity splashActivity, String token) {
        // getDelta inserts a row with timestamp "0" the first time a table is seen, so a fresh
        // install sends timestamp=0 and gets the full category list.
        String delta = getDelta(context, "categories").getTimestamp();
        String apiUrl = context.getString(R.string.api_url_categories) + "?timestamp=" + delta;

        Ion.with(splashActivity).load(apiUrl).asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (result != null) {
                            // Only status code 0 counts as success here; any other code leaves the
                            // database and the delta untouched.
                            int status = result.getAsJsonObject("status").get("code").getAsInt();
                            if (status == 0) {

                                DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pelrino.sqlite", null);
                                SQLiteDatabase db = helper.getWritableDatabase();
                                DaoMaster daoMaster = new DaoMaster(db);
                                DaoSession daoSession = daoMaster.newSession();
                                CategoriesDao categoriesDao = daoSession.getCategoriesDao();

                                // The timestamp is read now but stored only after every row is
                                // written. If the loop throws partway, the old delta stays and the
                                // whole batch is fetched again; upserting by pk makes that repeat
                                // harmless.
                                String time_stamp = result.getAsJsonPrimitive("time_stamp").getAsString();

                                JsonArray cats = result.getAsJsonArray("data");
                                for (JsonElement cat : cats) {
                                    // insert new categories, update known ones
                                    int pk = cat.getAsJsonObject().get("pk").getAsInt();
                                    // greenDAO's unique() returns null when no row has this pk,
                                    // which picks the insert branch; it throws if two rows share
                                    // the pk.
                                    Categories categories = categoriesDao.queryBuilder().where(CategoriesDao.Properties.Pk.eq(pk)).unique();
                                    if (categories == null) {
                                        categories = new Categories();
                                        categories.setName(cat.getAsJsonObject().get("name").getAsString());
                                        categories.setSlug(cat.getAsJsonObject().get("slug").getAsString());
                                        // Top-level categories are the ones whose parent_id is 0,
                                        // because getSectionMenu asks getCategories for parent 0
                                        // at the root.
                                        categories.setParent_id(cat.getAsJsonObject().get("parent_id").getAsInt());
                                        categories.setPk(pk);
                                        categoriesDao.insert(categories);
                                    } else {
                                        categories.setName(cat.getAsJsonObject().get("name").getAsString());
                                        categories.setSlug(cat.getAsJsonObject().get("slug").getAsString());
                                        categories.setParent_id(cat.getAsJsonObject().get("parent_id").getAsInt());
                                        categoriesDao.update(categories);
                                    }
                                }

                                // The database is closed before updateDelta runs, because that
                                // method opens its own helper on the same file.
                                db.close();

                                Helper.updateDelta(time_stamp, context, "categories");

                            }
                        }
                    }
                });
    }

    /**
     * Same delta-and-upsert flow as syncCategories, applied to news, and it also fills the shared
     * newses list. Every outcome of the callback ends by finishing the splash activity and
     * starting target.
     */
    public static void syncNews(final Context context, final SplashActivity splashActivity, final String token) {
        String delta = getDelta(context, "news").getTimestamp();

        // Reset before the request, so items from an earlier sync never mix with this one.
        newses = new LinkedList<News>();

        String apiUrl = context.getString(R.string.api_url) +  "?token=1&app_type=Android&timestamp=" + delta;

        Log.v("ICTURL: ", apiUrl);

        Ion.with(splashActivity).load(apiUrl).asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (result != null) {
                            int status = result.getAsJsonObject("status").get("code").getAsInt();
                            if (status == 0) {

                                DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pelrino.sqlite", null);
                                SQLiteDatabase db = helper.getWritableDatabase();
                                DaoMaster daoMaster = new DaoMaster(db);
                                DaoSession daoSession = daoMaster.newSession();
                                NewsDao newsDao = daoSession.getNewsDao();

                                String time_stamp = result.getAsJsonPrimitive("time_stamp").getAsString();

                                JsonArray news = result.getAsJsonArray("data");
                                for (JsonElement newsData : news) {
                                    // insert new news, update known ones
                                    int pk = newsData.getAsJsonObject().get("pk").getAsInt();
                                    // Matching on the server pk rather than the local id means an
                                    // item the server sends again updates its existing row instead
                                    // of adding a duplicate.
                                    News n = newsDao.queryBuilder().where(NewsDao.Properties.Pk.eq(pk)).unique();
                                    if (n == null) {
                                        n = new News();
                                        // The categories field is stored as the JSON text of the
                                        // array, e.g. ["featured","tv"]. The queries below match a
                                        // slug with LIKE '%"tv"%', and the quotes keep "tv" from
                                        // matching inside "web-tv".
                                        n.setCategories(newsData.getAsJsonObject().getAsJsonArray("categories").toString());
                                        n.setPublished_at(newsData.getAsJsonObject().get("published_at").getAsString());
                                        n.setTitle(newsData.getAsJsonObject().get("title").getAsString());
                                        n.setUrl(newsData.getAsJsonObject().get("url").getAsString());
                                        n.setM_url(newsData.getAsJsonObject().get("m_url").getAsString());
                                        n.setMedia_type(newsData.getAsJsonObject().get("media_type").getAsString());
                                        n.setMedia_image(newsData.getAsJsonObject().get("media_image").getAsString());
                                        n.setMedia_video(newsData.getAsJsonObject().get("media_video").getAsString());
                                        n.setPk(pk);
                                        // The saved flag is set only when an item is first
                                        // inserted. The update branch leaves it alone, so an item
                                        // the user saved stays saved after later syncs.
                                        n.setSave(false);
                                        newsDao.insert(n);
                                    } else {
                                        n.setCategories(newsData.getAsJsonObject().getAsJsonArray("categories").toString());
                                        n.setPublished_at(newsData.getAsJsonObject().get("published_at").getAsString());
                                        n.setTitle(newsData.getAsJsonObject().get("title").getAsString());
                                        n.setUrl(newsData.getAsJsonObject().get("url").getAsString());
                                        n.setM_url(newsData.getAsJsonObject().get("m_url").getAsString());
                                        n.setMedia_type(newsData.getAsJsonObject().get("media_type").getAsString());
                                        n.setMedia_image(newsData.getAsJsonObject().get("media_image").getAsString());
                                        n.setMedia_video(newsData.getAsJsonObject().get("media_video").getAsString());
                                        newsDao.update(n);
                                    }
                                    // Both newly inserted and updated items are collected, so
                                    // newses reflects the whole batch and not only new items.
                                    Helper.newses.add(n);
                                }

                                db.close();

                                // The new timestamp is stored before the hand-over, so the next
                                // launch requests only items changed after this batch.
                                Helper.updateDelta(time_stamp, context, "news");
                                splashActivity.finish();
                                // target must be set before syncNews is called. Every branch,
                                // a failed request too, hands over to it.
                                splashActivity.startActivity(Helper.target);
                            } else {
                                // A non-zero status writes no news and keeps the old delta, but it
                                // still moves on to target.
                                splashActivity.finish();
                                splashActivity.startActivity(Helper.target);

                            }
                        } else {
                            // A null result means the request failed; the app continues with
                            // whatever news is already stored.
                            splashActivity.finish();
                            splashActivity.startActivity(Helper.target);
                        }
                    }
                });

    }

    /**
     * Looks up a video for the category id and opens it. A result of type "youtube" opens the
     * youtube URL with ACTION_VIEW, a result of type "media" plays a file in VideoActivity, and
     * any other type does nothing.
     */
    public static void launchVideo(final Activity activity, int videocategory_id) {
        String apiUrl = "http://portal.example/api/getvideo?videocategory_id=" + videocategory_id;
        Ion.with(activity).load(apiUrl).asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        // A null result means the request failed, and the user gets the
                        // no-connection toast instead.
                        if (result == null) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.no_interet), Toast.LENGTH_SHORT).show();
                        } else {
                            // All three fields are read before type is checked, so the response
                            // must contain each of them as a string even though only one is used.
                            String type = result.get("type").getAsString();
                            String media = result.get("media").getAsString();
                            String youtube = result.get("youtube").getAsString();

                            if (type.equals("youtube")) {
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(youtube)));
                            }
                            if (type.equals("media")) {
                                Log.v("GalteBex-Video", media);
                                // No separator is added between the base path and media, so media
                                // has to begin with one: "/a.mp4" becomes
                                // ".../storage/app/media/a.mp4".
                                String url = "http://portal.example/storage/app/media" + media;
                                activity.startActivity(new Intent(activity, VideoActivity.class).putExtra("url", url));
                            }

                        }
                    }
                });

    }

    /**
     * Returns the direct children of parent_id. The row with pk 1 is always left out, even when it
     * is a child of the requested parent.
     */
    public static List<Categories> getCategories(Context context, int parent_id) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pelrino.sqlite", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        CategoriesDao categoriesDao = daoSession.getCategoriesDao();
        // Both where() calls are combined with AND.
        List<Categories> categories = categoriesDao.queryBuilder().where(CategoriesDao.Properties.Parent_id.eq(parent_id)).where(CategoriesDao.Properties.Pk.notEq(1)).list();
        db.close();
        return categories;
    }

    /**
     * Returns null when no category has this pk.
     */
    public static Categories getCategoriesByPk(Context context, int pk) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pelrino.sqlite", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        CategoriesDao categoriesDao = daoSession.getCategoriesDao();
        Categories news = categoriesDao.queryBuilder().where(CategoriesDao.Properties.Pk.eq(pk)).unique();
        db.close();
        return news;
    }

    /**
     * Exact, case-sensitive match on the name; returns null when nothing matches and throws if two
     * categories share the name.
     */
    public static Categories getCategoriesByName(Context context, String name) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pelrino.sqlite", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        CategoriesDao categoriesDao = daoSession.getCategoriesDao();
        Categories news = categoriesDao.queryBuilder().where(CategoriesDao.Properties.Name.eq(name)).unique();
        db.close();
        return news;
    }

    /**
     * Builds one menu level and encodes each entry's level in its id. At the root, the fixed
     * entries get 1001 and 1002 and top-level categories get pk + 2000. Passing such an id back
     * strips the offset. For example, pk 5 becomes 2005 at the root, 2005 comes back as parent 5,
     * and child pk 12 is listed as 3012. This scheme holds only while category pks stay below
     * 1000.
     */
    public static List<SectionMenu> getSectionMenu(final Context context, int parent_id) {
        List<SectionMenu> sectionMenus = new LinkedList<SectionMenu>();

        // Featured and recent entries appear only at the root; deeper levels list categories
        // alone.
        if (parent_id == 0) {
            sectionMenus.add(new SectionMenu(1001, context.getResources().getString(R.string.featured_news), "featured"));
            sectionMenus.add(new SectionMenu(1002, context.getResources().getString(R.string.recent_news), ""));
        }

        // strip the menu offset to get the category parent id
        if (parent_id >= 1000 && parent_id < 2000) {
            parent_id = parent_id - 1000;
        }
        else if (parent_id >= 2000 && parent_id < 3000) {
            parent_id = parent_id - 2000;
        }
        else if (parent_id >= 3000 && parent_id < 4000) {
            parent_id = parent_id - 3000;
        }

        // An id outside 1000–3999, such as 7 or 4005, is used unchanged as the parent id.
        List<Categories> categories = Helper.getCategories(context, parent_id);
        for (Categories category : categories) {
            // The stripped parent_id decides the offset: root children get the 2000 range, and
            // every deeper level gets the 3000 range.
            if (parent_id > 0)
                sectionMenus.add(new SectionMenu(category.getPk() + 3000, category.getName(), category.getSlug()));
            else
                sectionMenus.add(new SectionMenu(category.getPk() + 2000, category.getName(), category.getSlug()));
        }

        // Logging runs only for levels below the root.
        if (parent_id > 0)
            for (SectionMenu sectionMenu : sectionMenus) {
                Log.v("GalteBex-Helper", "parent_id: " + parent_id + " " + sectionMenu);
            }


        return sectionMenus;
    }

    /**
     * Asks the server to drop the asset bundle for this token, then hands over to target whatever
     * the reply is. updateAsset calls it only after a successful extraction.
     */
    public static void deleteAsset(final Context context, final SplashActivity splashActivity, String token) {
        String apiUrl = context.getString(R.string.asset_del_url) + token;

        Ion.with(splashActivity).load(apiUrl).asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        if (result != null) {
                            result.getAsJsonObject("status").get("code").getAsInt();
                            splashActivity.finish();
                            // The status code is not checked, and a failed request moves on
                            // too.
                            splashActivity.startActivity(target);
                        } else {
                            splashActivity.finish();
                            splashActivity.startActivity(target);
                        }
                    }
                });
    }

    /**
     * Downloads a zip for this token, unpacks it into the app's files directory on an AsyncTask,
     * and then either asks the server to delete the asset (on success) or goes straight to target.
     * It touches the splash TextView before starting the task, so it must be called on the UI
     * thread.
     */
    public static void updateAsset(final Context context, final SplashActivity splashActivity, final String token) {
        final String assetUrl = context.getString(R.string.asset_url) + token;

        // The URL is a resource string plus the token, so it is blank only when both parts are
        // blank after trimming; in that case nothing runs and the splash screen is not moved on
        // from here.
        if (!assetUrl.trim().isEmpty()) {
            ((TextView) splashActivity.findViewById(R.id.splashMsg)).setText("Start download...");
            AsyncTask<String, Void, Void> asyncTask = new AsyncTask<String, Void, Void>() {
                @Override
                protected Void doInBackground(String... params) {
                    // The request blocks, which is allowed because doInBackground runs off the
                    // main thread.
                    OkHttpClient client = new OkHttpClient();

                    Request request = new Request.Builder().url(assetUrl.trim()).build();
                    boolean extracted = false;
                    try {
                        Response response = client.newCall(request).execute();
                        // The whole archive is read into memory before unzipping, so its size is
                        // limited by the available heap.
                        byte[] resp = response.body().bytes();


                        try {
                            // Only the images folder is created ahead of time; each file entry is
                            // written under getFilesDir() using its own name.
                            _dirChecker(context.getFilesDir() + File.separator + "images");

                            ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(resp));
                            ZipEntry ze = null;
                            while ((ze = zin.getNextEntry()) != null) {

                                // Directory entries are skipped; only file entries produce output.
                                if (!ze.isDirectory()) {

                                    File file = new File(context.getFilesDir() + File.separator + ze.getName());

                                    // skip entries that would land outside the app's files directory
                                    if (!file.getCanonicalPath().startsWith(context.getFilesDir().getCanonicalPath() + File.separator)) {
                                        continue;
                                    }

                                    Log.v("ICT", "File: " + file.getAbsolutePath());

                                    // An existing file is not deleted: FileOutputStream truncates
                                    // it, so a newer archive overwrites earlier copies of the same
                                    // path.
                                    if (!file.exists()) {
                                        file.createNewFile();
                                    }

                                    FileOutputStream outputStream = new FileOutputStream(file);

                                    // An 8 KiB buffer. read() returns -1 at the end of the current
                                    // entry, not at the end of the archive.
                                    byte[] buffer = new byte[8 * 1024];
                                    int count;

                                    try {
                                        while ((count = zin.read(buffer)) != -1) {
                                            outputStream.write(buffer, 0, count);
                                        }
                                    } finally {
                                        outputStream.close();
                                    }

                                    // Ends the current entry so that getNextEntry moves on to the
                                    // next one.
                                    zin.closeEntry();
                                }
                            }
                            zin.close();
                            // Set only once every entry has been processed and the HTTP status is
                            // in the 2xx range; any exception before this point leaves it false,
                            // and the finally block then skips deleteAsset.
                            extracted = response.isSuccessful();

                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }


                    } catch (IOException ee) {
                        ee.printStackTrace();
                    } finally {
                        // This runs whether the download and unzip succeed or fail, and it is what
                        // moves the splash screen on. Only an extracted asset is deleted on the
                        // server; a failed one is fetched again next time.
                        if (extracted) {
                            deleteAsset(context, splashActivity, token);
                        } else {
                            splashActivity.finish();
                            splashActivity.startActivity(target);
                        }
                    }

                    return null;
                }
            };

            // The argument is ignored; doInBackground uses the captured assetUrl.
            asyncTask.execute("");
        }
    }

    /**
     * Creates the directory, with any missing parents, when it is not already a directory; the
     * result of mkdirs is not checked.
     */
    private static void _dirChecker(String dir) {
        File f = new File(dir);

        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }

    /**
     * Joins ANDROID_ID, the telephony device id and the current time in milliseconds with
     * underscores. The "" + prefix turns a null into the text "null", giving for example "<android
     * id>_null_<millis>". Because of the time part, each call returns a different value.
     * getDeviceId needs the phone-state permission.
     */
    public static String getUniqueId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String tmDevice = "" + tm.getDeviceId();
        String uniqueId = androidId + "_" + tmDevice + "_" + System.currentTimeMillis();
        return uniqueId;
    }

    /**
     * Opens a database and passes it to the other overload, which closes it.
     */
    public static void updateDelta(String time_stamp, Context context, String tablename) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pelrino.sqlite", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        updateDelta(db, time_stamp, context, tablename);
    }

    /**
     * Returns the sync row for a table name, creating it with timestamp "0" when it is missing.
     * Because the new row is inserted right away, the entity comes back with its row id, which the
     * later update in updateDelta needs.
     */
    public static Delta getDelta(Context context, String tablename) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pelrino.sqlite", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        DeltaDao deltaDao = daoSession.getDeltaDao();
        // unique() returns null when no row has this table name and throws if two rows do.
        Delta delta = deltaDao.queryBuilder().where(DeltaDao.Properties.Tablename.eq(tablename)).unique();

        // delta is not available
        if (delta == null) {
            delta = new Delta();
            delta.setId(null);
            delta.setTablename(tablename);
            // "0" makes the first sync ask for everything, because the value goes straight into
            // the timestamp= query parameter.
            delta.setTimestamp("0");
            deltaDao.insert(delta);
        }

        db.close();
        return delta;
    }

    /**
     * getDelta looks up the row on its own connection; the change is then written through the db
     * passed in, which is closed afterwards. Any exception is logged and ignored, so the stored
     * timestamp stays at its old value and the next sync fetches the same range again.
     */
    public static void updateDelta(SQLiteDatabase db, String time_stamp, Context context, String tablename) {
        Log.v("ICT", "Stored Detla: " + time_stamp);
        try {
            Delta delta = Helper.getDelta(context, tablename);
            delta.setTimestamp(time_stamp);
            DaoMaster daoMaster = new DaoMaster(db);
            DaoSession daoSession = daoMaster.newSession();
            DeltaDao deltaDao = daoSession.getDeltaDao();
            deltaDao.update(delta);
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the news item at position offset in one of three lists, each sorted by published_at
     * newest first: all news when category is null, saved items for "saved" (any case), or items
     * tagged with that slug. published_at is compared as text, so it matches time order only if
     * its format sorts that way.
     */
    public static News getNewsByOffset(Context context, String category, int offset) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pelrino.sqlite", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        NewsDao newsDao = daoSession.getNewsDao();
        News news;
        // list
        if (category == null) {
            // With limit and offset, an offset past the end returns null from unique().
            news = newsDao.queryBuilder().orderDesc(NewsDao.Properties.Published_at).limit(1).offset(offset).unique();
        }
        // saved
        else if (category.equalsIgnoreCase("saved")) {
            // These two branches load the whole list and index into it, so an offset at or past
            // the list size throws IndexOutOfBoundsException instead of returning null.
            news = newsDao.queryBuilder().where(NewsDao.Properties.Save.eq(true)).orderDesc(NewsDao.Properties.Published_at).list().get(offset);
        }
        // categories
        else {
            news = newsDao.queryBuilder().where(NewsDao.Properties.Categories.like("%\"" + category + "\"%")).orderDesc(NewsDao.Properties.Published_at).list().get(offset);
        }
        db.close();
        return news;
    }

    /**
     * Returns the item with the greatest published_at, using a raw SQL subquery on the news table.
     * An empty table gives null. If two items share the maximum value, unique() throws.
     */
    public static News getMax(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pelrino.sqlite", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        NewsDao newsDao = daoSession.getNewsDao();
        News news = newsDao.queryBuilder().where(new WhereCondition.StringCondition(" published_at in (Select max(published_at) from news)")).build().unique();
        db.close();
        return news;
    }

    /**
     * Same as the slug branch of getNewsByOffset with the slug fixed to "featured"; an offset
     * outside the list throws.
     */
    public static News getNewsByOffsetFeatured(Context context, int offset) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pelrino.sqlite", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        NewsDao newsDao = daoSession.getNewsDao();
        News news;

        news = newsDao.queryBuilder().where(NewsDao.Properties.Categories.like("%\"featured\"%")).orderDesc(NewsDao.Properties.Published_at).list().get(offset);
        db.close();
        return news;
    }

    /**
     * Counts featured items and caps the result at 10: 25 featured items give 10, and 3 give 3.
     */
    public static int getNewsCountFeatured(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pelrino.sqlite", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        NewsDao newsDao = daoSession.getNewsDao();
        int pages = (int) newsDao.queryBuilder().where(NewsDao.Properties.Categories.like("%\"featured\"%")).count();

        db.close();

        if (pages >= 10)
            pages = 10;

        return pages;
    }

    /**
     * Returns the index of the item with this pk in the list sorted newest first (all news, or one
     * slug). When the pk is missing, the loop runs to the end and the list size is returned: with
     * 4 items and no match, the result is 4. There is no "saved" branch here, so "saved" is
     * treated as a slug.
     */
    public static int getNewsPosition(Context context, String category, int pk) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pelrino.sqlite", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        NewsDao newsDao = daoSession.getNewsDao();

        List<News> newses;
        // list
        if (category == null) {
            newses = newsDao.queryBuilder().orderDesc(NewsDao.Properties.Published_at).orderDesc(NewsDao.Properties.Published_at).list();
        }
        // categories
        else {
            newses = newsDao.queryBuilder().where(NewsDao.Properties.Categories.like("%\"" + category + "\"%")).orderDesc(NewsDao.Properties.Published_at).list();
        }

        // Counts the items before the match, which gives a 0-based position.
        int position = 0;
        for (News news : newses) {
            if (news.getPk() == pk) {
                break;
            }
            position++;
        }

        db.close();
        return position;
    }

    public static News getNewsByPk(Context context, int pk) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pelrino.sqlite", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        NewsDao newsDao = daoSession.getNewsDao();
        News news = newsDao.queryBuilder().where(NewsDao.Properties.Pk.eq(pk)).unique();
        db.close();
        return news;
    }

    /**
     * Uses the same three cases as getNewsByOffset, so a count from here is a valid bound for
     * offsets passed there. The long count is cast to int.
     */
    public static int getNewsCount(Context context, String category) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pelrino.sqlite", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        NewsDao newsDao = daoSession.getNewsDao();

        int pages;
        // list
        if (category == null) {
            // A null category counts every stored item.
            pages = (int) newsDao.queryBuilder().count();
        }
        // saved
        else if (category.equalsIgnoreCase("saved")) {
            pages = (int) newsDao.queryBuilder().where(NewsDao.Properties.Save.eq(true)).count();
        }
        // categories
        else {
            pages = (int) newsDao.queryBuilder().where(NewsDao.Properties.Categories.like("%\"" + category + "\"%")).count();
        }
        db.close();
        return pages;
    }

    /**
     * Writes the entity back by its row id, so it must come from one of the queries here; a new
     * News without an id cannot be updated this way.
     */
    public static void updateNews(Context context, News news) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pelrino.sqlite", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        NewsDao newsDao = daoSession.getNewsDao();
        newsDao.update(news);
        db.close();
    }

    /**
     * True when there is an active network that is connected or still connecting; no active
     * network gives false.
     */
    public static boolean isInternetOn(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting already counts as online, so a request started right
        // away can still fail.
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();

        return isConnected;
    }

    /**
     * Checks the mobile and wifi networks separately and returns true when either one is connected
     * or connecting; in every other case it returns false.
     */
    public static boolean isInternetOnOld(Context context) {

        boolean connected = false;
        ConnectivityManager connec = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // getNetworkInfo returns null for a type the device lacks.
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if ((mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED) ||
                (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTING) ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTING) ||
                (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED)) {

            connected = true;


        } else if (
                mobile != null && mobile.getState() != NetworkInfo.State.DISCONNECTED &&
                        wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED) {

        }

        return connected;

    }

    /**
     * Returns null when no setting has this key.
     */
    public static Setting getSetting(Context context, String key) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pelrino.sqlite", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        SettingDao settingDao = daoSession.getSettingDao();
        Setting setting = settingDao.queryBuilder().where(SettingDao.Properties.Key.eq(key)).unique();
        db.close();
        return setting;
    }

    /**
     * Every stored item, newest published_at first.
     */
    public static List<News> getNewses(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pelrino.sqlite", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        NewsDao newsDao = daoSession.getNewsDao();
        List<News> newses = newsDao.queryBuilder().orderDesc(NewsDao.Properties.Published_at).list();
        db.close();
        return newses;
    }

    /**
     * Items whose categories JSON contains the quoted slug, newest first.
     */
    public static List<News> getNewses(Context context, String category) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pelrino.sqlite", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        NewsDao newsDao = daoSession.getNewsDao();
        List<News> newses = newsDao.queryBuilder().where(NewsDao.Properties.Categories.like("%\"" + category + "\"%")).orderDesc(NewsDao.Properties.Published_at).list();
        db.close();
        return newses;
    }

    /**
     * Pages by pk descending, not by published_at, so the order can differ from the other lists:
     * limit 20 with offset 40 returns the third page of 20 by pk.
     */
    public static List<News> getNewses(Context context, int limit, int offset) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pelrino.sqlite", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        NewsDao newsDao = daoSession.getNewsDao();
        List<News> newses = newsDao.queryBuilder().orderDesc(NewsDao.Properties.Pk).limit(limit).offset(offset).list();
        db.close();
        return newses;
    }

    /**
     * Same pk-ordered paging, restricted to one slug.
     */
    public static List<News> getNewses(Context context, String category, int limit, int offset) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pelrino.sqlite", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        NewsDao newsDao = daoSession.getNewsDao();
        List<News> newses = newsDao.queryBuilder().where(NewsDao.Properties.Categories.like("%\"" + category + "\"%")).orderDesc(NewsDao.Properties.Pk).limit(limit).offset(offset).list();
        db.close();
        return newses;
    }

    /**
     * Maps a pager position to a category slug. Positions 0 to 13 each have one; any other
     * position returns null.
     */
    public static String getCategory(int position) {
        String category = null;
        switch (position) {
            case 0:
                category = "bhopal";
                break;
            case 1:
                category = "mp-news";
                break;
            case 2:
                category = "featured";
                break;
            case 3:
                category = "job";
                break;
            case 4:
                category = "edhar-udhar";
                break;
            case 5:
                category = "print";
                break;
            case 6:
                category = "tv";
                break;
            case 7:
                category = "web-cinema";
                break;
            case 8:
                category = "book-story";
                break;
            case 9:
                category = "sabha-sangat";
                break;
            case 10:
                category = "vividh";
                break;
            case 11:
                category = "article-comment";
                break;
            case 12:
                category = "interview";
                break;
            case 13:
                category = "state";
                break;
        }
        return category;
    }

    /**
     * An alternative position-to-slug table: only positions 2 to 13 are mapped, and 0, 1 and
     * anything else give null.
     */
    public static String getCategoryOld(int position) {
        String category = null;
        switch (position) {
            case 2:
                category = "featured";
                break;
            case 3:
                category = "edhar-udhar";
                break;
            case 4:
                category = "print";
                break;
            case 5:
                category = "tv";
                break;
            case 6:
                category = "web-cinema";
                break;
            case 7:
                category = "book-story";
                break;
            case 8:
                category = "sabha-sangat";
                break;
            case 9:
                category = "vividh";
                break;
            case 10:
                category = "article-comment";
                break;
            case 11:
                category = "interview";
                break;
            case 12:
                category = "state";
                break;
            case 13:
                category = "job";
                break;
        }
        return category;
    }

    /**
     * Inserts the key with its value, or replaces the value when the key already exists. The
     * lookup goes through getSetting on its own connection, and the write uses the database opened
     * here. An exception is printed and otherwise ignored.
     */
    public static void setSetting(Context context, String key, String value) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "pelrino.sqlite", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        DaoSession daoSession = daoMaster.newSession();
        SettingDao settingDao = daoSession.getSettingDao();

        try {
            Setting setting = Helper.getSetting(context, key);

            // setting is not available
            if (setting == null) {
                // The id stays null so that greenDAO assigns one on insert.
                setting = new Setting();
                setting.setId(null);
                setting.setKey(key);
                setting.setValue(value);
                settingDao.insert(setting);
            }
            // if update required
            else {
                setting.setValue(value);
                settingDao.update(setting);
            }
            db.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers the given value as reg_id with the push server by sending a JSON body. The
     * callback only logs the exception, which is null when the request succeeds, so a failed
     * registration is not retried from here.
     */
    public static void syncGCMRegister(Context context, String value) {
        JsonObject json = new JsonObject();
        json.addProperty("dev_id", "1234");
        json.addProperty("name", "TookeeClient");
        json.addProperty("reg_id", value);

        String apiUrl = "http://push.example:8080/gcm/tookee/device/register/";

        Ion.with(context).load(apiUrl).setJsonObjectBody(json).asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, JsonObject result) {
                        Log.v("ICT", "Reg Error: " + e);
                    }
                });

    }

    /**
     * Returns the first section name, in array order, that appears anywhere in category, or null
     * when none does. Order matters: "laptop-tech" contains "top", so it yields "top" and not
     * "tech". category must not be null.
     */
    public static String getCategorySection(String category) {
        String categorySection = null;
        String[] categorySections = {"top",
                "data",
                "regional",
                "national",
                "international",
                "economy",
                "politics",
                "life",
                "media",
                "tech"};

        // contains() matches substrings, not whole words.
        for (String section : categorySections)
            if (category.contains(section)) {
                categorySection = section;
                break;
            }

        return categorySection;
    }

    /**
     * Shows a notification that opens SplashActivity with the extras id and type "push" when
     * tapped. CLEAR_TOP removes activities above an existing SplashActivity instead of stacking
     * another one.
     */
    public static void sendNotification(Context context, String messageBody, int id) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("type", "push");

        intent.putExtras(bundle);

        // Request code 0 with FLAG_ONE_SHOT: the intent can be sent once. FLAG_UPDATE_CURRENT
        // puts this notification's extras into the pending intent that the last one left.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                .setContentTitle("\u0938\u094d\u0935\u0930\u093e\u091c Digital")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Every notification uses id 0, so a new one replaces the previous one on screen instead
        // of adding a second.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

}
