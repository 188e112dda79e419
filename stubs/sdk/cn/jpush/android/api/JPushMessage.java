// Stand-in for cn.jpush.android.api.JPushMessage (JPush, not served by any registry): the result of
// a tag, alias or mobile-number operation.
package cn.jpush.android.api;

public class JPushMessage {
}
