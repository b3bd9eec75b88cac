/*
 * Shows the audios of one collected bag. The presenter is started in initView and reloaded on
 * every onResume, and it pushes the bag through showBagInfo and the audios through showAudios and
 * showAudiosAndBag. When the bag has audios, the fragment wires play-all, per-item play and a
 * batch-edit screen; when the bag is empty, it shows an empty view and closes the screen for a bag
 * of type 1. Bus events either refresh the adapter's rows or trigger a reload. showAudios must run
 * before showAudiosAndBag, because the latter uses the adapter that showAudios creates.
 */
package com.velnelor.zhongkao.module.collectbag.audios;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.velnelor.models.model.AudioModel;
import com.velnelor.models.model.CollectBagModel;
import com.velnelor.zhongkao.App;
import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.base.adapter.AdapterEvents;
import com.velnelor.zhongkao.base.fragment.BaseToolbarWithTwoIconBtnFragment;
import com.velnelor.zhongkao.customview.dialog.InputDialog;
import com.velnelor.zhongkao.event.EventBus;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.module.collectbag.audiosbatch.CollectBagAudiosBatchActivity;
import com.velnelor.zhongkao.module.collectbag.adapter.CollectAudiosAdapter;
import com.velnelor.zhongkao.player.MusicPlayer;
import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.List;

public class CollectBagAudiosFragment extends BaseToolbarWithTwoIconBtnFragment implements CollectBagAudiosContract.View2 {
	private CollectBagAudiosContract.Presenter presenter;
	private RecyclerView recyclerView;
	private CollectAudiosAdapter adapter;
	private View emptyView;
	private View playButton;
	private View renameButton;
	private View deleteButton;
	private View bagBar;

	public static CollectBagAudiosFragment newInstance() {
		return new CollectBagAudiosFragment();
	}

	@Override
	public void setPresenter(CollectBagAudiosContract.Presenter presenter) {
		// A null presenter is rejected here, so it fails at binding time rather than later at
		// start() or reload().
		this.presenter = Preconditions.checkNotNull(presenter);
	}

	@Override
	public void registerEventBus() {
			// The host activity is finished without a null check, so this needs the fragment to be
			// attached.
			activity.finish();
	}

	@Override
	protected void initView(View contentView) {
		recyclerView = (RecyclerView) contentView.findViewById(R.id.lv_collect_audios_listview);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		playButton = contentView.findViewById(R.id.btn_play);
		renameButton = contentView.findViewById(R.id.btn_rename);
		deleteButton = contentView.findViewById(R.id.btn_delete);
		bagBar = contentView.findViewById(R.id.view_bagbar);
		emptyView = contentView.findViewById(R.id.layMeCollectEmpty);

		// start runs only after every view has been found, because the presenter's callbacks write
		// into those views.
		presenter.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume refetches the list whenever this screen returns to the
		// foreground, for instance after the batch-edit screen opened from here closes.
		presenter.reload();
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_collectbagaudiolist;
	}

	@Override
	protected void onEventComming(EventMessage event) {
		// The presenter sees every event first, and the switch then applies the view-side updates.
		presenter.onEventComming(event);
		switch (event.getCode()) {
			// content is "audioId,type"
			case 103:
				// For code 103 the text must hold at least two comma-separated integers, otherwise
				// parsing throws. For example, "42,3" refreshes the rows and "42,1" does nothing.
				String[] messages = event.getText().split(",");
				int audioid = Integer.parseInt(messages[0]);
				int type = Integer.parseInt(messages[1]);
				if (type == 3 && adapter != null) {
					adapter.refresh();
				}
				break;
			case 106:
				if (null != adapter) {
					adapter.refresh();
				}
				break;
			case 200016:
				//重新拉取数据
				presenter.reload();
				break;
			case 900005:
				if (null != adapter) {
					adapter.refresh();
				}
				break;
		}
	}

	@Override
	public void showBagInfo(final CollectBagModel collectBagModel) {
		//展示书包标题
		titleText.setText(collectBagModel.getName());
		// Rename is offered only for bags whose type is not 1 and whose id is not -1; otherwise
		// the button is hidden.
		if (collectBagModel.getType() != 1 && collectBagModel.getId() != -1L) {
			//重命名按钮，展示重命名弹框
			renameButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputDialog inputDialog = new InputDialog(activity, "重命名", collectBagModel.getName(), new InputDialog.InputDialogListener() {
						@Override
						public void onConfirm(InputDialog dialog) {
							// A null, empty or whitespace-only name keeps the dialog open and
							// shows a toast. An accepted name is trimmed before it goes to the
							// presenter.
							if (null == dialog.getText() || dialog.getText().trim().equals("")) {
								Toast.makeText(activity, "名称不能为空哦", Toast.LENGTH_SHORT).show();
							} else {
								presenter.rename(dialog.getText().trim());
								dialog.dismiss();
							}
						}

						@Override
						public void onCancel(InputDialog dialog) {
							dialog.dismiss();
						}
					});
					inputDialog.show();
				}
			});
		} else {
			renameButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void showAudios(List<AudioModel> audios) {
		adapter = new CollectAudiosAdapter(activity, audios);
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void showAudiosAndBag(final List<AudioModel> audios, final CollectBagModel collectBagModel) {
		// Any non-empty list shows the bar, the play and delete buttons and the list, and hides
		// the empty view.
		if (audios.size() > 0) {
			bagBar.setVisibility(View.VISIBLE);
			//有数据的情况下
			playButton.setVisibility(View.VISIBLE);
			playButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					//设置播放list
					MusicPlayer.getInstance(App.AppContext).setPlaylist(audios);
					//播放第一首
					MusicPlayer.getInstance(App.AppContext).play(0);
					// Code 900000 is posted after every playback start, the same as in the item
					// click handler.
					EventBus.post(900000);
				}
			});

			recyclerView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
			// This updates the adapter that showAudios built instead of creating a new one, so
			// adapter must not be null here; refresh then redraws the rows.
			adapter.setData(audios);
			adapter.refresh();
			//添加条目点击监听
			adapter.setItemClickListener(new AdapterEvents.ItemClickListener() {
				@Override
				public void onItemClick(int position, Object data) {
					//设置播放列表
					MusicPlayer.getInstance(App.AppContext).setPlaylist(audios);
					//播放position处
					MusicPlayer.getInstance(App.AppContext).play(position);
					EventBus.post(900000);
				}
			});
			deleteButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(activity, CollectBagAudiosBatchActivity.class);
					// The batch screen receives the same list instance that the play handlers use,
					// cast to Serializable, together with the bag.
					intent.putExtra("list", (Serializable) audios);
					intent.putExtra("collectBagModel", collectBagModel);
					activity.startActivity(intent);
				}
			});
		} else {
			//无数据的情况下
			playButton.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			// With no audios, the bag bar is hidden only for a bag whose id is -1; other bags
			// leave it as it was.
			if (collectBagModel.getId() == -1L) {
				bagBar.setVisibility(View.GONE);
			}
			// An empty bag of type 1 closes the screen through registerEventBus, which finishes
			// the activity.
			if (collectBagModel.getType() == 1) {
				registerEventBus();
			}
		}
	}
}
