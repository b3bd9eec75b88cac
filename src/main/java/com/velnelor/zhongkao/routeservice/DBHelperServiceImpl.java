/*
 * Implements DBHelperService by handing database opening and closing to the DatabaseManager
 * obtained for the given context; init does nothing, so no setup is needed before getDatabase.
 */
package com.velnelor.zhongkao.routeservice;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.fbmodule.base.route.service.database.DBHelperService;
import com.fbmodule.functiondatabase.DatabaseManager;

public class DBHelperServiceImpl implements DBHelperService {
    @Override
    public void init(Context context) {
    }

    @Override
    public SQLiteDatabase getDatabase(Context context) {
        return DatabaseManager.getInstance(context).openDatabase();
    }

    @Override
    public void closeDatabase(Context context) {
        DatabaseManager.getInstance(context).closeDatabase();
    }
}
