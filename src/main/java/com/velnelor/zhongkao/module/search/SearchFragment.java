/*
 * Runs keyword search in an expandable list whose group kinds are kept in adapter.groupTypes: 0 is
 * history, 1 is hot keywords, 2 is audio results, 3 is album results, and 4 is handled on click as
 * AudioModel items. With empty input the list shows history, read from preferences as a JSON
 * array, and hot keywords fetched from the network. A search records the keyword in history,
 * requests results and fills groups 2 and 3. Each rebuild clears the adapter, adds groups, then
 * sends Msg_Modify_UI so the handler refreshes the adapter and expands every group. Tapping a
 * child searches again, clears history, opens an album or plays an audio.
 */
package com.velnelor.zhongkao.module.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velnelor.commonutils.JsonUtils;
import com.velnelor.models.model.AlbumModel;
import com.velnelor.models.model.AudioModel;
import com.velnelor.models.model.SearchDataModel;
import com.velnelor.models.response.AlbumAudiosResponse;
import com.velnelor.models.response.AudioGetResponse;
import com.velnelor.models.response.SearchHotResponse;
import com.velnelor.models.response.SearchKeyResponse;
import com.velnelor.okhttputils.HttpClient;
import com.velnelor.okhttputils.cache.CachePolicy;
import com.velnelor.okhttputils.callback.StringResponseCallback;
import com.velnelor.okhttputils.request.HttpGetRequest;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.fragment.BaseFragment;
import com.velnelor.zhongkao.constants.Constants_Album;
import com.velnelor.zhongkao.constants.Constants_Audio;
import com.velnelor.zhongkao.constants.Constants_Net;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.lyric.LyricActivity;
import com.velnelor.zhongkao.module.search.adapter.SearchAdapter;
import com.velnelor.zhongkao.player.MusicPlayer;
import com.velnelor.zhongkao.prefs.AppPrefs;
import com.velnelor.zhongkao.utils.IntentNavigator;
import com.google.a.a.c;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class SearchFragment extends BaseFragment implements ExpandableListView.OnChildClickListener, SearchContract.View2 {

    /**
     * 可扩展列表
     */
    private ExpandableListView resultList;
    /**
     * 列表适配器
     */
    private SearchAdapter adapter;
    /**
     * 记录历史的关键字
     */
    private List<String> historyKeywords = new ArrayList<>();
    /**
     * 热门关键字
     */
    private List<String> hotKeywords = new ArrayList<>();

    /**
     * Message code that makes the handler refresh the adapter and expand all groups.
     */
    private static final int Msg_Modify_UI = 0x1111;
    /**
     * 加载进度
     */
    private ProgressBar loadingBar;
    /**
     * 返回图标
     */
    private ImageView backButton;
    /**
     * 查询图标
     */
    private ImageView searchButton;
    /**
     * 关键字输入框
     */
    private EditText searchInput;
    /**
     * 清除关键字图标
     */
    private ImageView clearButton;
    /**
     * 空结果视图
     */
    private ImageView emptyView;
    private SearchContract.Presenter presenter;

    public static final SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_search, container, false);
        //加载进度
        loadingBar = (ProgressBar) contentView.findViewById(R.id.view_loading);
        //返回图标
        backButton = (ImageView) contentView.findViewById(R.id.btn_widgettoolbar_search_back);
        //查询图标
        searchButton = (ImageView) contentView.findViewById(R.id.btn_widgettoolbar_search_tosearch);
        //清除关键字图标
        clearButton = (ImageView) contentView.findViewById(R.id.btn_widgettoolbar_search_clear);
        //关键字输入框
        searchInput = (EditText) contentView.findViewById(R.id.et_widgettoolbar_search_inputText);
        //空结果视图
        emptyView = (ImageView) contentView.findViewById(R.id.img_search_none);

        // Child clicks are routed to onChildClick on this fragment.
        resultList = (ExpandableListView) contentView.findViewById(R.id.lv_search_listview);
        resultList.setOnChildClickListener(this);
        adapter = new SearchAdapter();
        resultList.setAdapter(adapter);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the emptiness check trims the text; search() records and sends it
                // untrimmed, spaces included.
                if (searchInput.getText().toString().trim().length() > 0) {
                    search();
                } else {
                    Toast.makeText(activity, "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which rebuilds the history and hot
                // keyword list.
                searchInput.setText("");
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //监听输入框，当输入内容为空时刷新列表
                if (searchInput.getText().length() == 0) {
                    refreshList();
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the keyboard search action or Enter. Returning true consumes it even
                // when the input is empty and only a toast is shown.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent
                        .KEYCODE_ENTER)) {
                    if (searchInput.getText().toString().trim().length() > 0) {
                        search();
                    } else {
                        Toast.makeText(activity, "请输入要搜索的内容", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

        initData();

        // The presenter must already be set through setPresenter when the view is created, or this
        // call throws NullPointerException.
        presenter.start();

        return contentView;
    }

    @Override
    public void setPresenter(SearchContract.Presenter presenter) {
        this.presenter = c.a(presenter);
    }

    private void initData() {
        // History is cleared before reading, so a second call does not duplicate entries.
        historyKeywords.clear();
        // History is stored as a JSON string array. It is read back in stored order into
        // historyKeywords.
        String historySearch = AppPrefs.getInstance().get("ck_gPreSearchHot", "");
        // A missing or empty stored value leaves history empty.
        if (historySearch != null && !historySearch.equals("")) {
            List<String> historyKeywordsTemp = new ArrayList<String>();
            historyKeywordsTemp.addAll(Arrays.asList((new Gson().fromJson(historySearch, String[].class))));
            for (int i = 0; i < historyKeywordsTemp.size(); i++) {
                historyKeywords.add(historyKeywordsTemp.get(i));
            }
        }
        // Hot keywords are cached under the request URL with a lifetime of 86400000 ms, which is
        // 24 hours.
        HttpGetRequest getRequest = (HttpGetRequest) HttpClient.get(Constants_Net.kKnowledgeHot)
                .cacheKey(Constants_Net.kKnowledgeHot)
                .cacheMode(CachePolicy.IF_NONE_CACHE_REQUEST).cacheTime(86400000L);
        getRequest.execute(new StringResponseCallback() {
            @Override
            protected void onSuccess(String s, Call call, Response response) {
                SearchHotResponse response1 = JsonUtils.fromJson(s, SearchHotResponse.class);
                // An unparsable body keeps the previous hot list. Success and every failure path
                // end in refreshList, so history is still shown.
                if (response1 != null){
                    hotKeywords.clear();
                    hotKeywords.addAll(Arrays.asList(response1.getResponse()));
                }
                refreshList();
            }

            @Override
            protected void onFailure(String s, Call call, Response response, String message) {
                refreshList();
            }

            @Override
            protected void onException(String s, Call call, Response response, Exception e) {
                refreshList();
            }

            @Override
            protected void onError(Call call, Response response, Exception e) {
                refreshList();
            }
        });
        // Keeps the soft keyboard visible on this screen.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void finishActivity() {
        activity.finish();
    }

    @Override
    protected void onEventComming(EventMessage eventMessage) {

    }

    /**
     * 刷新列表
     */
    private void refreshList() {
        // Groups are collapsed using the old group count before clear(), while those positions
        // still exist.
        emptyView.setVisibility(View.GONE);
        for (int i = 0; i < adapter.groupTypes.size(); i++) {
            resultList.collapseGroup(i);
        }

        adapter.clear();

        // History is added before hot keywords, so when both exist, history is at group position
        // 0.
        if (historyKeywords != null && historyKeywords.size() > 0) {
            adapter.addGroup(0, historyKeywords);
        }
        if (hotKeywords != null && hotKeywords.size() > 0) {
            adapter.addGroup(1, hotKeywords);
        }

        // The refresh and expansion run in the handler, after the adapter holds its new groups.
        handler.sendEmptyMessage(Msg_Modify_UI);
    }

    /**
     * Built with the no-argument constructor, so messages are handled on the looper of the thread
     * that constructs the fragment.
     */
    private Handler handler = new Handler() {

        int count = 0;

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Msg_Modify_UI:
                    adapter.notifyDataSetChanged();
                    // The group count is read again on each message, so all current groups are
                    // expanded.
                    count = adapter.groupTypes.size();
                    for (int i = 0; i < count; i++) {
                        resultList.expandGroup(i);
                    }
                    break;
            }
        }
    };

    /**
     * 当点击搜索按钮时触发该方法
     */
    public void search() {
        // Input is disabled while a request is pending.
        showLoading(true);
        String keyword = searchInput.getText().toString();
        boolean isContain = false;
        // One pass marks whether the keyword is already present and drops empty entries; i-- keeps
        // the scan from skipping the element that shifts into the removed slot. An existing
        // keyword keeps its place and is not moved to the end.
        for (int i = 0; i < historyKeywords.size(); i++) {
            if (historyKeywords.get(i).equals(keyword)) {
                isContain = true;
            } else if (historyKeywords.get(i).equals("")) {
                historyKeywords.remove(i);
                i--;
            }
        }

        if (!isContain) {
            historyKeywords.add(keyword);
        }
        // History is capped at five, dropping the oldest first: [a,b,c,d,e] plus f becomes
        // [b,c,d,e,f].
        while (historyKeywords.size() > 5) {
            historyKeywords.remove(0);
        }

        // History is saved before the request is sent, so the keyword stays recorded even when the
        // search fails.
        String searchHistory = new Gson().toJson(historyKeywords);
        AppPrefs.getInstance().put("ck_gPreSearchHot", searchHistory);

        // Old groups are collapsed and removed before results arrive, so the list is empty while
        // loading.
        for (int i = 0; i < adapter.groupTypes.size(); i++) {
            resultList.collapseGroup(i);
        }

        adapter.clear();

        // The cache key includes the keyword, so cached results are kept separately for each
        // keyword.
        HttpGetRequest getRequest = (HttpGetRequest) HttpClient.get(Constants_Net.kKnowledgeSearch)
                .cacheMode(CachePolicy.REQUEST_FAILED_READ_CACHE)
                .cacheKey(Constants_Net.kKnowledgeSearch + keyword)
                .addParam("word", keyword);
        getRequest.execute(new StringResponseCallback() {
            @Override
            protected void onSuccess(String s, Call call, Response response) {
                showLoading(false);
                SearchKeyResponse keywords = JsonUtils
                        .fromJson(s, SearchKeyResponse.class);
                if (keywords != null && keywords.getResponse() != null) {
                    emptyView.setVisibility(View.GONE);
                    // An empty audio or album list adds no group. An unparsable response or one
                    // with no results shows the empty view.
                    if (keywords.getResponse().getAudios().size() > 0) {
                        adapter.addGroup(2, keywords.getResponse().getAudios());
                    }
                    if (keywords.getResponse().getAlbums().size() > 0) {
                        adapter.addGroup(3, keywords.getResponse().getAlbums());
                    }
                    if (adapter.groupTypes.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

                handler.sendEmptyMessage(Msg_Modify_UI);
            }

            @Override
            protected void onFailure(String s, Call call, Response response, String message) {
                // Each failure path ends loading, shows the empty view and refreshes the now empty
                // list.
                showLoading(false);
                emptyView.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(Msg_Modify_UI);
            }

            @Override
            protected void onException(String s, Call call, Response response, Exception e) {
                showLoading(false);
                emptyView.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(Msg_Modify_UI);
            }

            @Override
            protected void onError(Call call, Response response, Exception e) {
                showLoading(false);
                emptyView.setVisibility(View.VISIBLE);
                handler.sendEmptyMessage(Msg_Modify_UI);
            }
        });
    }

    /**
     * 是否显示加载进度
     *
     * @param isShow 当值为true时更新界面按驾载进度、输入不可用
     */
    public void showLoading(boolean isShow) {
        loadingBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        searchInput.setEnabled(!isShow);
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int
            childPosition, long id) {
        // The child's type depends on the group kind: String for 0 and 1, SearchDataModel for 2
        // and 3, AudioModel for 4.
        Object item = adapter.getChild(groupPosition, childPosition);
        if (adapter.groupTypes.get(groupPosition) == 0) {
            // In the history group, the last child position acts as the clear entry. History is
            // emptied, the stored value is overwritten with null and the default list is rebuilt;
            // initData skips a null or empty stored value.
            if (childPosition == adapter.getChildrenCount(groupPosition) - 1) {
                historyKeywords.clear();
                AppPrefs.getInstance().put("ck_gPreSearchHot", null);
                refreshList();
            } else {
                // A tapped history or hot keyword is put in the input and searched, which also
                // records it in history.
                searchInput.setText((String) item);
                search();
            }
        } else if (adapter.groupTypes.get(groupPosition) == 1) {
            searchInput.setText((String) item);
            search();
        } else if (adapter.groupTypes.get(groupPosition) == 2) {
            playAudioById(((SearchDataModel) item).getId());
        } else if (adapter.groupTypes.get(groupPosition) == 3) {
            // An album result first fetches the album's audios for the stored clientid, default 0.
            // On success it opens album detail for the album id in the response.
            showLoading(true);
            HttpGetRequest getRequest = (HttpGetRequest) HttpClient
                    .get(Constants_Album.kAlbumAudios)
                    .cacheKey(Constants_Album.kAlbumAudios + ((SearchDataModel) item).getId() + AppPrefs
                            .getInstance().get("clientid", 0))
                    .cacheMode(CachePolicy.REQUEST_FAILED_READ_CACHE)
                    .addIntParam("album_id", ((SearchDataModel) item).getId())
                    .addParam("uid", AppPrefs.getInstance().get("clientid", 0) + "");
            getRequest.execute(new StringResponseCallback() {
                @Override
                protected void onSuccess(String s, Call call, Response response) {
                    AlbumAudiosResponse albumAudiosResponse = JsonUtils.fromJson(s, AlbumAudiosResponse.class);
                    // A parsed response with no album opens nothing, and every path hides the
                    // loading bar.
                    if (albumAudiosResponse != null) {
                        emptyView.setVisibility(View.GONE);
                        AlbumModel album = albumAudiosResponse.getResponse().getAlbum();
                        if (album != null) {
                            IntentNavigator.toAlbumDetail(activity, album.getId());
                        }
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                    showLoading(false);
                }

                @Override
                protected void onFailure(String s, Call call, Response response, String message) {
                    showLoading(false);
                }

                @Override
                protected void onException(String s, Call call, Response response, Exception e) {
                    showLoading(false);
                }

                @Override
                protected void onError(Call call, Response response, Exception e) {
                    showLoading(false);
                }
            });
        } else if (adapter.groupTypes.get(groupPosition) == 4) {
            playAudioById(((AudioModel) item).getId());
        }
        // The click is reported as handled for every group kind.
        return true;
    }

    public void playAudioById(int audioId) {
        showLoading(true);
        // The cache key joins the audio endpoint and the id with a space.
        HttpGetRequest getRequest = (HttpGetRequest) HttpClient.get(Constants_Audio.kAudioGet)
                .cacheKey(Constants_Audio.kAudioGet + " " + audioId)
                .cacheMode(CachePolicy.REQUEST_FAILED_READ_CACHE)
                .addIntParam("audio_id", audioId);
        getRequest.execute(new StringResponseCallback() {
            @Override
            protected void onSuccess(String s, Call call, Response response) {
                showLoading(false);
                AudioGetResponse audioGetResponse = JsonUtils.fromJson(s, AudioGetResponse.class);
                // An unparsable response does nothing beyond hiding the loading bar.
                if (audioGetResponse != null) {
                    // The fetched audio is added to the playlist and played at the index that
                    // addToPlaylist returns. The lyric screen then opens with the push_bottom_in
                    // and push_top_out animations.
                    int index = MusicPlayer.getInstance(App.AppContext).addToPlaylist(audioGetResponse.getResponse());
                    MusicPlayer.getInstance(App.AppContext).playAt(index);

                    EventBus.post(900000);

                    Intent lyricIntent = new Intent(activity, LyricActivity.class);
                    activity.startActivity(lyricIntent);
                    activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_top_out);
                }
            }

            @Override
            protected void onFailure(String s, Call call, Response response, String message) {
                showLoading(false);
            }

            @Override
            protected void onException(String s, Call call, Response response, Exception e) {
                showLoading(false);
            }

            @Override
            protected void onError(Call call, Response response, Exception e) {
                showLoading(false);
            }
        });
    }
}
