/*
 * Shows a list of options passed in the intent, lets the user tick several, and returns the ticked
 * ones. Tapping a checkbox flips that option's select flag inside optionList and redraws the list.
 * Finish collects the flagged options into selectedList and returns them with cateId under result
 * code 1. Back finishes with no result data.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.vo.inforelease.ItemOptions;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.infoRelease.adapter.InfoSelectMutiAdapter;

import java.util.ArrayList;

/**
 * 信息发布选择子分类或其他如：建筑类型 排序方式等等
 */
public class InfoSelectMuti extends BaseAct implements View.OnClickListener {

    private RelativeLayout topLayout;
    private Button backButton;

    private TextView titleText, finishText;
    private PullDownListView listView;
    private LoadDataProgress loadProgress;
    private ArrayList<ItemOptions> optionList;
    private InfoSelectMutiAdapter adapter;
    private String cateId, showPic, title;
    private ArrayList<ItemOptions> selectedList = new ArrayList<ItemOptions>();//选择之后的集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_subcategory_list);
        // The extra is read under the key shwoPic and passed to the adapter as it stands.
        this.showPic = getIntent().getStringExtra("shwoPic"); //是否显示图片
        this.title = getIntent().getStringExtra("title");//栏目名称
        initViews();
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.info_subcategory_list_btn_back);
        titleText = (TextView) findViewById(R.id.info_subcategory_list_menu_title);
        topLayout = (RelativeLayout) findViewById(R.id.info_subcategory_list_topmenubg);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topLayout);
        listView = (PullDownListView) findViewById(R.id.info_subcategory_list_listview);
        loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);
        finishText = (TextView) findViewById(R.id.info_subcategory_list_btn_finish);
        finishText.setVisibility(View.VISIBLE);

        // optionList is the intent's serialized array, and selections change its entries in place,
        // so an option that arrives already selected counts at Finish unless it is unticked.
        optionList = (ArrayList<ItemOptions>) getIntent().getSerializableExtra("array");//选项集合
        cateId = getIntent().getStringExtra("cateId");//分类ID
        adapter = new InfoSelectMutiAdapter(InfoSelectMuti.this, optionList, showPic);
        listView.setAdapter(adapter);
        loadProgress.hidden();
        finishText.setOnClickListener(this);
        backButton.setOnClickListener(this);
        if (title == null) {
            titleText.setText("标题");
        } else {
            titleText.setText(title);
        }

        adapter.setClickListenner(new InfoSelectMutiAdapter.InfoCheckBoxClickListenner() {

            @Override
            public void onCheckBoxClick(ImageView cb, int position) {
                // Each tap toggles the flag, so a second tap on the same row undoes the pick.
                optionList.get(position).setSelect(!optionList.get(position).isSelect());
                adapter.notifyDataSetChanged();
            }

        });
        
        // The footer is set to no more data, since all options arrive at once.
        listView.onFootNodata(0, 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.info_subcategory_list_btn_back://返回
                InfoSelectMuti.this.finish();
                break;
            case R.id.info_subcategory_list_btn_finish://完成
                // Ticked options keep their list order; with none ticked, an empty tagList is
                // still returned.
                for (int i = 0; i < optionList.size(); i++) {
                    if (optionList.get(i).isSelect()) {
                        selectedList.add(optionList.get(i));
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("tagList", selectedList);
                intent.putExtra("cateId", cateId);
                // The result code is 1, not RESULT_OK, so a caller has to check for 1.
                InfoSelectMuti.this.setResult(1, intent);
                finish();
                break;
            default:
                break;
        }
    }

}
