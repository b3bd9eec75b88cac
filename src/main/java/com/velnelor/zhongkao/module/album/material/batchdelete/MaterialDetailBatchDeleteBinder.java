/*
 * Lists the files of one material that this device has downloaded, for the batch delete screen.
 * The iid comes from the Intent. start and loadData run the same local database query and differ
 * only in which view method receives the result. Each row with a download status other than 0 is
 * copied field by field into a new MaterialGoodsModel that carries the requested iid.
 */
package com.velnelor.zhongkao.module.album.material.batchdelete;

import android.content.Intent;

import com.velnelor.models.model.MaterialGoodsModel;
import com.velnelor.zhongkao.database.dao.MeBuyDownloadDAO;
import com.velnelor.zhongkao.model.MeBuyGoodsDetailModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量删除：Intent里的iid（资料的num_iid）→ 本机下载过的这份资料的文件（tb_mebuydownload里状态不为0的）
 */
public class MaterialDetailBatchDeleteBinder implements MaterialDetailBatchDeleteContract.Presenter {

    private final MaterialDetailBatchDeleteContract.View2 view;
    private final int iid;

    public MaterialDetailBatchDeleteBinder(MaterialDetailBatchDeleteContract.View2 view, Intent intent) {
        this.view = view;
        // The Intent must not be null here, and a missing extra gives 0.
        this.iid = intent.getIntExtra("iid", 0);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // The query runs on the calling thread and the list is returned directly, with no network
        // request.
        view.showMaterials(queryDownloads());
    }

    @Override
    public void loadData() {
        view.refreshMaterials(queryDownloads());
    }

    private List<MaterialGoodsModel> queryDownloads() {
        List<MaterialGoodsModel> list = new ArrayList<>();
        List<MeBuyGoodsDetailModel> rows = new MeBuyDownloadDAO().getDownloadsByIid(iid);
        // A null result from the DAO is treated as no downloads and gives an empty list.
        if (rows == null) {
            return list;
        }
        for (MeBuyGoodsDetailModel row : rows) {
            // Rows with status 0 are skipped, so a material with no started downloads shows an
            // empty list.
            if (row.getAndroidDownloadstatus() == 0) {
                continue;
            }
            MaterialGoodsModel goods = new MaterialGoodsModel();
            goods.setId(row.getId());
            // iid is set from the field rather than the row, so every item carries the requested
            // material's id.
            goods.setIid(iid);
            goods.setDetailName(row.getDetailName());
            goods.setDetailAvatar(row.getDetailAvatar());
            goods.setUrl(row.getUrl());
            goods.setUrl2(row.getUrl2());
            goods.setAlbumId(row.getAlbumId());
            goods.setCreateTime(row.getCreateTime());
            goods.setExt(row.getExt());
            goods.setAndroidDownloadstatus(row.getAndroidDownloadstatus());
            goods.setAndroidDownloadedSize(row.getAndroidDownloadedSize());
            goods.setAndroidTotalSize(row.getAndroidTotalSize());
            list.add(goods);
        }
        return list;
    }
}
