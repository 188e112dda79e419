// Stand-in for cn.jpush.android.api.CustomMessage (JPush, not served by any registry): a pass-through
// (non-notification) push message.
package cn.jpush.android.api;

public class CustomMessage {
}
