/*
 * Shows the achievement screen from a single count passed in by the launching intent. init()
 * stores that count, and initUI() uses it to write the summary text, set the width of a progress
 * bar and mark that many of seven fixed badge entries as earned before handing the list to an
 * adapter. mLevel stays 0 unless it is set before initUI() reads it.
 */
package com.velnelor.zhongkao.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnelor.zhongkao.R;
import com.velnelor.zhongkao.activity.base.BasePlateActivity;
import com.velnelor.zhongkao.event.EventMessage;
import com.velnelor.zhongkao.model.AchieveModel;
import com.velnelor.zhongkao.support.adapter.item.AchieveAdapter;

import java.util.ArrayList;
import java.util.List;

public class MeAchieveActivity extends BasePlateActivity{
	/**
	 * Number of earned badges, read from the "level" extra; 0 when the extra is absent.
	 */
	private int mLevel=0;

	private TextView txtMeAchieveDesc;
	private TextView txtMeAchieveNumber;
	private RelativeLayout layMeAchieveBar;
	private ListView lvMeAchive;
	
	private List<AchieveModel> listData;
	private AchieveAdapter mAdapter;
	
	
	/**
	 * Reads the "level" extra; getIntExtra returns 0 when the key is missing, and any exception is
	 * printed and leaves mLevel at its current value.
	 */
	private void hideBottomPlayer(){
		try {
			Intent intent = getIntent();
			mLevel=intent.getIntExtra("level", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void init() {
		hideBottomPlayer();

	}

	@Override
	public void initUI() {
		super.initUI();
		txtTopTitle.setText("成就");
		disableBottomPlayer();
		View.inflate(this, R.layout.body_me_achieve, layBodyBox);
		
		txtMeAchieveDesc = (TextView) findViewById(R.id.txtMeAchieveDesc);
		// For example, level 3 gives "共获得3个成就徽章".
		txtMeAchieveDesc.setText("共获得" + mLevel + "个成就徽章");
		
		txtMeAchieveNumber = (TextView) findViewById(R.id.txtMeAchieveNumber);
		txtMeAchieveNumber.setText(Integer.toString(mLevel));
		layMeAchieveBar = (RelativeLayout) findViewById(R.id.layMeAchieveBar);
		// 进度条宽度随等级增长
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layMeAchieveBar.getLayoutParams();
		// 80 pixels per level, e.g. level 3 gives a width of 240; the width grows with any level,
		// even past the seven entries.
		params.width = mLevel * 80;
		layMeAchieveBar.setLayoutParams(params);

		
		listData = new ArrayList<AchieveModel>();

		listData.add(new AchieveModel(R.drawable.lev1_shine, R.drawable.lev1_dark, "学霸附体", "学习30分钟"));
		listData.add(new AchieveModel(R.drawable.lev2_shine, R.drawable.lev2_dark, "学神附体", "学习100分钟"));
		listData.add(new AchieveModel(R.drawable.lev3_shine, R.drawable.lev3_dark, "学圣附体", "学习300分钟"));
		listData.add(new AchieveModel(R.drawable.lev4_shine, R.drawable.lev4_dark, "学魔附体", "学习500分钟"));
		listData.add(new AchieveModel(R.drawable.lev5_shine, R.drawable.lev5_dark, "状元附体", "学习1000分钟"));
		listData.add(new AchieveModel(R.drawable.lev6_shine, R.drawable.lev6_dark, "命题人附体", "学习5000分钟"));
		listData.add(new AchieveModel(R.drawable.lev7_shine, R.drawable.lev7_dark, "参考答案附体", "学习10000分钟"));
		
		// 已达到的等级点亮
		for (int i = 0; i < listData.size(); i++) {
			// An entry shines when its index is below mLevel: level 3 lights the first three, 0
			// lights none, and 7 or more lights all seven.
			if(i<mLevel){
				listData.get(i).setIsShine(true);
			}
		}
		
		// The adapter is built only after the shine flags are set, so it receives the final
		// states.
		mAdapter = new AchieveAdapter(this, listData);
		lvMeAchive = (ListView) findViewById(R.id.lvMeAchive);
		lvMeAchive.setAdapter(mAdapter);

	}

	/**
	 * Events are ignored on this screen.
	 */
	@Override
	protected void onEventComming(EventMessage event) {
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
