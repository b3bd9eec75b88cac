/*
 * Implements GDTService with empty methods, so every init, start and stop call returns without
 * doing anything and needs no particular order.
 */
package com.velnelor.zhongkao.routeservice;

import android.content.Context;

import com.fbmodule.base.route.service.gdt.GDTService;

public class GDTRouteServiceImpl implements GDTService {
    @Override
    public void init(Context context) {

    }

    @Override
    public void init(Context context, String appId) {

    }

    @Override
    public void start(Context context) {

    }

    @Override
    public void stop(Context context) {

    }
}
