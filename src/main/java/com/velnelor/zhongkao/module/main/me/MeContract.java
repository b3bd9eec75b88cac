/*
 * Defines the "me" page contract. The presenter loads the stored user, sign-in days and the unread
 * purchase message, marks messages read, logs out and reacts to events. The view shows each result
 * or closes.
 */
package com.velnelor.zhongkao.module.main.me;

import com.velnelor.models.model.MessageModel;
import com.velnelor.models.model.UserModel;
import com.velnelor.zhongkao.event.EventMessage;

/**
 * “我的”页
 */
public interface MeContract {

    interface View {
        void setPresenter(Presenter presenter);

        void closeView();

        void showUser(UserModel user);

        /**
         * Receives the day count from the sign-sum response as is.
         */
        void showSignDays(int days);

        // 未读的购买消息；null表示没有
        void showMessage(MessageModel message);
    }

    interface Presenter {
        void start();

        void loadUserInfo();

        void loadSignDays();

        void logout();

        /**
         * The message is passed whole so the presenter can send both its id and its type.
         */
        void markAsRead(MessageModel message);

        void onEventComming(EventMessage event);
    }
}
