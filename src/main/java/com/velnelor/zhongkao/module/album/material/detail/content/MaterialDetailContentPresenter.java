/*
 * Handles taps in a material's file list according to each file's download status. A finished file
 * opens in the PDF reader together with the other finished files, a waiting or running one is
 * paused through DownloadController, and anything else is started for download. The list, Activity
 * and material arrive through setters and are kept as given. After every tap the same list is
 * pushed back to the view.
 */
package com.velnelor.zhongkao.module.album.material.detail.content;

import android.app.Activity;
import android.content.Intent;

import com.velnelor.models.model.MaterialGoodsModel;
import com.velnelor.models.model.MaterialsModel;
import com.velnelor.zhongkao.download.controller.DownloadController;
import com.velnelor.zhongkao.module.pdfreader.PdfReaderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * “目录”页：文件按下载状态（GoodsDao：0未下载 1出错 2等待 3完成 4有更新 5暂停 6下载中）处理点击：
 * 下载完成的在阅读器里打开，等待或下载中的暂停，其余的开始下载
 */
public class MaterialDetailContentPresenter implements MaterialDetailContentContract.Presenter {

    private final MaterialDetailContentContract.View2 view;
    /**
     * The field holds the caller's list itself, so status changes made to these objects elsewhere
     * are seen here and in the redraw.
     */
    private List<MaterialGoodsModel> goodsList;
    /**
     * Must be set before a finished file is tapped, since openReader uses it to build and start
     * the Intent.
     */
    private Activity activity;
    private MaterialsModel album;

    public MaterialDetailContentPresenter(MaterialDetailContentContract.View2 view, Intent intent) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void setGoodsList(List<MaterialGoodsModel> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setAlbum(MaterialsModel album) {
        this.album = album;
    }

    /**
     * 文件和它们的下载状态由详情页交来（setGoodsList），之后的变化由下载事件送到页面
     */
    @Override
    public void start() {
    }

    @Override
    public void onGoodsClick(MaterialGoodsModel goods) {
        switch (goods.getAndroidDownloadstatus()) {
            case 3:
                openReader(goods);
                break;
            case 2:
            case 6:
                DownloadController.getInstance().pause(goods);
                break;
            // Covers statuses 0, 1, 4 and 5 and any unlisted value.
            default:
                DownloadController.getInstance().download(goods);
                break;
        }
        // Runs for every case and redraws with the list as it stands right after the controller
        // call.
        view.updateGoodsList(goodsList);
    }

    /**
     * 阅读器里可以切换到这份资料其他已下载的文件
     */
    private void openReader(MaterialGoodsModel goods) {
        // Only files with status 3 are passed, so the index refers to this filtered list. For
        // example, statuses 3, 0, 3 with a tap on the third file give index 1.
        ArrayList<MaterialGoodsModel> downloaded = new ArrayList<>();
        for (MaterialGoodsModel item : goodsList) {
            if (item.getAndroidDownloadstatus() == 3) {
                downloaded.add(item);
            }
        }
        Intent intent = new Intent(activity, PdfReaderActivity.class);
        // The putExtra overloads accept only Serializable or Parcelable objects here, so
        // MaterialsModel and the list elements must be one of those.
        intent.putExtra("material", album);
        intent.putExtra("goods_list", downloaded);
        intent.putExtra("index", downloaded.indexOf(goods));
        activity.startActivity(intent);
    }
}
