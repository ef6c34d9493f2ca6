/*
 * Turns a list of chat messages into rows of one inflated x_chat_item layout, in which a time
 * label, a left bubble and a right bubble are each shown or hidden. getView reads sendType and
 * msgContentType to choose the parts and fills in the merchant's head picture on the left side.
 * For image messages it sends a tap on the picture to the listener. The list is kept as passed in,
 * so the caller adds to it and then refreshes the adapter.
 */
package cn.cyrenia.vertify.activity.xmpp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.widget.RemoteImageView;

/**
 * The rows of a chat: a time row (sendType 0), their messages on the left with the merchant's head picture, mine on
 * the right in the title colour; an image message (msgContentType 2) shows the picture, and a tap on it is told to
 * the OnCellClickListener.
 */
public class ChatAdapter extends BaseAdapter {

	public interface OnCellClickListener {
		void onImgClick(int position);

		void onReSendBtnClick(int position);
	}

	private final Context context;
	private final List<XChartMsgVo> msgs;
	/**
	 * Checked with > 0 in getView, so -1 or 0 leaves the head's default image unset.
	 */
	private final int defaultHead;
	private final int titleColor;
	private final ServerInfoVo serverInfo;
	private OnCellClickListener listener;

	/** defaultHead: the drawable shown as the merchant's head before its picture loads (-1: none). */
	public ChatAdapter(Context context, List<XChartMsgVo> msgs, int defaultHead, int titleColor,
			ServerInfoVo serverInfo) {
		this.context = context;
		this.msgs = msgs;
		this.defaultHead = defaultHead;
		this.titleColor = titleColor;
		this.serverInfo = serverInfo;
	}

	public void setOnCellClickListener(OnCellClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.x_chat_item, parent, false);
		}
		XChartMsgVo msg = msgs.get(position);
		// sendType 0 is a time row and 1 is mine; any other value is drawn on the left as theirs.
		boolean time = msg.getSendType() == 0;
		boolean mine = msg.getSendType() == 1;
		boolean img = msg.getMsgContentType() == 2;
		TextView timeText = (TextView) view.findViewById(R.id.x_chat_item_tv_time);
		timeText.setVisibility(time ? View.VISIBLE : View.GONE);
		timeText.setText(msg.getCreateTime());
		// All three parts get their visibility on every bind, because one row view is reused
		// across kinds of messages.
		view.findViewById(R.id.x_chat_item_ll_left).setVisibility(!time && !mine ? View.VISIBLE : View.GONE);
		view.findViewById(R.id.x_chat_item_ll_right).setVisibility(mine ? View.VISIBLE : View.GONE);
		// A time row stops here, after both bubbles have been hidden.
		if (time) {
			return view;
		}
		if (!mine) {
			RemoteImageView head = (RemoteImageView) view.findViewById(R.id.x_chat_item_iv_head);
			if (defaultHead > 0) {
				head.setDefaultImage(defaultHead);
			}
			head.setImageUrl(serverInfo == null ? null : serverInfo.getServiceHeadFace());
		}
		TextView text = (TextView) view.findViewById(mine ? R.id.x_chat_item_tv_right : R.id.x_chat_item_tv_left);
		RemoteImageView pic = (RemoteImageView) view.findViewById(mine ? R.id.x_chat_item_iv_right
				: R.id.x_chat_item_iv_left);
		text.setVisibility(img ? View.GONE : View.VISIBLE);
		pic.setVisibility(img ? View.VISIBLE : View.GONE);
		// Only my bubble takes the title colour; the left text keeps the background the layout
		// gives it.
		if (mine) {
			text.setBackgroundColor(titleColor);
		}
		if (img) {
			pic.setImageUrl(msg.getMsgContent());
			// The listener field is read at tap time, so a listener set after binding still
			// receives the tap.
			pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onImgClick(position);
					}
				}
			});
		} else {
			text.setText(msg.getMsgContent());
		}
		return view;
	}
}
