/*
 * Presenter for the page of albums not yet bought. It passes false to PaidAlbumPage, so chargeable
 * albums whose isPaid is not 1 are kept, and it routes them to the view's refreshAlbums.
 */
package com.velnelor.zhongkao.module.album.album.list.charge.unable;

import android.content.Intent;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.zhongkao.module.album.album.list.charge.PaidAlbumPage;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * 未购：该类别（Intent 的 type）中用户还没买的付费专辑
 */
public class ChargeAlbumListPageBinder extends PaidAlbumPage implements ChargeAlbumListContract.Presenter {

    private ChargeAlbumListContract.View2 view;

    public ChargeAlbumListPageBinder(ChargeAlbumListContract.View2 view, Intent intent) {
        super(view, intent, false);
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        // An empty list goes to the view first so the page has something to show before the
        // request returns.
        view.showAlbums(new ArrayList<AlbumModel>());
        loadAlbums();
    }

    @Override
    protected void show(List<AlbumModel> albums) {
        view.refreshAlbums(albums);
    }
}
