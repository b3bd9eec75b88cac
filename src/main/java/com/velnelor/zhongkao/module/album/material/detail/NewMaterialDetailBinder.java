/*
 * Loads one material's detail from the server, using the material_id from the Intent and the
 * client id, then overlays each file's local download record before the view sees it. start only
 * shows the loading state. loadDetail sends the request and on success hides loading and shows the
 * merged response. Failures go to showNoNetwork, and the server's own failure message is also
 * shown as a toast.
 */
package com.velnelor.zhongkao.module.album.material.detail;

import android.content.Intent;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.MaterialGoodsModel;
import com.velnelor.models.response.MaterialDetailResponse;
import com.velnelor.okhttputils.OkHttpUtils;
import com.velnelor.okhttputils.callback.StringCallback;
import com.velnelor.zhongkao.api.MaterialApi;
import com.velnelor.zhongkao.database.dao.MeBuyDownloadDAO;
import com.velnelor.zhongkao.download.util.DownloadPathUtils;
import com.velnelor.zhongkao.model.MeBuyGoodsDetailModel;
import com.velnelor.zhongkao.prefs.AppPrefs;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 资料详情：Intent里的material_id（IntentNavigator.openMaterial）→ 资料和它的文件，
 * 文件带上本机的下载状态（tb_mebuydownload，GoodsDao写入）
 */
public class NewMaterialDetailBinder implements MaterialDetailContract.Presenter {

    private final MaterialDetailContract.View2 view;
    private final int materialId;

    public NewMaterialDetailBinder(MaterialDetailContract.View2 view, Intent intent) {
        this.view = view;
        // The Intent must be non-null, and a missing extra gives 0.
        this.materialId = intent.getIntExtra("material_id", 0);
        view.setPresenter(this);
    }

    /**
     * 详情在页面每次回到前台时加载（loadDetail），这里先显示加载中
     */
    @Override
    public void start() {
        view.showLoading();
    }

    @Override
    public void loadDetail() {
        OkHttpUtils.post(MaterialApi.materialDetails)
                .params("uid", "" + AppPrefs.getInstance().get("clientid", 0))
                .params("material_id", materialId)
                .execute(new StringCallback() {
                    @Override
                    protected void onSuccess(String body, Call call, Response response) {
                        MaterialDetailResponse detail = JsonUtils.fromJson(body, MaterialDetailResponse.class);
                        // A missing result or response counts as a failed fetch. hideLoading runs
                        // only on the success path.
                        if (detail == null || detail.getResponse() == null) {
                            view.showNoNetwork("资料获取失败");
                            return;
                        }
                        // The merge runs before the view gets the detail, so the page shows local
                        // download state from its first display.
                        mergeDownloads(detail);
                        view.hideLoading();
                        view.showMaterialDetail(detail);
                    }

                    @Override
                    protected void onFailure(String body, Call call, Response response, String msg) {
                        view.showNoNetwork(msg);
                        // Only this path, where the server reports failure, also shows a toast.
                        view.showToast(msg);
                    }

                    @Override
                    protected void onParseError(String body, Call call, Response response, Exception e) {
                        view.showNoNetwork("资料获取失败");
                    }

                    @Override
                    protected void onError(Call call, Response response, Exception e) {
                        view.showNoNetwork("网络不可用，请检查网络");
                    }
                });
    }

    /**
     * 文件的下载状态和进度来自本机记录；记为下载完成但文件已不在的，当作未下载
     */
    private void mergeDownloads(MaterialDetailResponse detail) {
        // Local rows are looked up by the material's numIid. A null result leaves every file with
        // the server's values.
        List<MeBuyGoodsDetailModel> rows = new MeBuyDownloadDAO().getDownloadsByIid(detail.getResponse().getMaterial().getNumIid());
        if (rows == null) {
            return;
        }
        // Each file is matched by id against the local rows, scanning files times rows. Files with
        // no matching row keep the server's values.
        for (MaterialGoodsModel goods : detail.getResponse().getDetaillist()) {
            for (MeBuyGoodsDetailModel row : rows) {
                if (row.getId() == goods.getId()) {
                    goods.setAndroidDownloadstatus(row.getAndroidDownloadstatus());
                    goods.setAndroidDownloadedSize(row.getAndroidDownloadedSize());
                    goods.setAndroidTotalSize(row.getAndroidTotalSize());
                    // Status 3 marks a finished download. If no file exists at the path from
                    // DownloadPathUtils, status and downloaded size are reset to 0, and the total
                    // size is kept.
                    if (goods.getAndroidDownloadstatus() == 3 && !new File(DownloadPathUtils.getFilePath(goods)).exists()) {
                        goods.setAndroidDownloadstatus(0);
                        goods.setAndroidDownloadedSize(0);
                    }
                    // The scan stops at the first row with a matching id.
                    break;
                }
            }
        }
    }
}
