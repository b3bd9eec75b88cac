/*
 * Keeps in-app messages in the SQLite table tb_message and exchanges them with the server. Each
 * local method gets the database from the DatabaseHelper singleton with openDatabase and runs one
 * query or statement. Read methods map result rows to MessageModel objects using the columns
 * array. Every method shown calls closeDatabase before it returns. saveMessage calls
 * isMessageExist first, and that method opens and closes the database itself, so the check is
 * finished before the insert opens it again. loadFromNet and postToNet send requests through
 * ApiRequest, and the fetch reports its result only by posting EventPoster events.
 */
package com.velnelor.zhongkao.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.api.MessageApi;
import com.velnelor.zhongkao.database.DatabaseHelper;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.MessageModel;
import com.velnelor.zhongkao.model.respBean.MessageRespBean;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the DAO contract for messages. The generic cache and clearCache entry points forward
 * to methods that return false, so rows are written and read through the message-specific methods
 * in this class.
 */
public class MessageDAO implements DAO {
    /**
     * Projection passed to every database.query call in this class. Each name must match a column
     * of tb_message, because the readers look up indexes by the same literal names with
     * getColumnIndex, which returns -1 for a name it does not find.
     */
    private String[] columns = new String[]{"message_id",
            "message_avatar",
            "message_url",
            "message_type",
            "message_param",
            "message_create_time",
            "message_ext_name",
            "message_ext_id",
            "message_messagecontent",
            "message_android_readstatus",
            "message_title",
            "message_action",
            "message_albumid",
            "message_browser",
            "message_param_type"};

    /**
     * Returns every message of the given type, sorted descending by message_create_time. The
     * result is null only if the query yields no cursor; a type with no rows gives an empty list.
     */
    public List<MessageModel> getMessagesByType(int type) {
        SQLiteDatabase database = DatabaseHelper.getInstance(App.appContext).openDatabase();
        String selection = "message_type" + "=?";
        // The int is bound as a string argument, so type 3 is passed as "3".
        String[] selectionArgs = new String[]{type +""};
        Cursor cursor = database.query("tb_message", columns,
                selection, selectionArgs,null, null, "message_create_time" + " desc");
        List<MessageModel> messageModelList = null;
        if (cursor != null) {
            messageModelList = new ArrayList<MessageModel>();
            // Column indexes are resolved once, before the loop, and reused for every row.
            int idOffset = cursor.getColumnIndex("message_id");
            int avatarOffset = cursor.getColumnIndex("message_avatar");
            int urlOffset = cursor.getColumnIndex("message_url");
            int typeOffset = cursor.getColumnIndex("message_type");
            int paramOffset = cursor.getColumnIndex("message_param");
            int createTimeOffset = cursor.getColumnIndex("message_create_time");
            int extNameOffset = cursor.getColumnIndex("message_ext_name");
            int extIdOffset = cursor.getColumnIndex("message_ext_id");
            int messageContentOffset = cursor.getColumnIndex("message_messagecontent");
            int readStatusOffset = cursor.getColumnIndex("message_android_readstatus");
            int titleOffset = cursor.getColumnIndex("message_title");
            int actionOffset = cursor.getColumnIndex("message_action");
            int albumIdOffset = cursor.getColumnIndex("message_albumid");
            int broswerOffset = cursor.getColumnIndex("message_browser");
            int paramTypeOffset = cursor.getColumnIndex("message_param_type");
            // The cursor starts before the first row, so the first moveToNext lands on row one,
            // and an empty result skips the loop entirely.
            while (cursor.moveToNext()) {
                MessageModel messageModel = new MessageModel();
                messageModel.setId(cursor.getInt(idOffset));
                messageModel.setAvatar(cursor.getString(avatarOffset));
                messageModel.setUrl(cursor.getString(urlOffset));
                messageModel.setType(cursor.getInt(typeOffset));
                messageModel.setParam(cursor.getString(paramOffset));
                messageModel.setCreateTime(cursor.getString(createTimeOffset));
                messageModel.setExtId(cursor.getInt(extIdOffset));
                messageModel.setExtName(cursor.getString(extNameOffset));
                messageModel.setMessage(cursor.getString(messageContentOffset));
                messageModel.setIsRead(cursor.getInt(readStatusOffset));
                messageModel.setTitle(cursor.getString(titleOffset));
                messageModel.setAction(cursor.getInt(actionOffset));
                messageModel.setAlbumId(cursor.getInt(albumIdOffset));
                messageModel.setBrowser(cursor.getInt(broswerOffset));
                messageModel.setParamType(cursor.getInt(paramTypeOffset));
                messageModelList.add(messageModel);
            }
            cursor.close();
        }
        // Paired with the openDatabase call at the top; it runs whether or not a cursor came back,
        // and after the cursor is closed.
        DatabaseHelper.getInstance(App.appContext).closeDatabase();
        return messageModelList;
    }

    /**
     * Empties tb_message and then sets the table's entry in sqlite_sequence back to 0, so an
     * AUTOINCREMENT key on the table starts counting again from 1.
     */
    public void clearMessages() {
        SQLiteDatabase database = DatabaseHelper.getInstance(App.appContext).openDatabase();
        String sql = "DELETE FROM " + "tb_message" + ";";
        // The table name is concatenated into the SQL because it is a fixed literal; no caller
        // input reaches this statement.
        String sql1 = "update sqlite_sequence set seq=0 where name='" + "tb_message" + "'";
        database.execSQL(sql);
        // Runs after the DELETE, so the counter is reset only once the rows are gone.
        database.execSQL(sql1);
        DatabaseHelper.getInstance(App.appContext).closeDatabase();
    }

    /**
     * Inserts the message only when no row with the same message_id exists. Saving one message
     * twice stores it once, and an existing row is left as it was, not overwritten with the new
     * field values.
     */
    public void saveMessage(MessageModel messageModel) {
        // isMessageExist opens and closes the database on its own, so that check has finished
        // before this method opens the database for the insert.
        if (!isMessageExist(messageModel)) {
            SQLiteDatabase database = DatabaseHelper.getInstance(App.appContext).openDatabase();
            // Every field of the model is written, including the read status, under the same
            // column names that the readers use.
            ContentValues contentValues = new ContentValues();
            contentValues.put("message_id", messageModel.getId());
            contentValues.put("message_avatar", messageModel.getAvatar());
            contentValues.put("message_url", messageModel.getUrl());
            contentValues.put("message_type", messageModel.getType());
            contentValues.put("message_param", messageModel.getParam());
            contentValues.put("message_create_time", messageModel.getCreateTime());
            contentValues.put("message_ext_name", messageModel.getExtName());
            contentValues.put("message_ext_id", messageModel.getExtId());
            contentValues.put("message_messagecontent", messageModel.getMessage());
            contentValues.put("message_android_readstatus", messageModel.getIsRead());
            contentValues.put("message_title", messageModel.getTitle());
            contentValues.put("message_action", messageModel.getAction());
            contentValues.put("message_albumid", messageModel.getAlbumId());
            contentValues.put("message_browser", messageModel.getBrowser());
            contentValues.put("message_param_type", messageModel.getParamType());
            // The nullColumnHack argument can be null because contentValues always holds values at
            // this point.
            database.insert("tb_message", null, contentValues);
            DatabaseHelper.getInstance(App.appContext).closeDatabase();
        }
    }

    /**
     * Runs the same filtered, descending query as getMessagesByType but maps only the first row.
     * That row is the newest message of the type by message_create_time, or null when the type has
     * no rows.
     */
    public MessageModel getLatestMessageByType(int type) {
        MessageModel messageModel = null;
        SQLiteDatabase database = DatabaseHelper.getInstance(App.appContext).openDatabase();
        String selection = "message_type" + "=?";
        String[] selectionArgs = new String[]{type +""};
        Cursor cursor = database.query("tb_message", columns,
                selection, selectionArgs, null, null, "message_create_time" + " desc");
        // moveToFirst is false for an empty result, and that leaves messageModel null. Both
        // branches close the cursor and then the database.
        if (cursor.moveToFirst()) {
            int idOffset = cursor.getColumnIndex("message_id");
            int avatarOffset = cursor.getColumnIndex("message_avatar");
            int urlOffset = cursor.getColumnIndex("message_url");
            int typeOffset = cursor.getColumnIndex("message_type");
            int paramOffset = cursor.getColumnIndex("message_param");
            int createTimeOffset = cursor.getColumnIndex("message_create_time");
            int extNameOffset = cursor.getColumnIndex("message_ext_name");
            int extIdOffset = cursor.getColumnIndex("message_ext_id");
            int messageContentOffset = cursor.getColumnIndex("message_messagecontent");
            int readStatusOffset = cursor.getColumnIndex("message_android_readstatus");
            int titleOffset = cursor.getColumnIndex("message_title");
            int actionOffset = cursor.getColumnIndex("message_action");
            int albumIdOffset = cursor.getColumnIndex("message_albumid");
            int broswerOffset = cursor.getColumnIndex("message_browser");
            int paramTypeOffset = cursor.getColumnIndex("message_param_type");
            messageModel = new MessageModel();
            messageModel.setId(cursor.getInt(idOffset));
            messageModel.setAvatar(cursor.getString(avatarOffset));
            messageModel.setUrl(cursor.getString(urlOffset));
            messageModel.setType(cursor.getInt(typeOffset));
            messageModel.setParam(cursor.getString(paramOffset));
            messageModel.setCreateTime(cursor.getString(createTimeOffset));
            messageModel.setExtId(cursor.getInt(extIdOffset));
            messageModel.setExtName(cursor.getString(extNameOffset));
            messageModel.setMessage(cursor.getString(messageContentOffset));
            messageModel.setIsRead(cursor.getInt(readStatusOffset));
            messageModel.setTitle(cursor.getString(titleOffset));
            messageModel.setAction(cursor.getInt(actionOffset));
            messageModel.setAlbumId(cursor.getInt(albumIdOffset));
            messageModel.setBrowser(cursor.getInt(broswerOffset));
            messageModel.setParamType(cursor.getInt(paramTypeOffset));
            cursor.close();
            DatabaseHelper.getInstance(App.appContext).closeDatabase();
        } else {
            cursor.close();
            DatabaseHelper.getInstance(App.appContext).closeDatabase();
        }
        return messageModel;
    }

    /**
     * Returns the messages whose message_android_readstatus is 0. No orderBy is given, so the rows
     * come back in no defined order. Any other stored status value keeps a row out of this list.
     */
    public List<MessageModel> getUnreadMessages() {
        SQLiteDatabase database = DatabaseHelper.getInstance(App.appContext).openDatabase();
        Cursor cursor = database.query("tb_message",
                columns
                , "message_android_readstatus" + "=?",
                new String[]{"0"},
                null,
                null,
                null);
        List<MessageModel> messageModelList = null;
        if (cursor != null) {
            // The list exists whenever a cursor is returned, so callers get an empty list when
            // nothing is unread.
            messageModelList = new ArrayList<MessageModel>();
            int idOffset = cursor.getColumnIndex("message_id");
            int avatarOffset = cursor.getColumnIndex("message_avatar");
            int urlOffset = cursor.getColumnIndex("message_url");
            int typeOffset = cursor.getColumnIndex("message_type");
            int paramOffset = cursor.getColumnIndex("message_param");
            int createTimeOffset = cursor.getColumnIndex("message_create_time");
            int extNameOffset = cursor.getColumnIndex("message_ext_name");
            int extIdOffset = cursor.getColumnIndex("message_ext_id");
            int messageContentOffset = cursor.getColumnIndex("message_messagecontent");
            int readStatusOffset = cursor.getColumnIndex("message_android_readstatus");
            int titleOffset = cursor.getColumnIndex("message_title");
            int actionOffset = cursor.getColumnIndex("message_action");
            int albumIdOffset = cursor.getColumnIndex("message_albumid");
            int broswerOffset = cursor.getColumnIndex("message_browser");
            int paramTypeOffset = cursor.getColumnIndex("message_param_type");
            while (cursor.moveToNext()) {
                MessageModel messageModel = new MessageModel();
                messageModel.setId(cursor.getInt(idOffset));
                messageModel.setAvatar(cursor.getString(avatarOffset));
                messageModel.setUrl(cursor.getString(urlOffset));
                messageModel.setType(cursor.getInt(typeOffset));
                messageModel.setParam(cursor.getString(paramOffset));
                messageModel.setCreateTime(cursor.getString(createTimeOffset));
                messageModel.setExtId(cursor.getInt(extIdOffset));
                messageModel.setExtName(cursor.getString(extNameOffset));
                messageModel.setMessage(cursor.getString(messageContentOffset));
                messageModel.setIsRead(cursor.getInt(readStatusOffset));
                messageModel.setTitle(cursor.getString(titleOffset));
                messageModel.setAction(cursor.getInt(actionOffset));
                messageModel.setAlbumId(cursor.getInt(albumIdOffset));
                messageModel.setBrowser(cursor.getInt(broswerOffset));
                messageModel.setParamType(cursor.getInt(paramTypeOffset));
                messageModelList.add(messageModel);
            }
            cursor.close();
        }
        DatabaseHelper.getInstance(App.appContext).closeDatabase();
        return messageModelList;
    }

    /**
     * Queries by message_id and reports whether at least one row matched. Only the presence of a
     * row matters, even though the full column list is fetched.
     */
    public boolean isMessageExist(MessageModel messageModel) {
        SQLiteDatabase database = DatabaseHelper.getInstance(App.appContext).openDatabase();
        String selection = "message_id" + "=?";
        // The id is bound as text, so id 42 is passed as "42".
        String[] selectionArgs = new String[]{messageModel.getId() + ""};
        Cursor cursor = database.query("tb_message",
                columns,
                selection,
                selectionArgs,
                null,
                null,
                null);
        boolean isExist = false;
        if (cursor != null) {
            // moveToFirst is true only when the query returned a row, which gives the existence
            // result directly.
            isExist = cursor.moveToFirst();
            cursor.close();
        }
        DatabaseHelper.getInstance(App.appContext).closeDatabase();
        return isExist;
    }

    /**
     * Returns the single newest message of any type by message_create_time, or null when
     * tb_message is empty.
     */
    public MessageModel getLatestMessage() {
        SQLiteDatabase database = DatabaseHelper.getInstance(App.appContext).openDatabase();
        Cursor cursor = database.query("tb_message",
                columns,
                null,
                null,
                null,
                null,
                "message_create_time" + " desc");
        MessageModel messageModel = null;
        // Only the first row of the descending sort is read, so the other rows are never mapped.
        if (cursor.moveToFirst()) {
            int idOffset = cursor.getColumnIndex("message_id");
            int avatarOffset = cursor.getColumnIndex("message_avatar");
            int urlOffset = cursor.getColumnIndex("message_url");
            int typeOffset = cursor.getColumnIndex("message_type");
            int paramOffset = cursor.getColumnIndex("message_param");
            int createTimeOffset = cursor.getColumnIndex("message_create_time");
            int extNameOffset = cursor.getColumnIndex("message_ext_name");
            int extIdOffset = cursor.getColumnIndex("message_ext_id");
            int messageContentOffset = cursor.getColumnIndex("message_messagecontent");
            int readStatusOffset = cursor.getColumnIndex("message_android_readstatus");
            int titleOffset = cursor.getColumnIndex("message_title");
            int actionOffset = cursor.getColumnIndex("message_action");
            int albumIdOffset = cursor.getColumnIndex("message_albumid");
            int broswerOffset = cursor.getColumnIndex("message_browser");
            int paramTypeOffset = cursor.getColumnIndex("message_param_type");
            messageModel = new MessageModel();
            messageModel.setId(cursor.getInt(idOffset));
            messageModel.setAvatar(cursor.getString(avatarOffset));
            messageModel.setUrl(cursor.getString(urlOffset));
            messageModel.setType(cursor.getInt(typeOffset));
            messageModel.setParam(cursor.getString(paramOffset));
            messageModel.setCreateTime(cursor.getString(createTimeOffset));
            messageModel.setExtId(cursor.getInt(extIdOffset));
            messageModel.setExtName(cursor.getString(extNameOffset));
            messageModel.setMessage(cursor.getString(messageContentOffset));
            messageModel.setIsRead(cursor.getInt(readStatusOffset));
            messageModel.setTitle(cursor.getString(titleOffset));
            messageModel.setAction(cursor.getInt(actionOffset));
            messageModel.setAlbumId(cursor.getInt(albumIdOffset));
            messageModel.setBrowser(cursor.getInt(broswerOffset));
            messageModel.setParamType(cursor.getInt(paramTypeOffset));
            cursor.close();
        }else {
            if(cursor!= null){
                cursor.close();
            }
        }
        // Runs on both branches, after the cursor has been closed.
        DatabaseHelper.getInstance(App.appContext).closeDatabase();
        return messageModel;
    }

    /**
     * Writes only the read-status value from the model to the row with the model's message_id. The
     * model's other fields are ignored, and an id with no row updates nothing and creates no row.
     */
    public void updateReadStatus(MessageModel messageModel) {
        SQLiteDatabase database = DatabaseHelper.getInstance(App.appContext).openDatabase();
        String selection = "message_id" + "=?";
        String[] selectionArgs = new String[]{messageModel.getId() +""};
        ContentValues values = new ContentValues();
        values.put("message_android_readstatus", messageModel.getIsRead());
        database.update("tb_message", values, selection, selectionArgs);
        DatabaseHelper.getInstance(App.appContext).closeDatabase();
    }

    /**
     * Casts to MessageModel, so passing any other IModel throws ClassCastException. The delegate
     * returns false and stores nothing.
     */
    @Override
    public boolean cache(IModel model) {
        return cacheMessage((MessageModel) model);
    }

    /**
     * Returns false without storing any of the list.
     */
    @Override
    public boolean cacheAll(List modelList) {
        return false;
    }

    /**
     * Returns false and deletes nothing; clearMessages is the method that empties the table.
     */
    @Override
    public boolean clearAllCache() {
        return false;
    }

    /**
     * Casts like cache does and forwards to removeMessage, which returns false without deleting
     * anything.
     */
    @Override
    public boolean clearCache(IModel model) {
        return removeMessage((MessageModel) model);
    }

    /**
     * Has no body; messages are read through the query methods above.
     */
    @Override
    public void loadFromCache() {

    }

    /**
     * 从远程获取站内信
     */
    @Override
    public void loadFromNet(Object... objects) {
        // Acts only when it gets exactly three arguments and the first is the caller tag
        // MainActivity or RedPackageDialog; that first element must be non-null for equals to be
        // called on it. The second and third arguments become uid and mid through toString. Any
        // other call does nothing and posts no event.
        if (objects.length == 3 && (objects[0].equals("MainActivity")||objects[0].equals("RedPackageDialog"))) {
            String uid = objects[1].toString();
            String mid = objects[2].toString();
            try {
                ApiRequest request = new ApiRequest();
                // The validator reports the outcome only through events. Result code "0000" posts
                // 100770 with the response payload. A null body, a null parse result, any other
                // code or a thrown exception each post 100780.
                request.configure(MessageApi.userMyMessage, 0, new ApiRequest.ResponseValidator() {
                    @Override
                    public boolean validate(String content) {
                        boolean result = false;
                        try {
                            if(content != null){
                                MessageRespBean messageRespBean = (MessageRespBean) JsonUtil.fromJsonToBean(content, MessageRespBean.class);
                                if(messageRespBean != null){
                                    // getResultCode is dereferenced directly; a null code throws,
                                    // and the catch below handles it.
                                    if (messageRespBean.getResultCode().equals("0000")) {
                                        EventPoster.post(100770, messageRespBean.getResponse());
                                        result =  true;
                                    }else{
                                        EventPoster.post(100780);
                                        result =  false;
                                    }
                                }else{
                                    EventPoster.post(100780);
                                    result = false;
                                }
                            }else {
                                EventPoster.post(100780);
                                result = false;
                            }
                        } catch (Exception e) {
                            // An exception while parsing or posting is written to the crash log
                            // and turned into the failure event, so it does not propagate out of
                            // validate.
                            CrashHandler.getInstance().saveCrashLog(e);
                            result = false;
                            EventPoster.post(100780);
                        }
                        return result;
                    }
                });
                // The parameters are filled in after configure and before execute2.
                request.params.put("uid", uid);
                request.params.put("mid",mid);
                request.execute2();
            } catch (Exception e) {
                // A failure while building or starting the request also posts 100780, so listeners
                // get a failure event on this path as well as from the validator.
                EventPoster.post(100780);
                e.printStackTrace();
            }

        }

    }

    /**
     * 提交服务器站内信动作
     */
    @Override
    public void postToNet(Object... objects) {
        // Acts only when it gets exactly four arguments and the tag is MessageQueueActivity or
        // MainActivity. The remaining arguments become uid, mid and type, in that order, each
        // through toString.
        if (objects.length == 4 && (objects[0].equals("MessageQueueActivity")||objects[0].equals("MainActivity"))) {
            try {
                ApiRequest request = new ApiRequest();
                // The validator ignores the body and returns false on every call, so the result of
                // this report is not examined and no event is posted.
                request.configure(MessageApi.userReadMessage, 0, new ApiRequest.ResponseValidator() {
                    @Override
                    public boolean validate(String content) {
                        return false;
                    }
                });
                request.params.put("uid", objects[1].toString());
                request.params.put("mid", objects[2].toString());
                request.params.put("type", objects[3].toString());
                request.execute2();
            } catch (Exception e) {
                // Errors are only printed; the caller is not told about them.
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns false; no row is deleted.
     */
    public boolean removeMessage(MessageModel messageModel) {
        return false;
    }

    /**
     * Returns false and writes nothing; saveMessage is the method that inserts rows.
     */
    public boolean cacheMessage(MessageModel messageModel) {
        return false;
    }

    /**
     * Returns each message_type stored in tb_message once, as an integer. Both the inner and the
     * outer select sort by message_create_time descending. An empty table gives an empty list, and
     * the result is null only if rawQuery yields no cursor.
     */
    public List<Integer> getMessageTypes() {
        SQLiteDatabase database = DatabaseHelper.getInstance(App.appContext).openDatabase();
        Cursor cursor = database.rawQuery(
                "select distinct message_type" +
                        " from (" + "select message_type" +
                        ",message_create_time" +
                        " from tb_message" +
                        " order by message_create_time desc" +
                        ")" +
                        "  order by message_create_time desc"
                , null);
        List<Integer> models = null;
        if (cursor != null) {
            models = new ArrayList<Integer>();
            while (cursor.moveToNext()) {
                // The index is looked up on every row. It resolves because the outer select
                // exposes the message_type column by that name.
                models.add(cursor.getInt(cursor.getColumnIndex("message_type")));
            }
            cursor.close();
        }
        DatabaseHelper.getInstance(App.appContext).closeDatabase();
        return models;
    }
}
