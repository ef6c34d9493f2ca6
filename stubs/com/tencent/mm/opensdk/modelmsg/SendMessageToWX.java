/*
 * Stand-in for the WeChat open SDK's share request: what a share to a chat (session) or to
 * moments (timeline) carries, as a link with its text and icon, a picture, or a mini app page.
 */
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

public class SendMessageToWX {

    public static class Req {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public int scene;
        public String title;
        public String description;
        public String webpageUrl;
        public String thumbUrl;
        public Bitmap thumb;
        /** A picture share: the picture's path or address. */
        public String imagePath;
        /** A mini app share: its page and type. */
        public String miniProgramPath;
        public int miniProgramType;
    }
}
