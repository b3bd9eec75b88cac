/*
 * Shows a right-docked side dialog listing PDF materials under a header with the material's name
 * and cover image, and keeps that list current from EventBus messages. The constructor builds the
 * adapter and registers for events, show() builds the window and calls initUI(), and dismissing
 * unregisters. Events with the listed item codes replace the matching entry in listData, the list
 * handed to the adapter, and refresh it. A further code raises a confirm prompt that can clear the
 * wifi-only download setting and repost the item.
 */
package com.velnelor.zhongkao.support.dialog.pdfmenu;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.config.AppConfig;
import com.velnelor.zhongkao.model.MaterialsModel;
import com.velnelor.zhongkao.model.MeBuyGoodsDetailModel;
import com.velnelor.zhongkao.support.common.ImageUtil;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PDFMenuDialog {
    private Context context;
    private Dialog dialog;
    private View view;
    private MaterialsModel materialModel;
    private ListView listView;
    private TextView title;
    private ImageView avatar;
    private PDFMenuAdapter pdfMenuListAdapter;
    private List<MeBuyGoodsDetailModel> listData;

    /**
     * Registration happens here, not in show(), so events already arrive before the dialog opens;
     * the handler touches only listData and the adapter, which exist from this point.
     */
    public PDFMenuDialog(Context context, MaterialsModel materialModel, List<MeBuyGoodsDetailModel> listData, int playingIndex) {
        this.context = context;
        this.materialModel = materialModel;
        this.listData = listData;

        pdfMenuListAdapter = new PDFMenuAdapter(context, listData);
        pdfMenuListAdapter.setSelectMode(true);
        pdfMenuListAdapter.setPlayingIndex(playingIndex);

        EventBus.getDefault().register(this);
    }

    /**
     * Replaces the first entry whose getId() equals the new item's; a null item or no match leaves the
     * list unchanged.
     */
    private void doUpdate(MeBuyGoodsDetailModel newInfo) {
        if (newInfo != null) {
            for (int i = 0; i < listData.size(); i++) {
                if (newInfo.getId() == listData.get(i).getId()) {
                    listData.set(i, newInfo);
                    break;
                }
            }
        }
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        listView = (ListView) view.findViewById(R.id.lvMaterialList);
        // Inflating against listView with attach set to false gives the header the list's layout
        // params without attaching it; it is added before setAdapter so the list shows it above
        // the rows.
        View headerView = LayoutInflater.from(App.appContext).inflate(R.layout.item_pdfmenu_header, listView, false);
        title = (TextView) headerView.findViewById(R.id.tvTitle);
        avatar = (ImageView) headerView.findViewById(R.id.imgAvatar);
        listView.addHeaderView(headerView);
        listView.setAdapter(pdfMenuListAdapter);

        // materialModel must be non-null here, and `dialog` is already assigned because show()
        // creates it before calling initUI().
        title.setText(materialModel.getName());
        ImageLoader.getInstance().displayImage(materialModel.getAvatar(), avatar,
                ImageUtil.buildImageOptions(R.drawable.bg_album));

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                com.velnelor.zhongkao.event.EventPoster.post(400380);
            }
        });

        pdfMenuListAdapter.notifyDataSetChanged();
    }

    private void notifyUpdate() {
        pdfMenuListAdapter.notifyDataSetChanged();
    }

    /**
     * No thread mode is given, so EventBus uses its default and calls this on the posting thread;
     * the adapter refresh runs on that thread.
     */
    @Subscribe
    public void OnEventThread(EventMessage event) {
        switch (event.getCode()) {
            // Each of these events carries a MeBuyGoodsDetailModel in getPayload().
            case 400250:
            case 400260:
            case 400270:
            case 400280:
            case 400290:
            case 400300:
                // A payload of another type throws ClassCastException; a null payload leaves the
                // list unchanged but still refreshes the adapter.
                MeBuyGoodsDetailModel data = (MeBuyGoodsDetailModel) event.getPayload();
                doUpdate(data);
                notifyUpdate();
                break;
            case 400310:// 仅wifi模式下的下载提示
                ConfirmDialog dialog = new ConfirmDialog(context,
                        "提醒",
                        "当前设置了仅wifi联网模式，如需要在2G/3G/4G网络下使用，需要更改设置。",
                        "马上更改",
                        "取消",
                        true, new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        // The payload is read only when the user confirms; reposting it with
                        // status 2 under code 400270 brings it back into the first branch, which
                        // stores it in the list.
                        MeBuyGoodsDetailModel data = (MeBuyGoodsDetailModel) event.getPayload();
                        AppConfig.getInstance().setValue("gDownloadWifiLimit", false);
                        data.setAndroidDownloadstatus(2);
                        com.velnelor.zhongkao.event.EventPoster.post(400270, data);
                    }

                    @Override
                    public void onCancel(ConfirmDialog dialog) {
                    }
                });
                dialog.show();
                // The list is updated at once, whatever the user later picks in the prompt.
                doUpdate((MeBuyGoodsDetailModel) event.getPayload());
                notifyUpdate();
                break;
            default:
                break;
        }
    }

    /**
     * 弹出dialog
     */
    public void show() {
        // Each call builds a new Dialog, view and widgets, and adds a fresh header to the new
        // ListView.
        dialog = new Dialog(context, R.style.custom_right_dialog);
        view = LayoutInflater.from(context).inflate(R.layout.dialog_pdf_menu, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.RIGHT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The panel is 274 dp wide, converted to pixels, and full screen height, pinned to the
        // right edge.
        params.width = ImageUtil.dpToPx(274);
        window.setAttributes(params);

        initUI();

        // After dismissal this object no longer receives events, whether it was closed by the
        // cover image, an item click or the system.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().unregister(PDFMenuDialog.this);
            }
        });
        dialog.show();

        // Attached after show(); any item click closes the dialog, which also runs the unregister
        // listener above.
        pdfMenuListAdapter.setOnItemClickListener(new PDFMenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick() {
                PDFMenuDialog.this.dialog.dismiss();
            }
        });
    }
}
