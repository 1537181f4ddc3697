package com.syvolor.common.util

/**
 * Base of the system-facing helpers such as [PermissionChecks].
 */
open class SystemIntentCalls
