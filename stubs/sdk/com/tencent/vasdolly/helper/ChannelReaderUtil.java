// Stand-in for VasDolly's com.tencent.vasdolly.helper.ChannelReaderUtil (Tencent's channel
// packaging tool, not served by any registry). VasDolly reads the channel that its packer writes
// into the APK signing block; this build runs no such packer, so there is never a channel to read
// and callers fall back to their own source.
package com.tencent.vasdolly.helper;

import android.content.Context;

public class ChannelReaderUtil {

    /** The channel written into the installed APK, or null when there is none. */
    public static String getChannel(Context context) {
        return null;
    }
}
