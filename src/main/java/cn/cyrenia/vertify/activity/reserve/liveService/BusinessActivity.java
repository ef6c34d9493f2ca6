/*
 * Shows the picture addresses passed in by the launching page as a scrolling gallery list, with no
 * network loading of its own. onCreate reads the "business" string list from the intent extras
 * before initViews runs, and initViews ends by calling initData, so the list is already filled
 * when each address is wrapped in a PicVo and handed to a HotelGalleryAdapter. The back button
 * only finishes the page.
 */
package cn.cyrenia.vertify.activity.reserve.liveService;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.reserve.hotel.PicVo;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.reserve.hotel.adapter.HotelGalleryAdapter;

import java.util.ArrayList;

public class BusinessActivity extends BaseAct implements View.OnClickListener {
	private Button backButton;
	private LoadDataProgress loadProgress;

    private HotelGalleryAdapter adapter;
    private PullDownListView listView;
    private RelativeLayout topMenu;
    private ArrayList<PicVo> picList = new ArrayList<PicVo>();
    ArrayList<String> businessList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liveservice_businerss);
		HQCHApplication.addActivity(this);
        Bundle bundle = getIntent().getExtras();
        // The extras must carry a "business" string list; initData walks it straight away through
        // initViews.
        businessList = bundle.getStringArrayList("business");
        initViews();
	}
	

	private void initViews(){
        topMenu = (RelativeLayout)findViewById(R.id.liveservice_shop_business_topmenu);
		backButton = (Button)findViewById(R.id.liveservice_shop_business_btn_back);
		listView = (PullDownListView)findViewById(R.id.liveservice_shop_business_listview);
		loadProgress = (LoadDataProgress)findViewById(R.id.wid_loaddata);
		// Nothing is fetched here, since the data come with the intent, so the loading widget is
		// hidden at once.
		loadProgress.hidden();
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR,topMenu);

		backButton.setOnClickListener(this);
		
		initData();
	}
	
	private void initData(){
		// An empty list only raises a toast; the adapter is still built and set over the empty
		// picture list.
		if(businessList.size() == 0){
			this.initToast("暂无数据");
		}
		// Each address keeps its position, so the gallery order matches the order the caller put
		// in the extra.
		for(int i = 0;i<businessList.size();i++){
			PicVo vo = new PicVo();
			vo.setPicUrl(businessList.get(i));
			picList.add(vo);
		}
	   
        adapter = new HotelGalleryAdapter(picList,this);
        listView.setAdapter(adapter);
        listView.onFootNodata(0, 0);
	}
	

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.liveservice_shop_business_btn_back){
			this.finish();
		}
	}
	
	
}
