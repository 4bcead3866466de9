/*
 * Turns each incoming FCM message into a system notification whose tap opens AppLinkActivity with
 * the message's data. It also stores refreshed registration tokens in shared preferences.
 * onMessageReceived copies the data payload into extras, builds a pending intent and the
 * notification, makes sure the channel exists on Oreo and newer, then posts it. onNewToken runs
 * independently of that path.
 */
package main.sam.com.marathishayari.fcm

import colors.AppColors

import notifications.ChannelDefaults

import logging.ErrorLogger

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import main.sam.com.marathishayari.AppLinkActivity
import main.sam.com.marathishayari.R

class MQFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data = Bundle()

        // Each data entry becomes a string extra, so the opened activity sees the same keys as the
        // payload.
        if (!remoteMessage.data.isEmpty()) {
            for ((key, value) in remoteMessage.data) {
                data.putString(key, value)
            }
        }

        val applink = data.getString("applink")
        val intent: Intent
        intent = Intent(this, AppLinkActivity::class.java)
        // An empty or missing applink leaves the intent without a data URI, but the extras are
        // still attached.
        if (!TextUtils.isEmpty(applink)) {
            intent.data = Uri.parse(applink)
        }
        intent.putExtras(data)
        //Add the below flag to clear the root task
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so each new message
        // overwrites the extras of the previous one. FLAG_IMMUTABLE is required for pending
        // intents on Android 12 and newer.
        val pendingIntent = PendingIntent.getActivity(applicationContext, 0, intent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val channelName = notificationChannelName
        val notificationBuilder = NotificationCompat.Builder(this, channelName)
        val bigTextStyle = NotificationCompat.BigTextStyle()
        // A data-only message has no notification part, so its title and text stay empty.
        bigTextStyle.setBigContentTitle(remoteMessage.notification?.title)
        bigTextStyle.bigText(remoteMessage.notification?.body)
        notificationBuilder.setSmallIcon(R.drawable.ic_status_bar_icon)
                .setChannelId(channelName)
                .setAutoCancel(true)
                .setColor(ContextCompat.getColor(this, R.color.colorAccent))
                .setSound(defaultSoundUri)
                .setStyle(bigTextStyle)
                .setContentIntent(pendingIntent)
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id and visible name are the same string. The platform allows creating a
            // channel that already exists, so repeating this for every message is permitted.
            val channel = NotificationChannel(channelName, channelName, NotificationManager.IMPORTANCE_DEFAULT)
            ChannelDefaults.applyVibration(channel)
            ChannelDefaults.applyBadge(channel)
            channel.lightColor = AppColors.lightColor(this)
            notificationManager.createNotificationChannel(channel)
        }

        // The fixed id 0 makes each message replace the notification posted before it, so at most
        // one is shown.
        notificationManager.notify(0, notificationBuilder.build())
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        try {
            Log.d("FCM:", token)
            if (!TextUtils.isEmpty(token)) {
                // Only a non-empty token is saved, under fcm_token in the PREF file; apply writes
                // it asynchronously.
                val pref = baseContext.getSharedPreferences("PREF", MODE_PRIVATE)
                val editor = pref.edit()
                editor.putString("fcm_token", token)
                editor.apply()
            }
        } catch (e: Exception) {
            ErrorLogger.report(e)
        }
    }

    private val notificationChannelName: String
        get() = "MQ push channel"
}
