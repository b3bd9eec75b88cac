/*
 * Stores and fetches a WelcomeModel made of an id, an image and begin and end times. loadFromNet
 * requests it and posts it on the EventBus, cache writes one model into the SQLite table
 * tb_welcome, and loadFromCache reads the table back and posts the result as a sticky event. The
 * two paths are separate: a model fetched by loadFromNet reaches the table only if a caller passes
 * it to cache. Both database methods open and close the database through
 * DatabaseHelper.getInstance.
 */
package com.velnelor.zhongkao.database.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.api.WelcomeApi;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.database.DatabaseHelper;
import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.WelcomeModel;
import com.velnelor.zhongkao.model.respBean.WelcomeRespBean;
import com.velnelor.zhongkao.support.http.ApiRequest;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.common.ResultCodeUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WelcomeDAO implements DAO {

    public static final String TAG ="WelcomeDAO";

    /**
     * These names must match the table columns written in saveWelcome. loadFromCache finds each
     * column by name with getColumnIndex, so the array order does not matter.
     */
    private String[] columns = {"welcome_id","welcome_image",
            "welcome_begin","welcome_end"};

    public WelcomeDAO(){
    }

    public boolean saveWelcome(WelcomeModel welcomeModel){
        final DatabaseHelper helper = DatabaseHelper.getInstance(App.appContext);
        SQLiteDatabase database = helper.openDatabase();
        // All rows are deleted before the insert, so after a successful save the table holds only
        // the new row.
        database.delete("tb_welcome",null,null);
        ContentValues cv = new ContentValues();
        cv.put("welcome_id",welcomeModel.getId());
        cv.put("welcome_image",welcomeModel.getImage());
        cv.put("welcome_begin",welcomeModel.getBegin_time());
        cv.put("welcome_end",welcomeModel.getEnd_time());
        long cacheResult =database.insert("tb_welcome",null,cv);
        DatabaseHelper.getInstance(App.appContext).closeDatabase();
        // SQLiteDatabase.insert returns -1 on error, which maps to false here. The database is
        // closed before this check either way.
        if (cacheResult != -1){
            return true;
        }else {
            return false;
        }
    }

    public boolean clearWelcome(WelcomeModel model){
        return false;
    }

    @Override
    public boolean cache(IModel model){
        return saveWelcome((WelcomeModel)model);
    }

    @Override
    public boolean cacheAll(List models) {
        return false;
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel model) {
        return clearWelcome((WelcomeModel) model);
    }

    @Override
    public void loadFromCache() {
        WelcomeModel welcome = new WelcomeModel();
        try {
            final DatabaseHelper helper = DatabaseHelper.getInstance(App.appContext);
            SQLiteDatabase db = helper.openDatabase();
            // Rows come in descending welcome_id order and each one overwrites the same
            // WelcomeModel, so the last row read, the one with the lowest id, wins. With ids 9 and
            // 4 the posted model holds row 4, and with no rows it is posted empty.
            Cursor c = db.query("tb_welcome", columns, null, null, null, null, "welcome_id DESC");
            if (c != null){
                int indexWelcomeId = c.getColumnIndex("welcome_id");
                int indexWelcomeImage = c.getColumnIndex("welcome_image");
                int indexWelcomeBegin = c.getColumnIndex("welcome_begin");
                int indexWelcomeEnd = c.getColumnIndex("welcome_end");
                while (c.moveToNext()) {
                    welcome.setId(c.getInt(indexWelcomeId));
                    welcome.setImage(c.getString(indexWelcomeImage));
                    welcome.setBegin_time(c.getString(indexWelcomeBegin));
                    welcome.setEnd_time(c.getString(indexWelcomeEnd));
                }
                c.close();
            }
            helper.closeDatabase();
            // postSticky keeps the event for subscribers that register after it is sent. 100020
            // carries the model, and 100030 is posted instead if anything above throws.
            EventBus.getDefault().postSticky(new EventMessage<>(100020,welcome));
        }catch (Exception ex){
            EventBus.getDefault().postSticky(new EventMessage<>(100030));
            ex.printStackTrace();
        }
    }

    @Override
    public void loadFromNet(Object... param) {
        //创建网络请求实例。
        ApiRequest apiRequest = new ApiRequest();
        // The validator posts 100000 with the model when isSuccessCode accepts the result code,
        // and 100010 for a rejected code, a null reply, a null bean or an exception. These posts
        // are not sticky, unlike those in loadFromCache, and param is never read.
        apiRequest.configure(WelcomeApi.welcomeGet, 6, new ApiRequest.ResponseValidator() {
            @Override
            public boolean validate(String result) {
                try {
                    if (result != null) {
                        //将Json字符串转化为Bean原型。
                        WelcomeRespBean welcomeRespBean = (WelcomeRespBean) JsonUtil.fromJsonToBean(result, WelcomeRespBean.class);
                        if (welcomeRespBean != null) {
                            if (ResultCodeUtil.isSuccessCode(welcomeRespBean.getResultCode())) {
                                WelcomeModel welcomeModel = welcomeRespBean.getResponse();
                                EventBus.getDefault().post(new EventMessage<>(100000,welcomeModel));
                                return true;
                            } else {
                                EventBus.getDefault().post(new EventMessage(100010));
                                return false;
                            }
                        }
                    }
                    EventBus.getDefault().post(new EventMessage(100010));
                } catch (Exception e) {
                    EventBus.getDefault().post(new EventMessage(100010));
                }
                return false;
            }
        });
        //提交网络请求。
        apiRequest.execute2();
    }

    @Override
    public void postToNet(Object... param) {

    }
}
