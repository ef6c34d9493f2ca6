/*
 * Builds a form element from its item settings: one label and one text field per item, in the same
 * order, with required items marked by an asterisk. The button walks the fields in that order and
 * stops at the first required field left empty, with a message naming it. Otherwise it sends each
 * trimmed value with the item's id and name, plus the app, the member id and the form id. The
 * reply comes back on a main-thread handler that shows a success or failure message.
 */
package cn.cyrenia.vertify.activity.free.dyn;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.base.FreePageVo;
import cn.cyrenia.mcd.vo.dyn.Dyn5001ItemVo;
import cn.cyrenia.mcd.vo.dyn.Dyn5001Vo;
import cn.cyrenia.vertify.activity.ISelfView;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 自定义表单 (type 5001): a labelled field for each item; the button refuses an empty required
 * field (isMust "1") and sends the form (UPDATA_BUSINESS submitForm: appId, memberId, formId and
 * the items' itemId, itemName and value), then clears it on success.
 */
public class DynMsgSubmit5001 extends LinearLayout implements ISelfView {

	private final Context context;
	private final Dyn5001Vo formVo;
	private final ArrayList<Dyn5001ItemVo> itemVos;
	/**
	 * Parallel to itemVos: the field at index i belongs to item i, and submit relies on this when
	 * it reads values.
	 */
	private final ArrayList<EditText> fields = new ArrayList<EditText>();

	private final Handler resultHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			boolean ok = YYGYContants.checkResult(msg.getData().getString("soresult"));
			Toast.makeText(context, ok ? R.string.dyn_form_ok : R.string.dyn_form_fail, Toast.LENGTH_SHORT).show();
			// On failure the typed values stay, so the user can send again without retyping.
			if (ok) {
				for (EditText field : fields) {
					field.setText("");
				}
			}
		}
	};

	public DynMsgSubmit5001(Context context, FreePageVo headerLayout, Dyn5001Vo vo, ArrayList<Dyn5001ItemVo> items,
			ScrollView scroll, Activity act) {
		super(context);
		this.context = context;
		this.formVo = vo;
		// A null item list becomes empty, so the form shows only its title and button, and a
		// submit sends an empty items list.
		this.itemVos = items == null ? new ArrayList<Dyn5001ItemVo>() : items;
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.dyn_form_5001, this, true);
		TextView title = (TextView) findViewById(R.id.dyn_form_tv_title);
		title.setText(vo == null ? null : vo.getTitle());
		LinearLayout itemsLayout = (LinearLayout) findViewById(R.id.dyn_form_ll_items);
		for (Dyn5001ItemVo item : itemVos) {
			TextView label = new TextView(context);
			// Only the exact string "1" marks an item as required; any other value, or null,
			// leaves it optional.
			label.setText("1".equals(item.getIsMust()) ? item.getItemName() + " *" : item.getItemName());
			itemsLayout.addView(label);
			EditText field = new EditText(context);
			field.setHint(item.getHint());
			itemsLayout.addView(field);
			fields.add(field);
		}
		Button submit = (Button) findViewById(R.id.dyn_form_btn_submit);
		if (vo != null && StringUtil.isNotNull(vo.getBtnName())) {
			submit.setText(vo.getBtnName());
		}
		submit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	private void submit() {
		ArrayList<Map<String, Object>> content = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < itemVos.size(); i++) {
			// Values are trimmed, so a field of only spaces counts as empty, and an optional one
			// is sent as an empty string.
			String value = fields.get(i).getText().toString().trim();
			if ("1".equals(itemVos.get(i).getIsMust()) && value.length() == 0) {
				Toast.makeText(context, context.getString(R.string.dyn_form_required, itemVos.get(i).getItemName()),
						Toast.LENGTH_SHORT).show();
				return;
			}
			Map<String, Object> field = new HashMap<String, Object>();
			field.put("itemId", itemVos.get(i).getItemId());
			field.put("itemName", itemVos.get(i).getItemName());
			field.put("value", value);
			content.add(field);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("appId", HQCHApplication.CLIENT_FLAG);
		// Read when the button is pressed, so the member id is that of whoever is signed in at
		// that moment.
		map.put("memberId", new ClientPersionInfo(context).getUserId());
		map.put("formId", formVo == null ? null : formVo.getFormId());
		map.put("items", content);
		// resultHandler does not read the what of 1; it treats every reply the same way.
		WebServicePool pool = new WebServicePool(1, resultHandler, "json", PublicUtil.map2Json(map),
				"http://ws.service.example", YYGYContants.UPDATA_BUSINESS, "submitForm");
		pool.doRequest(pool);
	}

	@Override
	public void initData() {
	}
}
