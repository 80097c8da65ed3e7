/*
 * Turns an uncaught throwable into a JSON crash event, appends it to a cached JSON array, then
 * passes the crash on to the handler that was installed before. installHandler wraps the existing
 * default handler, so reportUncaught runs first for uncaught exceptions on threads that have no
 * handler of their own. reportUncaught walks the cause chain into ExceptionValue records and looks
 * for com.payu. frames to fill release, tags and a proguard UUID from BuildConfig classes. It then
 * gathers device, OS, app and thread details and serializes them. context must be set before a
 * crash reaches com.payu. code, packageUuids lasts for the whole process, and the cache update
 * runs under lock.
 */
package com.payu.crashlogger

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Build
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import com.payu.crashlogger.cache.CacheLocator
import com.payu.crashlogger.request.AppInfo
import com.payu.crashlogger.request.Contexts
import com.payu.crashlogger.request.CrashEvent
import com.payu.crashlogger.request.DeviceInfo
import com.payu.crashlogger.request.EventMessage
import com.payu.crashlogger.request.ExceptionList
import com.payu.crashlogger.request.ExceptionValue
import com.payu.crashlogger.request.OsInfo
import com.payu.crashlogger.request.SdkInfo
import com.payu.crashlogger.request.StackFrame
import com.payu.crashlogger.request.Stacktrace
import com.payu.crashlogger.request.Tags
import com.payu.crashlogger.request.ThreadDump
import com.payu.crashlogger.request.ThreadInfo
import com.payu.crashlogger.request.User
import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock
import org.json.JSONArray
import org.json.JSONObject

@SuppressLint("StaticFieldLeak")
object CrashReporter {
    /**
     * Must be assigned before a reported crash reaches the JSON step, since ANDROID_ID, charging
     * state, network, memory, package info and the cache are all read through context!!.
     */
    var context: Context? = null
    /**
     * Maps each package prefix to its BuildConfig value and is filled at most once per prefix for
     * the life of the process. Its entries become the event's tags, so later reports also carry
     * prefixes seen in earlier ones.
     */
    private var packageUuids = HashMap<String, String>()
    /**
     * Serializes the load, append and save of the cached array, so two threads reporting at once
     * in this process don't both load the same array and drop one event.
     */
    val lock= ReentrantLock()
    /**
     * Holds the app, device and OS contexts of the latest report that got past the com.payu.
     * check.
     */
    var lastReport:Contexts?=null
    var savedJson: JSONArray = JSONArray()

    /**
     * Coroutine exception handler that only forwards the exception message to logVerbose; scope
     * below uses it for failed coroutines.
     */
    private class ExceptionLogHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            CrashReporter.logVerbose(exception.message!!)
        }
    }
    private val exceptionHandler = ExceptionLogHandler()

    /**
     * Uses the Default dispatcher, and coroutine failures in this scope go to exceptionHandler.
     */
    private val scope = CoroutineScope(Dispatchers.Default + exceptionHandler)

    // Each line is logged in chunks of at most 4000 characters
    private fun logVerbose(message: String) {
        val length = message.length
        var start = 0
        while (start < length) {
            // Each outer pass handles one newline-delimited line that begins at start; the final
            // line ends at the message length.
            var lineEnd = message.indexOf('\n', start)
            if (lineEnd == -1) {
                lineEnd = length
            }
            while (true) {
                // For a 9000-character line that begins at 0, this yields the chunks [0,4000),
                // [4000,8000) and [8000,9000).
                val end = Math.min(lineEnd, start + 4000)
                // Checked for every chunk, so nothing is written unless the PAYU tag is loggable
                // at VERBOSE.
                if (Log.isLoggable("PAYU", Log.VERBOSE)) {
                    Log.v("PAYU", message.substring(start, end))
                }
                if (end >= lineEnd) {
                    // Moving one past lineEnd skips the newline itself; on the last line, start
                    // passes length and the outer loop ends.
                    start = end + 1
                    break
                }
                // Inside a long line the next chunk starts exactly at the previous end, so no
                // character is lost.
                start = end
            }
        }
    }

    /**
     * Chains rather than replaces: the handler read here is called by reportUncaught after each
     * report. Call this once, because a second call wraps the wrapper and the crash goes through
     * reportUncaught twice.
     */
    fun installHandler() {
        val original = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e -> reportUncaught(original, t, e) }
    }

    /**
     * Builds and caches an event only when some frame in the cause chain belongs to com.payu. At
     * both exits, handler receives the original throwable e, not the cause being examined.
     */
    fun reportUncaught(handler: Thread.UncaughtExceptionHandler?, thread: Thread, e: Throwable) {
        logVerbose(thread.name)

        // Collects causes in order from the thrown exception down to its deepest cause, and the
        // JSON keeps that order.
        val values = ArrayDeque<ExceptionValue>()

        var exceptionCursor: Throwable? = e
        val seen = HashSet<Throwable>()

        // seen stops the walk on a cyclic cause chain, because add returns false for a throwable
        // that was already visited.
        while (exceptionCursor != null && seen.add(exceptionCursor)) {
            // Reaching a ReportedException skips the report and passes the crash to the previous handler
            if (exceptionCursor is ReportedException) {
                // Passing e rather than the cursor gives the previous handler the top-level crash,
                // even when the ReportedException is nested deeper in the chain.
                handler?.uncaughtException(thread, e)
                return
            }

            // Each ExceptionValue gets the id of the thread running this code, read from
            // Thread.currentThread() rather than from the thread parameter.
            val javaThread = Thread.currentThread()
            val cls = exceptionCursor.javaClass
            var cls_name: String? = cls.name
            val cls_package = cls.`package`
            val longname = cls.name
            var frames: ArrayList<StackFrame>?=null
            if (cls_package != null && longname != null) {
                // Strips the package prefix to leave the simple name, so
                // java.lang.IllegalStateException becomes IllegalStateException, and a nested
                // class keeps its Outer$Inner form.
                cls_name = longname.replace(cls_package.name + ".", "")
            }
            val packageName = cls_package?.name
            val exceptionMessage = exceptionCursor.message
            var exceptionValue = ExceptionValue()
            val stackTraceInterface = Stacktrace()
            // An exception with an empty stack trace leaves frames null, and the later loops treat
            // that as an empty list.
            if(exceptionCursor.stackTrace!=null && exceptionCursor.stackTrace.isNotEmpty()){
                frames = ArrayList()
                for (element in exceptionCursor.stackTrace) {
                    if (element == null) {
                        continue
                    }
                    val stackTrace = StackFrame()
                    // Every frame is marked in-app whatever its class, and module and filename
                    // both take the class name.
                    stackTrace.inApp = true
                    stackTrace.module = element.getClassName()
                    stackTrace.function = element.methodName
                    stackTrace.filename = element.getClassName()

                    // A negative line number means it is unknown (native methods report -2), so
                    // lineNo is left unset.
                    if (element.lineNumber >= 0) {
                        stackTrace.lineNo = element.lineNumber
                    }

                    stackTrace.isNative = element.isNativeMethod
                    frames.add(stackTrace)
                }
            }

            stackTraceInterface.frames = frames

            if (javaThread != null) {
                exceptionValue.threadId = javaThread.id
            }
            exceptionValue.stacktrace = stackTraceInterface
            exceptionValue.type = cls_name
            if (packageName != null) {
                exceptionValue.module =packageName
            }
            if (exceptionMessage != null) {
                exceptionValue.value =exceptionMessage
            }
            values.add(exceptionValue)
            // Moving to the cause walks inward: a RuntimeException wrapping an IOException yields
            // two values, with the RuntimeException first.
            exceptionCursor =  exceptionCursor.cause
        }

        val exceptionList = ExceptionList(ArrayList<ExceptionValue>(values))

        val crashEvent = CrashEvent()

        // Set by any frame whose module starts with com.payu., and it alone decides whether the
        // event is built and cached.
        var foundGdpPackage = false
        for (ev: ExceptionValue in exceptionList.values) {
            for (frame:StackFrame in ev.stacktrace?.frames ?: emptyList<StackFrame>()) {
                // module was filled from getClassName for every frame built above, which is why
                // the !! holds here.
                if (frame.module!!.startsWith("com.payu.")) {

                    logVerbose("Module Name " + frame.module)
                    val segments = frame.module?.split(".")
                    // Keeps the first three dot-separated segments as the prefix, so
                    // com.payu.checkout.ui.Foo gives com.payu.checkout.
                    frame.packageName  = if(segments!!.size>2) segments.take(3).joinToString(".") else ""
                    // The first com.payu. frame sets the release of the event

                    crashEvent.apply {
                        // Runs only while release is still empty, so the first matching frame in
                        // cause order and then frame order wins. release then reads as the prefix,
                        // an @, and that prefix's BuildConfig value.
                        if (release!!.isEmpty()) {
                            sourceSdk = frame.packageName
                            release= frame.packageName+"@"+CrashUtils.buildConfigValue(frame.packageName+".BuildConfig")
                        }
                        // Each prefix is stored at most once. A null or empty value isn't stored,
                        // so that prefix is looked up again on the next matching frame.
                        if (frame.packageName!=null && !packageUuids.containsKey(frame.packageName!!)) {
                            val gdpUuid: String? =CrashUtils.buildConfigValue(frame.packageName+".BuildConfig")
                            CrashUtils.log("package ${frame.packageName}$gdpUuid")
                            if (gdpUuid!=null && !TextUtils.isEmpty(gdpUuid)) {
                                packageUuids[frame.packageName!!] = gdpUuid
                            }
                        }
                        // Reads the static SENTRY_UUID field of the first matching prefix's
                        // BuildConfig. A missing class or field throws, and the catch sets an
                        // empty string so later frames don't retry.
                        if (proguardUuid==null) {
                            try {
                                val name = frame.packageName+".BuildConfig"
                                val cls = CrashReporter::class.java.classLoader?.loadClass(name)
                                val value = cls?.getField("SENTRY_UUID")?.get(cls)
                                CrashUtils.log("sentry file UUID"+value)
                                proguardUuid=cls?.getField("SENTRY_UUID")?.get(cls).toString()
                            } catch (ex: java.lang.Exception) {
                                CrashUtils.log(CrashUtils.javaClass.canonicalName + "Exception " + ex.message)
                                proguardUuid = ""
                            }
                        }
                    }

                    foundGdpPackage = true
                }
            }
        }
        // Only report crashes that pass through com.payu. code
        if (foundGdpPackage) {
            // Formats local time with a numeric zone offset after the seconds, such as +0530.
            val sdf =  SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
            val currentTime: Long = System.currentTimeMillis()
            val timestamp=sdf.format(Timestamp(currentTime))
            var user= User()
            val identifier =Settings.Secure.getString(context!!.contentResolver, Settings.Secure.ANDROID_ID)

            // A missing ANDROID_ID, or one equal to this constant ignoring case, leaves the user
            // id null.
            if (identifier.isNullOrEmpty() || identifier.lowercase(Locale.ROOT) == "9774d56d682e549c") {
                user.id= null
            }
            else {
                user.id=identifier
            }

            val threadDump = ThreadDump()
            // Snapshot of live threads; the current thread is added if it is absent, so the
            // crashed flag below has an entry to mark.
            val stackTraces = Thread.getAllStackTraces()
            val crashed= Thread.currentThread()
            if(stackTraces.isNotEmpty()) {
                val threads =  ArrayList<ThreadInfo>()
                if (!stackTraces.containsKey(crashed))
                    stackTraces[crashed] = crashed.stackTrace

                // Add all threads
                for ((curThread, value) in stackTraces) {
                    val ti = ThreadInfo()
                    ti.name = curThread.name
                    ti.priority = curThread.priority
                    ti.id = curThread.id
                    ti.daemon = curThread.isDaemon
                    ti.state = curThread.state.name
                    ti.crashed = curThread === crashed
                    // current marks the main thread by comparing ids with the main looper's
                    // thread, independent of which thread crashed.
                    ti.current = Looper.getMainLooper().getThread().id == curThread.id

                    threads.add(ti)
                }
                threadDump.threads=threads
            }


            val sdkVersion=Build.VERSION.SDK_INT.toString()
            val kernel: String? = System.getProperty("os.version")
            val name: String = Build.FINGERPRINT
            // OsInfo is built from the build fingerprint, the kernel version property, a fixed
            // "Android" and the API level as text.
            val osInfo =OsInfo(name,kernel!!,"Android",sdkVersion)

            val arch = ArrayList<String>()
            arch.add(System.getProperty("os.arch")!!)
            val osContext=osInfo
            var deviceInfo =DeviceInfo()
            val reportTime = System.currentTimeMillis()
            // Boot time is the wall clock minus the time elapsed since boot: a report at 1,000,000
            // ms after 400,000 ms of uptime gives 600000, stored as a string.
            val bootTime = reportTime - SystemClock.elapsedRealtime()
            deviceInfo.bootTime= bootTime.toString()
            deviceInfo.brand=Build.BRAND
            deviceInfo.charging=CrashUtils.isCharging(context!!)

            val connectivityManager =
                context!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            var connectionType = ""
            var activeNetworkInfo: NetworkInfo? = null

            // From API 23 on, the transport of the active network gives the connection type
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = connectivityManager.activeNetwork
                val capabilities = connectivityManager.getNetworkCapabilities(network)
                if(capabilities!=null){
                    // Cellular is checked first, so a network reporting both cellular and wifi
                    // transports is recorded as mobile; other transports leave the string empty.
                    when {
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                            connectionType="mobile"
                        }
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                                connectionType="wifi"
                        }
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> {
                            connectionType="ethernet"
                        }
                    }
                }


            } else {
                // Below API 23 the NetworkInfo type is used instead, and having no active network
                // leaves connectionType empty.
                activeNetworkInfo = connectivityManager.activeNetworkInfo
                if (activeNetworkInfo != null) {
                    when (activeNetworkInfo.type) {
                        ConnectivityManager.TYPE_MOBILE -> connectionType = "mobile"
                        ConnectivityManager.TYPE_WIFI -> connectionType = "wifi"
                        ConnectivityManager.TYPE_ETHERNET -> connectionType = "ethernet"
                    }
                }
            }
            deviceInfo.connectionType=connectionType

            var mi: ActivityManager.MemoryInfo? = null
            // The memory fields stay unset when the service is missing or any throwable occurs,
            // since mi is nulled on both paths.
            try {
                val activityManager =context!!.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                mi = ActivityManager.MemoryInfo()
                if (activityManager != null) {
                    activityManager.getMemoryInfo(mi)
                } else {
                    mi = null
                }
            } catch (ex: Throwable) {
                mi = null
            }
            if (mi != null) {
                deviceInfo.memorySize=mi.totalMem
                deviceInfo.freeMemory=mi.availMem
                deviceInfo.lowMemory=mi.lowMemory
            }
            deviceInfo.id=CrashUtils.deviceId(context!!)
            deviceInfo.language= Locale.getDefault().displayLanguage
            deviceInfo.manufacturer= Build.MANUFACTURER
            deviceInfo.model= Build.MODEL
            deviceInfo.modelId= Build.ID

            val nameContentResolver="device_name"
            // device_name may be absent from Settings.Global, in which case name is null.
            deviceInfo.name= Settings.Global.getString(context!!.getContentResolver(), nameContentResolver)
            var packageInfo: PackageInfo
            var gitRev:String
            var packageVersionCode: Int?=null
            var packageIdentifier: String?=null
            // A NameNotFoundException falls back to version name 0.0 and code 0, so appInfo is
            // built on both paths.
            try {
                packageInfo=context!!.getPackageManager().getPackageInfo(context!!.getPackageName(), 0)
                gitRev=packageInfo.versionName
                packageVersionCode=packageInfo.versionCode
            } catch (ex: PackageManager.NameNotFoundException) {
                gitRev="0.0"
                ex.printStackTrace()
                packageVersionCode=0
            }
            packageIdentifier=context!!.getPackageName()
            val appInfo = AppInfo(packageVersionCode.toString(),packageIdentifier!!,gitRev)
            val contexts =Contexts(appInfo,deviceInfo,osContext)
            // Set before serialization, so it holds these contexts even if a later step throws.
            lastReport=contexts

            crashEvent.exceptions=exceptionList
            crashEvent.contexts=contexts
            val tags= Tags()
            // The process-wide prefix map becomes the tags, so prefixes found during earlier
            // reports appear here too.
            tags.map=packageUuids
            crashEvent.tags=tags
            crashEvent.threads=threadDump
            crashEvent.timestamp=timestamp
            crashEvent.user=user
            logVerbose("Release final ${crashEvent.release}")
            val eventMessage=EventMessage(null)
            crashEvent.eventId=eventMessage.toString()
            crashEvent.platform="java"
            crashEvent.level="fatal"
            val sdk =SdkInfo()
            try {
                sdk.version ="1.0.6"
                sdk.name="com.payu.crashlogger"
            } catch (e: Exception) {
                e.printStackTrace()
            }
            crashEvent.sdk=sdk

            //Prepare Json
            var jsnCrash = JSONObject()
            var jsnUser = JSONObject()
            var jsnContext = JSONObject()
            var jsnContextApp = JSONObject()
            var jsnContextOS = JSONObject()
            var jsnContextDevice = JSONObject()
            var jsnThreads = JSONObject()
            var jsnExceptions = JSONObject()
            var jsnSdk = JSONObject()
            var jsnDebugMetaData = JSONObject()

            val crashAppContents = crashEvent.contexts?.app
            val deviceInfoContents = crashEvent.contexts?.device
            val osInfoContents = crashEvent.contexts?.os

            // Android's JSONObject.put with a null value removes the key instead of writing JSON
            // null, so battery_level and any other null field are left out of the output.
            jsnContextDevice.put("battery_level",null)
            jsnContextDevice.put("boot_time",deviceInfoContents?.bootTime)
            jsnContextDevice.put("brand",deviceInfoContents?.brand)
            jsnContextDevice.put("charging",deviceInfoContents?.charging)
            jsnContextDevice.put("connection_type",deviceInfoContents?.connectionType)
            jsnContextDevice.put("free_memory",deviceInfoContents?.freeMemory)
            jsnContextDevice.put("id",deviceInfoContents?.id)
            jsnContextDevice.put("language",deviceInfoContents?.language)
            jsnContextDevice.put("low_memory",deviceInfoContents?.lowMemory)
            jsnContextDevice.put("manufacturer",deviceInfoContents?.manufacturer)
            jsnContextDevice.put("memory_size",deviceInfoContents?.memorySize)
            jsnContextDevice.put("model",deviceInfoContents?.model)
            jsnContextDevice.put("model_id",deviceInfoContents?.modelId)
            jsnContextDevice.put("name",deviceInfoContents?.name)

            jsnContextApp.put("app_build",crashAppContents?.build)
            jsnContextApp.put("app_identifier",crashAppContents?.identifier)
            jsnContextApp.put("app_version",crashAppContents?.version)

            jsnContextOS.put("build",osInfoContents?.build)
            jsnContextOS.put("kernel_version",osInfoContents?.kernelVersion)
            jsnContextOS.put("name",osInfoContents?.name)
            jsnContextOS.put("version",osInfoContents?.version)

            jsnContext.put("app",jsnContextApp)
            jsnContext.put("device",jsnContextDevice)
            jsnContext.put("os",jsnContextOS)

            jsnUser.put("id", crashEvent.user?.id)

            jsnCrash.put("event_id",crashEvent.eventId)
            jsnCrash.put("timestamp",crashEvent.timestamp)
            jsnCrash.put("release",crashEvent.release)
            jsnCrash.put("level",crashEvent.level)
            jsnCrash.put("platform",crashEvent.platform)

            val crashEventSdk = crashEvent.sdk
            jsnSdk.put("version",crashEventSdk?.version)
            jsnSdk.put("name",crashEventSdk?.name)

            jsnCrash.put("sdk",jsnSdk)
            jsnCrash.put("user",jsnUser)
            jsnCrash.put("contexts",jsnContext)

            val hashMap = crashEvent.tags?.map!!
            val hashMapToJsonObject = JSONObject(hashMap as Map<*, *>)
            hashMapToJsonObject.put("source.sdk", crashEvent.sourceSdk)
            hashMapToJsonObject.put("source.sdk.version", crashEvent.release)
            hashMapToJsonObject.put("merchant.package", crashEvent.contexts?.app?.identifier)
            hashMapToJsonObject.put("merchant.package.version", crashEvent.contexts?.app?.identifier+"@"+crashEvent.contexts?.app?.version)
            jsnCrash.put("tags",hashMapToJsonObject)

            // Each ThreadInfo becomes one object in threads.values, in the iteration order of the
            // snapshot map.
            val threadDetail = crashEvent.threads!!.threads
            var threadsJsonArray = JSONArray()
            for (i in 0 until threadDetail!!.size) {
                var threadDetailJSON= JSONObject()
                threadDetailJSON.put("crashed",threadDetail!![i].crashed)
                threadDetailJSON.put("current",threadDetail!![i].current)
                threadDetailJSON.put("daemon",threadDetail!![i].daemon)
                threadDetailJSON.put("id",threadDetail!![i].id)
                threadDetailJSON.put("name",threadDetail!![i].name)
                threadDetailJSON.put("priority",threadDetail!![i].priority)
                threadDetailJSON.put("state",threadDetail!![i].state)
                threadsJsonArray.put(threadDetailJSON)
            }

            jsnThreads.put("values",threadsJsonArray)
            jsnCrash.put("threads",jsnThreads)

            val exceptionDetail = crashEvent.exceptions!!.values
            var exceptionJsonArray = JSONArray()
            for (i in 0 until exceptionDetail!!.size) {
                var exceptionDetailJSON= JSONObject()
                exceptionDetailJSON.put("module",exceptionDetail!![i].module)
                exceptionDetailJSON.put("value",exceptionDetail!![i].value)
                exceptionDetailJSON.put("thread_id",exceptionDetail!![i].threadId)
                exceptionDetailJSON.put("type",exceptionDetail!![i].type)

                var stacktraceDetailJSON= JSONObject()
                // Stack trace details
                var stackFrameArray= JSONArray()
                // Reversed so that each stack lists the outermost call first and the throwing
                // frame last, turning [fail, run, main] into [main, run, fail].
                val frames = exceptionDetail!![i].stacktrace?.frames?.reversed() ?: emptyList<StackFrame>()
                for (j in frames!!.indices) {
                    var frameObject = JSONObject() // for each frame
                    val stackFrame = frames[j]
                    frameObject.put("native",stackFrame!!.isNative)
                    frameObject.put("filename", stackFrame!!.filename)
                    frameObject.put("function", stackFrame!!.function)
                    frameObject.put("in_app",stackFrame!!.inApp)
                    frameObject.put("lineno", stackFrame!!.lineNo)
                    frameObject.put("module", stackFrame!!.module)
                    stackFrameArray.put(frameObject)
                }
                stacktraceDetailJSON.put("frames",stackFrameArray)
                exceptionDetailJSON.put("stacktrace",stacktraceDetailJSON)

                exceptionJsonArray.put(exceptionDetailJSON)
            }
            jsnExceptions.put("values",exceptionJsonArray)
            jsnCrash.put("exception",jsnExceptions)


            //debug meta data

            val imagesJsonArray = JSONArray()
            // debug_meta holds a single proguard image whose uuid comes from the BuildConfig
            // lookup; after a failed lookup it is an empty string.
            val  uuidObj =JSONObject()
            uuidObj.put("type", "proguard")
            uuidObj.put("uuid", crashEvent.proguardUuid)
            imagesJsonArray.put(uuidObj)
            jsnDebugMetaData.put("images", imagesJsonArray)
            jsnCrash.put("debug_meta", jsnDebugMetaData)

            lock.withLock {
                // Loads the stored array, appends this event and saves it back, all while holding
                // the lock, so events from concurrent reports accumulate rather than overwrite
                // each other.
                val sdpDetails=CacheLocator.forContext(context!!)
                var jsnArraySend = sdpDetails.load()
                jsnArraySend.put(jsnCrash)
                logVerbose("SharedPreference After saving JSON Array " + jsnArraySend.length())
                CacheLocator.forContext(context!!).save(jsnArraySend)
            }
        }

        // Reached whether or not an event was cached, so the previous handler still performs its
        // usual crash handling.
        handler?.uncaughtException(thread, e)
    }
}
