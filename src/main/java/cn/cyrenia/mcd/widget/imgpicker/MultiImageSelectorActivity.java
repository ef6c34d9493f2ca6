/*
 * Lists the JPEG and PNG files lying directly in the device's public Pictures and DCIM folders by
 * path, then returns the chosen paths to the caller. onCreate reads the extras, fills paths once,
 * and binds a plain ArrayAdapter over that list; the ListView's checked states are the only record
 * of the selection, so list positions and paths indexes must stay aligned. In single mode a tap
 * finishes at once with that one path; otherwise taps toggle checks and the finish button returns
 * every checked path in list order. done() is the only place a result is set.
 */
package cn.cyrenia.mcd.widget.imgpicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import cn.cyrenia.ckj10888946.R;

/**
 * Picks pictures from the device's Pictures and DCIM folders. With select_count_mode 0 a tap
 * returns that one picture; with 1 up to max_select_count may be ticked (default_list ticked
 * first) and "完成" returns them. The result holds select_result (the paths) and templateId (the
 * id extra, handed back to the caller).
 */
public class MultiImageSelectorActivity extends Activity {

	/**
	 * Defaults to 9 when the caller gives no limit.
	 */
	public static final String EXTRA_SELECT_COUNT = "max_select_count";
	/**
	 * Any value other than MODE_SINGLE, including the default 1, means multiple choice.
	 */
	public static final String EXTRA_SELECT_MODE = "select_count_mode";
	public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
	public static final String EXTRA_RESULT = "select_result";
	public static final int MODE_SINGLE = 0;

	/**
	 * Filled before the adapter is built and never changed after, which keeps positions valid as
	 * indexes.
	 */
	private final ArrayList<String> paths = new ArrayList<String>();
	private ListView listView;
	private int max;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multi_image_selector);
		max = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
		// Final so the click handlers can read it.
		final boolean single = getIntent().getIntExtra(EXTRA_SELECT_MODE, 1) == MODE_SINGLE;
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		listView = (ListView) findViewById(R.id.multi_image_selector_listview);
		Button finishButton = (Button) findViewById(R.id.multi_image_selector_btn_finish);
		findViewById(R.id.multi_image_selector_btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView.setChoiceMode(single ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
		listView.setAdapter(new ArrayAdapter<String>(this,
				single ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_multiple_choice, paths));
		ArrayList<String> defaults = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
		if (defaults != null) {
			for (String path : defaults) {
				// Preselected paths not found among the listed files are ignored.
				if (paths.indexOf(path) >= 0) {
					listView.setItemChecked(paths.indexOf(path), true);
				}
			}
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (single) {
					ArrayList<String> one = new ArrayList<String>();
					one.add(paths.get(position));
					done(one);
				} else if (listView.getCheckedItemCount() > max) {
					listView.setItemChecked(position, false);
					Toast.makeText(MultiImageSelectorActivity.this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
				}
			}
		});
		finishButton.setVisibility(single ? View.GONE : View.VISIBLE);
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<String> chosen = new ArrayList<String>();
				for (int i = 0; i < paths.size(); i++) {
					if (listView.isItemChecked(i)) {
						chosen.add(paths.get(i));
					}
				}
				done(chosen);
			}
		});
	}

	private void collect(File dir) {
		// A missing or unreadable folder yields null here and adds nothing.
		File[] files = dir == null ? null : dir.listFiles();
		if (files == null) {
			return;
		}
		// Sorts by path so each folder lists in name order.
		Arrays.sort(files);
		for (File f : files) {
			String name = f.getName().toLowerCase();
			// Matching on the lower-cased name accepts "IMG.JPG"; subfolders are skipped, not
			// searched.
			if (f.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
				paths.add(f.getAbsolutePath());
			}
		}
	}

	private void done(ArrayList<String> chosen) {
		Intent data = new Intent();
		data.putStringArrayListExtra(EXTRA_RESULT, chosen);
		// Hands the caller's id extra back unchanged; it is null when none was given.
		data.putExtra("templateId", getIntent().getStringExtra("id"));
		setResult(RESULT_OK, data);
		finish();
	}
}
