package cn.cyrenia.vertify.activity.free.self;

import android.content.Context;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.List;

import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.vo.free.SelfBaseItemVo;

/**
 * Base of the elements that show a list of items (lists, grids, galleries): the element's title,
 * then each item's picture, title and second line; a tap on an item opens its link.
 */
public abstract class SelfItemsView extends SelfBaseView {

	/** List rows: picture on the left, on the right, or none. */
	public static final int ROW_PIC_LEFT = 0, ROW_PIC_RIGHT = 1, ROW_NO_PIC = 2;

	/**
	 * The title goes in first, so it stays above every item the subclasses add after it.
	 */
	public SelfItemsView(Context context, SelfBaseItemVo vo) {
		super(context, vo);
		addText(this, vo == null ? null : vo.getTitle(), 16);
	}

	/** One row per item, laid out by rowStyle. */
	protected void showRows(List<? extends SelfBaseItemVo> items, int rowStyle) {
		if (items == null) {
			return;
		}
		for (SelfBaseItemVo item : items) {
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			addText(texts, item.getTitle(), 15);
			addText(texts, item.getSubTitle(), 13);
			// For ROW_PIC_RIGHT the texts go before the picture; the other styles add them after
			// it, below. Width 0 with weight 1 makes them fill what the picture column leaves.
			if (rowStyle == ROW_PIC_RIGHT) {
				row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			if (rowStyle != ROW_NO_PIC) {
				LinearLayout pic = new LinearLayout(context);
				addImage(pic, item.getPicUrl(), 60);
				// The 80dp picture column is added even when the item has no picture, so the texts
				// of all rows line up.
				row.addView(pic, new LinearLayout.LayoutParams(PublicUtil.dip2px(80), LayoutParams.WRAP_CONTENT));
			}
			if (rowStyle != ROW_PIC_RIGHT) {
				row.addView(texts, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
			}
			addView(row);
			// The link is on the whole row, picture and texts together.
			setLink(row, item.getLinkUrl());
		}
	}

	/** The items in rows of columns cells: each a picture over a title. */
	protected void showGrid(List<? extends SelfBaseItemVo> items, int columns) {
		if (items == null) {
			return;
		}
		LinearLayout line = null;
		for (int i = 0; i < items.size(); i++) {
			// A new line every columns items: with 4 columns, items 0, 4 and 8 start lines.
			if (i % columns == 0) {
				line = new LinearLayout(context);
				line.setOrientation(HORIZONTAL);
				addView(line);
			}
			// Width 0 with weight 1 shares a line equally among its cells.
			line.addView(cell(items.get(i), 60), new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// keeps the cells of a short last line as wide as the others
		for (int i = items.size() % columns; i > 0 && i < columns; i++) {
			// With 4 columns and 6 items, 6 % 4 = 2, so two empty cells pad the last line. A full
			// last line, or an empty list, gets none.
			line.addView(new LinearLayout(context), new LinearLayout.LayoutParams(0, 0, 1));
		}
	}

	/** The items side by side in a row that scrolls, each cell widthDp wide. */
	protected void showGallery(List<? extends SelfBaseItemVo> items, int widthDp) {
		if (items == null) {
			return;
		}
		HorizontalScrollView scroller = new HorizontalScrollView(context);
		LinearLayout line = new LinearLayout(context);
		line.setOrientation(HORIZONTAL);
		for (SelfBaseItemVo item : items) {
			// The picture height is two thirds of the cell width, rounded down: 120dp gives 80dp,
			// 160dp gives 106dp.
			line.addView(cell(item, widthDp * 2 / 3), new LinearLayout.LayoutParams(PublicUtil.dip2px(widthDp), LayoutParams.WRAP_CONTENT));
		}
		scroller.addView(line);
		addView(scroller);
	}

	/**
	 * A cell is the picture above the title; the whole cell opens the item's link.
	 */
	private LinearLayout cell(SelfBaseItemVo item, int picDp) {
		LinearLayout cell = new LinearLayout(context);
		cell.setOrientation(VERTICAL);
		cell.setGravity(Gravity.CENTER_HORIZONTAL);
		addImage(cell, item.getPicUrl(), picDp);
		addText(cell, item.getTitle(), 13);
		setLink(cell, item.getLinkUrl());
		return cell;
	}
}
