package cn.cyrenia.mcd.util.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 地图导航: asks to navigate from start to end, then hands the route to a map app (a geo: link).
 */
public class NativeDialog {

	private Context context;
	private Location start;
	private Location end;

	public NativeDialog(Context context, Location start, Location end) {
		this.context = context;
		this.start = start;
		this.end = end;
	}

	public void show() {
		new AlertDialog.Builder(context).setTitle("导航到" + end.getName())
				.setPositiveButton("开始导航", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The point is given twice: after geo: it centres the map, after q= it
						// places a pin labelled with the encoded name. For example, 31.2, 121.5
						// named "A B" gives geo:31.2,121.5?q=31.2,121.5(A%20B).
						Uri uri = Uri.parse("geo:" + end.getLatitude() + "," + end.getLongitude() + "?q=" + end.getLatitude() + ","
								+ end.getLongitude() + "(" + Uri.encode(end.getName()) + ")");
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						// A context that is not an activity can start an activity only in a new
						// task.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try {
							context.startActivity(intent);
						} catch (Exception e) {
							// no map app on this device
						}
					}
				}).setNegativeButton("取消", null).create().show();
	}
}
