/*
 * One action to run later; Tools.executeHandler calls perform on the main thread.
 */
package com.syvolor.common.listener

interface ActionPerformer {
    fun perform()
}
