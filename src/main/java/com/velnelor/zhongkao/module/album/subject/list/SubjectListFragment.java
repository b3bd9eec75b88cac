/*
 * Shows a list of subjects and, on a tap, opens the album list for the chosen subject. The
 * presenter comes in through setPresenter and is started and refreshed from initView once the list
 * view is bound. The screen is then filled through the contract callbacks showTitle, showSubjects
 * and showAlbumList. showSubjects must run before showAlbumList, because showAlbumList updates the
 * adapter that showSubjects creates.
 */
package com.velnelor.zhongkao.module.album.subject.list;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velnelor.models.model.SubjectModel;
import com.velnelor.models.response.AlbumSubjectListResponse;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.album.adapter.SubjectAdapter;
import com.velnelor.zhongkao.module.album.subject.albumlist.SubjectAlbumListActivity;
import com.google.common.base.Preconditions;

import java.util.List;

public class SubjectListFragment extends BaseToolbarFragment implements SubjectListContract.View {


    private ListView listView;
    private SubjectAdapter adapter;
    private SubjectListContract.Presenter presenter;

    public static SubjectListFragment newInstance() {
        SubjectListFragment fragment = new SubjectListFragment();
        return fragment;
    }

    @Override
    protected void initView(View view) {

        listView = (ListView)view.findViewById(R.id.lv_albumlist_listview);

        // Calling start() here needs the presenter to be set before the fragment's view is built;
        // with no presenter this line throws a NullPointerException.
        presenter.start();
        presenter.refresh();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_albumlist;
    }

    @Override
    protected void onEventComming(EventMessage msg) {

    }

    @Override
    public void showSubjects(List<SubjectModel> response) {

        // Each call replaces any earlier adapter with a new one over the given list.
        adapter = new SubjectAdapter(activity,response);

        listView.setAdapter(adapter);
    }

    @Override
    public void showTitle(String title) {
        titleText.setText(title);
    }


    @Override
    public void showAlbumList(final AlbumSubjectListResponse response) {
        // The adapter comes from an earlier showSubjects call; it gets the new list and the list
        // view is redrawn.
        adapter.setData(response.getResponse());
        adapter.notifyDataSetChanged();
        // The listener is replaced on every call and reads from the same response list given to
        // the adapter, so position i is the tapped subject.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // pass the subject's id and name on to the album list page
                Intent intent = new Intent(SubjectListFragment.this.activity, SubjectAlbumListActivity.class);
                intent.putExtra("subject_id", response.getResponse().get(i).getId());
                intent.putExtra("title", response.getResponse().get(i).getName());
                SubjectListFragment.this.activity.startActivity(intent);
            }
        });

    }

    @Override
    public void setPresenter(SubjectListContract.Presenter presenter) {
        // checkNotNull throws on a null argument, so this field never holds null after the call.
        this.presenter = Preconditions.checkNotNull(presenter);

    }

    @Override
    public void registerEventBus() {
        activity.finish();
    }
}
