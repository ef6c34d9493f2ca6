/*
 * Builds a message-center menu from a Dyn5006Vo handed over in the launching Intent, shows it in a
 * pull-down list, and opens the matching message screen when a row is tapped. onCreate sets up the
 * title bar, then the list view and handler, then fills the rows. That order matters because
 * loadMsgCenterItems attaches the adapter to a listView that initListView creates. msgCenterList
 * is shared with the adapter and edited in place for badge counts, with each change followed by
 * notifyDataSetChanged. MsgHandler turns web-service replies into either the end of a header
 * refresh or a tieba unread count.
 */
package cn.cyrenia.vertify.activity.persion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.mcd.util.FunctionPublic;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.base.MsgCenterVo;
import cn.cyrenia.mcd.vo.dyn.Dyn5006Vo;
import cn.cyrenia.mcd.widget.PullDownListView;
import cn.cyrenia.vertify.activity.BaseAct;
import cn.cyrenia.vertify.activity.free.dyn.DynPersonCenter5006;
import cn.cyrenia.vertify.activity.tieba.TMsg;
import cn.cyrenia.vertify.activity.xmpp.XFriendListAct;
import cn.cyrenia.vertify.adapter.PersonMsgCenterAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 */
public class PersonMsgCenterAct extends BaseAct implements View.OnClickListener {
    /**
     * Row type codes stored in each MsgCenterVo; the item click handler switches on them to pick
     * the target screen, and LINETYPE_MSG has no case there, so such a row does nothing when
     * tapped.
     */
    public static final int LINETYPE_MSG = 1;// 消息
    public static final int LINETYPE_TIEBA = 2;// 贴吧
    public static final int LINETYPE_SERVICEMSG = 3;// 客服
    public static final int LINETYPE_PUSHMSG = 4;// 推送记录

    private PullDownListView listView;

    private Button backButton;
    private PersonMsgCenterAdapter adapter;
    private MsgHandler handler;

    private final int serviceLineType = 3;
    private final int msgLineType = 1;

    /**
     * Filled once in loadMsgCenterItems and read by the adapter; later changes only touch badge
     * numbers on existing rows.
     */
    private ArrayList<MsgCenterVo> msgCenterList = new ArrayList<MsgCenterVo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_msgcenter);
        initTopBar();
        initListView();
        loadMsgCenterItems();
    }

    /**
     * 加载消息中心可以查看的列表
     */
    private void loadMsgCenterItems() {
        // The caller passes this under DynPersonCenter5006.PARAM_CENTERVO; it may be absent, which
        // leads to the default branch below.
        Dyn5006Vo centerVo = (Dyn5006Vo) getIntent().getSerializableExtra(DynPersonCenter5006.PARAM_CENTERVO);

        // With jsonVersion 1, each flag equal to 1 adds one row, in the order system, service,
        // tieba; e.g. haveSystemMsg=1, haveService=0, haveTieba=1 gives two rows, system first,
        // and all flags 0 leave the list empty.
        if (centerVo != null && centerVo.getJsonVersion() == 1) {

            if (centerVo.getMsg_haveSystemMsg() == 1) {
                MsgCenterVo newItem = new MsgCenterVo();
                newItem.setLinType(LINETYPE_PUSHMSG);
                newItem.setLogoResource(R.drawable.icon_msg_sys);
                newItem.setTitle("系统消息");
                msgCenterList.add(newItem);
            }

            if (centerVo.getMsg_haveService() == 1) {
                MsgCenterVo newItem = new MsgCenterVo();
                newItem.setLinType(LINETYPE_SERVICEMSG);
                newItem.setLogoResource(R.drawable.icon_msg_service);
                newItem.setTitle("客服消息");
                msgCenterList.add(newItem);
            }

            if (centerVo.getMsg_haveTieba() == 1) {
                MsgCenterVo newItem = new MsgCenterVo();
                newItem.setLinType(LINETYPE_TIEBA);
                newItem.setLogoResource(R.drawable.icon_msg_tieba);
                newItem.setTitle("贴吧消息");
                msgCenterList.add(newItem);
            }

            centerVo.getMsg_haveNews();

        } else {//如果没有数据,改为默认的消息类型
            // A missing object or any other version falls back to a single system message row.
            MsgCenterVo newItem = new MsgCenterVo();
            newItem.setLinType(LINETYPE_PUSHMSG);
            newItem.setLogoResource(R.drawable.icon_msg_sys);
            newItem.setTitle("系统消息");
            msgCenterList.add(newItem);
        }
        adapter = new PersonMsgCenterAdapter(mContext, msgCenterList);
        this.listView.setAdapter(adapter);
    }

    /**
     * 初始化标题
     */
    private void initTopBar() {
        RelativeLayout topmenuBG = (RelativeLayout) this.findViewById(R.id.topmenu);
        FunctionPublic.setBackgroundColor(HQCHApplication.PERSIONCENTER_TOP_COLOR, topmenuBG);//设置背景颜色

        backButton = (Button) findViewById(R.id.t_topmenu_btn_left);
        backButton.setBackgroundResource(R.drawable.t_back);
        TextView titleWg = (TextView) this.findViewById(R.id.t_topmenu_tv_title);
        // A caller-supplied title wins; otherwise, when StringUtil.isNotNull rejects it, the
        // default title is shown.
        String title = getIntent().getStringExtra(DynPersonCenter5006.PARAM_TITLE);
        if (StringUtil.isNotNull(title))
            titleWg.setText(title);
        else
            titleWg.setText("消息中心");
        backButton.setOnClickListener(this);
    }

    /**
     * 初始化ListView
     */
    private void initListView() {
        // The dialog is created here because MsgHandler dismisses it on every message it receives.
        loadDialog = createLoadingDialog(R.string.loaddata);
        handler = new MsgHandler();

        this.listView = (PullDownListView) this.findViewById(R.id.msgcenter_listview);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {
                // The row is read at position - 1, so a tap reported at position 1 opens the first
                // entry of msgCenterList.
                switch (msgCenterList.get(position - 1).getLinType()) {
                    case LINETYPE_TIEBA:
                        // Opening tieba messages stamps the current formatted time as the last
                        // message time, saves it for the current user, and clears that row's badge
                        // to 0 before redrawing.
                        lastMsgTime = PublicUtil.getFormatTime();
                        getInfo().updateLastMsgTime(getInfo().getUserId(), lastMsgTime);//更新上次的消息时间
                        Intent intent = new Intent(PersonMsgCenterAct.this.mContext, TMsg.class);
                        PersonMsgCenterAct.this.startActivity(intent);
                        msgCenterList.get(position - 1).setMsgNumber(0);
                        adapter.notifyDataSetChanged();
                        break;
                    case LINETYPE_PUSHMSG:
                        Intent systemMsgIntent = new Intent(PersonMsgCenterAct.this.mContext, PersonLbsMsg.class);
                        PersonMsgCenterAct.this.startActivity(systemMsgIntent);
                        break;
                    case LINETYPE_SERVICEMSG:
                        Intent serviceMsgIntent = new Intent(PersonMsgCenterAct.this.mContext, XFriendListAct.class);
                        PersonMsgCenterAct.this.startActivity(serviceMsgIntent);
                        break;
                    default:
                        break;
                }
            }
        });
        this.listView.setFooterDividersEnabled(false);
        this.listView.setHeaderDividersEnabled(false);
        this.listView.onFootNodata(0, 0);

        this.listView.setonRefreshListener(new PullDownListView.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        }, false);
    }

    /**
     * Starts as HQCHApplication.timeFlag and is replaced when the tieba row is opened;
     * parseUnreadCount saves whatever value it holds at that moment.
     */
    private String lastMsgTime = HQCHApplication.timeFlag;

    /**
     * Expects a JSON object with retFlag and count; a missing key or bad JSON throws
     * JSONException, which is printed and leaves the list unchanged. Only retFlag "1" is treated
     * as success: {"retFlag":"1","count":5} saves the last time and sets the tieba badge to 5,
     * while count 0 saves the time but changes no badge.
     */
    private void parseUnreadCount(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String flag = jsonObject.getString("retFlag");
            int count = jsonObject.getInt("count");
            if ("1".equals(flag)) {
                getInfo().updateLastMsgTime(getInfo().getUserId(), lastMsgTime);//更新上次的消息时间
                if (count > 0 && msgCenterList.size() > 0) {//设置是否有新消息
                    // Only the first tieba row receives the count, since the method returns right
                    // after updating it.
                    for (int i = 0; i < msgCenterList.size(); i++) {
                        if (msgCenterList.get(i).getLinType() == LINETYPE_TIEBA) {
                            msgCenterList.get(i).setMsgNumber(count);
                            adapter.notifyDataSetChanged();
                            return;
                        }

                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created in initListView on the activity's thread, so replies are handled there and may
     * update views directly.
     */
    class MsgHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            // Every message carries its reply text in the data bundle under "soresult"; the dialog
            // is closed before the what code is checked.
            String result = data.getString("soresult");// 调用WEBSERVICE后返回的结果字符串
            loadDialog.dismiss();
            switch (msg.what) {
                // what 1 ends a pull-down refresh and what 3 carries the unread count; any other
                // code only closes the dialog.
                case 1:
                    listView.onHeadRefreshComplete();
                    break;
                case 3:
                    parseUnreadCount(result);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.t_topmenu_btn_left) {
            finish();
        }
    }

}
