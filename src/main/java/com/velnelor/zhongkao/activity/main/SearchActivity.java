/*
 * Runs the search screen. Each resume either reruns the current query after a visit to the play or
 * album screen, or reloads the saved history and requests hot terms. Results come back as events
 * and fill the SearchHistoryAdapter with typed sections: 0 history, 1 hot terms, 2 audio results,
 * 3 album results and 4 audio models. Message 4369 on mHandle refreshes the list and expands every
 * group, and setLoading blocks input while a request is pending. searchHistory is kept to five
 * entries and saved as JSON under "gPreSearchHot".
 */
package com.velnelor.zhongkao.activity.main;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BaseActivity;
import com.velnelor.zhongkao.activity.play.PlayActivity;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.event.EventPoster;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.AlbumModel;
import com.velnelor.zhongkao.model.AudioModel;
import com.velnelor.zhongkao.model.SearchDataListModel;
import com.velnelor.zhongkao.model.SearchDataModel;
import com.velnelor.zhongkao.support.adapter.item.SearchHistoryAdapter;
import com.velnelor.zhongkao.support.request.SearchRequest;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchActivity extends BaseActivity implements TextWatcher,
        OnClickListener, OnChildClickListener, OnEditorActionListener {
    public final static String TAG = "SearchActivity";

    private ProgressBar progressBar;
    private ImageView btnSearchBack;
    private RelativeLayout laySearchHeadLeft;
    private ImageView btnSearch;
    private EditText edtSearchText;
    private ExpandableListView listView;
    private ImageView imgSearchNone;
    private RelativeLayout btnEditDel;

    private SearchHistoryAdapter listAdapter;

    /**
     * Newest entries are at the end; doSearch trims from index 0 so at most five remain.
     */
    private List<String> searchHistory = new ArrayList<String>();
    private List<String> searchHot = new ArrayList<String>();

    /**
     * Set when the user leaves for playback or an album. The next onResume then reruns doSearch
     * instead of rebuilding the history view.
     */
    private boolean isBackFromOther = false;

    @Override
    protected void init() {

    }

    @Override
    protected void initUI() {
        setContentView(R.layout.activity_search);

        progressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        btnSearchBack = (ImageView) findViewById(R.id.btnSearchBack);
        laySearchHeadLeft = (RelativeLayout) findViewById(R.id.laySearchHeadLeft);
        btnSearch = (ImageView) findViewById(R.id.btnSearchText);
        btnEditDel = (RelativeLayout) findViewById(R.id.btnSearchEditDel);
        edtSearchText = (EditText) findViewById(R.id.edtSearchText);

        imgSearchNone = (ImageView) findViewById(R.id.imgSearchNone);

        listView = (ExpandableListView) findViewById(R.id.listSearchData);

        btnSearchBack.setOnClickListener(this);
        laySearchHeadLeft.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        btnEditDel.setOnClickListener(this);

        listView.setAdapter(listAdapter = new SearchHistoryAdapter());
        // Returning true consumes group taps, so users cannot collapse groups; only code expands
        // or collapses them.
        listView.setOnGroupClickListener(new OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        listView.setOnChildClickListener(this);

        edtSearchText.addTextChangedListener(this);
        edtSearchText.setOnEditorActionListener(this);
    }

    /**
     * Only the handler uses this field; refreshSearchList and doSearch declare their own local
     * groupCount.
     */
    private int groupCount = 0;
    /**
     * Created on the thread that builds the activity. Message 4369 notifies the adapter and then
     * expands every group, so sections added before the message are all shown open.
     */
    private Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 4369:
                    listAdapter.notifyDataSetChanged();
                    // Expand all groups.
                    groupCount = listAdapter.sectionTypes.size();
                    for (int i = 0; i < groupCount; i++) {
                        listView.expandGroup(i);
                    }
                    break;
            }
        }
    };

    /**
     * Marks the return path before leaving, so resuming reruns the search.
     */
    private void playAudio(AudioModel audioModel) {
        isBackFromOther = true;
        Intent intent = new Intent(SearchActivity.this, PlayActivity.class);
        intent.putExtra("audio", audioModel);
        intent.putExtra("refer", "search");
        startActivity(intent);
    }

    private void closeSearch() {
        finish();
    }

    /**
     * After a return from another screen, it searches again with the text still in the field.
     * Otherwise it reloads history from the saved JSON array, asks for hot terms and forces the
     * soft keyboard visible.
     */
    private void restoreSearchState() {
        if (isBackFromOther) {
            doSearch();
            isBackFromOther = false;
        } else {
            searchHistory.clear();
            String strHistory = AppConfig.getInstance().getPrefixedValue("gPreSearchHot");
            if (strHistory != null) {
                String[] strArr = new Gson().fromJson(strHistory, String[].class);
                searchHistory.addAll(Arrays.asList(strArr));
            }
            SearchRequest.loadHotSearch();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Groups are collapsed before the adapter is cleared, while the old group indexes still exist.
     * Then history (type 0) and hot terms (type 1) are added only when non-empty, and message 4369
     * expands them.
     */
    private void refreshSearchList() {
        imgSearchNone.setVisibility(View.GONE);

        int groupCount = listAdapter.sectionTypes.size();
        for (int i = 0; i < groupCount; i++) {
            listView.collapseGroup(i);
        }
        listAdapter.clear();

        if (searchHistory != null && searchHistory.size() > 0) {
            listAdapter.addSection(0, searchHistory);
        }
        if (searchHot != null && searchHot.size() > 0) {
            listAdapter.addSection(1, searchHot);
        }
        mHandle.sendEmptyMessage(4369);
    }

    /**
     * Dedupes and cleans the history before searching. With history ["a","","b"] and keyword "b",
     * the empty entry is removed and i steps back so nothing is skipped; "b" matches, so nothing
     * new is added.
     */
    public void doSearch() {
        setLoading(true);

        String keywords = edtSearchText.getText().toString();

        boolean hasHistory = false;
        for (int i = 0; i < searchHistory.size(); i++) {
            if (searchHistory.get(i).equals(keywords)) {
                hasHistory = true;
                continue;
            }
            if (searchHistory.get(i).equals("")) {
                searchHistory.remove(i--);
            }
        }
        if (!hasHistory) {
            searchHistory.add(keywords);
        }
        // A keyword that is already present keeps its old position. A new one is appended, and
        // with six entries the oldest at index 0 is dropped.
        while (searchHistory.size() > 5) {
            searchHistory.remove(0);
        }

        String  strHistory = (new Gson()).toJson(searchHistory);
        AppConfig.getInstance().setPrefixedValue("gPreSearchHot", strHistory);

        // The list is emptied before the request, so result sections added by the 100320 branch of
        // onEventComming start from a blank adapter.
        int groupCount = listAdapter.sectionTypes.size();
        for (int i = 0; i < groupCount; i++) {
            listView.collapseGroup(i);
        }
        listAdapter.clear();

        SearchRequest.searchKeyword(keywords);
    }

    public void loadAudio(int id) {
        setLoading(true);

        (new AudioModel()).loadFromNet(TAG, id);
    }

    /**
     * Disabling the field while loading blocks typing; onClick checks the same progress bar to
     * ignore taps.
     */
    public void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        edtSearchText.setEnabled(!loading);
    }

    @Override
    protected void onEventComming(EventMessage event) {

        SearchDataListModel searchDataListModel;
        switch (event.getCode()) {

            // 热门搜索数据
            case 100300:
                searchHot.clear();
                searchHot.addAll(event.getList());

                refreshSearchList();
                break;

            case 100310:
                refreshSearchList();
                break;

            // 服务器返回的搜索到的数据
            case 100320:
                // A null payload shows the empty image. Otherwise audio (type 2) and album (type
                // 3) sections are added only when they have items, which expects both lists to be
                // non-null. For example, 3 audios and 0 albums give one group.
                searchDataListModel = (SearchDataListModel) event.getPayload();

                if (searchDataListModel == null) {
                    imgSearchNone.setVisibility(View.VISIBLE);
                }
                else {
                    imgSearchNone.setVisibility(View.GONE);
                    if (searchDataListModel.getAudioList().size() > 0) {
                        listAdapter.addSection(2, searchDataListModel.getAudioList());
                    }
                    if (searchDataListModel.getAlbumList().size() > 0) {
                        listAdapter.addSection(3, searchDataListModel.getAlbumList());
                    }
                }
                mHandle.sendEmptyMessage(4369);

                setLoading(false);
            break;

            case 100330:
                setLoading(false);
            break;

            // Loading ends first. A null audio shows the empty image; any other audio opens
            // playback.
            case 100380:
                setLoading(false);
                AudioModel audioModel = (AudioModel) event.getPayload();
                if (audioModel == null) {
                    imgSearchNone.setVisibility(View.VISIBLE);
                }
                else {
                    playAudio(audioModel);
                }
            break;

            case 100390:
                setLoading(false);
            break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Emptying the field, by typing or by the clear button, brings back the history and hot lists.
     */
    @Override
    public void afterTextChanged(Editable s) {

        if (edtSearchText.getText().length() == 0) {
            refreshSearchList();
        }
    }

    @Override
    public void onClick(View v) {

        // Every button is ignored while a request is shown as loading.
        if (progressBar.getVisibility() == View.VISIBLE) {
            return;
        }

        if (R.id.btnSearchBack == v.getId()
                || R.id.laySearchHeadLeft == v.getId()) {
            closeSearch();
        }
        else if (R.id.btnSearchText == v.getId()) {
            // The search button needs non-empty text, but the keyboard search action below calls
            // doSearch without that check.
            if (edtSearchText.getText().length() > 0) {
                doSearch();
            }
        }
        else if (R.id.btnSearchEditDel == v.getId()) {
            edtSearchText.setText("");
        }
    }


    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            doSearch();
            handled = true;
        }

        return handled;
    }


    /**
     * Back always finishes the screen directly; other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closeSearch();
            handled = true;
        }
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    /**
     * The action depends on the section type of the tapped group. Types 2 and 4 load an audio by
     * id, and type 3 posts the album event.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        final Object obj = (Object) listAdapter.getChild(groupPosition, childPosition);

        if (listAdapter.sectionTypes.get(groupPosition) == 0) {
            // In the history group the last child position clears the saved history instead of
            // searching. Any other child is searched as a term.
            if (childPosition == (listAdapter.getChildrenCount(groupPosition) - 1)) {
                searchHistory.clear();
                AppConfig.getInstance().setPrefixedValue("gPreSearchHot", null);
                refreshSearchList();
            }
            else {
                edtSearchText.setText((String) obj);
                doSearch();
            }
        }
        else if (listAdapter.sectionTypes.get(groupPosition) == 1) {
            edtSearchText.setText((String) obj);
            doSearch();
        }
        else if (listAdapter.sectionTypes.get(groupPosition) == 2) {
            loadAudio(((SearchDataModel) obj).getId());
        }
        else if (listAdapter.sectionTypes.get(groupPosition) == 3) {
            AlbumModel albumModel = new AlbumModel();
            albumModel.setName(((SearchDataModel) obj).getName());
            albumModel.setId(((SearchDataModel) obj).getId());
            // The album is opened through a posted event, and the flag makes the next resume rerun
            // the search.
            EventPoster.post(200020, albumModel);
            isBackFromOther = true;
        }
        else if (listAdapter.sectionTypes.get(groupPosition) == 4) {
            loadAudio(((AudioModel) obj).getId());
        }
        return true;
    }

    /**
     * restoreSearchState runs on every resume, including the first, when isBackFromOther is still
     * false.
     */
    @Override
    public void onResume() {
        super.onResume();

        restoreSearchState();
    }
}
