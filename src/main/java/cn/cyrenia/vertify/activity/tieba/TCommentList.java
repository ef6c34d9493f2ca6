/*
 * Shows 评论详情 in the plain screen layout with the intent's topicId, topicUserId and commentId
 * strings and its int replayType, which reads 0 when that extra is missing.
 */
package cn.cyrenia.vertify.activity.tieba;

import android.content.Intent;
import android.os.Bundle;

import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.PlainScreen;

/** 评论详情: a topic's comments ("topicId", "topicUserId"), opened at "commentId"; "replayType" says from where. */
public class TCommentList extends BaseAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		PlainScreen.setUp(this, "评论详情", "topicId: " + in.getStringExtra("topicId") + "\ntopicUserId: "
				+ in.getStringExtra("topicUserId") + "\ncommentId: " + in.getStringExtra("commentId") + "\nreplayType: "
				+ in.getIntExtra("replayType", 0));
	}
}
