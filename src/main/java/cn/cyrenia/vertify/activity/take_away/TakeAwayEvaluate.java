package cn.cyrenia.vertify.activity.take_away;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import cn.cyrenia.vertify.activity.take_away.adapter.TakeAwayPicGridView;

import java.util.ArrayList;

/**
 * 评价订单 (orderId, deliveryName, arrivalsTimes, deliveryPicUrl, productList, shopName, type,
 * isMerchantDelivery): the review text and up to 9 pictures. The grid ends with the add tile
 * ("000000"), which picks a picture; a tap on a picture removes it.
 */
public class TakeAwayEvaluate extends TakeawayPlainAct {

	/**
	 * This marks the add tile in picPaths. The tile is never removed, and picPaths always ends
	 * with it.
	 */
	private static final String ADD_TILE = "000000";
	private ArrayList<String> picPaths = new ArrayList<String>();
	private GridView picGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Missing extras show as "null" in the message.
		setUp("评价", intent.getStringExtra("shopName") + "\n骑手：" + intent.getStringExtra("deliveryName") + "  送达："
				+ intent.getStringExtra("arrivalsTimes"));
		EditText commentEdit = new EditText(this);
		commentEdit.setHint("说说你对这一单的感受吧");
		rootLayout.addView(commentEdit);
		picGrid = new GridView(this);
		picGrid.setNumColumns(4);
		rootLayout.addView(picGrid);
		picPaths.add(ADD_TILE);
		picGrid.setAdapter(new TakeAwayPicGridView(picPaths, this));
		picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (ADD_TILE.equals(picPaths.get(position))) {
					// Request code 1 must match the check in onActivityResult.
					startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
				} else {
					// The tile check keeps exactly one add tile at the end after a removal.
					picPaths.remove(position);
					if (!picPaths.contains(ADD_TILE)) {
						picPaths.add(ADD_TILE);
					}
					// A new adapter is set rather than notified, so the grid is rebuilt from
					// picPaths.
					picGrid.setAdapter(new TakeAwayPicGridView(picPaths, TakeAwayEvaluate.this));
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or a result without a uri, changes nothing.
		if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getData() != null) {
			Uri picture = data.getData();
			// The new picture goes before the add tile; with 9 pictures the adapter drops the tile.
			picPaths.add(picPaths.size() - 1, picture.getPath());
			picGrid.setAdapter(new TakeAwayPicGridView(picPaths, this));
		}
	}
}
