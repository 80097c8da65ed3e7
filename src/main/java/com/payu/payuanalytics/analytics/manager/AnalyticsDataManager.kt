/*
 * Persists analytics events for one BaseAnalytics sender and uploads them in batches. Events go
 * straight into a private JSON-array file, or, while a sync holds the lock, into a key-value
 * buffer in AnalyticsStorage. A send merges the buffer into the file, uploads the whole array
 * through UploadTask and, on success, deletes the file. The volatile syncing flag acts as a spin
 * lock shared by the file writer, the timer-driven sender, the listener callbacks and an
 * uncaught-exception handler, while sending holds buffer writers back during a merge. Each file
 * append restarts a one-shot timer that calls sendEvents after flushIntervalMs.
 */
package com.payu.payuanalytics.analytics.manager

import android.annotation.SuppressLint
import android.content.Context
import com.payu.payuanalytics.analytics.listener.AnalyticsListener
import com.payu.payuanalytics.analytics.model.BaseAnalytics
import com.payu.payuanalytics.analytics.network.UploadTask
import com.payu.payuanalytics.analytics.utils.AnalyticsStorage
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
class AnalyticsDataManager constructor(val baseAnalytics: BaseAnalytics) :
    AnalyticsListener {
    /**
     * The file and the buffer key are both named after analyticsName plus storeKey, so senders
     * with different names or store keys keep separate data. A null analyticsName throws here at
     * construction.
     */
    private val bufferFileName: String = baseAnalytics.analyticsName!!+baseAnalytics.analyticsConfig.storeKey
    private val bufferKey: String = "analytics_buffer_key"+baseAnalytics.analyticsConfig.storeKey
    /**
     * This flag is true from acquireLock until releaseLock. While it is true, addEvent sends
     * events to the buffer instead of the file.
     */
    @Volatile
    private var syncing = false
    private var timer: Timer? = null
    /**
     * sendEvents sets this just before it merges the buffer, and mergeJsonArrays clears it in its
     * finally block. appendEventToBuffer spins while it is true, so no event is written between
     * the merge's read of the buffer and the buffer's removal.
     */
    @Volatile
    private var sending = false
    /**
     * Held by appendEventToBuffer across its read, add and write of the buffer.
     */
    private val bufferLock = Any()

    /**
     * This installs a process-wide default handler. On a crash it first moves any buffered events
     * into the file so they survive, then passes the throwable to the handler installed before it.
     * Each manager constructed wraps the previous handler again.
     */
    init {
        //Handle uncaught exception and sync data.
        val currentHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            //Wait until current sync call is finished
            while (syncing){}

            //Acquire lock
            acquireLock()

            try {
                //Merge the AnalyticsBuffer to logging event file
                if (AnalyticsStorage(bufferFileName).getValue(bufferKey).length > 0) {
                    val str = readFile(ContextHolder.getAppContext(), bufferFileName, Context.MODE_PRIVATE)
                    // A missing or empty file reads as "" and becomes an empty array instead of
                    // failing JSON parsing.
                    val localArray = if ("".equals(str, ignoreCase = true)) JSONArray() else JSONArray(str)
                    val bufferArray = JSONArray(AnalyticsStorage(bufferFileName).getValue(bufferKey).toString())
                    for (i in 0 until bufferArray.length()) {
                        val mainObject = bufferArray.getJSONObject(i)
                        localArray.put(localArray.length(), mainObject)
                    }
                    val stream: FileOutputStream? =
                        ContextHolder.getAppContext()?.openFileOutput(bufferFileName, Context.MODE_PRIVATE)
                    // The merged array replaces the file's contents before the buffer key is
                    // removed, so a write that throws leaves the buffered events in storage.
                    stream?.write(localArray.toString().toByteArray())
                    //Delete entire content in buffer
                    AnalyticsStorage(bufferFileName).removeValue(bufferKey)
                    stream?.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            //Release lock
            releaseLock()

            //Propagate the actual exception
            currentHandler.uncaughtException(thread, throwable)
        }
    }

    /**
     * cancel stops the pending flush, and purge drops cancelled tasks from the timer's queue.
     */
    fun cancelTimer() {
        if (timer != null) {
            timer!!.cancel()
            timer!!.purge()
        }
    }

    /**
     * While a sync holds the lock, the event goes to the buffer on a new thread. Otherwise a
     * one-shot single-thread executor appends it to the file; shutdown still lets the submitted
     * task run to completion.
     */
    fun addEvent(msg: String) {
        if (syncing) {
            writeEventAsync(msg)
        } else {
            val singleThreadExecutor = Executors.newSingleThreadExecutor()
            singleThreadExecutor.submit(Runnable { appendEventToFile(this, msg) })
            singleThreadExecutor.shutdown()
        }
    }

    /**
     * Creates an empty file when none exists, then reads it one character at a time. Any exception
     * is printed and whatever was read so far is returned, so a new file yields "".
     */
    fun readFile(context: Context?, fileName: String, mode: Int): String {
        var value = ""
        try {
            val file = context!!.filesDir
            val inputStream: FileInputStream
            if (!File(file, fileName).exists()) {
                context.openFileOutput(fileName, mode)
            }
            inputStream = context.openFileInput(fileName)
            val reader = inputStream.reader()
            var data = reader.read()
            while (data != -1) {
                value += data.toChar().toString()
                data = reader.read()
            }
            inputStream.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return value
    }

    /**
     * This is the upload's success callback: the uploaded events go with the deleted file, and
     * rescheduleSend releases the lock held since sendEvents.
     */
    override fun onEventsLoggedSuccessful(response: String) {
        //Clear the existing file
        ContextHolder.getAppContext().deleteFile(bufferFileName)
        rescheduleSend()
    }

    /**
     * On failure the file is kept, so its events are sent again with the next batch.
     */
    override fun onEventsLoggingFailed() {
        releaseLock()
    }

    /**
     * A buffer value longer than one character means events arrived during the upload, so another
     * flush is scheduled for them.
     */
    private fun rescheduleSend() {
        releaseLock()
        if (AnalyticsStorage(bufferFileName).getValue(bufferKey).length > 1) {
            scheduleFlushTimer()
        }
    }

    private fun releaseLock() {
        syncing = false
    }

    /**
     * Replaces any pending flush with a fresh one-shot timer, so a steady stream of appends keeps
     * pushing the send back by flushIntervalMs.
     */
    private fun scheduleFlushTimer() {
        if (timer != null) {
            timer!!.cancel()
        }
        timer = Timer()
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                sendEvents()
            }
        }, baseAnalytics.flushIntervalMs)
    }

    /**
     * Takes the lock and keeps it past this method when an upload is launched;
     * onEventsLoggedSuccessful or onEventsLoggingFailed releases it. It is released here only when
     * storage is unavailable, there is nothing to send, or an exception occurs.
     */
    private fun sendEvents() {
        while (syncing) {
        }

        //Acquire lock
        acquireLock()

        // When storage reports unavailable, the lock is released without reading anything and no
        // new timer is set.
        if (AnalyticsStorage(null).isAvailable()) {
            var tempJsonArray: JSONArray = JSONArray()
            try {
                val str =
                    readFile(ContextHolder.getAppContext(), bufferFileName, Context.MODE_PRIVATE)
                if ("".equals(str, ignoreCase = true)) {
                    tempJsonArray = JSONArray()
                } else {
                    tempJsonArray = JSONArray(str)
                }

                //Write the contents of the AnalyticBuffer to logging event file
                if (AnalyticsStorage(bufferFileName).getValue(bufferKey).length > 1) {

                    sending = true
                    // Example: a file holding [e1, e2] and a buffer holding [e3] become [e1, e2,
                    // e3], which is written back to the file while the buffer is removed.
                    val bufferArray = JSONArray(AnalyticsStorage(bufferFileName).getValue(bufferKey))
                    tempJsonArray = mergeJsonArrays(tempJsonArray, bufferArray)
                }

                //If there are no events, stop the timer
                if (tempJsonArray.length() <= 0) {
                    if (timer != null) {
                        timer!!.cancel()
                    }
                    releaseLock()
                } else {

                    //Send the data to the server.

                    CoroutineScope(Dispatchers.Default).launch {
                        // The upload runs on Dispatchers.Default, so sendEvents returns to the
                        // timer thread at once. Events added during the upload go to the buffer
                        // and are not part of this batch.
                        val uploadTask =
                            UploadTask(
                                baseAnalytics,
                                tempJsonArray.toString()
                            )
                        uploadTask.upload()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // A parse or write failure releases the lock and, if the buffer still holds data,
                // schedules another attempt.
                rescheduleSend()
            }
        }else{
            //Release here
            releaseLock()
        }

    }

    /**
     * Acquire lock
     */
    @Synchronized
    private fun acquireLock() {
        // @Synchronized lets only one caller at a time wait and then set the flag. releaseLock is
        // not synchronized, so the holder can clear the flag while a waiter spins inside this
        // monitor.
        while (syncing) {
        }
        syncing = true
    }

    private fun writeEventAsync(msg: String) {
        // A new thread per event keeps the caller from blocking while a merge is in progress.
        Thread { appendEventToBuffer(msg) }.start()
    }

    /**
     * Merge the AnalyticsBuffer to logging event file
     */
    @SuppressLint("StaticFieldLeak")
    private fun mergeJsonArrays(
        jsonArray1: JSONArray,
        jsonArray2: JSONArray
    ): JSONArray {
        // jsonArray1 is copied through its string form so the caller's array stays untouched. On
        // any exception the original jsonArray1 is returned, and the buffer stays in storage if
        // the failure comes before its removal.
        var stream: FileOutputStream? = null
        try {
            val mergedArray =
                JSONArray(jsonArray1.toString())
            for (i in 0 until jsonArray2.length()) {
                mergedArray.put(jsonArray2.getJSONObject(i))
            }
            stream = ContextHolder.getAppContext()!!
                .openFileOutput(bufferFileName, Context.MODE_PRIVATE)
            stream.write(mergedArray.toString().toByteArray())

            //Delete entire content in buffer
            AnalyticsStorage(bufferFileName).removeValue(bufferKey)
            return mergedArray
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                if (stream != null) {
                    stream.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // sending is cleared in finally so buffer writers are released whether or not the
            // merge succeeded.
            sending = false
        }
        return jsonArray1
    }

    private fun appendEventToBuffer(msg: String) {
        try {
            while (sending) {
            }
            // The read, add and write must not interleave with another appender, or the later
            // write would overwrite the earlier one and lose an event.
            synchronized(bufferLock) {
                val str = AnalyticsStorage(bufferFileName).getValue(bufferKey)
                val bufferArray: JSONArray
                if (str == null || str.equals("", ignoreCase = true)) {
                    bufferArray = JSONArray()

                } else {
                    bufferArray = JSONArray(str)
                }
                // An event that is not valid JSON throws here, is printed and is dropped.
                val mainObject = JSONObject(msg)
                bufferArray.put(mainObject)
                AnalyticsStorage(bufferFileName).putValue(bufferKey, bufferArray.toString())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {

        /**
         * Runs on the executor from addEvent. It takes the lock and rewrites the whole file with
         * the new event appended; the finally block always releases the lock and restarts the
         * flush timer.
         */
        private fun appendEventToFile(analyticsDataManager: AnalyticsDataManager, msg: String) {
            while(analyticsDataManager.syncing){}

            //Acquire lock
            analyticsDataManager.acquireLock()

            try {
                //Create new event log and add to array
                val log = JSONObject(msg)

                //Read from the file
                val str = analyticsDataManager.readFile(ContextHolder.getAppContext(), analyticsDataManager.bufferFileName, Context.MODE_PRIVATE)
                val jsonData: JSONArray
                if ("".equals(str, ignoreCase = true)) {
                    jsonData = JSONArray()
                } else {
                    jsonData = JSONArray(str)
                }

                //Write to the file
                val stream = ContextHolder.getAppContext().openFileOutput(analyticsDataManager.bufferFileName, Context.MODE_PRIVATE)

                jsonData.put(jsonData.length(), log)
                stream.write(jsonData.toString().toByteArray())
                stream.close()

            }catch (e:IOException) {

                // Only an I/O failure falls back to the buffer; malformed JSON and other errors
                // drop the event.
                e.printStackTrace()

                //Write to buffer
                analyticsDataManager.writeEventAsync(msg)
            }catch (e:JSONException) {
                e.printStackTrace()
            }catch (e:Exception) {
                e.printStackTrace()
            }finally {
                //Release lock
                analyticsDataManager.releaseLock()

                //Restart timer
                analyticsDataManager.scheduleFlushTimer()
            }
        }

    }
}
