/*
 * Defines the contract every model follows: loading from cache or network, posting, and caching or
 * clearing single entries or lists.
 */
package com.velnelor.zhongkao.model;

import java.io.Serializable;
import java.util.List;

public interface IModel<M extends IModel> extends Serializable {

    void loadFromCache();

    void loadFromNet(Object... params);

    void postToNet(Object... params);

    boolean cache(M data);

    boolean cacheAll(List<M> datas);

    boolean clearAllCache();

    boolean clearCache(M data);

}
