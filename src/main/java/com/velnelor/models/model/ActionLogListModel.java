/*
 * Holds one int per tracked event name, and getCountByEvent turns an event name string into that
 * int. Most fields start at zero, while start, login, login_click, register and register_info
 * start at 1. Each field has a getter, and getCountByEvent reaches it by comparing the name to a
 * literal spelled like the field. ConfigModel carries an instance as actionLogList, so a config
 * object supplies these values. Adding an event takes three matching steps: the field, its getter
 * and its line in getCountByEvent; without the last step, lookups for that name return 1.
 */
package com.velnelor.models.model;

import com.velnelor.models.IModel;

/**
 * 统计actionlogs model
 * <p/>
 *
 */
public class ActionLogListModel  implements IModel{
    /**
     * Defaults to zero, so getCountByEvent("crash") returns 0 rather than the fallback 1 until the
     * field holds another value.
     */
    private int crash;
    /**
     * One of the few fields initialized to 1, which equals the fallback in getCountByEvent; for
     * "start", a fresh object and an unknown name give the same result.
     */
    private int start = 1;
    private int login = 1;
    private int login_click = 1;
    /**
     * Zero by default, so a caller comparing the result with zero can tell this name apart from an
     * unknown one, which yields 1.
     */
    private int debug;
    private int register = 1;
    private int register_info = 1;
    /**
     * play, play_succ and play_error are three independent keys; a lookup for "play" never returns
     * the play_succ value.
     */
    private int play;
    private int download;
    private int download_complete;
    private int download_exception;
    private int share;
    private int play_succ;
    private int play_error;
    /**
     * Counter fields carry no range check; a negative stored value is returned unchanged by its
     * getter and by getCountByEvent.
     */
    private int notice_click;
    private int banner;
    private int timer;
    private int now_loading;
    private int discovery_loading;
    private int store_loading;
    private int material_download;
    private int material_download_complete;
    private int material_download_exception;
    private int forum_loading;
    private int main_messagebox_click;
    private int main_searchbox_click;
    private int main_tab_click;
    private int main_bottom_player_click;
    /**
     * Declared among the click fields but read through getLoginFail, whose line sits near the end
     * of getCountByEvent; the order of those lines has no effect because each literal appears
     * once.
     */
    private int login_fail;
    private int now_click;
    private int popwin;
    private int sign_click;
    private int discovery_header_click;
    private int album_header_more;
    private int subject_click;
    private int album_click;
    private int week_list_click;
    /**
     * Looked up under "more_dialog_open", which has no _click suffix although it sits among click
     * counters; the key must match the field name exactly.
     */
    private int more_dialog_open;
    private int collect;
    private int uncollect;
    private int batch_uncollect;
    private int add_to_playlist;
    private int edit_userinfo_click;
    private int edit_userinfo;
    private int achieve_click;
    private int me_click;
    private int forum_click;
    private int store_click;
    private int mebuy_click;
    private int collect_click;
    private int download_click;
    private int onlywifi_click;
    private int set_storage_click;
    private int clear_cache_click;
    private int check_update_click;
    private int ad_click;
    private int about_click;
    // 关于引导页各按钮点击事件的Click次数
    private int about_page_item_click;
    private int change_account_click;
    /**
     * Held as an int and looked up under "set_avatar_type" like the counters, so getCountByEvent
     * returns 0 for it on a fresh object.
     */
    private int set_avatar_type;
    // 收藏点击各状态的Click次数
    private int collect_page_item_click;
    private int collect_batch_delete_operation_click;
    // 下载页点击各状态的Click次数
    private int download_page_tab_click;
    private int downloaded_page_item_click;
    private int downloaded_batch_delete_operation_click;
    private int downloading_operation_click;
    // 礼品弹框页面点击次数
    private int mebuy_item_click;
    private int mebuy_goodsdetail_operation_click;
    // 消息队列页面点击次数
    private int message_queue_item_click;
    private int message_detail_click;
    // 播放页点击次数
    private int play_page_operation_click;
    private int play_list_operation_click;
    private int notify_player_operation_click;
    // 下载重试次数
    private int download_retry;
    private int welcome_click;
    private int subscribe_click;
    private int shortcut_click;
    private int audioad_click;
    private int audiopicad_click;
    /**
     * Looked up as "invite_exchange"; its line in getCountByEvent follows "audioad_click" rather
     * than field order, so find it by name when editing.
     */
    private int invite_exchange;
    private int lottery_result;
    private int weeklist_banner;
    /**
     * save_pic_exception and the pdf fields after it are read by getters placed at the top of the
     * getter list, not next to the older getters.
     */
    private int save_pic_exception;
    /**
     * "download_pdf_reader" and "download_pdf_reader_exception" are separate keys because equals
     * needs the whole string to match; neither line catches the other.
     */
    private int download_pdf_reader;
    private int open_pdf_in_content;
    private int open_pdf_by_pdfreader;
    private int open_pdf_exception;
    private int download_pdf_reader_exception;

    /**
     * Returns 1 on a fresh object, since register_info is initialized to 1.
     */
    public int getRegisterInfo() {
        return register_info;
    }

    public int getDownloadPdfReader() {
        return download_pdf_reader;
    }

    public int getOpenPdfInContent() {
        return open_pdf_in_content;
    }

    public int getOpenPdfByPdfreader() {
        return open_pdf_by_pdfreader;
    }

    public int getOpenPdfException() {
        return open_pdf_exception;
    }

    public int getDownloadPdfReaderException() {
        return download_pdf_reader_exception;
    }

    public int getAudiopicadClick() {
        return audiopicad_click;
    }

    public int getSavePicException() {
        return save_pic_exception;
    }

    public int getShortcutClick() {
        return shortcut_click;
    }

    public int getSubscribeClick() {
        return subscribe_click;
    }

    public int getWeekListClick() {
        return week_list_click;
    }

    public int getMeClick() {
        return me_click;
    }

    public int getPopwin() {
        return popwin;
    }

    public int getNowLoading() {
        return now_loading;
    }

    public int getDiscoveryLoading() {
        return discovery_loading;
    }

    public int getStoreLoading() {
        return store_loading;
    }

    public int getMaterialDownload() {
        return material_download;
    }

    public int getMaterialDownloadComplete() {
        return material_download_complete;
    }

    public int getMaterialDownloadException() {
        return material_download_exception;
    }

    public int getWeeklistBanner() {
        return weeklist_banner;
    }

    public int getLotteryResult() {
        return lottery_result;
    }

    public int getInviteExchange() {
        return invite_exchange;
    }

    /**
     * Each getter returns its field unchanged, and its name is the field name in camel case;
     * getCountByEvent reads the fields through these getters.
     */
    public int getCrash() {
        return crash;
    }

    /**
     * Returns 1 unless the field holds another value, since start is initialized to 1.
     */
    public int getStart() {
        return start;
    }

    public int getLogin() {
        return login;
    }

    public int getDebug() {
        return debug;
    }

    public int getRegister() {
        return register;
    }

    public int getPlay() {
        return play;
    }

    public int getDownload() {
        return download;
    }

    public int getDownloadComplete() {
        return download_complete;
    }

    public int getDownloadException() {
        return download_exception;
    }

    public int getShare() {
        return share;
    }

    public int getPlaySucc() {
        return play_succ;
    }

    public int getPlayError() {
        return play_error;
    }

    public int getNoticeClick() {
        return notice_click;
    }

    public int getBanner() {
        return banner;
    }

    public int getTimer() {
        return timer;
    }

    public int getMainMessageboxClick() {
        return main_messagebox_click;
    }

    public int getMainSearchboxClick() {
        return main_searchbox_click;
    }

    public int getMainTabClick() {
        return main_tab_click;
    }

    public int getMainBottomPlayerClick() {
        return main_bottom_player_click;
    }

    public int getNowClick() {
        return now_click;
    }

    public int getSignClick() {
        return sign_click;
    }

    public int getDiscoveryHeaderClick() {
        return discovery_header_click;
    }

    public int getAlbumHeaderMore() {
        return album_header_more;
    }

    public int getSubjectClick() {
        return subject_click;
    }

    public int getAlbumClick() {
        return album_click;
    }

    public int getMoreDialogOpen() {
        return more_dialog_open;
    }

    public int getCollect() {
        return collect;
    }

    public int getUncollect() {
        return uncollect;
    }

    public int getBatchUncollect() {
        return batch_uncollect;
    }

    public int getAddToPlaylist() {
        return add_to_playlist;
    }

    public int getEditUserinfoClick() {
        return edit_userinfo_click;
    }

    public int getEditUserinfo() {
        return edit_userinfo;
    }

    public int getAchieveClick() {
        return achieve_click;
    }

    public int getForumClick() {
        return forum_click;
    }

    public int getStoreClick() {
        return store_click;
    }

    public int getMebuyClick() {
        return mebuy_click;
    }

    public int getCollectClick() {
        return collect_click;
    }

    public int getDownloadClick() {
        return download_click;
    }

    public int getOnlywifiClick() {
        return onlywifi_click;
    }

    public int getSetStorageClick() {
        return set_storage_click;
    }

    public int getClearCacheClick() {
        return clear_cache_click;
    }

    public int getCheckUpdateClick() {
        return check_update_click;
    }

    public int getAdClick() {
        return ad_click;
    }

    public int getAboutClick() {
        return about_click;
    }

    public int getAboutPageItemClick() {
        return about_page_item_click;
    }

    public int getChangeAccountClick() {
        return change_account_click;
    }

    public int getSetAvatarType() {
        return set_avatar_type;
    }

    public int getCollectPageItemClick() {
        return collect_page_item_click;
    }

    public int getCollectBatchDeleteOperationClick() {
        return collect_batch_delete_operation_click;
    }

    public int getDownloadPageTabClick() {
        return download_page_tab_click;
    }

    public int getDownloadedPageItemClick() {
        return downloaded_page_item_click;
    }

    public int getDownloadedBatchDeleteOperationClick() {
        return downloaded_batch_delete_operation_click;
    }

    public int getDownloadingOperationClick() {
        return downloading_operation_click;
    }

    public int getMebuyItemClick() {
        return mebuy_item_click;
    }

    public int getMebuyGoodsdetailOperationClick() {
        return mebuy_goodsdetail_operation_click;
    }

    public int getMessageQueueItemClick() {
        return message_queue_item_click;
    }

    public int getMessageDetailClick() {
        return message_detail_click;
    }

    public int getPlayPageOperationClick() {
        return play_page_operation_click;
    }

    public int getPlayListOperationClick() {
        return play_list_operation_click;
    }

    public int getNotifyPlayerOperationClick() {
        return notify_player_operation_click;
    }

    public int getDownloadRetry() {
        return download_retry;
    }

    public int getWelcomeClick() {
        return welcome_click;
    }

    public int getAudioadClick() {
        return audioad_click;
    }

    /**
     * login_click defaults to 1 like login, so both return 1 on a fresh object.
     */
    public int getLoginClick() {
        return login_click;
    }

    public int getForumLoading() {
        return forum_loading;
    }

    public int getLoginFail() {
        return login_fail;
    }



    /**
     * Resolves an event name to its count through a chain of conditional assignments to t. t
     * starts at 1; each line keeps t unless event equals its literal, and on a match t takes that
     * getter's value. The literals are distinct, so at most one line changes t, and the result is
     * either the matching field or 1. A null event throws NullPointerException at the first equals
     * call, and matching is case-sensitive, so "Crash" returns 1.
     */
    public int getCountByEvent(String event){
        // This starting 1 is what any name without a matching line returns; for example,
        // getCountByEvent("unknown") leaves t at 1.
        int t = 1;

        // With crash still at 0, event "crash" sets t to 0 here and every later line keeps it, so
        // the method returns 0.
        t = event.equals("crash")?getCrash():t;
        // For "start" on a fresh object this sets t to 1, the same value the fallback would give.
        t = event.equals("start")?getStart():t;
        t = event.equals("login")?getLogin():t;
        t = event.equals("debug")?getDebug():t;
        t = event.equals("register")?getRegister():t;
        t = event.equals("play")?getPlay():t;
        // equals compares whole strings, so "download_complete" does not match here and is handled
        // by its own line below.
        t = event.equals("download")?getDownload():t;
        t = event.equals("download_complete")?getDownloadComplete():t;
        t = event.equals("download_exception")?getDownloadException():t;
        t = event.equals("share")?getShare():t;
        t = event.equals("play_succ")?getPlaySucc():t;
        t = event.equals("play_error")?getPlayError():t;
        t = event.equals("notice_click")?getNoticeClick():t;
        t = event.equals("banner")?getBanner():t;
        t = event.equals("timer")?getTimer():t;
        t = event.equals("main_messagebox_click")?getMainMessageboxClick():t;
        t = event.equals("main_searchbox_click")?getMainSearchboxClick():t;
        t = event.equals("main_tab_click")?getMainTabClick():t;
        t = event.equals("main_bottom_player_click")?getMainBottomPlayerClick():t;
        t = event.equals("now_click")?getNowClick():t;
        t = event.equals("sign_click")?getSignClick():t;
        t = event.equals("discovery_header_click")?getDiscoveryHeaderClick():t;
        t = event.equals("album_header_more")?getAlbumHeaderMore():t;
        t = event.equals("subject_click")?getSubjectClick():t;
        t = event.equals("album_click")?getAlbumClick():t;
        t = event.equals("more_dialog_open")?getMoreDialogOpen():t;
        // "collect" and "uncollect" are separate whole-string matches; "collect_click" and
        // "collect_page_item_click" likewise have their own lines.
        t = event.equals("collect")?getCollect():t;
        t = event.equals("uncollect")?getUncollect():t;
        t = event.equals("batch_uncollect")?getBatchUncollect():t;
        t = event.equals("add_to_playlist")?getAddToPlaylist():t;
        t = event.equals("edit_userinfo_click")?getEditUserinfoClick():t;
        t = event.equals("edit_userinfo")?getEditUserinfo():t;
        t = event.equals("achieve_click")?getAchieveClick():t;
        t = event.equals("forum_click")?getForumClick():t;
        t = event.equals("store_click")?getStoreClick():t;
        t = event.equals("mebuy_click")?getMebuyClick():t;
        t = event.equals("collect_click")?getCollectClick():t;
        t = event.equals("download_click")?getDownloadClick():t;
        t = event.equals("onlywifi_click")?getOnlywifiClick():t;
        t = event.equals("set_storage_click")?getSetStorageClick():t;
        t = event.equals("clear_cache_click")?getClearCacheClick():t;
        t = event.equals("check_update_click")?getCheckUpdateClick():t;
        t = event.equals("ad_click")?getAdClick():t;
        t = event.equals("about_click")?getAboutClick():t;
        t = event.equals("about_page_item_click")?getAboutPageItemClick():t;
        t = event.equals("change_account_click")?getChangeAccountClick():t;
        t = event.equals("set_avatar_type")?getSetAvatarType():t;
        t = event.equals("collect_page_item_click")?getCollectPageItemClick():t;
        t = event.equals("collect_batch_delete_operation_click")?getCollectBatchDeleteOperationClick():t;
        t = event.equals("download_page_tab_click")?getDownloadPageTabClick():t;
        t = event.equals("downloaded_page_item_click")?getDownloadedPageItemClick():t;
        t = event.equals("downloaded_batch_delete_operation_click")?getDownloadedBatchDeleteOperationClick():t;
        t = event.equals("downloading_operation_click")?getDownloadingOperationClick():t;
        t = event.equals("mebuy_item_click")?getMebuyItemClick():t;
        t = event.equals("mebuy_goodsdetail_operation_click")?getMebuyGoodsdetailOperationClick():t;
        t = event.equals("message_queue_item_click")?getMessageQueueItemClick():t;
        t = event.equals("message_detail_click")?getMessageDetailClick():t;
        t = event.equals("play_page_operation_click")?getPlayPageOperationClick():t;
        t = event.equals("play_list_operation_click")?getPlayListOperationClick():t;
        t = event.equals("notify_player_operation_click")?getNotifyPlayerOperationClick():t;
        t = event.equals("download_retry")?getDownloadRetry():t;
        t = event.equals("welcome_click")?getWelcomeClick():t;
        t = event.equals("audioad_click")?getAudioadClick():t;
        t = event.equals("invite_exchange")?getInviteExchange():t;
        t = event.equals("lottery_result")?getLotteryResult():t;
        t = event.equals("weeklist_banner")?getWeeklistBanner():t;
        t = event.equals("login_click")?getLoginClick():t;
        t = event.equals("now_loading")?getNowLoading():t;
        t = event.equals("discovery_loading")?getDiscoveryLoading():t;
        t = event.equals("store_loading")?getStoreLoading():t;
        t = event.equals("material_download")?getMaterialDownload():t;
        t = event.equals("material_download_complete")?getMaterialDownloadComplete():t;
        t = event.equals("material_download_exception")?getMaterialDownloadException():t;
        t = event.equals("forum_loading")?getForumLoading():t;
        t = event.equals("login_fail")?getLoginFail():t;
        // Every comparison runs on every call, even after a match, so a name matched near the top
        // is still tested against the rest of the chain.
        t = event.equals("popwin")?getPopwin():t;
        t = event.equals("me_click")?getMeClick():t;
        t = event.equals("week_list_click")?getWeekListClick():t;
        t = event.equals("shortcut_click")?getShortcutClick():t;
        t = event.equals("subscribe_click")?getSubscribeClick():t;
        t = event.equals("save_pic_exception")?getSavePicException():t;
        t = event.equals("audiopicad_click")?getAudiopicadClick():t;
        t = event.equals("download_pdf_reader")?getDownloadPdfReader():t;
        t = event.equals("open_pdf_in_content")?getOpenPdfInContent():t;
        t = event.equals("open_pdf_by_pdfreader")?getOpenPdfByPdfreader():t;
        t = event.equals("open_pdf_exception")?getOpenPdfException():t;
        t = event.equals("download_pdf_reader_exception")?getDownloadPdfReaderException():t;
        // This last line reads register_info, which is initialized to 1; a new event needs a line
        // like this one before the return, or its name falls back to 1.
        t = event.equals("register_info")?getRegisterInfo():t;

        return t;
    }
}
