/*
 * Builds an information-release form at run time from a template that the server returns, then
 * collects the user's input and uploads it together with any pictures. onCreate reads the category
 * extras and the current location, and initViews calls requestDetail(loadWhat). ResultHandler
 * parses the reply into templateVo and calls buildForm, which adds one row per template item to
 * rootLayout and records each text-bearing view in itemViews, tagged with the item's index.
 * Pickers opened by OptionClickListener report back through onActivityResult or through in-place
 * picker callbacks, which fill the selection lists and show the choice in the matching row. On
 * publish, onClick checks required items, builds subTemplateList and calls submitForm, whose reply
 * ResultHandler turns into finishing the screen or opening payment.
 */
package cn.cyrenia.vertify.activity.infoRelease;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.file.SDFileUtils;
import cn.cyrenia.mcd.util.imge.ImgUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.inforelease.InfoReleaseEditTemplateItemVo;
import cn.cyrenia.mcd.vo.inforelease.InfoReleaseEditTemplateVo;
import cn.cyrenia.mcd.vo.inforelease.InfoReleaseSinglePicVo;
import cn.cyrenia.mcd.vo.inforelease.InfoReleaseSubTemplateVo;
import cn.cyrenia.mcd.vo.inforelease.InfoSelectTagVo;
import cn.cyrenia.mcd.vo.inforelease.ItemOptions;
import cn.cyrenia.mcd.widget.EditTextOnScrollView;
import cn.cyrenia.mcd.widget.IReloadDataProgress;
import cn.cyrenia.mcd.widget.LoadDataProgress;
import cn.cyrenia.mcd.widget.RemoteImageView;
import cn.cyrenia.mcd.widget.imgpicker.MultiImageSelectorActivity;
import cn.cyrenia.mcd.widget.picker.listener.OnMoreItemPickListener;
import cn.cyrenia.mcd.widget.picker.view.LinkagePicker;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.network.request.HttpUploadFileRequestPool;
import cn.cyrenia.vertify.network.request.WebServicePool;
import cn.cyrenia.vertify.network.request.WebServiceRequest;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息发布 根据模板动态生成
 */
public class InfoReleaseDynamic extends BaseAct implements View.OnClickListener {

	/**
	 * Action name that requestDetail passes to WebServicePool when it fetches the template for the
	 * chosen category.
	 */
	private final String requestAction = "infoReleaseDetail";

	/**
	 * Message codes passed with resultHandler by requestDetail and submitForm; ResultHandler
	 * switches on them, so the two values must stay distinct.
	 */
	private final int loadWhat = 1;
	private final int submitWhat = 11;

	/**
	 * The activity itself, used as the Context for every view and dialog that buildForm and the
	 * pickers create.
	 */
	private Context context = this;
	private ResultHandler resultHandler;// 用户与服务器动作结果信息处理类

	private LinearLayout rootLayout; // 根View可以添加元素Layout
	private GridView picGrid;
	private PicGridAdapter picAdapter;
	/**
	 * Backing list of the picture grid adapter: picture paths followed by one trailing "000000"
	 * add cell, which getView draws as the pick-photo button.
	 */
	private ArrayList<String> picPaths = new ArrayList<String>();
	/**
	 * Scratch copy of picPaths that submitForm rebuilds on each submit, so the add cell can be
	 * dropped without touching what the grid shows.
	 */
	private ArrayList<String> submitPaths = new ArrayList<String>();

	private String logTag = InfoReleaseDynamic.class.getSimpleName();

	private TextView priceLabel, titleView, priceView, publishButton;
	private LoadDataProgress loadProgress; // 加载对象
	private Dialog loadingDialog;
	private RelativeLayout menuLayout;
	private InfoReleaseEditTemplateVo templateVo;
	private ArrayList<InfoReleaseEditTemplateItemVo> templateItems;// 模板项集合
	/**
	 * Compressed picture paths from the multi-picker (request code 2). They are passed back as the
	 * picker's default selection, and the required check for type 8 items tests whether the list
	 * is empty.
	 */
	private ArrayList<String> selectedPicPaths = new ArrayList<String>();
	/**
	 * One entry per chosen single picture for type 4 items, keyed by id. An earlier entry with the
	 * same id is replaced, and its size is compared with picItemCount when the form is submitted.
	 */
	private ArrayList<InfoReleaseSinglePicVo> picInfos = new ArrayList<InfoReleaseSinglePicVo>();
	/**
	 * Containers of type 5 and type 9 items, each tagged with its template item id, so a tag
	 * result can find where to draw the chosen tags.
	 */
	private ArrayList<View> tagLayouts = new ArrayList<View>();
	/**
	 * Every view that carries an item's text, in form order, with its tag holding the index into
	 * templateItems. Validation and submission walk this list, and the result handlers find a row
	 * by comparing templateItems.get(tag).getId() with the returned id.
	 */
	private ArrayList<TextView> itemViews = new ArrayList<TextView>(); // 动态生成项
	/**
	 * Picture icons of type 4 rows, tagged with their template index, so request code 22 can show
	 * the chosen file in the right row.
	 */
	private ArrayList<RemoteImageView> picViews = new ArrayList<RemoteImageView>(); // 动态生成项
	/**
	 * adCode, lat, lng and posName start from the application's location in onCreate and are
	 * replaced by the address picker's result (request code 7). infoReleaseId is read from the
	 * submit reply.
	 */
	private String infoReleaseId, cateId, subCateId, title, coverPicPath, adCode, posName, lat, lng, selectedTemplateId,templateItemsJson;
	private DisplayMetrics displayMetrics;
	/**
	 * Choices returned by InfoCategorySelect (request code 3). An earlier entry with the same
	 * cateId is removed first, so each item keeps its latest choice.
	 */
	private ArrayList<ItemOptions> selectedOptions = new ArrayList<ItemOptions>(); // 已选择的元素
	/**
	 * Rebuilt on every publish press; submitForm serialises it with gson into the templateItems
	 * parameter.
	 */
	private ArrayList<InfoReleaseSubTemplateVo> subTemplateList = new ArrayList<InfoReleaseSubTemplateVo>(); // 提交数据的vo集合
	private Gson gson = new Gson();
	/**
	 * Set to false when a required item is missing; the publish handler submits only while it
	 * stays true.
	 */
	private boolean canSubmit = true;

	/**
	 * Pixel sizes from dip2px, reused for tag padding and margins and as the spacing used in tag
	 * line-wrapping.
	 */
	private int smallPadding = PublicUtil.dip2px(5); // 转换后的5dp
	private int mediumPadding = PublicUtil.dip2px(10); // 转换后的10dp
	private int largePadding = PublicUtil.dip2px(30); // 转换后的30dp
	
	/**
	 * Scratch list of row containers used while laying out one tag result; it is cleared after the
	 * rows are moved into their container.
	 */
	private ArrayList<LinearLayout> tagRowLayouts =  new ArrayList<LinearLayout>(); //多标签行集合（换行容器）
	
	/**
	 * Form-wide totals counted by buildForm. The publish check compares them with the size of the
	 * matching selection list, so the test is for all items of a type at once. For example, with
	 * two type 5 items and tags picked for only one, tagSelectList has 1 entry against
	 * tagItemCount 2, and every required type 5 row fails.
	 */
	private int picItemCount = 0; //图片项的总数 判断使用
	private int tagItemCount = 0; //标签项的总数 判断使用
	private int multiSelectCount = 0; //可多选的总数 判断使用
	private int optionItemCount = 0; //选择项的总数 判断使用
	
	/**
	 * Date shown when the date dialog opens; OptionClickListener resets it to today before each
	 * dialog.
	 */
	private int pickYear,pickMonth,pickDay;//日期选择框打开时显示的日期
	
	/**
	 * Guards submitForm against a second request while one is in flight; ResultHandler clears it
	 * when the submit reply arrives.
	 */
	private boolean submitting = false;
	
	/**
	 * One InfoSelectTagVo per type 5 item id, replaced on each new pick, holding the chosen tag
	 * options.
	 */
	private ArrayList<InfoSelectTagVo> tagSelectList = new ArrayList<InfoSelectTagVo>(); //标签选项结果集
	/**
	 * The same as tagSelectList but for type 9 items (request code 6).
	 */
	private ArrayList<InfoSelectTagVo> multiTagSelectList = new ArrayList<InfoSelectTagVo>(); //多选选项结果集
	/**
	 * Two-column picks from the "2_2" and "2_2_1" pickers; each pick appends a vo that holds both
	 * option ids and the text "first/second".
	 */
	private ArrayList<InfoReleaseSubTemplateVo> linkageOptionList = new ArrayList<InfoReleaseSubTemplateVo>(); //联动选项结果集
	private ArrayList<InfoReleaseSubTemplateVo> unlinkedOptionList = new ArrayList<InfoReleaseSubTemplateVo>(); //非联动选项结果集
	
	/**
	 * Counts date items. The type 2 check adds it to the sum compared with optionItemCount, so
	 * each date item counts there without any stored selection.
	 */
	private int pickerCount = 0; //日期选择项的总数 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initViews looks up its views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_release_dyn);
		displayMetrics = getResources().getDisplayMetrics();
		cateId = getIntent().getStringExtra("cateId");
		subCateId = getIntent().getStringExtra("subCateId");
		title = getIntent().getStringExtra("title");
		// Snapshot of the application's current location; it feeds address rows and the areaCode
		// parameter until the address picker returns other values.
		adCode = HQCHApplication.adCode;
		lat = HQCHApplication.currentLat;
		lng = HQCHApplication.currentLng;
		posName = HQCHApplication.currentPosName;
		// Starts the template request; the form is built later, when the reply reaches
		// ResultHandler.
		initViews();
		//清除上传图片区域的缓存文件
		SDFileUtils.clearFoldeFile(HQCHApplication.mDirGenerator
				.getFoldPath(HQCHApplication.IMAGE_CACHE_UPLOAD));
	}

	/**
	 * Looks up the fixed header views, wires back and publish to onClick, then requests the
	 * template.
	 */
	private void initViews() {
		menuLayout = (RelativeLayout) this.findViewById(R.id.info_release_dyn_menu);
		FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, menuLayout);
		priceLabel = (TextView) findViewById(R.id.info_release_dyn_price_txt);
		rootLayout = (LinearLayout) this.findViewById(R.id.info_release_dyn_rootview);
		priceView = (TextView) findViewById(R.id.info_release_dyn_price);
		publishButton = (TextView) findViewById(R.id.info_release_dyn_publish);
		titleView = (TextView) findViewById(R.id.info_release_dyn_tv_title);
		this.findViewById(R.id.info_release_dyn_btn_back).setOnClickListener(this);
		titleView.setText(title + "发布");
		publishButton.setOnClickListener(this);
		loadProgress = (LoadDataProgress) findViewById(R.id.wid_loaddata);

		// The handler must exist before requestDetail, because the request is given resultHandler
		// to report to.
		resultHandler = new ResultHandler();
		// Dialog shown by submitForm and hidden or dismissed when the submit reply arrives.
		loadingDialog = this.createLoadingDialog(R.string.loaddata);
		requestDetail(loadWhat);
	}

	/**
	 * Sets up one type 8 picture grid: the column count, the click behaviour, and an adapter that
	 * starts with only the add cell.
	 */
	private void setupPicGrid(GridView picGrid) {
		int widthPixels = getResources().getDisplayMetrics().widthPixels;
		int densityDpi = getResources().getDisplayMetrics().densityDpi;
		// Columns equal the screen width in inches, with a minimum of 3. For example, 1080 px at
		// 480 dpi gives 2, which is raised to 3; 1600 px at 320 dpi gives 5.
		int columns = widthPixels / densityDpi;
		if (columns < 3)
			columns = 3;
		picGrid.setNumColumns(columns);
		picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
				// Grid items are the path strings from picPaths.
				String path = (String) parent.getItemAtPosition(index);
				// A tap on the add cell opens the multi-picker with the camera enabled and at most
				// 6 pictures; the result returns under request code 2.
				if ("000000".equals(path)) {
					Intent intent = new Intent(InfoReleaseDynamic.this, MultiImageSelectorActivity.class);
					// 是否显示调用相机拍照
					intent.putExtra("show_camera", true);
					// 最大可选择图片数量
					intent.putExtra("max_select_count", 6);
					// 选择模式
					intent.putExtra("select_count_mode", 1);
					// Should selectedPicPaths end with the add cell, it is removed here so the
					// picker's default selection holds only real image paths.
					if (selectedPicPaths.size() >= 1 && "000000".equals(selectedPicPaths.get(selectedPicPaths.size() - 1))) {
						selectedPicPaths.remove(selectedPicPaths.size() - 1);
					}
					// 默认选择
					if (selectedPicPaths != null && selectedPicPaths.size() > 0) {
						intent.putExtra("default_list", selectedPicPaths);
					}
					startActivityForResult(intent, 2);
				} else {
					// A tap on a picture removes it. Grid position and selectedPicPaths index
					// match because refreshPicGrid copies that list in order and appends the add
					// cell last.
					selectedPicPaths.remove(index);
					refreshPicGrid(selectedPicPaths, picGrid);
				}
			}
		});
		// A new grid shows only the add cell.
		picPaths.add("000000");
		picAdapter = new PicGridAdapter(picPaths);
		picGrid.setAdapter(picAdapter);
	}

	/**
	 * what selects the ResultHandler branch.
	 */
	private void requestDetail(int what) {
		// Request body sent as JSON via map2Json; it identifies the app, the member and the
		// category pair read in onCreate. The reload callback calls this again with the same
		// values.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		map.put("memberId", getInfo().getUserId());
		map.put("categoryId", cateId);
		map.put("categorySubId", subCateId);
		WebServicePool requestPool = new WebServicePool(what, resultHandler, "json", map2Json(map), "http://ws.service.example", YYGYContants.INFO_RELEASE_BASE, requestAction);
		requestPool.doRequest(requestPool);
	}

	/**
	 * Walks templateItems in order and adds views for each itemType: 1 single-line text, 2
	 * selection, 3 multi-line text, 4 single picture, 5 tags, 6 address, 7 spacer, 8 picture grid,
	 * 9 multi-select with pictures. Any other code adds nothing. Each branch that carries a value
	 * registers one view in itemViews with its template index as tag, so later code can map a view
	 * back to its item.
	 */
	@SuppressWarnings("deprecation")
	private void buildForm() {
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (templateVo.getTemplateItem() != null) {
			templateItems = templateVo.getTemplateItem();
			for (int i = 0; i < templateItems.size(); i++) {
				// Text items: textType "1" gives a 60dp row whose full-width field shows the title
				// as a hint; any other textType gives a 44dp row of title, field and right-hand
				// text.
				if ("1".equals(templateItems.get(i).getItemType())) {//文本类型的元素
					LinearLayout itemLayout = new LinearLayout(context);
					itemLayout.setOrientation(LinearLayout.HORIZONTAL);
					itemLayout.setBackgroundResource(R.drawable.white);
					itemLayout.setPadding(PublicUtil.dip2px(10), 0, PublicUtil.dip2px(10), 0);
					LayoutParams params = null;
						if("1".equals(templateItems.get(i).getTextType())){ //如果是字符串
						    params = new LayoutParams(LayoutParams.MATCH_PARENT, PublicUtil.dip2px(60));
							EditText itemContent = new EditText(context);
							LayoutParams sourceparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,1);
							itemContent.setLayoutParams(sourceparams);
							itemContent.setHint(templateItems.get(i).getTitle() + "");
							itemContent.setTextColor(FunctionPublic.convertColor("#666666"));
							itemContent.setBackgroundResource(R.drawable.white);
							// Maximum length comes from the template string through str2int.
							itemContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(FunctionPublic.str2int(templateItems.get(i).getMaxTextLength())) });
						    itemLayout.addView(itemContent);
						    itemLayout.setGravity(Gravity.CENTER);
						    itemContent.setGravity(Gravity.CENTER);
						    itemContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, FunctionPublic.scaleNumber("18"));
						    itemContent.setFocusable(true);
						    itemContent.setCursorVisible(true);

					        itemContent.setFocusableInTouchMode(true);
							// Each textType "1" field requests focus as it is built, so the last
							// one created ends up focused.
							itemContent.requestFocus();
							fixTextCursor(itemContent);
							// The tag links the field to templateItems.get(i) for validation and
							// submission.
							itemContent.setTag(i);
						    itemViews.add(itemContent);
						}else{
							params = new LayoutParams(LayoutParams.MATCH_PARENT, PublicUtil.dip2px(44));
							
							//标题文本
							TextView titleText = new TextView(context);
							LayoutParams titleTextParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
							FunctionPublic.setTextStyle(titleText, "14", "#999999", "0");
							titleText.setPadding(0, 0, PublicUtil.dip2px(5), 0);
							titleText.setGravity(Gravity.CENTER_VERTICAL);
							titleText.setBackgroundResource(R.color.white);
							titleText.setText(templateItems.get(i).getTitle());
							itemLayout.addView(titleText, titleTextParam);

							//输入框
							EditText itemContent = new EditText(context);
							LayoutParams sourceparams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT,1);
							itemContent.setLayoutParams(sourceparams);
							itemContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, FunctionPublic.scaleNumber("14"));
							itemContent.setTextColor(FunctionPublic.convertColor("#666666"));
							itemContent.setBackgroundResource(R.drawable.white);
							itemContent.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
							itemContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(FunctionPublic.str2int(templateItems.get(i).getMaxTextLength())) });
							// Only required items show the tip as a hint.
							if("1".equals(templateItems.get(i).getIsRequired())){ //如果必须输入
								itemContent.setHint(templateItems.get(i).getTextTip() + "");
							}
							itemLayout.addView(itemContent);
							// textTypes 2, 3, 4 and 6 get a numeric keyboard that allows a decimal
							// point.
							if ("2".equals(templateItems.get(i).getTextType()) || "3".equals(templateItems.get(i).getTextType()) || "4".equals(templateItems.get(i).getTextType()) || "6".equals(templateItems.get(i).getTextType())) {//数字
								itemContent.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
							}						
							
							fixTextCursor(itemContent);
							itemContent.setTag(i);
							itemViews.add(itemContent);
							
							
							//右侧文本
							TextView rightTitleText = new TextView(context);
							LayoutParams rightTitleTextParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
							FunctionPublic.setTextStyle(titleText, "14", "#999999", "0");
							rightTitleText.setPadding(PublicUtil.dip2px(5), 0, 0, 0);
							rightTitleText.setGravity(Gravity.CENTER_VERTICAL);
							rightTitleText.setBackgroundResource(R.color.white);
							rightTitleText.setText(templateItems.get(i).getRightContent());
							itemLayout.addView(rightTitleText, rightTitleTextParam);
						}
						
					// params was set by the branch taken above: 60dp for textType "1", 44dp
					// otherwise.
					rootLayout.addView(itemLayout, params);
					
					//分隔线
					addDivider(i);
				}else if("2".equals(templateItems.get(i).getItemType())){ //选择类型的item
					// Selection rows: title, a right-aligned value text that picker results fill,
					// and an arrow. The listener depends on selectType and isLinkage.
					optionItemCount++; //选择项数量递增
					LinearLayout itemLayout = new LinearLayout(context);
					itemLayout.setOrientation(LinearLayout.HORIZONTAL);
					itemLayout.setBackgroundResource(R.drawable.white);
					itemLayout.setGravity(Gravity.CENTER);
					itemLayout.setPadding(PublicUtil.dip2px(10), 0, PublicUtil.dip2px(10), 0);
					
					//标题文本
					TextView titleText = new TextView(context);
					LayoutParams titleTextParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					FunctionPublic.setTextStyle(titleText, "14", "#999999", "0");
					titleText.setPadding(0, 0, PublicUtil.dip2px(5), 0);
					titleText.setGravity(Gravity.CENTER_VERTICAL);
					titleText.setBackgroundResource(R.color.white);
					titleText.setText(templateItems.get(i).getTitle());
					itemLayout.addView(titleText, titleTextParam);
					
					//内容文本
					TextView contentText = new TextView(context);
					LayoutParams contentTextParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
					FunctionPublic.setTextStyle(contentText, "15", "#666666", "0");
					contentText.setPadding(PublicUtil.dip2px(10), 0, PublicUtil.dip2px(10), 0);
					contentText.setGravity(Gravity.RIGHT);
					if("1".equals(templateItems.get(i).getIsRequired())){ //如果必须输入
						contentText.setHint(templateItems.get(i).getTextTip() + "");
					}
					contentText.setBackgroundResource(R.color.white);
					itemLayout.addView(contentText, contentTextParam);
					
					//箭头标识
					ImageView arrow = new ImageView(context);
					LayoutParams arrowParam = new LayoutParams(PublicUtil.dip2px(16), PublicUtil.dip2px(16));
					arrow.setImageResource(R.drawable.buy_img_arrow);
					itemLayout.addView(arrow, arrowParam);
					
					LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, PublicUtil.dip2px(44));
					itemLayout.setGravity(Gravity.CENTER_VERTICAL);
					rootLayout.addView(itemLayout, contentParams);
					contentText.setTag(i);
					// contentText is the view the pickers write into and that validation reads.
					itemViews.add(contentText);
					// Date rows pass itemViews.size() - 1, an index into itemViews, because
					// onDateSet writes straight to itemViews.get(position); the other branches
					// pass the template index i.
					if("5".equals(templateItems.get(i).getSelectType())){ //日期类型
						itemLayout.setOnClickListener(new OptionClickListener(itemViews.size() - 1 , "2_5"));
						pickerCount++;
					}else if("2".equals(templateItems.get(i).getSelectType())){
						// isLinkage "1" uses a second column that depends on the first choice
						// ("2_2"); "0" uses the separate getItemOptions1 list ("2_2_1"); any other
						// value shows a toast while the form is built and leaves the row without a
						// listener.
						if("1".equals(templateItems.get(i).getIsLinkage())){ //联动
							itemLayout.setOnClickListener(new OptionClickListener(i, "2_2"));
						}else if ("0".equals(templateItems.get(i).getIsLinkage())){ //不联动
							itemLayout.setOnClickListener(new OptionClickListener(i, "2_2_1"));
						}else {
							initToast("暂无可选择数据");
						}
					}else{
						// Any other selectType opens InfoCategorySelect, and the result returns
						// under request code 3.
						itemLayout.setOnClickListener(new OptionClickListener(i, "2_1"));
					}

					//分隔线
					addDivider(i);
					
				}else if("3".equals(templateItems.get(i).getItemType())){ //多行文本
					// Multi-line text is capped at 500 characters no matter what the template
					// says, and no divider is added after it.
					EditTextOnScrollView itemContent = new EditTextOnScrollView(context);
					LayoutParams ttparams = new LayoutParams(LayoutParams.MATCH_PARENT, PublicUtil.dip2px(140));
					itemContent.setGravity(Gravity.CENTER);
					itemContent.setHint(templateItems.get(i).getTextTip());
					itemContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, FunctionPublic.scaleNumber("15"));
					itemContent.setVerticalScrollBarEnabled(true);
					itemContent.setTextColor(FunctionPublic.convertColor("#666666"));
					itemContent.setFilters(new InputFilter[] { new InputFilter.LengthFilter(500) });
					fixTextCursor(itemContent);
					rootLayout.addView(itemContent, ttparams);
					itemContent.setBackgroundResource(R.drawable.white);
					itemContent.setTag(i);
					itemViews.add(itemContent);
				}else if("4".equals(templateItems.get(i).getItemType())){ //类型为图片的item
					// Single-picture rows register the title text in itemViews, so the required
					// check sees a non-empty title and relies on picInfos.size() matching
					// picItemCount.
					picItemCount++;
					LinearLayout picLayout = new LinearLayout(context);
					picLayout.setOrientation(LinearLayout.HORIZONTAL);
					picLayout.setBackgroundResource(R.drawable.white);
					picLayout.setGravity(Gravity.CENTER);
					picLayout.setPadding(PublicUtil.dip2px(10), 0, PublicUtil.dip2px(10), 0);
					
					//标题文本
					TextView titleText = new TextView(context);
					LayoutParams titleTextParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					FunctionPublic.setTextStyle(titleText, "14", "#999999", "0");
					titleText.setPadding(0, 0, PublicUtil.dip2px(5), 0);
					titleText.setGravity(Gravity.CENTER_VERTICAL);
					titleText.setBackgroundResource(R.color.white);
					titleText.setText(templateItems.get(i).getTitle());
					picLayout.addView(titleText, titleTextParam);
					
					//提示文本
					TextView tipText = new TextView(context);
					LayoutParams tipTextParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
					FunctionPublic.setTextStyle(tipText, "15", "#666666", "0");
					tipText.setPadding(PublicUtil.dip2px(10), 0, PublicUtil.dip2px(10), 0);
					tipText.setBackgroundResource(R.color.white);
					tipText.setGravity(Gravity.RIGHT);
					tipText.setText(templateItems.get(i).getTextTip());
					picLayout.addView(tipText, tipTextParam);
					
					//图片图标
					RemoteImageView pic = new RemoteImageView(context);
					LayoutParams picParam = new LayoutParams(PublicUtil.dip2px(40), PublicUtil.dip2px(40));
					pic.setImageResource(R.drawable.icon_picture);
					picLayout.addView(pic, picParam);
					
					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, PublicUtil.dip2px(44));
					rootLayout.addView(picLayout, params);
					
					titleText.setTag(i);
					itemViews.add(titleText);
					// The icon is tagged with the template index so that the request code 22
					// handler can find it.
					pic.setTag(i);
					picViews.add(pic);
					picLayout.setOnClickListener(new OptionClickListener(i,"4"));
					
					//分隔线
					addDivider(i);
					
				}else if("5".equals(templateItems.get(i).getItemType())){ //类型为标签的item
					// Tag rows show the title and tip together; the chosen tags are drawn later
					// into the inner content container.
					tagItemCount++; //标签项的数量+1
					LinearLayout tagLayout = new LinearLayout(context);
					tagLayout.setOrientation(LinearLayout.HORIZONTAL);
					tagLayout.setBackgroundResource(R.drawable.white);
					tagLayout.setGravity(Gravity.CENTER);
					tagLayout.setPadding(mediumPadding, 0, mediumPadding, 0);
					
					//标题文本
					TextView titleText = new TextView(context);
					LayoutParams titleTextParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					FunctionPublic.setTextStyle(titleText, "14", "#999999", "0");
					titleText.setPadding(0, 0, PublicUtil.dip2px(5), 0);
					titleText.setGravity(Gravity.CENTER_VERTICAL);
					titleText.setBackgroundResource(R.color.white);
					titleText.setText(templateItems.get(i).getTitle() + templateItems.get(i).getTextTip());
					tagLayout.addView(titleText, titleTextParam);
					
					// The margins are set after addView, because addView gives titleText the
					// LayoutParams being changed.
					LayoutParams titleParams = (LayoutParams) titleText.getLayoutParams();
					titleParams.setMargins(0, mediumPadding, 0, mediumPadding);
					
					//内容
					LinearLayout content = new LinearLayout(context);
					// Vertical container for the tag rows that the request code 5 handler draws.
					content.setOrientation(LinearLayout.VERTICAL);
					content.setBackgroundResource(R.drawable.white);
					content.setGravity(Gravity.CENTER);
					content.setPadding(PublicUtil.dip2px(10), 0, PublicUtil.dip2px(10), 0);
					tagLayout.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
					
					//箭头标识
					ImageView arrow = new ImageView(context);
					LayoutParams arrowParam = new LayoutParams(PublicUtil.dip2px(16), PublicUtil.dip2px(16));
					arrow.setImageResource(R.drawable.buy_img_arrow);
					tagLayout.addView(arrow, arrowParam);
					
					LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					rootLayout.addView(tagLayout, contentParams);
					
					titleText.setTag(i);
					itemViews.add(titleText);
					//标签内容在选择返回后渲染
					content.setTag(templateItems.get(i).getId());
					// Registered with the item id as its tag; the request code 5 handler matches
					// on that id string.
					tagLayouts.add(content);

					//分隔线
					addDivider(i);
						
					tagLayout.setOnClickListener(new OptionClickListener(i,"5"));

				}else if("6".equals(templateItems.get(i).getItemType())){ //地址类型
					// Address rows are registered in itemViews, and the request code 7 handler
					// rewrites their text with posName; their listener opens InfoAddressSelect.
					LinearLayout addressLayout = new LinearLayout(context);
					addressLayout.setOrientation(LinearLayout.HORIZONTAL);
					addressLayout.setBackgroundResource(R.drawable.white);
					addressLayout.setGravity(Gravity.CENTER);
					addressLayout.setPadding(PublicUtil.dip2px(10), 0, PublicUtil.dip2px(10), 0);
					
					//标题文本
					TextView titleText = new TextView(context);
					LayoutParams titleTextParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					FunctionPublic.setTextStyle(titleText, "14", "#999999", "0");
					titleText.setPadding(0, 0, PublicUtil.dip2px(5), 0);
					titleText.setGravity(Gravity.CENTER_VERTICAL);
					titleText.setBackgroundResource(R.color.white);
					titleText.setText(templateItems.get(i).getTitle());
					addressLayout.addView(titleText, titleTextParam);
					
					//地址文本
					TextView addressText = new TextView(context);
					LayoutParams addressTextParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
					FunctionPublic.setTextStyle(addressText, "15", "#666666", "0");
					addressText.setPadding(PublicUtil.dip2px(10), 0, PublicUtil.dip2px(10), 0);
					addressText.setBackgroundResource(R.color.white);
					addressText.setText(templateItems.get(i).getTextTip());
					// Shown text: posName if it is set, else the located street, else "定位失败". For
					// example, an empty posName with a located street shows the street.
					String address = "定位失败";
					if(YYGYContants.LOCATION_DETAIL != null){
						address = StringUtil.isNull(YYGYContants.LOCATION_DETAIL.getStreet()) ? "定位失败" : YYGYContants.LOCATION_DETAIL.getStreet();
					}
					address = StringUtil.isNull(posName)? address: posName;
					addressText.setText(address);
					addressText.setGravity(Gravity.RIGHT);
					addressLayout.addView(addressText, addressTextParam);
					
					//定位图标
					ImageView arrow = new ImageView(context);
					LayoutParams arrowParam = new LayoutParams(PublicUtil.dip2px(16), PublicUtil.dip2px(16));
					arrow.setImageResource(R.drawable.icon_address_);
					addressLayout.addView(arrow, arrowParam);
					
					LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, PublicUtil.dip2px(44));
					rootLayout.addView(addressLayout, contentParams);
					addressText.setTag(i);
					itemViews.add(addressText);
					addressLayout.setOnClickListener(new OptionClickListener(i,"6"));
					
					//分隔线
					addDivider(i);
					
					
				}else if("7".equals(templateItems.get(i).getItemType())){ 
					//空白分隔行
					View spacerView = new View(context);
					// Spacer rows take no input and are left out of itemViews; addDivider draws no
					// line before them.
					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, PublicUtil.dip2px(15));
					spacerView.setBackgroundResource(R.drawable.background_gray2);
					rootLayout.addView(spacerView, params);
				}else if("8".equals(templateItems.get(i).getItemType())){ //类型为图片
					// The picture grid is inflated from a layout, and picGrid refers to the grid
					// built last. The tip view is registered in itemViews so the type 8 check
					// against selectedPicPaths runs during validation.
					View picsView = inflate.inflate(R.layout.info_release_dyn_pic_selector, null);
					picGrid = (GridView) picsView.findViewById(R.id.info_release_dyn_gridview);
					TextView tipText = (TextView) picsView.findViewById(R.id.info_release_dyn_tv_tip);
					setupPicGrid(picGrid);
					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, PublicUtil.dip2px(300));
					rootLayout.addView(picsView, params);
					tipText.setTag(i);
					itemViews.add(tipText);
					
				}else if("9".equals(templateItems.get(i).getItemType())){ //多选标签
					// Multi-select rows: a 44dp header row, its own divider, and then a full-width
					// vertical container below it where the request code 6 handler draws the
					// chosen items with icons.
					multiSelectCount++; //标签数量+1
					LinearLayout multiLayout = new LinearLayout(context);
					multiLayout.setOrientation(LinearLayout.HORIZONTAL);
					multiLayout.setBackgroundResource(R.drawable.white);
					multiLayout.setGravity(Gravity.CENTER);
					multiLayout.setPadding(PublicUtil.dip2px(10), 0, PublicUtil.dip2px(10), 0);
					
					//标题文本
					TextView titleText = new TextView(context);
					LayoutParams titleTextParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
					FunctionPublic.setTextStyle(titleText, "14", "#999999", "0");
					titleText.setPadding(0, 0, PublicUtil.dip2px(5), 0);
					titleText.setGravity(Gravity.CENTER_VERTICAL);
					titleText.setBackgroundResource(R.color.white);
					titleText.setText(templateItems.get(i).getTitle());
					multiLayout.addView(titleText, titleTextParam);
					
					//提示文本
					TextView tipText = new TextView(context);
					LayoutParams tipTextParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,1);
					FunctionPublic.setTextStyle(tipText, "15", "#666666", "0");
					tipText.setPadding(PublicUtil.dip2px(10), 0, PublicUtil.dip2px(10), 0);
					tipText.setBackgroundResource(R.color.white);
					tipText.setHint(templateItems.get(i).getTextTip());
					tipText.setGravity(Gravity.RIGHT);
					multiLayout.addView(tipText, tipTextParam);
					
					//箭头标识
					ImageView arrow = new ImageView(context);
					LayoutParams arrowParam = new LayoutParams(PublicUtil.dip2px(16), PublicUtil.dip2px(16));
					arrow.setImageResource(R.drawable.buy_img_arrow);
					multiLayout.addView(arrow, arrowParam);
					
					LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, PublicUtil.dip2px(44));
					rootLayout.addView(multiLayout, contentParams);
					
					View splitView = new View(context);
					splitView.setBackgroundResource(R.drawable.line_color2);
					LayoutParams splitParam = new LayoutParams(LayoutParams.MATCH_PARENT, PublicUtil.dip2px(1));
					rootLayout.addView(splitView, splitParam);
					LayoutParams frameParams = (LayoutParams) splitView.getLayoutParams();
					frameParams.setMargins(PublicUtil.dip2px(10), 0, 0, 0);
					splitView.setLayoutParams(frameParams);
					
					LinearLayout tagLayout = new LinearLayout(context);
					LayoutParams tagParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					tagLayout.setGravity(Gravity.CENTER);
					tagLayout.setOrientation(LinearLayout.VERTICAL);
					tagLayout.setBackgroundResource(R.drawable.white);
					rootLayout.addView(tagLayout, tagParams);
					
					// The header row opens InfoSelectMuti with pictures shown; the result returns
					// under request code 6.
					multiLayout.setOnClickListener(new OptionClickListener(i, "9"));
					tagLayout.setTag(templateItems.get(i).getId());
					tagLayouts.add(tagLayout);
					
					titleText.setTag(i);
					itemViews.add(titleText);
					
					//分隔线
					addDivider(i);
				}
			}
		}

	}

	/**
	 * 提交表单
	 */
	private void submitForm() {
		// While a request is in flight, further presses do nothing.
		if(submitting)
			return;
		submitting = true;
		// The dialog stays up until ResultHandler handles submitWhat.
		loadingDialog.show();
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("appId", HQCHApplication.CLIENT_FLAG);
		params.put("memberId", getInfo().getUserId());
		params.put("templateId", templateVo.getId());
		params.put("areaCode", adCode);
		// subTemplateList must already be filled by the publish handler; this call only serialises
		// it.
		templateItemsJson = gson.toJson(subTemplateList);
		params.put("templateItems", templateItemsJson);
		params.put("checkFlag", PublicUtil.getAESCode());
		// DEBUG builds send requestType "1", others "0".
		if (HQCHApplication.DEBUG) {
			params.put("requestType", "1");
		} else {
			params.put("requestType", "0");
		}
		params.put("deviceType", "1");
		params.put("token",getInfo().getUserToken());
		params.put("imei", YYGYContants.IMEI);

		// Works on a copy so picPaths, which the grid shows, keeps its add cell. The trailing
		// "000000" is dropped, so a grid without pictures uploads no file.
		submitPaths.clear();
		// A grid with only the add cell ends up as an empty list here, so no grid files are added.
		submitPaths.addAll(picPaths);
		if(submitPaths.size()>0 && "000000".equals(submitPaths.get(submitPaths.size()-1))){
			submitPaths.remove(submitPaths.size()-1);
		}

		// Keeps insertion order. Grid pictures are keyed by path; single pictures are keyed by
		// path, then "##", then the item id. An equal key overwrites the earlier file.
		LinkedHashMap<String,File> uploadFiles = new LinkedHashMap<String, File>();
		for(int i=0;i<submitPaths.size();i++){
			uploadFiles.put(submitPaths.get(i), new File(submitPaths.get(i)));
		}

		for(int i=0;i<picInfos.size();i++){
			uploadFiles.put(picInfos.get(i).getPicUrl()+"##"+picInfos.get(i).getId(),new File(picInfos.get(i).getPicUrl()));
		}
		// Uploads the parameters and files; the reply reaches ResultHandler under submitWhat.
		HttpUploadFileRequestPool pool = new HttpUploadFileRequestPool(submitWhat, YYGYContants.INFO_RELEASE_SUBMIT, resultHandler, params, uploadFiles);
		pool.doRequest(pool);
		
	}

	@Override
	public void onActivityResult(int requestType, int resultCode, Intent intent) {
		super.onActivityResult(requestType, resultCode, intent);
		// Multi-picker result: each chosen image is compressed to 640 px wide and saved in the
		// upload cache under an MD5 of the current time. An image whose save throws is skipped, so
		// the list may end up shorter than the selection.
		if (requestType == 2 && resultCode == RESULT_OK) {
			selectedPicPaths.clear();
			for (int i = 0; i < intent.getStringArrayListExtra("select_result").size(); i++) {
				Bitmap out = ImgUtil.compressBywidth(intent.getStringArrayListExtra("select_result").get(i), 640, 100);
				String path;
				try {
					path = ImgUtil.saveMyBitmap(out, HQCHApplication.mDirGenerator
							.getFoldPath(HQCHApplication.IMAGE_CACHE_UPLOAD), PublicUtil.getMD5Str(System.currentTimeMillis() + "")+".jpg", ".jpg");
					selectedPicPaths.add(path);							
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The grid is rebuilt from the new list with the add cell appended.
			refreshPicGrid(selectedPicPaths, picGrid);
		}
		// Category choice: earlier choices with the same cateId are removed, the new one is added,
		// and its content is written into every row whose item id equals that cateId.
		if (requestType == 3 && intent != null) {
			ItemOptions tempVo = (ItemOptions) intent.getSerializableExtra("tempVo");
			for (int j = 0; j < selectedOptions.size(); j++) {
				if (tempVo.getCateId().equals(selectedOptions.get(j).getCateId())) {
					selectedOptions.remove(j);
					j--;
				}
			}
			selectedOptions.add(tempVo);
			
			for (int i = 0; i < itemViews.size(); i++) {
				int item = (Integer) itemViews.get(i).getTag();
				if (templateItems.get(item).getId().equals(tempVo.getCateId())) {
					itemViews.get(i).setText(tempVo.getContent() + "");
				}
			}

		}
		// Single-picture result: only the first path is used. If compression and saving succeed,
		// the cached copy replaces it; if saving throws, the original path is kept.
		if (requestType == 22 && intent != null) {
			coverPicPath = intent.getStringArrayListExtra("select_result").get(0);
			if (fileIsExists(coverPicPath)) {
				Bitmap out = ImgUtil.compressBywidth(coverPicPath, 640, 100);
				String path;
				try {
					path = ImgUtil.saveMyBitmap(out, HQCHApplication.mDirGenerator
							.getFoldPath(HQCHApplication.IMAGE_CACHE_UPLOAD), PublicUtil.getMD5Str(System.currentTimeMillis() + "")+".jpg", ".jpg");
					coverPicPath = path;							
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				// The vo's id comes from the "templateId" extra, and the picInfos entry with the
				// same id is replaced.
				InfoReleaseSinglePicVo vo = new InfoReleaseSinglePicVo();
				vo.setId(intent.getStringExtra("templateId"));
				vo.setPicUrl(coverPicPath);
				
				for (int i = 0; i < picInfos.size(); i++) {
					if (picInfos.get(i).getId().equals(vo.getId())) {
						picInfos.remove(i);
						i--;
					}
				}
				// Every type 4 icon whose item id matches shows the chosen file.
				for (int i = 0; i < picViews.size(); i++) {
					int item = (Integer) picViews.get(i).getTag();
					if (intent.getStringExtra("templateId").equals(templateItems.get(item).getId())) {
						picViews.get(i).setImageWithFile(coverPicPath);
					}
				}
				picInfos.add(vo);
			} else {
				initToast("该图片不存在，请重新选择");
			}

		}
		
		//标签选择返回
		if(requestType == 5 && intent != null){
			// Tag result: the entry for this cateId in tagSelectList is replaced, and the chosen
			// tags are drawn as wrapping rows in the container with the same id.
			ArrayList<ItemOptions> list = (ArrayList<ItemOptions>) intent.getSerializableExtra("tagList");
			String cateId = intent.getStringExtra("cateId");
			for (int i = 0; i < tagSelectList.size(); i++) {
				if(cateId.equals(tagSelectList.get(i).getCateId())){
					tagSelectList.remove(i);
					i--;
				}
			}
			InfoSelectTagVo tagSelect = new InfoSelectTagVo();
			tagSelect.setCateId(cateId);
			tagSelect.setItemOptionsList(list);
			tagSelectList.add(tagSelect);
			
			
			
			
			// line and wid carry the current row index and the width used in it; both are declared
			// once outside the container loop.
			int line = 0;
			float wid = 0;
			for (int j = 0; j < tagLayouts.size(); j++) {
				if(cateId.equals((String)tagLayouts.get(j).getTag())){
					((LinearLayout)tagLayouts.get(j)).removeAllViews();
					
					for (int i = 0; i < list.size(); i++) {
						// Each tag needs its measured text width plus a 30dp gap. When the running
						// total reaches screenWidth minus 60dp, a new row starts and the total
						// restarts at this tag's width. For example, with a 900 px limit and tags
						// of 300 px each, the third tag makes 900 and starts row 1.
						int interval = largePadding; //间隙
					    float len = getTextWidth(mContext, list.get(i).getContent(), 10);
						float needWid = interval + len;
						wid = wid + needWid;
						if(wid >= YYGYContants.screenWidth - largePadding * 2){//超出一行宽度时换行
							line++;
							LinearLayout rowLayout = new LinearLayout(mContext);
							rowLayout.setOrientation(LinearLayout.HORIZONTAL);
							tagRowLayouts.add(rowLayout);
							wid = needWid;
						}else if (line == 0 && tagRowLayouts.size() == 0){ //如果是第一个，新建线
							LinearLayout rowLayout = new LinearLayout(mContext);
							rowLayout.setOrientation(LinearLayout.HORIZONTAL);
							tagRowLayouts.add(rowLayout);
						}

						TextView itemText = new TextView(mContext);
						itemText.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
						itemText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
						itemText.setBackgroundResource(R.drawable.goods_attr_selected_shape);
						FunctionPublic.setTextStyle(itemText, list.get(i).getContent(), "10", "#ffffff", "0");
						// The tag goes into the row at index line, which is the newest row.
						tagRowLayouts.get(line).addView(itemText);
					    ((LinearLayout.LayoutParams) itemText.getLayoutParams()).setMargins(0, smallPadding, smallPadding, 0);

					}
					// The rows are moved into the container, and the scratch list is cleared so
					// the next result starts empty.
					for (int i = 0; i < tagRowLayouts.size(); i++) {
						((LinearLayout)tagLayouts.get(j)).addView(tagRowLayouts.get(i));
					}
					tagRowLayouts.clear();
				}
			}
		}
		
		// Address result: the extras replace the template id and the location fields, which
		// submission later sends as lat/lng and areaCode. Then every row whose item id equals
		// selectedTemplateId shows posName. With no data, the earlier values stay.
		if(requestType == 7){
			if(intent != null){
				 selectedTemplateId = intent.getStringExtra("templateId");
				 adCode = intent.getStringExtra("adCode");
				 lng = intent.getStringExtra("lng");
				 lat = intent.getStringExtra("lat");
				 posName = intent.getStringExtra("posName");
			}
			
			for (int i = 0; i < itemViews.size(); i++) {
				int item = (Integer) itemViews.get(i).getTag();
				if(templateItems.get(item).getId().equals(selectedTemplateId)){
					itemViews.get(i).setText(posName + "");
				}
			}
		}
		//多选带图标签返回
		if(requestType == 6 && intent != null){
			// Result from the multi-select with pictures: the entry for this cateId in
			// multiTagSelectList is replaced, and each chosen option is drawn as a 23dp icon
			// beside a 57dp single-line label.
			ArrayList<ItemOptions> list = (ArrayList<ItemOptions>) intent.getSerializableExtra("tagList");
			String cateId = intent.getStringExtra("cateId");
			for (int i = 0; i < multiTagSelectList.size(); i++) {
				if(cateId.equals(multiTagSelectList.get(i).getCateId())){
					multiTagSelectList.remove(i);
					i--;
				}
			}
			InfoSelectTagVo tagSelect = new InfoSelectTagVo();
			tagSelect.setCateId(cateId);
			tagSelect.setItemOptionsList(list);
			multiTagSelectList.add(tagSelect);
			

			int line = 0;
			float wid = 0;
			for (int j = 0; j < tagLayouts.size(); j++) {
				if(cateId.equals((String)tagLayouts.get(j).getTag())){
					((LinearLayout)tagLayouts.get(j)).removeAllViews();
					
					for (int i = 0; i < list.size(); i++) {
						// Each item takes a fixed 80dp plus smallPadding, and a new row starts
						// when the running total reaches the screen width. At density 2 that is
						// 170 px per item: on a 720 px screen the totals are 170, 340, 510, 680,
						// and the fifth item makes 850 and wraps.
						float len = PublicUtil.dip2px(23)+PublicUtil.dip2px(57);
						wid = wid + len + smallPadding;
						if(wid >= YYGYContants.screenWidth ){//超出屏幕宽度时换行
							line++;
							LinearLayout contentLayout = new LinearLayout(mContext);
							contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, PublicUtil.dip2px(44)));
							contentLayout.setPadding(mediumPadding, 0, mediumPadding, 0);
							contentLayout.setOrientation(LinearLayout.HORIZONTAL);
							tagRowLayouts.add(contentLayout);
							// A new row restarts the total with this item plus the row's 10dp side
							// padding, for example 160 + 10 + 20 = 190 px at density 2.
							wid = len + smallPadding + mediumPadding;
						}else if (line == 0 && tagRowLayouts.size() == 0){ //如果是第一个，新建线
							LinearLayout contentLayout = new LinearLayout(mContext);
							contentLayout.setOrientation(LinearLayout.HORIZONTAL);
							contentLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, PublicUtil.dip2px(44)));
							tagRowLayouts.add(contentLayout);
						}
						LinearLayout itemLayout = new LinearLayout(context);
						itemLayout.setOrientation(LinearLayout.HORIZONTAL);
						itemLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, PublicUtil.dip2px(44)));
						itemLayout.setBackgroundResource(R.drawable.white);
						itemLayout.setGravity(Gravity.CENTER);
						itemLayout.setPadding(0, 0, 0, 0);
						
						RemoteImageView itemImg = new RemoteImageView(context);
						LayoutParams itemImgParams = new LayoutParams(PublicUtil.dip2px(23), PublicUtil.dip2px(23));
						// The icon loads from the option's picture URL.
						itemImg.setImageUrl(list.get(i).getPicUrl());
						itemImg.setScaleType(ImageView.ScaleType.FIT_XY);
						itemLayout.addView(itemImg, itemImgParams);

						TextView txt = new TextView(mContext);
						LayoutParams txtParams = new LayoutParams(PublicUtil.dip2px(57), LayoutParams.WRAP_CONTENT);
						txt.setLayoutParams(txtParams);
						txt.setBackgroundResource(R.drawable.white);
						txt.setText(list.get(i).getContent()+"");
						txt.setSingleLine();
						
						FunctionPublic.setTextStyle(txt, list.get(i).getContent(), "10", "#666666", "0");
						itemLayout.addView(txt);
						
							tagRowLayouts.get(line).addView(itemLayout);	
						((LinearLayout.LayoutParams) txt.getLayoutParams()).setMargins(0, smallPadding, smallPadding, 0);
						
					}
					// As with tags, the rows move into the container and the scratch list is
					// cleared.
					for (int i = 0; i < tagRowLayouts.size(); i++) {
						((LinearLayout)tagLayouts.get(j)).addView(tagRowLayouts.get(i));
					}
					tagRowLayouts.clear();
				}
			}
		}
	}

	/**
	 * Rebuilds picPaths from the given list and leaves exactly one "000000" add cell at the end.
	 * The add cell goes to picPaths alone, so selectedPicPaths holds only real pictures and the
	 * required picture check sees an empty grid as empty.
	 */
	private void refreshPicGrid(ArrayList<String> list, GridView grid) {
		// picPaths is the list the adapter holds, so it is emptied before it is refilled.
		if (picPaths != null && picPaths.size() > 0) {
			picPaths.clear();
		}
		// Only the first "000000" is removed before the paths are copied.
		if (list.contains("000000")) {
			list.remove("000000");
		}
		picPaths.addAll(list);
		picPaths.add("000000");
		// A new adapter is set each time; its constructor trims the list when it reaches 7
		// entries.
		picAdapter = new PicGridAdapter(picPaths);
		grid.setAdapter(picAdapter);
	}

	@Override
	@SuppressLint("ShowToast")
	public void onClick(View v) {
		// Back closes the screen; publish validates and submits. Other ids do nothing.
		switch (v.getId()) {
		case R.id.info_release_dyn_btn_back:
			finish();
			break;
		case R.id.info_release_dyn_publish:
			//提交时收集各项数据
			subTemplateList.clear();
			// Walks itemViews in form order; each view's tag gives the template index i used for
			// every lookup below.
			for (int j = 0; j < itemViews.size(); j++) {
				// Reset on each pass. A failing required item sets it to false and then breaks, so
				// the false value survives the loop.
				canSubmit = true;
				int i = (Integer) itemViews.get(j).getTag();
				String type = templateItems.get(i).getItemType();
				//是否必要
				if("1".equals(templateItems.get(i).getIsRequired())){
					// A required item fails if its text is empty or if its type's count check
					// fails: 4 with picInfos against picItemCount, 5 and 9 with their tag lists, 8
					// with an empty selectedPicPaths, 2 with the sum of all option lists plus
					// pickerCount against optionItemCount. For example, two category items and one
					// date item give optionItemCount 3; one category pick plus the date gives 1 +
					// 0 + 0 + 1, which fails.
					if(StringUtil.isNull(itemViews.get(j).getText().toString().trim()) || ("4".equals(type) && picInfos.size() != picItemCount) || ("5".equals(type)&& tagSelectList.size() != tagItemCount)
							|| ("9".equals(type)&& multiTagSelectList.size() != multiSelectCount)|| ("8".equals(type)&& selectedPicPaths.size() == 0) || ("2".equals(type)&& 
									(selectedOptions.size() + linkageOptionList.size() + unlinkedOptionList.size() + pickerCount) != optionItemCount)){
						canSubmit = false;
						// Only the first matching message is shown, and type checks come before
						// the empty-text check.
						if("8".equals(type)&& selectedPicPaths.size() == 0){
							initToast("请选择图片");
						}else if( "9".equals(type)&& multiTagSelectList.size() != multiSelectCount){
							initToast("请选择"+templateItems.get(i).getTitle());
						}else if( "2".equals(type)&& (selectedOptions.size() + linkageOptionList.size() + unlinkedOptionList.size() + pickerCount) != optionItemCount){
							initToast("请选择"+templateItems.get(i).getTitle());
						}else if( "4".equals(type) && picInfos.size() != picItemCount){
							initToast("请选择"+templateItems.get(i).getTitle());
						}else if( "5".equals(type)&& tagSelectList.size() != tagItemCount){
							initToast("请选择"+templateItems.get(i).getTitle());
						}else if(StringUtil.isNull(itemViews.get(j).getText().toString().trim())){
							Toast.makeText(this, "请填写"+templateItems.get(i).getTitle(), Toast.LENGTH_SHORT).show();
						}
						// Stops collecting. The entries added so far stay in subTemplateList, but
						// canSubmit is false, so the form is not sent.
						break;
					}
				}
				
				// This local templateVo hides the field of the same name inside the loop; the
				// field is the parsed template.
				InfoReleaseSubTemplateVo templateVo = new InfoReleaseSubTemplateVo();
				templateVo.setTemplateItemId(templateItems.get(i).getId());
				templateVo.setItemType(templateItems.get(i).getItemType());
				templateVo.setSubmitText(itemViews.get(j).getText().toString().trim());
				// For items with options, the last selectedOptions entry whose cateId equals the
				// item id supplies optionId.
				if(templateItems.get(i).getItemOptions() != null && selectedOptions != null){
					for (int k = 0; k < selectedOptions.size(); k++) { //获取可选项optionid和所属模板项id
						if(templateItems.get(i).getId().equals(selectedOptions.get(k).getCateId())){
							templateVo.setOptionId(selectedOptions.get(k).getId());
						}
					}
				}
				//联动赋值操作
				if("2".equals(templateItems.get(i).getItemType()) && "2".equals(templateItems.get(i).getSelectType()) && linkageOptionList.size()>0 && "1".equals(templateItems.get(i).getIsLinkage())){
					for(int l=0; l<linkageOptionList.size(); l++){
						if(linkageOptionList.get(l).getTemplateItemId().equals(templateItems.get(i).getId())){
							templateVo.setOptionId(linkageOptionList.get(l).getOptionId());
							templateVo.setOptionId1(linkageOptionList.get(l).getOptionId1());
						}
					}
				}
				//非联动赋值操作
				if("2".equals(templateItems.get(i).getItemType()) && "2".equals(templateItems.get(i).getSelectType()) && unlinkedOptionList.size()>0 && "0".equals(templateItems.get(i).getIsLinkage())){
					for(int l=0; l<unlinkedOptionList.size(); l++){
						if(unlinkedOptionList.get(l).getTemplateItemId().equals(templateItems.get(i).getId())){
							templateVo.setOptionId(unlinkedOptionList.get(l).getOptionId());
							templateVo.setOptionId1(unlinkedOptionList.get(l).getOptionId1());
						}
					}
				}
				
				// Address items carry the current lat and lng, taken from the application or from
				// the address picker.
				if("6".equals(templateItems.get(i).getItemType())){
					templateVo.setLat(lat);
					templateVo.setLng(lng);
				}
				//多标签赋值
				if( "5".equals(templateItems.get(i).getItemType()) && tagSelectList.size() != 0){
					String ctagid = "";
					for (int l = 0; l < tagSelectList.size(); l++) {
						if(tagSelectList.get(l).getCateId().equals(templateItems.get(i).getId())){
							for (int m = 0; m < tagSelectList.get(l).getItemOptionsList().size(); m++) {
								ctagid += tagSelectList.get(l).getItemOptionsList().get(m).getId()+",";
							}
						}
					}
					if(StringUtil.isNotNull(ctagid)){
						ctagid = ctagid.substring(0, ctagid.length() - 1);
					}
					templateVo.setConfigOptionIds(ctagid);
				}
				
				// Type 9 items build the same list but keep the final comma. For example, ids 3
				// and 8 give "3,8,".
				if( "9".equals(templateItems.get(i).getItemType()) && multiTagSelectList.size()!=0){
					String configOptionIds = "";
					for (int l = 0; l < multiTagSelectList.size(); l++) {
						if(multiTagSelectList.get(l).getCateId().equals(templateItems.get(i).getId())){
							for (int m = 0; m < multiTagSelectList.get(l).getItemOptionsList().size(); m++) {
								configOptionIds +=  multiTagSelectList.get(l).getItemOptionsList().get(m).getId()+",";
							}
						}
					}
					templateVo.setConfigOptionIds(configOptionIds);
				}
				subTemplateList.add(templateVo);
			}
			
			for (int i = 0; i < templateItems.size(); i++) {
				if("1".equals(templateItems.get(i).getIsRequired())){
				}
			}
			// Submits only when at least one item was collected and no required item failed.
			if (subTemplateList.size() != 0 && canSubmit) {
				submitForm();
			} else {
				initToast("尚未填写完整");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created in initViews on the UI thread, so handleMessage runs there and may change views
	 * directly.
	 */
	class ResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			// The reply text is read from the message bundle under "soresult".
			String result = bundle.getString("soresult");
			switch (msg.what) {
			case loadWhat:
				// No data, a web error or a failed result check shows the error state; its reload
				// callback shows the loading state again and repeats requestDetail.
				if (WebServiceRequest.NO_DATA.equals(result) || WebServiceRequest.WEB_ERROR.equals(result) || !YYGYContants.checkResult(result)) {
					loadProgress.showError(R.string.loadfail, true, false, "255");
					loadProgress.setInterfaceRef(new IReloadDataProgress() {

						@Override
						public void reloadData() {
							loadProgress.show(R.string.loaddata, true, true, "255");
							requestDetail(loadWhat);
						}
					});
				} else {
					loadProgress.hidden();
					// The form is built only from a parsed template. A release price of "0" hides
					// the price label and value; otherwise the value shows with the currency flag.
					templateVo = JsonParserUtil.parseJson2Vo(result, InfoReleaseEditTemplateVo.class);
					if("0".equals(templateVo.getReleasePrice())){
						priceLabel.setVisibility(View.INVISIBLE);
						priceView.setVisibility(View.INVISIBLE);
					}else{
						priceView.setText(YYGYContants.moneyFlag + templateVo.getReleasePrice());
					}
					buildForm();
				}
				break;
			case submitWhat:
				// Submitting is cleared before the result is checked, so a failed submit can be
				// retried.
				loadingDialog.hide();
				submitting = false;
				if(checkResult(result, "提交失败", "提交成功")){
					try {
						JSONObject object = new JSONObject(result);
						// On success the reply's infoReleaseId is read. Free releases close with a
						// review notice; paid ones open InfoOrderPay with that id and type "1". A
						// reply without the id is caught as a JSONException, and the screen stays
						// open.
						infoReleaseId = object.getString("infoReleaseId");
						if("0".equals(templateVo.getReleasePrice())){
							initToast("信息已提交请等待审核");
							loadingDialog.dismiss();
							finish();
						}else{
							Intent intent = new Intent(InfoReleaseDynamic.this, InfoOrderPay.class);
							intent.putExtra("infoReleaseId", infoReleaseId);
							intent.putExtra("type", "1");
							startActivity(intent);
							loadingDialog.dismiss();
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			}
		}
	};
	
	/**
	 * Adds a 1dp line with a 10dp left margin after the item at index, unless it is the last item
	 * or the next item is a spacer (7) or a picture grid (8). For example, with item types [1, 7,
	 * 2], index 0 gets no line because a spacer follows, and index 2 gets none because it is last.
	 */
	private void addDivider(int index){
		if(index != templateItems.size() - 1 && !"7".equals(templateItems.get(index+1).getItemType()) && !"8".equals(templateItems.get(index+1).getItemType())){
			View splitView = new View(context);
			splitView.setBackgroundResource(R.drawable.line_color2);
			LayoutParams splitParam = new LayoutParams(LayoutParams.MATCH_PARENT, PublicUtil.dip2px(1));
			rootLayout.addView(splitView, splitParam);
			LayoutParams frameParams = (LayoutParams) splitView.getLayoutParams();
			frameParams.setMargins(PublicUtil.dip2px(10), 0, 0, 0);
			splitView.setLayoutParams(frameParams);
		}else
			return;
	}

	/**
	 * Returns the pixel width of text drawn with a TextPaint sized by
	 * FunctionPublic.scaleNumber(14); the request code 5 layout adds it to the gap between tags.
	 */
	public float getTextWidth(Context context, String text, int textSize) {
		TextPaint paint = new TextPaint();
		paint.setTextSize(FunctionPublic.scaleNumber(14));
		return paint.measureText(text);
	}
	
	/**
	 * Grid adapter over the same list object it is given, so changes to picPaths show on the next
	 * redraw.
	 */
	class PicGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<String> paths;

		@Override
		public Object getItem(int position) {
			return getPath(position);
		}

		public PicGridAdapter(ArrayList<String> paths) {
			this.paths = paths;
			// A list of 7 means 6 pictures plus the add cell; the add cell is dropped so the grid
			// stops at the 6 the picker allows.
			if (paths.size() == 7) {
				paths.remove(paths.size() - 1);
			}
			inflater = LayoutInflater.from(InfoReleaseDynamic.this);
		}

		@Override
		public int getCount() {
			return paths.size();
		}

		public String getPath(int i) {
			return paths.get(i);
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PicViewHolder picHolder;
			View contentView;
			// Reuses recycled cells through the holder stored in the view's tag.
			if (convertView == null) {
				picHolder = new PicViewHolder();
				contentView = inflater.inflate(R.layout.info_pic_select_gridview_item, parent, false);
				picHolder.picView = (RemoteImageView) contentView.findViewById(R.id.info_pic_select_iv);
				picHolder.coverView = (ImageView) contentView.findViewById(R.id.info_pic_cover);
				contentView.setTag(picHolder);
			} else {
				picHolder = (PicViewHolder) convertView.getTag();
				contentView = convertView;
			}
			String path = paths.get(position);
			// The add cell shows the pick-photo icon without the cover; pictures show the cover
			// and load from a URL when the path starts with "http", otherwise from the local file.
			if (path.equals("000000")) {
				picHolder.picView.setImageResource(R.drawable.pick_photo_small);
				picHolder.coverView.setVisibility(View.GONE);
			} else {
				picHolder.coverView.setVisibility(View.VISIBLE);
				if (path.startsWith("http")) {
					picHolder.picView.setImageUrl(path);
				} else {
					picHolder.picView.setImageWithFile(path);
				}
			}
			return contentView;
		}

		class PicViewHolder {
			RemoteImageView picView;
			ImageView coverView;
		}
	}

	/**
	 * Returns false when the file is missing or when building it throws; a null path makes the
	 * File constructor throw NullPointerException, which also returns false.
	 */
	public boolean fileIsExists(String strFile) {
		try {
			File file = new File(strFile);
			if (!file.exists())
				return false;

		} catch (Exception e) {
			return false;
		}
		return true;
	}
	/**
	 * Pads values below 10 with a leading zero, for example 7 gives "07" and 12 gives "12"; a
	 * negative value such as -5 gives "0-5".
	 */
	public static String fillZero(int a){
		return (a < 10)?("0"+a):(""+a);
	}
	
	/**
	 * Click handler for one template row; optionType decides which picker opens and which request
	 * code or callback receives the result.
	 */
	class OptionClickListener implements View.OnClickListener{
		
		/**
		 * Index into templateItems for every type except "2_5", where it is an index into
		 * itemViews.
		 */
		private int position;
		private String optionType;

		public OptionClickListener(int position,String optionType) {
			this.position = position;
			this.optionType =optionType;
		}
		
		@Override
		public void onClick(View v) {
			// Opens InfoCategorySelect with the item's options; the result comes back under
			// request code 3.
			if ("2_1".equals(optionType)) {
				Intent intent = new Intent(InfoReleaseDynamic.this, InfoCategorySelect.class);
				intent.putExtra("array", templateItems.get(position).getItemOptions());
				intent.putExtra("cateId", templateItems.get(position).getId());
				intent.putExtra("title", templateItems.get(position).getTitle());
				InfoReleaseDynamic.this.startActivityForResult(intent, 3);
			}
			// Single-picture picker with at most one image; the result comes back under request
			// code 22.
			if ("4".equals(optionType)) {
				Intent intent = new Intent(InfoReleaseDynamic.this, MultiImageSelectorActivity.class);
				// 是否显示调用相机拍照
				intent.putExtra("show_camera", true);
				// 最大可选择图片数量
				intent.putExtra("max_select_count", 1);
				// 选择模式
				intent.putExtra("select_count_mode", 0);
				// The item id travels under the "id" extra.
				intent.putExtra("id", templateItems.get(position).getId());// 选择图片Id 用于返回后设置提交vo中都id
				InfoReleaseDynamic.this.startActivityForResult(intent, 22);
			}
			// Tag picker without pictures ("shwoPic" "0"); the result comes back under request
			// code 5.
			if ("5".equals(optionType)) {
				Intent intent = new Intent(InfoReleaseDynamic.this, InfoSelectMuti.class);
				intent.putExtra("array", templateItems.get(position).getItemOptions());
				intent.putExtra("cateId", templateItems.get(position).getId());
				intent.putExtra("shwoPic", "0");
				intent.putExtra("title", templateItems.get(position).getTitle());
				InfoReleaseDynamic.this.startActivityForResult(intent, 5);
			}
			// Address picker; the result comes back under request code 7.
			if ("6".equals(optionType)) {// 地址选择
				Intent intent = new Intent(InfoReleaseDynamic.this, InfoAddressSelect.class);
				intent.putExtra("isSecond", "1");
				intent.putExtra("id", templateItems.get(position).getId());
				intent.putExtra("isInfoRelease", "1");
				InfoReleaseDynamic.this.startActivityForResult(intent, 7);
			}
			// Tag picker with pictures ("shwoPic" "1"); the result comes back under request code
			// 6.
			if ("9".equals(optionType)) {// 多选带图标签
				Intent intent = new Intent(InfoReleaseDynamic.this, InfoSelectMuti.class);
				intent.putExtra("array", templateItems.get(position).getItemOptions());
				intent.putExtra("cateId", templateItems.get(position).getId());
				intent.putExtra("shwoPic", "1");
				intent.putExtra("title", templateItems.get(position).getTitle());
				InfoReleaseDynamic.this.startActivityForResult(intent, 6);
			}

			if ("2_2".equals(optionType)) {
				// Linked picker: the first column lists the item's options, and the second lists
				// the linked options of the first column's current choice. isOnlyTwo is true, so
				// the third column returns null.
				LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {
					
					@SuppressWarnings("unchecked")
					@Override
					public List<String> provideFirstData() {
						ArrayList<String> firstList = new ArrayList<String>();
						for (int i = 0; i < templateItems.get(position).getItemOptions().size(); i++) {
							firstList.add(templateItems.get(position).getItemOptions().get(i).getContent() + "");
						}
						return firstList;
					}

					@SuppressWarnings("unchecked")
					@Override
					public List<String> provideSecondData(int firstIndex) {
						ArrayList<String> secondList = new ArrayList<String>();
						for (int i = 0; i < templateItems.get(position).getItemOptions().get(firstIndex).getLinkageItemOptions().size(); i++) {
							secondList.add(templateItems.get(position).getItemOptions().get(firstIndex).getLinkageItemOptions().get(i).getContent());
						}
						return secondList;
					}

					@Override
					public List<String> provideThirdData(int firstIndex, int secondIndex) {
						return null;
					}

					@Override
					public boolean isOnlyTwo() {
						return true;
					}
				};
				final LinkagePicker picker = new LinkagePicker(InfoReleaseDynamic.this, provider);

				picker.setCanLoop(true);
				// Opens on the first entry of both columns, and the columns loop.
				picker.setSelectedIndex(0, 0);
				picker.setOnMoreItemPickListener(new OnMoreItemPickListener() {
					@Override
					public void onItemPicked(Object first, Object second, Object third) {
						pickItems((Integer) first, (Integer) second, (Integer) third);
					}

					public void pickItems(Integer first, Integer second, Integer third) {
						InfoReleaseSubTemplateVo templateVo = new InfoReleaseSubTemplateVo();
						// Builds a vo from both chosen ids, with text "first/second"; for example,
						// choices "A" and "B" give "A/B".
						templateVo.setOptionId(templateItems.get(position).getItemOptions().get(first).getId());
						templateVo.setOptionId1(templateItems.get(position).getItemOptions().get(first).getLinkageItemOptions().get(second).getId());
						templateVo.setTemplateItemId(templateItems.get(position).getId());
						templateVo.setSubmitText(templateItems.get(position).getItemOptions().get(first).getContent() + "/"
								+ templateItems.get(position).getItemOptions().get(first).getLinkageItemOptions().get(second).getContent());

						if (linkageOptionList.size() > 0) {
							for (int i = 0; i < linkageOptionList.size(); i++) {
								if (linkageOptionList.get(i).getTemplateItemId() == templateItems.get(position).getId()) {
									linkageOptionList.remove(i);
									i--;
								}

							}
						}

						// The new pick is stored for submission and then written into every row
						// whose item id matches.
						linkageOptionList.add(templateVo);
						for (int i = 0; i < itemViews.size(); i++) {
							int item = (Integer) itemViews.get(i).getTag();
							if (templateItems.get(item).getId().equals(templateVo.getTemplateItemId())) {
								itemViews.get(i).setText(templateVo.getSubmitText()+"");
							}
						}
					}
				});
				picker.show();
			}

			if ("2_2_1".equals(optionType)) {
				// Unlinked picker: the second column always lists getItemOptions1, whatever the
				// first choice is.
				LinkagePicker.DataProvider provider = new LinkagePicker.DataProvider() {
					
					@SuppressWarnings("unchecked")
					@Override
					public List<String> provideFirstData() {
						ArrayList<String> firstList = new ArrayList<String>();
						for (int i = 0; i < templateItems.get(position).getItemOptions().size(); i++) {
							firstList.add(templateItems.get(position).getItemOptions().get(i).getContent() + "");
						}
						return firstList;
					}

					@SuppressWarnings("unchecked")
					@Override
					public List<String> provideSecondData(int firstIndex) {
						ArrayList<String> secondList = new ArrayList<String>();
						for (int i = 0; i < templateItems.get(position).getItemOptions1().size(); i++) {
							secondList.add(templateItems.get(position).getItemOptions1().get(i).getContent());
						}
						return secondList;
					}

					@Override
					public List<String> provideThirdData(int firstIndex, int secondIndex) {
						return null;
					}

					@Override
					public boolean isOnlyTwo() {
						return true;
					}
				};
				final LinkagePicker picker = new LinkagePicker(InfoReleaseDynamic.this, provider);

				picker.setCanLoop(true);
				picker.setSelectedIndex(0, 0);
				picker.setOnMoreItemPickListener(new OnMoreItemPickListener() {
					@Override
					public void onItemPicked(Object first, Object second, Object third) {
						pickItems((Integer) first, (Integer) second, (Integer) third);
					}

					public void pickItems(Integer first, Integer second, Integer third) {
						InfoReleaseSubTemplateVo templateVo = new InfoReleaseSubTemplateVo();
						templateVo.setOptionId(templateItems.get(position).getItemOptions().get(first).getId());
						// The second id comes from getItemOptions1 at the second index, not from
						// the linked list.
						templateVo.setOptionId1(templateItems.get(position).getItemOptions1().get(second).getId());
						templateVo.setTemplateItemId(templateItems.get(position).getId());
						templateVo.setSubmitText(templateItems.get(position).getItemOptions().get(first).getContent() + "/"
								+ templateItems.get(position).getItemOptions1().get(second).getContent());

						if (unlinkedOptionList.size() > 0) {
							for (int i = 0; i < unlinkedOptionList.size(); i++) {
								if (unlinkedOptionList.get(i).getTemplateItemId() == templateItems.get(position).getId()) {
									unlinkedOptionList.remove(i);
									i--;
								}

							}
						}

						// Stored in unlinkedOptionList, which the publish handler reads for
						// isLinkage "0" items.
						unlinkedOptionList.add(templateVo);
						for (int i = 0; i < itemViews.size(); i++) {
							int item = (Integer) itemViews.get(i).getTag();
							if (templateItems.get(item).getId().equals(templateVo.getTemplateItemId())) {
								itemViews.get(i).setText(templateVo.getSubmitText()+"");
							}
						}
					}
				});
				picker.show();
			}
			
			if ("2_5".equals(optionType)) {
				// The dialog always opens on today.
				Calendar now = Calendar.getInstance();
				pickYear = now.get(Calendar.YEAR);
				pickMonth = now.get(Calendar.MONTH);
				pickDay = now.get(Calendar.DAY_OF_MONTH);
				DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view,int year, int monthOfYear, int dayOfMonth) {
						// Writes year/month/day followed by a space, without zero padding; month
						// gets 1 added because DatePicker months start at 0, so monthOfYear 0 is
						// written as 1.
						StringBuffer time = new StringBuffer();
						time.append(year)
						.append("/")
						.append(monthOfYear+1)
						.append("/")
						.append(dayOfMonth)
						.append(" ")
						;
						// Only the row text changes; no selection list records the date, and
						// submission sends it as the row's text.
						itemViews.get(position).setText(time);
						initToast(time+"");
					}
				}, pickYear, pickMonth, pickDay);
				dialog.show();
			}
		
		}
		
	}
	
	//设置编辑框光标颜色
	public void fixTextCursor(EditText editText){
	    // Sets TextView's private mCursorDrawableRes field through reflection to use the
	    // text_cursor drawable; any exception is ignored, and the field keeps its default cursor.
	    try {
	        Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
	        f.setAccessible(true);
	        f.set(editText, R.drawable.text_cursor);
	    } catch (Exception ex) {
	    }
	}
}
