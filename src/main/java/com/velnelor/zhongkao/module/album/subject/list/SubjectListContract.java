/*
 * View and presenter roles for the subject list screen. The presenter pushes the title, subjects
 * and album-subject response to the view, and hands itself over through setPresenter.
 */
package com.velnelor.zhongkao.module.album.subject.list;

import com.velnelor.models.model.SubjectModel;
import com.velnelor.models.response.AlbumSubjectListResponse;

import java.util.List;

/**
 * 分科列表
 */
public interface SubjectListContract {

    interface View {
        void showSubjects(List<SubjectModel> subjects);

        void showTitle(String title);

        void showAlbumList(AlbumSubjectListResponse response);

        void setPresenter(Presenter presenter);

        /**
         * 关闭页面
         */
        void registerEventBus();
    }

    interface Presenter {
        void start();

        void refresh();
    }
}
