/*
 * Posts system notifications whose message expands in big-text style. show first registers a
 * low-importance channel on Android 8.0 (O) and later. It then builds the notification through
 * createBuilder with that same fixed channel id, applies the caller's flag and hands it to
 * NotificationManager. A flag of -1 posts each call as a new notification under a time-derived id;
 * any other flag keeps the caller's id, so a repeated id replaces the earlier notification.
 */
package app.text;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public abstract class Notifications
{
	public static Notification.Builder createBuilder(Context c, String title, String msg, int iconResource, PendingIntent pendingIntent, int flag)
	{
		Notification.BigTextStyle notiStyle = new Notification.BigTextStyle();
		notiStyle.setBigContentTitle(title);
		notiStyle.bigText(msg);
		
		// On O and later the builder is tied to the channel id that show registers. Below O the
		// plain constructor is used, and setPriority decides how prominently the notification
		// shows.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(c, "tortafen_background") : new Notification.Builder(c))
		.setSmallIcon(iconResource)									//设置通知图标
        .setContentTitle(title)										//设置通知内容的标题
        .setContentText(msg)										//设置通知内容
        .setStyle(notiStyle)
        .setAutoCancel(true)										//打开程序后图标消失
        .setContentIntent(pendingIntent)
        .setPriority(Notification.PRIORITY_MAX);								//最高优先级
	}
	
	public static void show(Context c, int uniqueID, String title, String msg, int iconResource, PendingIntent pendingIntent, int flag)
	{
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 
		{
			// On O and later, each call registers the same channel id again, with the current
			// title as the channel name.
			createChannel(c, title, "tortafen_background");
		}
			
		NotificationManager notificationManager = (NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification noti = Notifications.createBuilder(c, title, msg, iconResource, pendingIntent, flag).build();
		
		if(flag == -1)
		{
			// The cast keeps the low 32 bits of the millisecond clock, so calls made in different
			// milliseconds get different ids.
			uniqueID = (int)System.currentTimeMillis();
			noti.flags = Notification.FLAG_AUTO_CANCEL;
		}
		else
		{
			// Assigning flags replaces every flag the builder set, including the auto-cancel from
			// setAutoCancel(true), unless the caller's flag contains it.
			noti.flags = flag;
		}		
		noti.vibrate = new long[] {};
		
		notificationManager.notify(uniqueID, noti);
	}
	
	public static void createChannel(Context c, String channelName, String channelId)
	{
		NotificationManager notificationManager=(NotificationManager)c.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationChannel channel=null;
		//设置属性
		channel=new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
		if(notificationManager!=null)
		{
			notificationManager.createNotificationChannel(channel);
		}
		
	}
}
