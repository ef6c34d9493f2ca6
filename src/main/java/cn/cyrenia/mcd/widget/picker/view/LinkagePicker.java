/*
 * Builds a dialog of NumberPicker columns from a DataProvider and keeps them linked. Changing the
 * first column refills the second, and the third too, while changing the second refills the third,
 * and each refilled column goes back to index 0. setCanLoop, setSelectedIndex and the listener
 * have to be set before show(), which reads them while creating the columns. On "确定" the listener
 * gets the column indexes as Integers, with the third null when isOnlyTwo() is true.
 */
package cn.cyrenia.mcd.widget.picker.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

import cn.cyrenia.mcd.widget.picker.listener.OnMoreItemPickListener;

/**
 * A dialog of two or three linked columns: the second column's choices follow the first, the
 * third's follow the first two. "确定" hands the chosen indexes to the listener.
 */
public class LinkagePicker {

	/** The columns' choices. */
	public interface DataProvider {
		List<String> provideFirstData();

		List<String> provideSecondData(int firstIndex);

		List<String> provideThirdData(int firstIndex, int secondIndex);

		boolean isOnlyTwo();
	}

	private final Activity activity;
	private final DataProvider provider;
	private boolean canLoop;
	/**
	 * Starting indexes for show(); fill clamps any out-of-range value into the column.
	 */
	private int firstIndex, secondIndex, thirdIndex;
	private OnMoreItemPickListener listener;
	/**
	 * Null until show() creates them; third stays null for two columns.
	 */
	private NumberPicker first, second, third;

	public LinkagePicker(Activity activity, DataProvider provider) {
		this.activity = activity;
		this.provider = provider;
	}

	public void setCanLoop(boolean canLoop) {
		this.canLoop = canLoop;
	}

	public void setSelectedIndex(int firstIndex, int secondIndex) {
		this.firstIndex = firstIndex;
		this.secondIndex = secondIndex;
	}

	public void setOnMoreItemPickListener(OnMoreItemPickListener listener) {
		this.listener = listener;
	}

	public void show() {
		LinearLayout columns = new LinearLayout(activity);
		columns.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		first = column(provider.provideFirstData(), firstIndex);
		columns.addView(first, lp);
		// Reads the first column's clamped value, not firstIndex, so an out-of-range start index
		// still picks a real first entry for the second list.
		second = column(provider.provideSecondData(first.getValue()), secondIndex);
		columns.addView(second, lp);
		if (!provider.isOnlyTwo()) {
			third = column(provider.provideThirdData(first.getValue(), second.getValue()), thirdIndex);
			columns.addView(third, lp);
		}
		first.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fill(second, provider.provideSecondData(newVal), 0);
				if (third != null) {
					// second.getValue() is read after second was refilled to 0, so the third
					// column follows the new first value and the second list's first entry.
					fill(third, provider.provideThirdData(newVal, second.getValue()), 0);
				}
			}
		});
		second.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (third != null) {
					// The first column keeps its value here; only the third follows the new second
					// index.
					fill(third, provider.provideThirdData(first.getValue(), newVal), 0);
				}
			}
		});
		new AlertDialog.Builder(activity).setView(columns).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null) {
							// The third index is boxed explicitly so the conditional can yield
							// null.
							listener.onItemPicked(first.getValue(), second.getValue(),
									third == null ? null : Integer.valueOf(third.getValue()));
						}
					}
				}).show();
	}

	/** The column pickers, first to third (third null for two columns); null until shown. */
	public NumberPicker[] getColumns() {
		return new NumberPicker[] { first, second, third };
	}

	private NumberPicker column(List<String> data, int index) {
		NumberPicker picker = new NumberPicker(activity);
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		fill(picker, data, index);
		return picker;
	}

	private void fill(NumberPicker picker, List<String> data, int index) {
		// A null or empty list becomes one blank entry, keeping the range 0 to 0 valid; picking it
		// still reports index 0.
		List<String> values = data == null || data.isEmpty() ? new ArrayList<String>() : data;
		if (values.isEmpty()) {
			values.add("");
		}
		// The old labels are cleared before the range changes, so the previous array is never
		// paired with a range it doesn't fit.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(values.size() - 1);
		picker.setDisplayedValues(values.toArray(new String[0]));
		// Clamped to the list: index 5 with 3 values gives 2, and -1 gives 0.
		picker.setValue(Math.min(Math.max(index, 0), values.size() - 1));
		// Applied after the range is set; with canLoop false the wheel stops at both ends.
		picker.setWrapSelectorWheel(canLoop);
	}
}
