package com.payu.crashlogger

/**
 * Marks a throwable that has already been reported; CrashReporter stops when it meets one in a
 * cause chain.
 */
class ReportedException(message: String? = null, cause: Throwable? = null) : RuntimeException(message, cause)
