/*
 * Extends Timber's debug tree so each log tag also carries the calling method name and source
 * line, in brackets.
 */
package nz.co.garlerex.android.movie.abc

import timber.log.Timber

class LineNumberDebugTree : Timber.DebugTree() {
    override fun createStackElementTag(element: StackTraceElement): String? {
        return "[" + super.createStackElementTag(element) + "#" + element.methodName + ":" + element.lineNumber + "]"
    }
}
