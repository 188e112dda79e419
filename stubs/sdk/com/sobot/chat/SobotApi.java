// Stand-in for the Sobot chat SDK (com.sobot.chat:sobotsdk, not served). There is no chat service
// here: starting a chat tells the user that customer service is unavailable; the channel calls
// only keep the state the callers set.
package com.sobot.chat;

import android.content.Context;
import android.widget.Toast;

import com.sobot.chat.api.model.Information;
import com.sobot.chat.listener.HyperlinkListener;

public class SobotApi {
    private static HyperlinkListener hyperlinkListener;
    private static boolean channelOpen;

    public static void setHyperlinkListener(HyperlinkListener listener) {
        hyperlinkListener = listener;
    }

    public static HyperlinkListener getHyperlinkListener() {
        return hyperlinkListener;
    }

    public static void startSobotChat(Context context, Information information) {
        if (context == null || information == null) {
            return;
        }
        Toast.makeText(context, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
    }

    public static void initSobotChannel(Context context) {
        channelOpen = true;
    }

    public static void disSobotChannel(Context context) {
        channelOpen = false;
    }

    public static void exitSobotChat(Context context) {
        channelOpen = false;
        hyperlinkListener = null;
    }

    public static boolean isChannelOpen() {
        return channelOpen;
    }
}
