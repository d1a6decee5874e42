package com.evteza.util.notice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evteza.GoldenFlower.GameApplication;

/**
 * Status-bar notifications of the app (the room's lucky-win news). One notification per id.
 */
public final class Notifier
{
  private static final String CHANNEL = "notice";
  private static NotificationManager manager;

  private Notifier()
  {
  }

  /**
   * Takes the notification service and creates the channel; later calls do nothing.
   */
  public static synchronized void init()
  {
    if (manager != null)
    {
      return;
    }
    Context context = GameApplication.getInstance();
    manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    if (Build.VERSION.SDK_INT >= 26)
    {
      manager.createNotificationChannel(new NotificationChannel(CHANNEL,
          context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT));
    }
  }

  /**
   * Shows the text under the app's label; a tap opens the app and clears it.
   */
  public static synchronized void show(String text, int id)
  {
    Context context = GameApplication.getInstance();
    Notification.Builder builder = (Build.VERSION.SDK_INT >= 26)
        ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
    builder.setSmallIcon(android.R.drawable.sym_def_app_icon)
        .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
        .setContentText(text)
        .setAutoCancel(true);
    Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    if (launch != null)
    {
      builder.setContentIntent(PendingIntent.getActivity(context, id, launch,
          PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
    }
    manager.notify(id, builder.build());
  }
}
