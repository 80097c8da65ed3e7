/*
 * Plain holders for one crash report: CrashEvent at the top links the device, app and OS contexts,
 * the thread dump, and the exception list with its stack frames. Most fields are nullable vars
 * left null until set. AppInfo, OsInfo, Contexts and ExceptionList take theirs in the constructor,
 * and those cannot be reassigned.
 */
package com.payu.crashlogger.request

import java.util.UUID

// The parts of one crash report, filled in by CrashReporter and written out by it as JSON.

class CrashEvent {
    var eventId: String? = null
    var timestamp: String? = null
    /** "<sdk package>@<version>" of the first com.payu. frame; empty until one is found. */
    var release: String? = ""
    var sourceSdk: String? = null
    var level: String? = null
    var platform: String? = null
    var proguardUuid: String? = null
    var sdk: SdkInfo? = null
    var user: User? = null
    var contexts: Contexts? = null
    var tags: Tags? = null
    var threads: ThreadDump? = null
    var exceptions: ExceptionList? = null
}

class AppInfo(val build: String, val identifier: String, val version: String)

class OsInfo(val build: String, val kernelVersion: String, val name: String, val version: String)

class DeviceInfo {
    var bootTime: String? = null
    var brand: String? = null
    var charging: Boolean? = null
    var connectionType: String? = null
    var freeMemory: Long? = null
    var id: String? = null
    var language: String? = null
    var lowMemory: Boolean? = null
    var manufacturer: String? = null
    var memorySize: Long? = null
    var model: String? = null
    var modelId: String? = null
    var name: String? = null
}

class Contexts(val app: AppInfo?, val device: DeviceInfo?, val os: OsInfo?)

class SdkInfo {
    var name: String? = null
    var version: String? = null
}

class User {
    var id: String? = null
}

class Tags {
    var map: HashMap<String, String>? = null
}

class ThreadInfo {
    /**
     * ThreadInfo's number and flags default to 0 and false, not null, so an unfilled thread still
     * reads as id 0 and not crashed.
     */
    var id: Long = 0
    var name: String? = null
    var priority: Int = 0
    var state: String? = null
    var daemon: Boolean = false
    var crashed: Boolean = false
    var current: Boolean = false
}

class ThreadDump {
    var threads: ArrayList<ThreadInfo>? = null
}

class StackFrame {
    var module: String? = null
    var packageName: String? = null
    var filename: String? = null
    var function: String? = null
    /**
     * lineNo stays null when unset, while inApp and isNative default to false.
     */
    var lineNo: Int? = null
    var inApp: Boolean = false
    var isNative: Boolean = false
}

class Stacktrace {
    var frames: ArrayList<StackFrame>? = null
}

class ExceptionValue {
    var type: String? = null
    var value: String? = null
    var module: String? = null
    var threadId: Long? = null
    var stacktrace: Stacktrace? = null
}

class ExceptionList(val values: ArrayList<ExceptionValue>)

/** Gives each report its event id: 32 hex digits, as the crash service expects. */
class EventMessage(val message: String?) {
    /**
     * A random UUID has 36 characters including four hyphens, and dropping them leaves 32. The id
     * is drawn once per instance, so every toString call gives the same one.
     */
    private val id = UUID.randomUUID().toString().replace("-", "")

    /**
     * toString gives the id, not message.
     */
    override fun toString(): String = id
}
