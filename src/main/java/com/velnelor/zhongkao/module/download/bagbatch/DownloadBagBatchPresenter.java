/*
 * Loads either album bags or user bags, chosen by the intent's type, and remembers how many it
 * loaded. back reloads and compares the counts to tell whether any bag was removed while the
 * screen was open.
 */
package com.velnelor.zhongkao.module.download.bagbatch;

import android.app.Activity;
import android.content.Intent;

import com.velnelor.models.model.DownloadBagModel;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.module.download.DownloadBags;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * Intent的type：1为专辑的下载集合，0为用户建的。删除由界面经DownloadBagRemover/Updater直接做
 */
public class DownloadBagBatchPresenter implements DownloadBagBatchContract.Presenter {

    private DownloadBagBatchContract.View2 view;
    private Activity activity;
    private int type;
    private int loadedCount;

    public DownloadBagBatchPresenter(DownloadBagBatchContract.View2 view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        // A missing extra gives 0, so user bags are shown by default.
        type = intent.getIntExtra("type", 0);
        view.setPresenter(this);
    }

    @Override
    public void attach(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void start() {
        view.initAdapter(new ArrayList<DownloadBagModel>());
    }

    @Override
    public void refresh() {
        List<DownloadBagModel> bags = load();
        loadedCount = bags.size();
        view.showBags(bags);
    }

    @Override
    public void back() {
        // Compares counts only: 5 loaded and 3 now posts 200015, while 5 and 5 posts nothing.
        // attach must have run so that load has a context.
        if (load().size() != loadedCount) {
            EventBus.post(200015);
        }
        view.registerEventBus();
    }

    private List<DownloadBagModel> load() {
        return type == 1 ? DownloadBags.albumBags(activity) : DownloadBags.userBags(activity);
    }
}
