package cn.cyrenia.vertify.activity.persion;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.vo.dyn.Dyn5006Vo;
import cn.cyrenia.vertify.activity.free.dyn.DynPersonCenter5006;
import cn.cyrenia.vertify.activity.tieba.TMsg;
import cn.cyrenia.vertify.activity.xmpp.XFriendListAct;

@RunWith(RobolectricTestRunner.class)
public class PersonMsgCenterTest {

    /** Taps line i (the list's header is position 0) and returns the class it opens. */
    private static String open(PersonMsgCenterAct a, ListView list, int i) {
        list.performItemClick(list.getChildAt(i + 1), i + 1, i + 1);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void linesShownEachOpensItsList() {
        Dyn5006Vo vo = new Gson().fromJson("{\"jsonVersion\":1,\"msg_haveSystemMsg\":1,\"msg_haveService\":1,\"msg_haveTieba\":1}", Dyn5006Vo.class);
        Intent in = new Intent().putExtra(DynPersonCenter5006.PARAM_CENTERVO, vo).putExtra(DynPersonCenter5006.PARAM_TITLE, "我的消息");
        PersonMsgCenterAct a = Robolectric.buildActivity(PersonMsgCenterAct.class, in).setup().get();
        assertEquals("我的消息", ((TextView) a.findViewById(R.id.t_topmenu_tv_title)).getText().toString());
        ListView list = (ListView) a.findViewById(R.id.msgcenter_listview);
        // The adapter counts two entries that are not lines, so five entries mean three lines.
        assertEquals(3, list.getAdapter().getCount() - 2);
        // Child 3 is the third line, since child 0 is the header.
        TextView tieba = (TextView) list.getChildAt(3).findViewById(R.id.msgcenter_item_tv_title);
        assertEquals("贴吧消息", tieba.getText().toString());

        assertEquals(PersonLbsMsg.class.getName(), open(a, list, 0));
        assertEquals(XFriendListAct.class.getName(), open(a, list, 1));
        assertEquals(TMsg.class.getName(), open(a, list, 2));
    }
}
