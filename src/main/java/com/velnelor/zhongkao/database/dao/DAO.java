/*
 * Declares the contract shared by the model DAOs: caching and clearing model objects locally,
 * reading from cache, and loading from or posting to the network with untyped varargs whose
 * meaning each implementation defines.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.model.IModel;

import java.io.Serializable;
import java.util.List;

public interface DAO<M extends IModel> extends Serializable {

    /**
     * 本地缓存一个对象
     */
    public boolean cache(M obj);

    /**
     * 本地缓存多个对象
     */
    public boolean cacheAll(List<M> objs);

    /**
     * 清除所有本地缓存
     */
    public boolean clearAllCache();

    /**
     * 清除本地缓存
     */
    public boolean clearCache(M obj);

    /**
     * 从缓存读取
     */
    public void loadFromCache();

    /**
     * 从网络拉取
     */
    public void loadFromNet(Object... args);

    /**
     * 向网络发送
     */
    public void postToNet(Object... args);
}
