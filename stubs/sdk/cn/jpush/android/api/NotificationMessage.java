// Stand-in for cn.jpush.android.api.NotificationMessage (JPush, not served by any registry): the
// fields of a shown notification that the app reads.
package cn.jpush.android.api;

public class NotificationMessage {
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
