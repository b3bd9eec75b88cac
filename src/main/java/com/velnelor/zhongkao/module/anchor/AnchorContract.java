/*
 * View and presenter roles for the anchor page. The presenter fills in the header through
 * showUserInfo and the albums and posts together through showContent. It also handles the
 * fans-party and send-flower taps using the caller's Activity.
 */
package com.velnelor.zhongkao.module.anchor;

import android.app.Activity;

import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.model.PostModel;

import java.util.List;

/**
 * 主播页
 */
public interface AnchorContract {

    interface View {
        void setPresenter(Presenter presenter);

        /**
         * 关闭页面
         */
        void registerEventBus();

        void showContent(List<AlbumModel> albums, List<PostModel> posts);

        /**
         * The counts and name come straight from the anchor record that refresh fetches.
         */
        void showUserInfo(int flowerCount, int fansCount, String nickName, String avatarUrl);
    }

    interface Presenter {
        void start();

        void refresh();

        void reload();

        void onFansPartyClick(Activity activity);

        void onSendFlowerClick(Activity activity);
    }
}
