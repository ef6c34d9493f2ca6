/*
 * Shows a button with the element's title that toggles playback of its audio url. The first tap
 * creates a MediaPlayer and prepares it asynchronously, starting once it is ready; the next tap
 * releases it. HQCHApplication.playingUrl holds the url while playing and is cleared on stop.
 */
package cn.cyrenia.vertify.activity.free.self;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.free.SelfDefineItemVo;

/**
 * 音频 (type 6): a button with the element's title that plays the audio at its url, and stops it
 * on the next tap.
 */
public class SelfMp3View extends SelfBaseView {

	/**
	 * Non-null from a start tap until the next tap; its presence is the toggle's state.
	 */
	private MediaPlayer player;

	public SelfMp3View(Context context, final SelfDefineItemVo vo) {
		super(context, vo);
		if (vo == null) {
			return;
		}
		Button button = new Button(context);
		button.setText(vo.getTitle());
		addView(button);
		// With no url, the button shows but has no tap handler.
		if (StringUtil.isNull(vo.getUrl())) {
			return;
		}
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Second tap: release frees the player, and nulling it makes the next tap start a
				// fresh one.
				if (player != null) {
					player.release();
					player = null;
					HQCHApplication.playingUrl = null;
					return;
				}
				try {
					player = new MediaPlayer();
					player.setDataSource(vo.getUrl());
					player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							mp.start();
						}
					});
					// Preparing asynchronously keeps loading off the UI thread; playback begins in
					// the prepared callback.
					player.prepareAsync();
					HQCHApplication.playingUrl = vo.getUrl();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
}
