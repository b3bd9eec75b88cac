/*
 * Purchased page presenter. It passes true to PaidAlbumPage so only chargeable albums with isPaid
 * 1 are kept, and it routes the loaded list to the view's bindAlbums.
 */
package com.velnelor.zhongkao.module.album.album.list.charge.able;

import android.content.Intent;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.zhongkao.module.album.album.list.charge.PaidAlbumPage;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * 已购：该类别（Intent 的 type）中用户已买的付费专辑
 */
public class ChargeAlbumListPageAblePresenter extends PaidAlbumPage implements ChargeAlbumListPageAbleContract.Presenter {

    private ChargeAlbumListPageAbleContract.View2 view;

    public ChargeAlbumListPageAblePresenter(ChargeAlbumListPageAbleContract.View2 view, Intent intent) {
        // The base constructor runs first and reads type from the Intent, or from the Fragment's
        // Activity when no Intent is given.
        super(view, intent, true);
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void init() {
        // An empty list is shown first, then the request runs and its filtered result reaches the
        // view through show.
        view.showAlbums(new ArrayList<AlbumModel>());
        loadAlbums();
    }

    @Override
    protected void show(List<AlbumModel> albums) {
        view.bindAlbums(albums);
    }
}
