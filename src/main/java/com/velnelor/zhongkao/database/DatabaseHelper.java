/*
 * Owns the single SQLite database "zkfb.db" at schema version 6 and shares one open handle among
 * callers. onCreate builds the tables that migrate does not create and then runs migrate from
 * version 1, and onUpgrade runs migrate from the stored version, so new and upgraded installs end
 * with the same schema. Callers get the helper through getInstance and must pair each openDatabase
 * with one closeDatabase, because a counter decides when the shared handle is opened and closed.
 */
package com.velnelor.zhongkao.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 *
 * 此类是一个单例
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Built with the context of the first getInstance call; later calls ignore their context
     * argument.
     */
    private static DatabaseHelper instance;
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version, so each schema
     * change needs its own block in migrate keyed on the version before it.
     */
    private static final int DB_VERSION = 6;
    /**
     * Counts callers currently holding the shared handle; only the 0-to-1 and 1-to-0 transitions
     * open or close it.
     */
    private AtomicInteger openCount = new AtomicInteger();
    private SQLiteDatabase database;

    private DatabaseHelper(Context context) {
        super(context, "zkfb.db", null, DB_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    /**
     * Blocks are cumulative and run in ascending order, each one for every stored version at or
     * below its number; newVersion is not read. For example, oldVersion 3 runs the <=3, <=4 and
     * <=5 blocks, adding four tb_message columns, tb_subscription and the three download tables.
     */
    private void migrate(SQLiteDatabase db, int oldVersion, int newVersion) {
        // onCreate enters with oldVersion 1, so fresh installs also create these two tables here.
        if (oldVersion <= 1) {
            db.execSQL(
                    "create table tb_mebuydownload (" +
                            " id INTEGER PRIMARY KEY, " +
                            "iid  INTEGER," +                   //专辑id
                            "detail_name VARCHAR(30), " +
                            "detail_avatar VARCHAR(100), " + // 音频专辑图
                            "url VARCHAR(100), " +              // 低音质
                            "url2  VARCHAR(100), " +          // 高音质
                            "album_id INTEGER, " +
                            "create_time VARCHAR(30), " +
                            "ext  VARCHAR(15), " +             // 扩展名
                            "downloadSize long default(0) , " + // 下载尺寸
                            "totalSize  long default(0) , " + // 文件总尺寸
                            "downloadStatus INTEGER  " +  // 下载状态
                            ");"
            );
            db.execSQL(
                    "create table tb_message (" +
                            " message_id INTEGER PRIMARY KEY, " +
                            "message_avatar  VARCHAR(100), " +
                            "message_url   VARCHAR(100), " +
                            "message_type  INTEGER," +
                            "message_param   VARCHAR(300)," +
                            "message_create_time VARCHAR(30)," +
                            "message_ext_name VARCHAR(100)," +
                            "message_ext_id INTEGER," +
                            "message_messagecontent VARCHAR(300)," +
                            "message_android_readstatus INTEGER" +
                            ");"
            );
        }
        // These ALTERs need tb_message from the block above and tb_download from onCreate; SQLite
        // rejects a duplicate column, so this block can run only once per database.
        if (oldVersion <= 2) {
            db.execSQL("alter table tb_message add column message_title VARCHAR(30);");
            db.execSQL("alter table tb_download add column album_id INTEGER;");
            db.execSQL("alter table tb_download add column album_name VARCHAR(300);");
            db.execSQL("alter table tb_download add column album_avatar VARCHAR(300);");
            db.execSQL("alter table tb_download add column is_rechargeable INTEGER;");
            db.execSQL("alter table tb_download add column rank INTEGER;");
        }
        if (oldVersion <= 3) {
            db.execSQL("alter table tb_message add column message_action INTEGER;");
            db.execSQL("alter table tb_message add column message_albumid INTEGER;");
            db.execSQL("alter table tb_message add column message_browser INTEGER;");
            db.execSQL("alter table tb_message add column message_param_type INTEGER;");
        }
        if (oldVersion <= 4) {
            db.execSQL(
                    "create table tb_subscription (" +
                            " subscription_id INTEGER PRIMARY KEY, " +
                            "subscription_maxtime TEXT );"
            );
        }
        // gen-2 downloads: the audios, the bags (type 1 = one album, 0 = made by the user) and
        // which audio is in which bag.
        if (oldVersion <= 5) {
            // audio_id is the primary key, so each audio has one download row however many bags
            // hold it through tb_download_bag_audio.
            db.execSQL(
                    "create table tb_download_audio (" +
                            " audio_id INTEGER PRIMARY KEY, " +
                            "album_id INTEGER, " +
                            "json TEXT, " +                     // 音频AudioModel的json
                            "path VARCHAR(300), " +             // 下载文件路径
                            "status INTEGER default(0), " +     // 0未下载 1出错 2等待 3完成 5暂停 6下载中
                            "downloadSize long default(0), " +
                            "totalSize long default(0), " +
                            "create_time VARCHAR(30) " +
                            ");"
            );
            db.execSQL(
                    "create table tb_download_bag (" +
                            " bag_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "type INTEGER, " +
                            "name VARCHAR(100), " +
                            "color VARCHAR(30), " +
                            "avatar VARCHAR(300), " +
                            "album_id INTEGER, " +
                            "create_time VARCHAR(30), " +
                            "rank INTEGER default(0) " +
                            ");"
            );
            // The composite key lets an audio sit in many bags but only once per bag.
            db.execSQL(
                    "create table tb_download_bag_audio (" +
                            " bag_id INTEGER, " +
                            "audio_id INTEGER, " +
                            "create_time VARCHAR(30), " +
                            "PRIMARY KEY (bag_id, audio_id) " +
                            ");"
            );
        }
    }

    /**
     * Synchronized with closeDatabase so a close cannot run between the count change and the open;
     * the first caller opens through getWritableDatabase, and later callers get the same object.
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            // Opening new database
            database = this.getWritableDatabase();
        }
        return database;
    }

    /**
     * Closes only when the last holder releases: after open, open, close the handle stays open and
     * the second close shuts it. A later openDatabase reopens it.
     */
    public synchronized void closeDatabase() {
        if (openCount.decrementAndGet() == 0) {
            // Closing database
            database.close();

        }
    }

    /**
     * SQLiteOpenHelper calls this only when the database has no schema yet; these tables come
     * first because the version-2 block of migrate alters tb_download.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // create download table
        db.execSQL(
                "create table tb_download (" +
                        "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "name varchar(300), " +
                        "size double, " +
                        "url varchar(300), " +
                        "createTime datetime, " +

                        " subject  varchar(300), " +
                        "status int default(1), " +     //总状态
                        "totalSize long default(0), " +
                        "downloadSize long default(0), " +
                        "tid INTEGER, " +     //业务ID
                        "albumName varchar(300), " +
                        "albumPic varchar(300), " +//专辑图片
                        "content text, " +     //播放音频json串
                        "timeLen long default(0), " +   //长度
                        "recite text, " +
                        "urls text " +
                        ");"
        );

        db.execSQL("CREATE INDEX download_subject_idx ON tb_download(subject);");
        db.execSQL("CREATE INDEX download_createTime_idx ON tb_download(createTime);");


        db.execSQL(
                "create table tb_welcome (" +
                        " welcome_id INTEGER PRIMARY KEY, " +
                        "welcome_image VARCHAR(100), " +
                        "welcome_begin VARCHAR(32), " +
                        "welcome_end VARCHAR(32) " +
                        " ) ;"
        );

        db.execSQL(
                "create table tb_campaign ( " +
                        "campaign_id INTEGER PRIMARY KEY, " +
                        "campaign_name VARCHAR(64), " +
                        "campaign_desc VARCHAR(256), " +
                        "campaign_image VARCHAR(128), " +
                        "campaign_url VARCHAR(128), " +
                        "campaign_begin_date VARCHAR(12), " +
                        "campaign_end_date VARCHAR(12), " +
                        "campaign_begin_time VARCHAR(12), " +
                        "campaign_end_time VARCHAR(12), " +
                        "campaign_share0_title VARCHAR(128), " +
                        "campaign_share0_content VARCHAR(128), " +
                        "campaign_share0_url VARCHAR(128) " +
                        " ) ;"
        );

        // Starting at 1 replays every migrate block, so any new block applies to fresh installs as
        // well.
        migrate(db, 1, DB_VERSION);
    }

    /**
     * Called when the stored version is below DB_VERSION; oldVersion is the stored version and
     * picks which migrate blocks run.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        migrate(db, oldVersion, newVersion);
    }

}
