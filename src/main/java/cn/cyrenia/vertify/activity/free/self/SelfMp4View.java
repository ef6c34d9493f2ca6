/*
 * Shows the element's title and, when it has a url, a 200dp VideoView with standard playback
 * controls pointed at that url.
 */
package cn.cyrenia.vertify.activity.free.self;

import android.content.Context;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;

/**
 * 视频 (type 5): the element's title and a player for the video at its url.
 */
public class SelfMp4View extends SelfBaseView {

	public SelfMp4View(Context context, SelfDefineItemVo vo) {
		super(context, vo);
		if (vo == null) {
			return;
		}
		addText(this, vo.getTitle(), 15);
		// An empty url leaves only the title.
		if (StringUtil.isNull(vo.getUrl())) {
			return;
		}
		VideoView video = new VideoView(context);
		// The controller supplies play, pause and seek; nothing here calls start, so playback
		// waits for the user.
		video.setMediaController(new MediaController(context));
		video.setVideoURI(Uri.parse(vo.getUrl()));
		addView(video, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PublicUtil.dip2px(200)));
	}
}
