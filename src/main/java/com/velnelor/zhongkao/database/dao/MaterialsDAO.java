/*
 * Loads material data from the network for two screens and reports each outcome only through
 * events. The tag in args[0] chooses the branch. "MaterialListActivity" requests a material list
 * of a given type and answers with 100960 or 100970. "MaterialDetailActivity" requests one
 * material's details and answers with 100940 or 100950. Both attach the stored client id as uid
 * and post the whole parsed bean on "0000"; no toast is shown on failure.
 */
package com.velnelor.zhongkao.database.dao;

import com.velnelor.zhongkao.api.MaterialApi;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.model.IModel;
import com.velnelor.zhongkao.model.MaterialsModel;
import com.velnelor.zhongkao.model.respBean.AlbumMaterialRespBean;
import com.velnelor.zhongkao.model.respBean.MaterialDetailRespBean;
import com.velnelor.zhongkao.support.common.CrashHandler;
import com.velnelor.zhongkao.support.common.JsonUtil;
import com.velnelor.zhongkao.support.http.ApiRequest;

import java.util.List;

public class MaterialsDAO implements DAO {

    public MaterialsDAO() {
    }

    public boolean cacheMaterials(MaterialsModel materialsModel) {
        return false;
    }

    public boolean clearMaterials(MaterialsModel materialsModel) {
        return false;
    }

    @Override
    public boolean cache(IModel obj) {
        // The cast throws ClassCastException for a non-null obj of another IModel type; a
        // MaterialsModel still yields false.
        return cacheMaterials((MaterialsModel) obj);
    }

    @Override
    public boolean cacheAll(List objs) {
        return false;
    }

    @Override
    public boolean clearAllCache() {
        return false;
    }

    @Override
    public boolean clearCache(IModel obj) {
        return clearMaterials((MaterialsModel) obj);
    }

    @Override
    public void loadFromCache() {
    }

    @Override
    public void loadFromNet(Object... args) {
        // Any other tag or argument count makes the call do nothing.
        if (args.length == 2 && args[0].equals("MaterialListActivity")) {//加载专辑列表
            try {
                ApiRequest request = new ApiRequest();
                request.configure(MaterialApi.materialMaterials, 0, new ApiRequest.ResponseValidator() {
                    @Override
                    public boolean validate(String response) {
                        try {
                            if (response != null) {
                                AlbumMaterialRespBean albumMaterialRespBean = (AlbumMaterialRespBean) JsonUtil.fromJsonToBean(response, AlbumMaterialRespBean.class);
                                if (albumMaterialRespBean != null) {
                                    if (albumMaterialRespBean.getResultCode().equals("0000")) {
                                        // On success the whole bean, not just its inner response,
                                        // is posted.
                                        EventPoster.postData(100960, albumMaterialRespBean, new boolean[0]);
                                        return true;
                                    } else {
                                        EventPoster.post(100970);
                                        return false;
                                    }
                                }
                            }
                            // A null response, an unparsable one and a non-"0000" code all end in
                            // the same failure event, so each reply produces exactly one event.
                            EventPoster.post(100970);
                            return false;
                        } catch (Exception e) {
                            EventPoster.post(100970);
                            CrashHandler.getInstance().saveCrashLog(e);
                            return false;
                        }
                    }
                });
                request.params.put("uid", AppConfig.getInstance().lookup("clientid"));
                request.params.put("type", args[1].toString());
                // Only page 1 is requested with a page size of 99, so a list longer than 99
                // entries is cut at 99.
                request.params.putInt("page", 1);
                request.params.putInt("page_size", 99);
                request.execute2();
            } catch (Exception e) {
                // Errors while building the request are only printed; no failure event is posted
                // for them.
                e.printStackTrace();
            }
        } else if (args.length == 2 && args[0].equals("MaterialDetailActivity")) {//加载资料详情
            try {
                ApiRequest request = new ApiRequest();
                request.configure(MaterialApi.materialDetails, 0, new ApiRequest.ResponseValidator() {
                    @Override
                    public boolean validate(String response) {
                        try {
                            if (response != null) {
                                MaterialDetailRespBean materialDetailRespBean = (MaterialDetailRespBean) JsonUtil.fromJsonToBean(response, MaterialDetailRespBean.class);
                                if (materialDetailRespBean != null) {
                                    if (materialDetailRespBean.getResultCode().equals("0000")) {
                                        EventPoster.postData(100940, materialDetailRespBean, new boolean[0]);
                                        return true;
                                    } else {
                                        EventPoster.post(100950);
                                        return false;
                                    }
                                }
                            }
                            EventPoster.post(100950);
                            return false;
                        } catch (Exception e) {
                            EventPoster.post(100950);
                            CrashHandler.getInstance().saveCrashLog(e);
                            return false;
                        }
                    }
                });
                request.params.put("uid", AppConfig.getInstance().lookup("clientid"));
                // material_id comes from args[1].toString(), so numeric and string ids are sent
                // the same way.
                request.params.put("material_id", args[1].toString());
                request.execute2();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void postToNet(Object... args) {
    }

}
