/*
 * Broadcast receiver that builds and posts a notification from the extras of the incoming intent.
 * Missing string extras become empty strings and notifId defaults to 0. It also creates a
 * PendingIntent that targets MonkeyGame.
 */
package com.solvelix.alphablitz;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class LocalNotification extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String message = intent.getStringExtra("message");
		String title = intent.getStringExtra("title");
		String soundName = intent.getStringExtra("sound");
		String appId = intent.getStringExtra("appId");
		int notifId = intent.getIntExtra("notifId", 0);
		
		if(message == null)
			message = "";
		if(title == null)
			title = "";
		if(soundName == null)
			soundName ="";
		if(appId == null)
			appId = "";
		
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        
        Intent playIntent = new Intent(context, MonkeyGame.class);
        // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one
        // PendingIntent, and each new one updates its extras.
        PendingIntent launchIntent = PendingIntent.getActivity(context, 0, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri soundUri = null;
        if(!appId.isEmpty())
        {
        	if(!soundName.isEmpty()){
        		soundUri = Uri.parse("android.resource://" + appId + "/raw/" + soundName);
        	}
        	else
        		soundUri = Uri.parse("android.resource://" + appId + "/raw/" + "push");
        }
        android.support.v4.app.bs builder = new android.support.v4.app.bs(context)
        	.a(R.drawable.icon)
        	.a(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon))
        	.a(title)
        	.b(message)
        	.c(message)
        	.a(new android.support.v4.app.br().a(message))
        	.b(true)
        	.a(true);
      
        builder.b(2);
        // Without an appId, soundUri stays null and no sound is passed to the builder.
        if(soundUri != null)
        	builder.a(soundUri);
        builder.a(launchIntent);
        // Posting again with the same notifId, including the default 0, replaces the notification
        // already shown under that id.
        nm.notify(notifId , builder.a());
	}
}
