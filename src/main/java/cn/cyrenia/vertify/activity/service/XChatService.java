/*
 * Runs as an Android service that keeps one XMPP chat session alive and turns incoming messages
 * into stored, broadcast and notified chat records. Each start command logs in, or first registers
 * through a web service when the stored profile has no JID user name. Async results come back to
 * ServiceHandler, where code 1 handles login, 2 retries the connection and 3 handles registration.
 * After a successful login it fetches offline messages and attaches a stanza filter that handles
 * live messages. The sender's JID picks the path: the user path saves and broadcasts through
 * RoasterMessageDao, the merchant path through ServerMessageDao.
 */
package cn.cyrenia.vertify.activity.service;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.cyrenia.ckj10888946.HQCHApplication;
import cn.cyrenia.ckj10888946.R;
import cn.cyrenia.ckj10888946.YYGYContants;
import cn.cyrenia.mcd.db.manager.RoasterMessageDao;
import cn.cyrenia.mcd.db.manager.ServerMessageDao;
import cn.cyrenia.mcd.util.DateUtil;
import cn.cyrenia.mcd.util.PublicUtil;
import cn.cyrenia.mcd.util.jsonparse.JsonParserUtil;
import cn.cyrenia.mcd.util.more.StringUtil;
import cn.cyrenia.mcd.vo.xmpp.RoasterInfoVo;
import cn.cyrenia.mcd.vo.xmpp.ServerInfoVo;
import cn.cyrenia.mcd.vo.xmpp.XChartMsgVo;
import cn.cyrenia.mcd.vo.xmpp.XRegVo;
import cn.cyrenia.mcd.xmpptool.XMPPManager;
import cn.cyrenia.mcd.xmpptool.XmppMethod;
import cn.cyrenia.mcd.xmpptool.XmppStringUtil;
import cn.cyrenia.vertify.activity.xmpp.XChatAct;
import cn.cyrenia.vertify.activity.xmpp.XfChatAct;
import cn.cyrenia.vertify.activity.xmpp.xf.XfHandleNewFriend;
import cn.cyrenia.vertify.base.ClientPersionInfo;
import cn.cyrenia.vertify.network.XmppRequestPool;
import cn.cyrenia.vertify.network.request.WebServicePool;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.DefaultExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ********************************
 *
 *
 * 功能描述：即时聊天的service
 * ********************************
 */

public class XChatService extends Service {
    /**
     * Cached profile, created on first use by getInfo(). Registration writes the new JID user name
     * and password into it, and the own-JID checks read the user name from it.
     */
    protected ClientPersionInfo info;
    private Context context;
    /**
     * Receives the results of the async requests made here. Its message codes are the request
     * codes passed to the request pools, plus 2 for delayed reconnects.
     */
    private ServiceHandler handler = new ServiceHandler();
    /**
     * Checked in startConnection before a registration starts and cleared when the registration
     * result arrives in handler case 3.
     */
    private boolean userRegistering = false;// 为true时不再发起注册
    private StanzaListener stanzaListener;
    private StanzaFilter stanzaFilter;
    private NotificationManager notificationManager;
    /**
     * Static, so every instance shares it. It is set true just before a login request is queued
     * and set back to false inside the background task once XmppMethod.login returns; loginXmpp
     * calls made in between return at once.
     */
    public static boolean isLogining = false;
    /**
     * Scratch values for offline-message parsing. These fields live as long as the service, so
     * values set while reading one offline message are still present when the next message is
     * checked.
     */
    private Node childNode;
    private Node stampNode;
    private String nodeId;
    private String stamp;
    /**
     * Receives "xmpp_connecting" broadcasts whose int extra "status" reports connection changes. A
     * failed connect or a connection closed on error queues a reconnect 5 seconds later; any other
     * status, or a missing one (-1), is ignored.
     */
    private BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int status = intent.getIntExtra("status", -1);
            switch (status) {
                case XMPPManager.STATUS_CONNECT_FAILED:
                    scheduleConnectionCheck();
                    break;
                case XMPPManager.STATUS_CLOSED_ON_ERROR:
                    scheduleConnectionCheck();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Kept so the anonymous request callbacks and getInfo can reach the service as a Context.
        context = this;
    }

    @SuppressLint("NewApi")
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, so each restart re-checks the session. When the service is
        // already connected and logged in, only the filter and receiver setup below is done again.
        startConnection();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 方法描述：开启服务保持连接
     *
     * @return: void
     */
    private void startConnection() {
        // Either a dropped connection or a missing login starts a new attempt. With no stored user
        // id, nothing is requested.
        if ((!XMPPManager.isXmppConnecting()) || (!XMPPManager.isXmppLogin())) {// 如果当前的xmpp断开了或者没登录，就发请求登录。
            if (getInfo().getUserId() != null) {
                if (getInfo().getUserJIDUserName() == null && !userRegistering) {
                    // 用户没有可用的jid，就去注册。
                    registerUser(3);
                } else {// 否则直接去登录
                    loginXmpp(1);
                }
            }
        }

        if (notificationManager == null)
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        if (stanzaListener == null) stanzaListener = new StanzaListener() {// 只建一次：重设监听时移除的就是已注册的那个
            @Override
            public void processPacket(Stanza stanza) {
            }
        };

        // A new filter is built on each call. resetStanzaListeners pairs whichever filter is
        // current with the single listener.
        stanzaFilter = new StanzaFilter() {// 收到的消息在过滤器中处理
            @Override
            public boolean accept(Stanza stanza) {
                // Presences, IQs and other stanzas are ignored; only Message instances reach
                // handleIncomingMessage.
                if (!(stanza instanceof Message)) {
                    return false;
                }
                Message msg = (Message) stanza;
                // 收到消息
                handleIncomingMessage(msg);

                // Returning false means the empty listener is never invoked, because all handling
                // has already happened inside the filter.
                return false;
            }
        };

        // Called on every startConnection, including the reconnect attempts queued from the
        // handler.
        registerConnectionReceiver();
    }

    /**
     * Fetches stored offline messages on the request pool and routes each one to the user or
     * merchant handler, but only after a check on its raw XML passes. Request code 4 has no case
     * in ServiceHandler, so nothing is done with the result.
     */
    private void loadOfflineMessages(final int requestCode) {
        XmppRequestPool requestPool = new XmppRequestPool(requestCode, handler, new XmppRequestPool.DoXmppRequest() {

            @Override
            public int onXmppRequest() {
                try {

                    List<Message> msgList = XmppMethod.getOffLineMsg();
                    if (msgList != null && msgList.size() > 0) {
                        for (int i = 0; i < msgList.size(); i++) {

                            String msgJid = msgList.get(i).getFrom();
                            // The bare JID is split on "_" and its third part on "@". Example:
                            // "a_b_0@host" gives ["a","b","0@host"], whose first piece "0" sends
                            // the message to handleRoasterMessage; "a_b_12@host" gives "12", the
                            // merchant path. Fewer than three parts skips the message.
                            String[] jidParts = XmppStringUtil.getUserJidByFrom(msgJid).split("_");
                            if (jidParts.length < 3) {
                                continue;
                            }

                            String roasterJid = jidParts[2];
                            String[] roasterJidParts = roasterJid.split("@");
                            // split returns an empty array when the third part holds only "@"
                            // characters, and that case is skipped.
                            if (roasterJidParts.length == 0) {
                                continue;
                            }
                            try {
                                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                                DocumentBuilder builder = factory.newDocumentBuilder();

                                // The message's toString() output is parsed again as XML with DOM,
                                // so that its child nodes can be read by position.
                                Document document = builder.parse(new ByteArrayInputStream(msgList.get(i).toString().getBytes()));
                                Element rootElement = document.getDocumentElement();
                                NodeList nodes = rootElement.getChildNodes();

                                // Only roots with exactly 4 or 5 child nodes are inspected. In
                                // both layouts the node read for "node" is the last child and the
                                // node read for "stamp" sits just before it. For any other count,
                                // nodeId and stamp keep their earlier values.
                                if(nodes.getLength() >= 4){
                                    if(nodes.getLength() == 5) {
                                        childNode = nodes.item(4);
                                    } else if(nodes.getLength() == 4) {
                                        childNode = nodes.item(3);
                                    }

                                    NodeList childNodeList = childNode.getChildNodes();//得到message的节点的列表
                                    // The first child of that last node must be an element with a
                                    // "node" attribute; only its first 22 characters are kept. A
                                    // missing child or attribute, or a value shorter than 22
                                    // characters, throws and lands in the catch below.
                                    Node item = childNodeList.item(0);
                                    if(item.getNodeType() == Node.ELEMENT_NODE) {
                                        nodeId = item.getAttributes().getNamedItem("node").getNodeValue().
                                                substring(0, 22);
                                    }
                                    if(nodes.getLength() == 5) {
                                        stampNode = nodes.item(3);
                                    } else if(nodes.getLength() == 4) {
                                        stampNode = nodes.item(2);
                                    }
                                    // The "stamp" attribute is cut to 22 characters in the same
                                    // way, so both prefixes can be compared character for
                                    // character.
                                    if(stampNode.getNodeType() == Node.ELEMENT_NODE) {
                                        stamp = stampNode.getAttributes().getNamedItem("stamp").getNodeValue().
                                                substring(0, 22);
                                    }
                                }


                            } catch (Exception e) {
                                // A parse failure skips only the field updates; the comparison
                                // below still runs with whatever nodeId and stamp hold.
                                e.printStackTrace();
                            }
                            // A message is delivered only when the two 22-character prefixes match
                            // exactly. While nodeId is still null, messages are dropped.
                            if(nodeId != null && nodeId.equals(stamp)){
                                if ("0".equals(roasterJidParts[0])) {
                                    //来自老板用户
                                    handleRoasterMessage(msgList.get(i));
                                } else {
                                    //商户信息
                                    handleServerMessage(msgList.get(i));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return 0;
            }


        });

        requestPool.doRequest(requestPool);
    }

    /**
     * 方法描述：xmpp登录
     *
     * @param requestCode
     * @return: void
     */
    private void loginXmpp(int requestCode) {
        if (isLogining)
            return;// 如果正在登录，就不再重复发登录请求。

        // The login runs as the pool's background task. Request code 1 matches the login case in
        // ServiceHandler, which parses the returned flag.
        XmppRequestPool requestPool = new XmppRequestPool(requestCode, handler, new XmppRequestPool.DoXmppRequest() {
            @Override
            public int onXmppRequest() {
                ClientPersionInfo personInfo = new ClientPersionInfo(context);
                Integer loginFlag;
                {
                    // The stored JID user name is passed through getJidByName with the configured
                    // server name, and the stored password is used as is.
                    String jidPrefix = XmppStringUtil.getJidByName(personInfo.getUserJIDUserName(),
                            HQCHApplication.XMPP_SERVER_NAME);
                    loginFlag = XmppMethod.login(jidPrefix,
                            personInfo.getUserJIDPass());
                }
                // Cleared inside the background task before the result reaches the handler, so a
                // later login attempt is not blocked.
                isLogining = false;
                return loginFlag;
            }
        });
        // Set before the request is queued, so a second startConnection arriving in the meantime
        // cannot start another login.
        isLogining = true;
        requestPool.doRequest(requestPool);
    }

    /**
     * 方法描述：注册用户
     *
     * @param requestCode
     * @return: void
     */
    private void registerUser(int requestCode) {
        // The request body holds the profile's userId, userType 0 and the app id. map2Json turns
        // it into JSON for the "userRegister" operation, and the reply is handled in handler case
        // 3.
        Map<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("userId", getInfo().getUserId());
        paramsMap.put("userType", 0);
        paramsMap.put("appId", HQCHApplication.CLIENT_FLAG);

        WebServicePool requestPool = new WebServicePool(requestCode, handler, "json", PublicUtil.map2Json(paramsMap),
                "http://ws.service.example", YYGYContants.XMPP_MEG, "userRegister");
        requestPool.doRequest(requestPool);
    }

    /**
     * 方法描述：xmpp重设监听
     *
     * @return: void
     */
    private void resetStanzaListeners() {
        // Removes the acknowledgement listeners and predicates and the previous registration of
        // stanzaListener before adding it again. Without this, a second successful login would
        // leave two copies handling every message.
        XMPPManager.getInstance().getConnection().removeAllStanzaIdAcknowledgedListeners();
        XMPPManager.getInstance().getConnection().removeAllStanzaAcknowledgedListeners();
        XMPPManager.getInstance().getConnection().removeAllRequestAckPredicates();
        XMPPManager.getInstance().getConnection().removeSyncStanzaListener(stanzaListener);
        // A failure to add is only printed; live messages then go unhandled until the next
        // successful login resets the listeners.
        try {
            XMPPManager.getInstance().getConnection().addSyncStanzaListener(stanzaListener, stanzaFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Entry point for live messages from the stanza filter. Only type "chat" is handled, routed by
     * the same JID rule as offline messages; every other message type is dropped.
     */
    private void handleIncomingMessage(Message message) {
        String msgType = message.getType().toString();
        DefaultExtensionElement inf = (DefaultExtensionElement) message.getExtension("urn:xmpp:delay");

        if (msgType.equals("chat")) {
            String msgJid = message.getFrom();

            String[] jidParts = XmppStringUtil.getUserJidByFrom(msgJid).split("_");
            if (jidParts.length < 3) {
                return;
            }
            String roasterJid = jidParts[2];
            String[] roasterJidParts = roasterJid.split("@");
            if (roasterJidParts.length == 0) {
                return;
            }
            if ("0".equals(roasterJidParts[0])) {
                //来自老板用户
                handleRoasterMessage(message);
            } else {
                //商户信息
                handleServerMessage(message);
            }

        }
    }

    /**
     * @param message
     * @description 处理商家信息
     */
    private void handleServerMessage(Message message) {

        // A message is dropped unless it has a non-empty body, a "cyrenia:msg" extension, and an
        // integer "msgType" in that extension.
        if (StringUtil.isNull(message.getBody()))
            return;

        DefaultExtensionElement extension = (DefaultExtensionElement) message.getExtension("cyrenia:msg");
        if (extension == null)
            return;
        String serverJid = XmppStringUtil.getUserJidByFrom(message.getFrom());
        String userJid = XmppStringUtil.getUserJidByFrom(message.getTo());
        String msgTypeStr = extension.getValue("msgType");
        int msgType;
        try {
            msgType = Integer.parseInt(msgTypeStr);
        } catch (NumberFormatException e) {
            return;
        }
        // Carries only the merchant JID and is placed in the intent that the notification opens in
        // XChatAct.
        ServerInfoVo serverInfoVo = new ServerInfoVo();
        serverInfoVo.setServerJid(serverJid);
        XChartMsgVo vo = new XChartMsgVo();
        vo.setUserJid(userJid);
        vo.setServerJid(serverJid);
        vo.setAppId(HQCHApplication.CLIENT_FLAG);
        vo.setMsgContentType(msgType);
        vo.setMsgContent(message.getBody());
        vo.setSendType(2);
        String curTime = DateUtil.getCurDateStr();
        vo.setCreateTime(curTime);
        // Messages whose sender and receiver JIDs are the same are dropped.
        if (message.getBody() == null || serverJid.equals(userJid))
            return;

        // A message sent from this account's own JID is returned from here; it is not stored,
        // broadcast or notified.
        if (serverJid.equals(XmppStringUtil.getJidByName(info.getUserJIDUserName(), HQCHApplication.XMPP_SERVER_NAME))) {
            vo.setUserJid(serverJid);
            vo.setServerJid(userJid);
            vo.setSendStatus(2);
            vo.setSendType(1);
            return;
        }

        // The latest stored message for this user and merchant pair is used only to decide on the
        // time placeholder below. With no history, no placeholder is made, and the placeholder is
        // broadcast before the new message.
        XChartMsgVo hisMsg = ServerMessageDao.getInstance(context).getLatestMessageByFrom(userJid, serverJid);
        if (hisMsg != null) {
            String lastMsgTime = hisMsg.getCreateTime();
            if (lastMsgTime != null && DateUtil.getTimeDiffent2Min(lastMsgTime) >= 1) {// 如果上条信息与当前一条信息相差超过了一分钟，就造一条回传，用来显示时间。
                XChartMsgVo fakeSourceVo = createServerMessage(lastMsgTime, serverJid);
                if (fakeSourceVo != null)
                    XmppMethod.sendMsgBoradCast(context, serverJid, fakeSourceVo);
            }
        }

        // 判断当前是否正在与该商家聊天。
        if (HQCHApplication.currentChatServerJID != null && HQCHApplication.currentChatServerJID.equals(serverJid)
                && HQCHApplication.isChatActive) {
            vo.setReadStatus(1);// 消息已读

        } else {
            vo.setReadStatus(0);// 消息未读
            // 状态栏通知
            showServerNotification(R.drawable.icon, "新消息",
                    (message.getBody().endsWith(".jpg") ? "[图片]" : message.getBody()), serverInfoVo, XChatAct.class);
        }

        // Saved before the two broadcasts: one to the action keyed by the merchant JID and one to
        // "xmpp_receiveMsg".
        ServerMessageDao.getInstance(context).saveXIMMessage(vo);
        XmppMethod.sendMsgBoradCast(context, serverJid, vo);//通知跟某商户的聊天信息
        XmppMethod.sendMsgBoradCast(context, vo, "xmpp_receiveMsg");//通知最新消息界面
    }


    /**
     * @param message
     * @description 处理用户信息
     */
    private void handleRoasterMessage(Message message) {
        // Same entry checks as the merchant path: a non-empty body, the "cyrenia:msg" extension
        // and an integer "msgType".
        if (StringUtil.isNull(message.getBody())) return;

        DefaultExtensionElement roasterExt = (DefaultExtensionElement) message.getExtension("cyrenia:msg");
        if (roasterExt == null) return;
        String msgTypeStr = roasterExt.getValue("msgType");
        int msgType;
        try {
            msgType = Integer.parseInt(msgTypeStr);
        } catch (NumberFormatException e) {
            return;
        }
        final String roasterJid = XmppStringUtil.getUserJidByFrom(message.getFrom());
        final String toJid = XmppStringUtil.getUserJidByFrom(message.getTo());

        //添加好友相关参数
        final String friendName = roasterExt.getValue("friendName");// 添加好友用户昵称
        final String validate = roasterExt.getValue("validate"); //验证码
        final String headUrl = roasterExt.getValue("headUrl"); //好友头像地址

        RoasterInfoVo roasterInfoVo = new RoasterInfoVo();
        roasterInfoVo.setRoasterJid(roasterJid);

        XChartMsgVo msgVo = new XChartMsgVo();
        msgVo.setUserJid(toJid);
        msgVo.setServerJid(roasterJid);
        msgVo.setAppId(HQCHApplication.CLIENT_FLAG);
        msgVo.setMsgContentType(msgType);
        msgVo.setMsgContent(message.getBody());
        msgVo.setCreateTime(DateUtil.getCurDateStr());

        // Types 4, 5 and 6 copy the message type into the send type. Type 7 is a friend request
        // and returns early. Every other type is a normal received message with send type 2.
        if (msgType == 4) {
            msgVo.setSendType(4);
        } else if (msgType == 5) {
            msgVo.setSendType(5);
        } else if (msgType == 6) {
            msgVo.setSendType(6);
            //保存好友信息
            RoasterInfoVo infoVo = new RoasterInfoVo();
            infoVo.setAppId(HQCHApplication.CLIENT_FLAG);
            infoVo.setRoasterJid(roasterJid);
            infoVo.setUserJid(toJid);
            infoVo.setRoasterHeadFace(headUrl);
            infoVo.setRoasterName(friendName);
            RoasterMessageDao.getInstance(this).saveOrUpdateRosterInfo(infoVo);
        } else if(msgType == 7){
            // The save and the notification run on a new thread. The literal "1" is an interned
            // string, so this lock is shared with any other code that synchronizes on the same
            // literal.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    synchronized ("1") {
                        //1.保存数据信息
                        RoasterInfoVo infoVo  = new RoasterInfoVo();
                        infoVo.setAppId(HQCHApplication.CLIENT_FLAG);
                        infoVo.setRoasterJid(roasterJid);
                        infoVo.setRoasterName(friendName);
                        infoVo.setStatus(validate);
                        infoVo.setUserJid(toJid);
                        infoVo.setRoaster_isadd("0");
                        infoVo.setRoasterHeadFace(headUrl);
                        RoasterMessageDao.getInstance(context).saveApplyFriend(infoVo);
                        //2.通知栏提醒
                        showNewFriendNotification("",R.drawable.icon,roasterJid);
                    }
                }
            }).start();

            // Sent straight away on the calling thread, so receivers can get it before the
            // background save has finished.
            sendAddFriendBroadcast(this);

            // Friend requests are not stored as chat messages and are not checked against the open
            // chat.
            return;

        } else {
            msgVo.setSendType(2);
        }
        if (message.getBody() == null || roasterJid.equals(toJid))
            return;

        // As on the merchant path, messages sent from this account's own JID are not stored or
        // notified.
        if (roasterJid.equals(XmppStringUtil.getJidByName(info.getUserJIDUserName(), HQCHApplication.XMPP_SERVER_NAME))) {
            return;
        }

        // Same one-minute time-placeholder rule as the merchant path, applied to the user message
        // DAO.
        XChartMsgVo hisMsg = RoasterMessageDao.getInstance(context).getLatestMessageByFrom(toJid, roasterJid);
        if (hisMsg != null) {
            String lastMsgTime = hisMsg.getCreateTime();
            if (lastMsgTime != null && DateUtil.getTimeDiffent2Min(lastMsgTime) >= 1) {// 如果上条信息与当前一条信息相差超过了一分钟，就造一条回传，用来显示时间。
                XChartMsgVo fakeSourceVo = createRoasterMessage(lastMsgTime, roasterJid);
                if (fakeSourceVo != null)
                    XmppMethod.sendMsgBoradCast(context, roasterJid, fakeSourceVo);
            }
        }

        // 判断当前是否正在与该用户聊天。
        if (HQCHApplication.currentChatServerJID != null && HQCHApplication.currentChatServerJID.equals(roasterJid)
                && HQCHApplication.isChatActive) {
            msgVo.setReadStatus(1);// 消息已读

        } else {
            msgVo.setReadStatus(0);// 消息未读
            // 状态栏通知
            showRoasterNotification(R.drawable.icon, "新消息",
                    (message.getBody().endsWith(".jpg") ? "[图片]" : message.getBody()), roasterInfoVo, XfChatAct.class, msgType);
        }

        // Saved first, then broadcast to the action keyed by the sender's JID and to
        // "xf_receiveMsg".
        RoasterMessageDao.getInstance(context).saveXIMMessage(msgVo);
        XmppMethod.sendMsgBoradCast(context, roasterJid, msgVo);//通知跟某用户的聊天信息
        XmppMethod.sendMsgBoradCast(context, msgVo, "xf_receiveMsg");//通知最新消息界面
    }

    private void showServerNotification(int drawable, String title, String text, ServerInfoVo serverInfoVo,
                                        Class<? extends Activity> openClass) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.xnotification);

        remoteViews.setTextViewText(R.id.tv_up, title);
        remoteViews.setTextViewText(R.id.tv_down, text);
        Intent intent = new Intent(this, openClass);
        intent.putExtra(XChatAct.SERVER_INFO_PARAM, serverInfoVo);
        intent.putExtra(XChatAct.REQUEST_FROM_PARAM, XChatAct.REQUEST_FORM_NOTIFICATION);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // This call with FLAG_UPDATE_CURRENT puts the new extras into any existing PendingIntent
        // for this activity and request code 0. The next call, with flags 0, then returns that
        // same updated object. Without it, an older notification's extras would be reused.
        PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);

        // Android 8 and later require a channel. Creating a channel that already exists does not
        // change its importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String CHANNEL_ID = "my_channel_02";
            String CHANNEL_NAME = "我是渠道名字2";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification notification = new Notification.Builder(this)
                    .setChannelId(CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pIntent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(drawable)
                    .build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Id 0 is used by all three notification methods, so each new notification replaces
            // the one currently shown.
            notificationManager.notify(0, notification);

        } else {
            // Before Android 8 the notification is also marked ongoing, so it cannot be swiped
            // away; auto-cancel still removes it when tapped.
            Notification.Builder builder = new Notification.Builder(this).setContentTitle(title).setContentText(text)
                    .setSmallIcon(drawable).setContentIntent(pIntent).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                    .setOngoing(true);
            notificationManager.notify(0, builder.build());
        }

    }

    private void showRoasterNotification(int drawable, String title, String text, RoasterInfoVo roasterInfoVo,
                                         Class<? extends Activity> openClass, int msgType) {
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.xnotification);
        remoteViews.setTextViewText(R.id.tv_up, title);
        remoteViews.setTextViewText(R.id.tv_down, text);

        Intent intent = new Intent(this, openClass);
        intent.putExtra(XfChatAct.SERVER_INFO_PARAM, roasterInfoVo);
        intent.putExtra(XfChatAct.REQUEST_FROM_PARAM, XfChatAct.REQUEST_FORM_NOTIFICATION);

        // setFlags replaces all flags, so the NEW_TASK set here is overwritten by CLEAR_TOP below
        // before the final PendingIntent is built.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Type 2 messages show "图片" instead of the body, overriding the ".jpg" replacement the
        // caller made.
        if (msgType == 2) {
            text = "图片";
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // This channel id and name are also used by showNewFriendNotification.
            String CHANNEL_ID = "my_channel_01";
            String CHANNEL_NAME = "我是渠道名字1";
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);

            Notification notification = new Notification.Builder(this)
                    .setChannelId(CHANNEL_ID)
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pIntent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setSmallIcon(drawable)
                    .build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(0, notification);

        } else {
            Notification.Builder builder = new Notification.Builder(this).setContentTitle(title).setContentText(text)
                    .setSmallIcon(drawable).setContentIntent(pIntent).setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                    .setOngoing(true);
            notificationManager.notify(0, builder.build());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients can only start the service.
        return null;
    }

    @Override
    public void onDestroy() {

        // Disconnects the shared connection if one exists. Errors are only printed, so the rest of
        // the cleanup still runs.
        try {

            if (XMPPManager.getInstance().getConnection() != null)
                XMPPManager.getInstance().disonnection();

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (statusReceiver != null)
            unregisterReceiver(statusReceiver);

        // Cancels any alarm scheduled to start this service.
        stopAlarm(XChatService.class);
        super.onDestroy();
    }

    /**
     * Registered with the same receiver object on every startConnection call.
     */
    private void registerConnectionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("xmpp_connecting");
        registerReceiver(statusReceiver, filter);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        unregisterReceiver(statusReceiver);
        return super.onUnbind(intent);
    }

    @SuppressLint("HandlerLeak")
    class ServiceHandler extends Handler {

        private ServiceHandler() {
        }

        /**
         * 方法描述：handleMessage处理方法
         *
         * @param msg
         */
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Every result arrives as the "soresult" string in the message data. Case 1 parses it
            // as an integer login flag, and case 3 parses it as JSON.
            String result = msg.getData().getString("soresult");
            switch (msg.what) {
                case 1:// 登录
                    int loginMsgFlag = Integer.parseInt(result);
                    // Broadcast for every login result, success or not.
                    sendLoginStatusBroadcast(loginMsgFlag);// 发送登录消息的广播。
                    switch (loginMsgFlag) {

                        case XmppMethod.LOGIN_OK: {//如果登录成功

                            // Offline messages are requested before the live listener is attached.
                            loadOfflineMessages(4);

                            resetStanzaListeners();

                            // currentUserJid is built from the user id. selfJid is the
                            // connection's full user with everything from "/" on removed, so
                            // "u@host/res" becomes "u@host".
                            HQCHApplication.currentUserJid = XmppStringUtil.getJidByName(getInfo()
                                    .getUserId(), HQCHApplication.XMPP_SERVER_NAME);
                            HQCHApplication.selfJid = XmppMethod.getConnection().getUser()
                                    .substring(0, XmppMethod.getConnection().getUser().indexOf("/"));

                            // Announces this account as available once login succeeds; a dropped
                            // connection is only printed.
                            Presence presence = new Presence(Presence.Type.available);
                            try {
                                XmppMethod.getConnection().sendPacket(presence);
                            } catch (SmackException.NotConnectedException e) {
                                e.printStackTrace();
                            }

                            break;
                        }
                        default:
                            break;
                    }
                    break;
                // Sent by scheduleConnectionCheck 5 seconds after a failed or erroring connection.
                case 2:// 连接
                    startConnection();
                    break;
                case 3:// 注册用户到云服务
                    userRegistering = false;
                    XRegVo regVo = JsonParserUtil.parseJson2Vo(result, XRegVo.class);
                    // Only retFlag 1 counts as success. A failed parse or any other flag leaves
                    // the profile unchanged, and nothing is retried here.
                    if (regVo == null || regVo.getRetFlag() != 1) {
                        break;
                    }
                    // Stores the returned user name, after getJidByName adds the server name,
                    // together with the password, then logs in with them.
                    getInfo().setUserJIDUserName(XmppStringUtil.getJidByName(regVo.getUserJIDUserName(),
                            HQCHApplication.XMPP_SERVER_NAME));
                    getInfo().setUserJIDPass(regVo.getUserJIDPassword());
                    loginXmpp(1);// 登录。

                    break;

                default:
                    break;
            }
        }

    }

    protected ClientPersionInfo getInfo() {
        if (info == null) {
            info = new ClientPersionInfo(context);
        }
        return info;
    }

    /**
     * The login flag is sent in the "status" extra to any receiver of "xmpp_login".
     */
    private void sendLoginStatusBroadcast(int loginFlag) {
        Intent intent = new Intent();
        intent.setAction("xmpp_login");
        intent.putExtra("status", loginFlag);
        sendBroadcast(intent);
    }

    protected void initToast(String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Posts message 2 to the handler after 5000 ms; each failure broadcast queues another delayed
     * message.
     */
    private void scheduleConnectionCheck() {
        handler.sendEmptyMessageDelayed(2, 5000);
    }

    /**
     * 商户的新的会话回传，第一条消息。
     *
     * @param lastMessageTime
     * @param roasterJid
     * @return
     */
    private XChartMsgVo createServerMessage(final String lastMessageTime, final String roasterJid) {
        // Builds a placeholder with no body, send type 0, content type 1 and the current time,
        // saves it to the merchant DAO and returns it. If the save throws, it returns null and
        // callers skip it. The lastMessageTime argument does not affect the result.
        try {

            XChartMsgVo vo = new XChartMsgVo();
            vo.setAppId(HQCHApplication.CLIENT_FLAG);
            vo.setServerJid(roasterJid);
            vo.setUserJid(getInfo().getUserJIDUserName());
            vo.setSendType(0);
            vo.setMsgContentType(1);
            vo.setCreateTime(DateUtil.getCurDateStr());

            ServerMessageDao.getInstance(this).saveXIMMessage(vo);
            return vo;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * 用户的新的会话回传，第一条消息。
     *
     * @param lastMessageTime
     * @param roasterJid
     * @return
     */
    private XChartMsgVo createRoasterMessage(final String lastMessageTime, final String roasterJid) {
        // Same placeholder as createServerMessage, but saved through the user message DAO.
        try {

            XChartMsgVo vo = new XChartMsgVo();
            vo.setAppId(HQCHApplication.CLIENT_FLAG);
            vo.setServerJid(roasterJid);
            vo.setUserJid(getInfo().getUserJIDUserName());
            vo.setSendType(0);
            vo.setMsgContentType(1);
            vo.setCreateTime(DateUtil.getCurDateStr());

            RoasterMessageDao.getInstance(this).saveXIMMessage(vo);
            return vo;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

    }


    /**
     * @param roasterJid
     * @description 拉黑了
     */
    public XChartMsgVo addToBlackList(final String roasterJid) {
        // Saves a marker record shaped like the placeholders, with the text "已经被拉黑" in the
        // createTime field, and returns the saved object.
        XChartMsgVo vo = new XChartMsgVo();
        vo.setAppId(HQCHApplication.CLIENT_FLAG);
        vo.setServerJid(roasterJid);
        vo.setUserJid(getInfo().getUserJIDUserName());
        vo.setSendType(0);
        vo.setMsgContentType(1);
        vo.setCreateTime("已经被拉黑");

        RoasterMessageDao.getInstance(this).saveXIMMessage(vo);
        return vo;
    }

    /**
     * 方法描述：取消指定service的闹钟任务
     *
     * @return: void
     */
    public void stopAlarm(Class<?> cls) {
        // AlarmManager.cancel matches alarms by an equal PendingIntent, so one is rebuilt with the
        // same component and request code 0.
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context.getApplicationContext(), cls);
        PendingIntent operation = PendingIntent.getService(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(operation);
    }

    /**
     * 添加好友相关通知栏信息
     * @param title
     * @param drawable
     * @param roasterJid
     */
    private void showNewFriendNotification(String title,int drawable,String roasterJid) {

        // Opens XfHandleNewFriend with the sender JID and the title as "msg"; the only caller
        // passes an empty title.
        Intent intent = new Intent(context, XfHandleNewFriend.class);
        intent.putExtra("fromJid", roasterJid);
        intent.putExtra("msg", title);

        // Uses request code 1 with FLAG_CANCEL_CURRENT, while the intent attached below uses
        // request code 0 with flags 0.
        PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        Notification.Builder builder = new Notification.Builder(this);

        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);

        builder.setContentTitle("新的好友请求消息");
        builder.setContentText("您有新的好友请求消息!\", \"点击处理");
        builder.setSmallIcon(drawable);
        builder.setContentIntent(pIntent);
        // On Android 8 and later it reuses channel "my_channel_01" from showRoasterNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel("my_channel_01", "我是渠道名字1", NotificationManager.IMPORTANCE_HIGH));
            builder.setChannelId("my_channel_01");
        }

        Notification notification = builder.getNotification();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(0, notification);
    }

    /**
     * 添加好友的时候发送广播通知
     *
     * @param context
     */
    private static void sendAddFriendBroadcast(Context context) {
        // Carries no extras; receivers of "xf_add_friend" learn only that a request arrived.
        Intent intent = new Intent();
        intent.setAction("xf_add_friend");
        context.sendBroadcast(intent);
    }

}
