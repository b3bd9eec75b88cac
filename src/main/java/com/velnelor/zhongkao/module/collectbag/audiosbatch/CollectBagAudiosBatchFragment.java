/*
 * Lets the user select audios from a bag's list and then delete them or send them to
 * AddAudioToBagActivity. The presenter is started from initView and calls showAudios, which builds
 * the adapter and wires the select-all toggle, the delete confirmation and the add-to-bag button.
 * All of these share one audio list and the allSelected flag. The toolbar title shows how many
 * items are selected. Back goes through onKeyBack to goBack, which asks the presenter to reload.
 */
package com.velnelor.zhongkao.module.collectbag.audiosbatch;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnelor.models.model.AudioModel;
import com.velnelor.models.model.CollectBagModel;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.adapter.AudioAdapterBase;
import com.velnelor.zhongkao.base.adapter.ViewHolderClickListener;
import com.velnelor.zhongkao.base.fragment.BaseToolbarFragment;
import com.velnelor.zhongkao.support.dialog.ConfirmDialog;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.collectbag.addaudiotobag.AddAudioToBagActivity;
import com.velnelor.zhongkao.module.collectbag.adapter.CollectAudiosBatchAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CollectBagAudiosBatchFragment extends BaseToolbarFragment implements CollectBagAudiosBatchContract.View2 {
	private CollectBagAudiosBatchContract.Presenter presenter;
	private RecyclerView recyclerView;
	private CollectAudiosBatchAdapter adapter;
	private View deleteButton;
	private View addToBagButton;
	//当前全选状态
	private boolean allSelected;

	public static CollectBagAudiosBatchFragment newInstance() {
		return new CollectBagAudiosBatchFragment();
	}

	@Override
	public void setPresenter(CollectBagAudiosBatchContract.Presenter _presenter) {
		this.presenter = _presenter;
	}

	@Override
	public void registerEventBus() {
		// The activity is finished only when a host activity reference is set.
		if (null != activity)
		activity.finish();
	}

	@Override
	protected void initView(View contentView) {
		titleText.setText("已选择0条");
		// These lines move the title to the left and centre it vertically; the cast requires
		// titleText's layout params to be RelativeLayout params.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		titleText.setLayoutParams(params);
		recyclerView = (RecyclerView) contentView.findViewById(R.id.rcv_audio_batch_listview);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		deleteButton = contentView.findViewById(R.id.btn_batch_delete);
		addToBagButton = contentView.findViewById(R.id.btn_batch_addtobag);

		// btnText serves as the toolbar's select-all toggle.
		btnText.setText("全选");
		btnText.setVisibility(View.VISIBLE);

		presenter.start();
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_collectaudiobatch;
	}

	@Override
	protected void onEventComming(EventMessage message) {
	}

	@Override
	public void showAudios(final List<AudioModel> audios, final CollectBagModel collectBagModel) {
		// An empty list finishes the activity, but the setup below still runs on the same list.
		if (audios.size()==0){
			registerEventBus();
		}
		adapter = new CollectAudiosBatchAdapter(activity, audios, new ViewHolderClickListener() {
			@Override
			public void onViewHolderClick(RecyclerView.ViewHolder holder) {
			}
		},recyclerView);
		// Bags of type 1 get an adapter that is not checkable.
		adapter.setCheckable(collectBagModel.getType() == 1?false:true);
		adapter.setData(audios);
		recyclerView.setAdapter(adapter);
		adapter.setCheckListener(new AudioAdapterBase.CheckListener() {
			@Override
			public void onCheckChanged(boolean checked) {
				if (checked) {
					// The count asks the adapter about each index of audios, so the list and the
					// adapter's data must have the same size. For example, 3 of 5 selected shows 3
					// and keeps the button on select-all, while 5 of 5 switches it to cancel-all.
					int selectedCount = 0;
					for (int i = 0; i < audios.size(); i++) {
						if (adapter.isSelected(i)) {
						 selectedCount++;
						}
					}
					//刷新已选择数目
					titleText.setText("已选择" + String.valueOf(selectedCount) + "个");
					//假设数目一致，全选状态yes,全选按钮取消全选
					if (selectedCount == audios.size()) {
						allSelected = true;
						btnText.setText("取消全选");
					} else {
						allSelected = false;
						btnText.setText("全选");
					}
				} else {
					// On an uncheck, the title is set to zero directly instead of recounting the
					// selected rows.
					allSelected = false;
					btnText.setText("全选");
					titleText.setText("已选择0个");
				}
			}
		});
		addToBagButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<AudioModel> selectedAudios = new ArrayList<>();
				for (int i = 0; i < audios.size(); i++) {
					if (adapter.isSelected(i)) {
						selectedAudios.add(audios.get(i));
					}
				}
				// Nothing happens when no audio is selected.
				if (selectedAudios.size() > 0) {
					Intent intent = new Intent(activity, AddAudioToBagActivity.class);
					intent.putExtra("list", (Serializable) selectedAudios);
					activity.startActivity(intent);
				}
			}
		});
		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ConfirmDialog confirmDialog = new ConfirmDialog(activity, "提醒", "确定删除列表中的音频吗？", "确定", "取消", true, new ConfirmDialog.ConfirmDialogListener() {
					@Override
					public void onConfirm(ConfirmDialog dialog) {
						//剩余音频列表
						List<AudioModel> leftAudios = new ArrayList<>();
						// The work is done on a copy, so removing items does not shift the indices
						// that are checked against the adapter. remove drops the first equal
						// element, so the result depends on AudioModel's equals.
						leftAudios.addAll(audios);
						for (int i = 0; i < audios.size(); i++) {
							if (adapter.isSelected(i)) {
								leftAudios.remove(audios.get(i));
							}
						}
						//更新当前列表
					   audios.clear();
						// The shared list is cleared and refilled in place, so the other handlers
						// see the reduced list.
						audios.addAll(leftAudios);
						adapter.setData(audios);
						adapter.refresh();
						btnText.setText("全选");
						titleText.setText("已选择" + "0" + "个");
						// Deleting every audio leads to goBack, which reloads through the
						// presenter.
						if (audios.size() == 0) {
						 goBack();
						}
					}

					@Override
					public void onCancel(ConfirmDialog dialog) {
					}
				});
				confirmDialog.show();
			}
		});


		btnText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toggle flips allSelected and applies the new value to every index. For
				// example, with 4 audios and allSelected false, the title shows 4 and all rows are
				// marked.
				if (allSelected) {
					btnText.setText("全选");
					titleText.setText("已选择" + "0" + "个");
				} else {
					btnText.setText("取消全选");
					titleText.setText("已选择" + String.valueOf(audios.size()) + "个");
				}
				allSelected = !allSelected;
				for (int i = 0; i < audios.size(); i++) {
					adapter.setSelected(i, allSelected);
				}
				adapter.refresh();
			}
		});
	}

	/**
	 * This always returns true, so the back key is consumed even though only KEYCODE_BACK triggers
	 * goBack.
	 */
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			goBack();
		}
		return true;
	}

	@Override
	protected void goBack() {
	 presenter.reload();
	}


}
