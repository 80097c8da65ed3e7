/*
 * Runs as a WorkManager coroutine job that reads a target time and notification texts from its
 * input data, then shows an ongoing countdown notification until that time. doWork parses the
 * timestamp, turns the time left into seconds (or 30 minutes if the time has passed) and hands
 * them to showTimerNotification. That method builds the notification and starts a CountDownTimer
 * on the main thread, and each tick reposts the notification with the formatted time left. The
 * timer kept in the companion object is shared by every instance, so a new run cancels the
 * previous countdown. doWork returns success once the timer is launched, and the countdown carries
 * on after that.
 */
package com.valmerix.asynctask

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.valmerix.R
import com.valmerix.activity.NotificationRecieverActivity
import com.valmerix.utilsk.TimeFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BackupWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {
    /**
     * Used to create the channel and to post and cancel the countdown notification.
     */
    private val notificationManager = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private val logTag = "BackupWorker"
    private var countDownTimer: CountDownTimer? = null
    /**
     * Last millisUntilFinished seen by onTick; it is only logged.
     */
    private var remainingMillis: Long? = null
    private var delayMillis: Long? = null
    private var timeStamp: String? = null
    private var subText: String? = null
    private var notificationTitle: String? = null
    private var notificationUrl: String? = null
    private var buttonText: String? = null

    companion object {
        /**
         * Shared across worker instances in the process, so a later run can stop the countdown an
         * earlier run started.
         */
        private var activeTimer: CountDownTimer? = null
    }
    
    override suspend fun doWork(): Result {
        Log.d(logTag, "doWork: -------")

        // TIME_STAMP and NOTIFICATION_TITLE are required, and a missing one fails the work before
        // anything is shown; the other keys fall back to empty strings.
        timeStamp = inputData.getString("TIME_STAMP")
            ?: return Result.failure()

        subText = inputData.getString("SUB_TEXT") ?: ""

        notificationTitle = inputData.getString("NOTIFICATION_TITLE")
            ?: return Result.failure()

        buttonText = inputData.getString("NOTIFICATION_BTN_TXT") ?: ""

        notificationUrl = inputData.getString("URL_NOT") ?: ""

        // parse throws ParseException when the text doesn't match this pattern in the default
        // locale.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val endDate = formatter.parse(timeStamp.toString())

        Log.d("NotificationService", "showNotification: ---" + timeStamp)


        // Get current time
        val currentDate = Date()

        // Example: an end time 90 s ahead gives 90,000 ms, so 90 seconds; a past end time gives
        // 1,800,000 ms, so 1800 seconds.
        delayMillis = if (endDate!!.time > currentDate.time) {
            endDate.time - currentDate.time
        } else {
            // Fallback: show a 30-minute timer if the end time has already passed
            30 * 60 * 1000L
        }

        // Calculate initial delay
        val finalInterval = delayMillis?.div(1000)

        // delayMillis was just assigned a non-null value, so let only unwraps the nullable type.
        finalInterval?.let {
            showTimerNotification(it)
        }

        return Result.success()
    }

    /**
     * timerLength is in seconds.
     */
    private fun showTimerNotification(timerLength: Long) {
        Log.d(logTag, "createForegroundInfo: ---" + remainingMillis)
        val rand = Random()
        // nextInt(10000) yields 0 to 9999, so the id is 1 to 10000; it only travels in the extras,
        // and the posted notification itself uses the fixed id 1.
        val notificationId = 1 + rand.nextInt((10000 - 1) + 1)
        // Define notification id

        val extras = Bundle()
        extras.putString("notification_button_link_1", notificationUrl)
        extras.putInt("notification_id", notificationId)
        val myIntent = Intent(applicationContext, NotificationRecieverActivity::class.java)
        myIntent.action = "notification_action_button"
        extras.putString("ACTION_STOP_WORK_NOT", "ACTION_STOP_WORK_NOT")
        myIntent.putExtras(extras)

        val myIntentTimer =
            Intent(applicationContext, NotificationRecieverActivity::class.java)
        extras.putString("ACTION_STOP_WORK_NOT", "ACTION_STOP_WORK_NOT")
        myIntent.putExtras(extras)

        val iconNotification = R.drawable.ic_valmerix_notification

        // A random request code keeps this PendingIntent apart from earlier ones, and
        // FLAG_ONE_SHOT lets it fire once; FLAG_IMMUTABLE exists from API 23.
        val pendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(applicationContext, 1 + rand.nextInt((10000 - 1) + 1), myIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        } else {
            PendingIntent.getActivity(applicationContext, 1 + rand.nextInt((10000 - 1) + 1), myIntent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)
        }

        val title = applicationContext.getString(R.string.cancel)

        val cancelIntent = WorkManager.getInstance(applicationContext)
            .createCancelPendingIntent(id)

        // Notification channels exist from API 26 on, and this id must match the one given to the
        // builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(notificationManager)
        }

        val curNotificationBuilder = NotificationCompat.Builder(
            applicationContext,
            "timer_not_channel"
        )
            .setAutoCancel(false)
            .setOngoing(true)
            .setColorized(true)
            .setColor(applicationContext.getColor(R.color.green_light))
            .setSmallIcon(iconNotification).setContentTitle(applicationContext.getString(R.string.app_name)).setContentText("00:00:00")
            .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            .setStyle(NotificationCompat.DecoratedCustomViewStyle())
            .setSubText("Limited Offer")
            .setLargeIcon(BitmapFactory.decodeResource(applicationContext.resources, R.drawable.notification_large_new))
        // These override the builder's defaults with the input values, so an empty SUB_TEXT
        // replaces the default subtext with empty text.
        curNotificationBuilder.setContentTitle(notificationTitle)
        curNotificationBuilder.setSubText(subText)
        // The cancel-labelled action and a tap on the notification both fire the same
        // PendingIntent to NotificationRecieverActivity.
        curNotificationBuilder.addAction(0, title, pendingIntent)
        curNotificationBuilder.setContentIntent(pendingIntent)
        Log.d(logTag, "createForegroundInfo: ...." + timerLength)
        // CountDownTimer needs a Looper, so it is created and started on the main thread
        CoroutineScope(Dispatchers.Main).launch {
            activeTimer?.cancel()
            // Runs for timerLength * 1000 ms with a tick every 1000 ms, e.g. 90 seconds gives
            // 90,000 ms and about 90 ticks.
            countDownTimer = object : CountDownTimer(timerLength * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    remainingMillis = millisUntilFinished
                    Log.d(logTag, "onTick: ...." + millisUntilFinished + "..." + timerLength * 1000)
                    val formattedTimeNew = TimeFormatter.INSTANCE.formatDuration(millisUntilFinished, false)
                    curNotificationBuilder.setContentText(formattedTimeNew)

                    // A fixed tag and id mean each tick replaces the same notification rather than
                    // adding a new one.
                    notificationManager.notify("TIME_TAG_NOT", 1, curNotificationBuilder.build())
                    // The final tick can come with under a second left, so cleanup starts there;
                    // cancelAllWorkByTag stops every job with that tag, not only this one.
                    if (millisUntilFinished < 1000) {
                        WorkManager.getInstance(applicationContext).cancelAllWorkByTag("BACKUP_WORKER_TAG")
                        notificationManager.cancel("TIME_TAG_NOT", 1)
                    }
                }

                // Repeats the cleanup for the case where no tick fell below 1000 ms.
                override fun onFinish() {
                    WorkManager.getInstance(applicationContext).cancelAllWorkByTag("BACKUP_WORKER_TAG")
                    notificationManager.cancel("TIME_TAG_NOT", 1)
                }
            }
            countDownTimer?.start()
            // Stored so the next run can cancel this timer before starting its own.
            activeTimer = countDownTimer
        }
    }

    private fun createNotificationChannel(notificationManager: NotificationManager) {
        val channelId = "timer_not_channel"
        val name: CharSequence = "Timer"
        val importance = NotificationManager.IMPORTANCE_LOW
        val mChannel = NotificationChannel(channelId, name, importance)
        notificationManager.createNotificationChannel(mChannel)
    }



}
