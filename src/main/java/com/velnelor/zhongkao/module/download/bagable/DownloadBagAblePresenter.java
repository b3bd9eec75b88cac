/*
 * Builds the bag tab's list with the unbagged entry first and the user's local bags after it, and
 * reloads it after a new bag is created. attachView both stores the activity and loads, so it must
 * run before createBag.
 */
package com.velnelor.zhongkao.module.download.bagable;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.velnelor.models.model.DownloadBagModel;
import com.velnelor.zhongkao.db.DownloadBagDao;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.module.download.DownloadBags;
import com.google.common.base.Preconditions;

import java.util.ArrayList;
import java.util.List;

/**
 * “未收藏”在前，后面是用户建的下载集合（本地）；列出后发200017 "1,有无用户的集合"
 */
public class DownloadBagAblePresenter implements DownloadBagAbleContract.Presenter {

    private DownloadBagAbleContract.View view;
    private Activity activity;

    public DownloadBagAblePresenter(DownloadBagAbleContract.View view, Intent intent) {
        this.view = Preconditions.checkNotNull(view);
        view.setPresenter(this);
    }

    @Override
    public void start() {
        view.showBags(new ArrayList<DownloadBagModel>());
    }

    @Override
    public void attachView(Activity activity) {
        this.activity = activity;
        loadBags();
    }

    @Override
    public void createBag(String name) {
        new DownloadBagDao(activity).createBag(name.trim());
        Toast.makeText(activity, "新建成功", Toast.LENGTH_SHORT).show();
        loadBags();
    }

    private void loadBags() {
        List<DownloadBagModel> userBags = DownloadBags.userBags(activity);
        List<DownloadBagModel> bags = new ArrayList<>();
        bags.add(DownloadBags.unbagged());
        bags.addAll(userBags);
        view.setBags(bags);
        // The flag counts only user bags, not the unbagged entry that is always added, so no user
        // bags gives "1,0" although the list holds one row.
        EventBus.post(200017, "1," + (userBags.isEmpty() ? 0 : 1));
    }
}
