/*
 * Shows 帖子详情 with the intent's topicid and the static TBaseParam.TB_ID, read at creation, so it
 * shows whatever value was last stored there.
 */
package cn.cyrenia.vertify.activity.tieba;

import android.os.Bundle;

import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.PlainScreen;

/** 帖子详情: the topic ("topicid") of the forum TBaseParam.TB_ID. */
public class TTopicDetail extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PlainScreen.setUp(this, "帖子详情", "tiebaId: " + TBaseParam.TB_ID + "\ntopicid: " + getIntent().getStringExtra("topicid"));
	}
}
