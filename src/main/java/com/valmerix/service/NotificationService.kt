/*
 * Runs a foreground countdown towards a deadline passed in a start intent, keeping an ongoing
 * notification that shows the time left and a Cancel action. onStartCommand copies the intent
 * extras into fields and dispatches on the action. The first start goes through
 * startForegroundTimer, which starts the CountDownTimer, promotes the service to the foreground
 * and observes timeLiveData to rewrite the notification text; later starts only restart the timer.
 * The timer posts whole seconds to timeLiveData and milliseconds to sharedTimeLiveData. Values
 * posted to the companion runningLiveData reach updateNotification, which swaps between stop and
 * resume intents. Stopping cancels the timer, zeroes the LiveData values, leaves the foreground
 * and stops the service.
 */
package com.valmerix.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log

import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData

import com.valmerix.activity.NotificationRecieverActivity
import com.valmerix.utilsk.TimeFormatter
import com.google.gson.Gson

import java.util.Random

import javax.inject.Inject

/**
 * Hilt_NotificationService is the Hilt-generated base class, and it performs field injection
 * inside its onCreate.
 */
class NotificationService : Hilt_NotificationService() {
    /**
     * Milliseconds until the deadline. It stays null until startTimer parses a TIME_STAMP, and a
     * later start without one keeps the previous value.
     */
    private var durationMillis: Long? = null
    private var subText: String? = null
    private var title: String? = null
    private var buttonText: String? = null
    private var timeStamp: String? = null
    private var url: String? = null
    private var hashMapExtra: String? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Set only by stopTimerAndService and never cleared. Once true, neither the remaining-time
     * observer nor updateNotification posts anything more from this instance.
     */
    private var stopped = false
    private var timerRunning: Boolean = false
    private var startTime: Long = 0



    /**
     * onCreate also stores this injected builder in curNotificationBuilder, so both names refer to
     * one object and changes made through either show on both.
     */
    @Inject
    lateinit var baseNotificationBulider: NotificationCompat.Builder
    lateinit var curNotificationBuilder: NotificationCompat.Builder

    init {
        Log.d("NotificationService", ":---start...service ")
    }

    /**
     * runningLiveData lives in the companion, so every instance in the process shares it.
     * sharedTimeLiveData is public so other classes can read the milliseconds left.
     */
    companion object {
        val sharedTimeLiveData = MutableLiveData<Long>()
        private val runningLiveData = MutableLiveData<Boolean>()
    }
    /**
     * Whole seconds left, kept per instance. Only the notification observer in
     * startForegroundTimer reads it.
     */
    private val timeLiveData = MutableLiveData<Long>()


    /**
     * Stays true until the first ACTION_START_OR_RESUME_SERVICE, which is the only start that
     * calls startForeground. A new instance begins true again.
     */
    private var firstStart = true
    private fun createTimerChannel(notificationManager: NotificationManager) {
        val channelId ="timer_not_channel"
        val channelName ="Timer"
        // Low importance shows the channel without sound, which suits a notification rewritten
        // every second. Creating a channel whose id already exists does not add a second one.
        val importance = NotificationManager.IMPORTANCE_LOW
        val channel = NotificationChannel(channelId, channelName, importance)
        notificationManager.createNotificationChannel(channel)
    }
    /**
     * stopped is set first so that neither the updateNotification call triggered by the posted
     * false nor any queued tick reposts the notification. stopForeground(true) also removes the
     * notification.
     */
    private fun stopTimerAndService() {
        countDownTimer?.cancel()
        stopped = true
        pauseTimer()
        resetTimerState()
        stopForeground(true)
        stopSelf()
    }

    /**
     * Cancels without saving the time left, so a later resume recomputes the duration in
     * startTimer instead of continuing from here.
     */
    private fun pauseTimer() {
        countDownTimer?.cancel()
        runningLiveData.postValue(false)
        timerRunning= false
    }

    private fun resetTimerState() {
        runningLiveData.postValue(false)
        timeLiveData.postValue(0L)
        sharedTimeLiveData.postValue(0L)

    }

    /**
     * Only the first start reaches this method. Later starts call startTimer alone, so the
     * timeLiveData observer below is registered once per instance.
     */
    private fun startForegroundTimer() {
        Log.d("NotificationService", "startForegroundService: ----")
        startTimer(timeStamp)
        runningLiveData.postValue(true)
        var notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) createTimerChannel(notificationManager)

        // The service claims the types that the manifest declares for it: a type that is not
        // declared there makes startForeground throw.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Id 1 is shared with every notify call in this class, so those calls replace this
            // notification instead of adding new ones.
            startForeground(
                1,
                baseNotificationBulider.build(),
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST
            )
        } else {
            startForeground(1, baseNotificationBulider.build())
        }



        // Shows the remaining time in the ongoing notification
        timeLiveData.observe(this) {
            // The observer multiplies the posted seconds by 1000 for formatting, so sub-second
            // parts are lost: a tick at 89,400 ms posts 89 and shows as 89,000 ms.
            if (!stopped) {
                val builder = curNotificationBuilder.setContentText(TimeFormatter.INSTANCE.formatDuration(it * 1000L, false))

                notificationManager.notify(1, builder.build())
            }
        }

    }

    private fun startTimer(timeStamp: String?) {
        runningLiveData.postValue(true)
        startTime = System.currentTimeMillis()

        // Parsed with the default locale and time zone. A non-null timeStamp that does not match
        // this pattern makes parse throw ParseException.
        val dateFormat = "yyyy-MM-dd HH:mm:ss"
        val simpleDateFormat = java.text.SimpleDateFormat(dateFormat, java.util.Locale.getDefault())
        val endDate = timeStamp?.let { simpleDateFormat.parse(it) }
        val now = java.util.Date()

        if (endDate != null) {
            // A deadline 90 s ahead gives 90,000 ms. A deadline that is now or already past falls
            // back to 30 minutes, which is 1,800,000 ms.
            this.durationMillis = if (endDate.time > now.time) {
                endDate.time - now.time
            } else {
                1000L * 60 * 30
            }
        }

        // Integer division drops the sub-second part: 90,750 ms becomes 90 s, and the timer then
        // runs for 90,000 ms.
        val seconds = durationMillis?.let { (it / 1000).toInt() }

        Log.d("NotificationService", "showNotification: --diff:-$durationMillis" + "----seconds--" + seconds)
        timerRunning=true

        // seconds must be non-null here, so the first start needs a TIME_STAMP. The product
        // seconds * 1000 is computed as a Long.
        countDownTimer?.cancel()
        // Any timer left from an earlier start was cancelled just above, so only one timer posts
        // at a time. Ticks come every 1000 ms.
        countDownTimer = object : CountDownTimer(seconds!! * 1000L, 1000) {
            // postValue hands values to the main thread, where a later post can replace an earlier
            // one that has not yet been delivered.
            override fun onTick(millisUntilFinished: Long) {
                sharedTimeLiveData.postValue(millisUntilFinished)
                timeLiveData.postValue(millisUntilFinished/1000)
            }

            // Reaching zero stops the service the same way ACTION_STOP_SERVICE does.
            override fun onFinish() {
                stopTimerAndService()
            }
        }.start()
    }

    private fun updateNotification(isTracking: Boolean) {
        val random = Random()
        // nextInt(10000) gives 0 to 9999, so the id is 1 to 10000. It travels only in the extras,
        // because every notification in this class is posted with id 1.
        val notificationId = 1 + random.nextInt(10000 + 1 - 1)

        val bundle = Bundle()
        Log.d("NotificationService", "updateNotificationTrackingState: ----${url}")
        val actionBundle = Bundle()
        actionBundle.putString("notification_button_link_1", url)
        actionBundle.putInt("notification_id", notificationId)
        actionBundle.putString(
            "ACTION_STOP_SERVICE",
            "ACTION_STOP_SERVICE"
        )

        // Gson encodes the String as a quoted, escaped JSON string literal, and a null
        // hashMapExtra becomes the text null.
        bundle.putString(
            "notification_string",
            Gson().toJson(hashMapExtra)
        )

        bundle.putInt(
            "notification_id",
            notificationId
        )

        // Random request codes keep each new PendingIntent apart from earlier ones with the same
        // action, whose extras FLAG_UPDATE_CURRENT would otherwise overwrite.
        val deleteRequestCode = random.nextInt(10000 + 1 - 1) + 1
        val deleteNotIntent = Intent(
            this,
            NotificationRecieverActivity::class.java
        )
        deleteNotIntent.action = "notification_action_delete"

        deleteNotIntent.putExtras(bundle)
        val deleteNotPendingIntent: PendingIntent
        deleteNotPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(
                this, deleteRequestCode, deleteNotIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                this, deleteRequestCode, deleteNotIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
            )

        }

        val actionIntent = Intent(
            this,
            NotificationRecieverActivity::class.java
        )

        actionIntent.action = "notification_action_button"

        val actionRequestCode = random.nextInt(10000 + 1 - 1) + 1
        actionIntent.putExtras(actionBundle)
        val actionPendingIntent: PendingIntent

        actionPendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PendingIntent.getActivity(
                this, actionRequestCode, actionIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        } else {
            PendingIntent.getActivity(
                this, actionRequestCode, actionIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        val cancelPendingIntent: PendingIntent
        // While running, the action sends ACTION_STOP_SERVICE with request code 1; otherwise it
        // sends ACTION_START_OR_RESUME_SERVICE with code 2. Neither intent carries extras, and the
        // label reads Cancel in both cases.
        if (isTracking) {
            val pauseIntent =
                Intent(this, NotificationService::class.java).apply {
                    action = "ACTION_STOP_SERVICE"
                }

            cancelPendingIntent = PendingIntent.getService(
                this, 1, pauseIntent,
                PendingIntent.FLAG_MUTABLE
            )
        } else {
            val resumeIntent =
                Intent(this, NotificationService::class.java).apply {
                    action = "ACTION_START_OR_RESUME_SERVICE"
                }
            cancelPendingIntent = PendingIntent.getService(
                this, 2, resumeIntent,
                PendingIntent.FLAG_MUTABLE
            )
        }
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Clears the actions already added to the builder before the cancel action is added again
        val field = curNotificationBuilder.javaClass.getDeclaredField("mActions")
        // The field is looked up by the name mActions, and getDeclaredField throws
        // NoSuchFieldException if the builder class has no such field. The cleared list is shared
        // with baseNotificationBulider, so the addAction below leaves exactly one action.
        field.isAccessible = true
        field[curNotificationBuilder] = java.util.ArrayList<Any>()
        if (!stopped) {
            // addAction returns the same builder, so this assignment keeps both names pointing at
            // one object.
            curNotificationBuilder =
                baseNotificationBulider.addAction(0, "Cancel", cancelPendingIntent)
            // A durationMillis not yet set by startTimer counts as zero.
            if ((durationMillis ?: 0L) > 0) {
                // Title and subtext are set only when non-null, so a null read from an extra-less
                // resume intent leaves the earlier text on the shared builder.
                title?.let {
                        it1 ->
                    curNotificationBuilder.setContentTitle(
                        it1
                    )
                }
                subText?.let {
                        it2 ->
                    curNotificationBuilder.setSubText(
                        it2
                    )
                }

                curNotificationBuilder.setContentIntent(actionPendingIntent)
                curNotificationBuilder.setDeleteIntent(deleteNotPendingIntent)
            } else {
                title?.let { curNotificationBuilder.setContentTitle(it) }
                subText?.let { curNotificationBuilder.setSubText(
                    it
                ) }


                curNotificationBuilder.setContentIntent(actionPendingIntent)
                curNotificationBuilder.setDeleteIntent(deleteNotPendingIntent)
            }



            // Posting with id 1 replaces the foreground notification in place.
            notificationManager.notify(1, curNotificationBuilder.build())

        }



    }

    override fun onCreate() {
        super.onCreate()
        Log.d("NotificationService", "onCreate: -------")
        // This must follow super.onCreate(), where injection fills baseNotificationBulider. Every
        // later use of the lateinit curNotificationBuilder relies on this assignment.
        curNotificationBuilder = baseNotificationBulider

        // Zeroes the shared values that a previous instance may have left behind.
        resetTimerState()

        // Each delivered running value rebuilds the notification actions: true after a start,
        // false after a pause, a stop or the reset above.
        runningLiveData.observe(this){
            updateNotification(it)
        }
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)
        // With START_STICKY the system may restart the service with a null intent; this block is
        // then skipped and no timer starts.
        intent?.let {
            // Every field is overwritten on each command, and set to null when the intent lacks
            // that extra.
            timeStamp = intent.extras?.getString("TIME_STAMP")
            subText = intent.extras?.getString("SUB_TEXT")
            title = intent.extras?.getString("NOTIFICATION_TITLE")
            buttonText = intent.extras?.getString("NOTIFICATION_BTN_TXT")
            url = intent.extras?.getString("URL_NOT")
            hashMapExtra = intent.extras?.getString("HASH_MAP")

            Log.d("NotificationService", "onStartCommand: ---timeStamp---$timeStamp..subText....$subText....url..." +
                    "$url")
            when (it.action) {
                "ACTION_START_OR_RESUME_SERVICE" -> {
                    Log.d("NotificationService", "onStartCommand: ---ACTION_START_OR_RESUME_SERVICE--")
                    // Later starts skip startForeground and the observer registration. They only
                    // restart the countdown, from timeStamp or, when that is null, from the last
                    // durationMillis.
                    if (firstStart) {
                        startForegroundTimer()
                        firstStart = false
                    } else {
                        startTimer(timeStamp)
                    }
                }
                "ACTION_PAUSE_SERVICE" -> {
                    Log.d("NotificationService", "onStartCommand: --ACTION_PAUSE_SERVICE--")
                    pauseTimer()
                }
                "ACTION_STOP_SERVICE" -> {
                    Log.d("NotificationService", "onStartCommand: ------ACTION_STOP_SERVICE---")

                    stopTimerAndService()

                }
            }
        }


        // START_STICKY asks the system to recreate the service if it is killed while started.
        return START_STICKY
    }

}
