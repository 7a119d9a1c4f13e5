package nz.co.garlerex.android.movie.abc

import unnamed.cq3

class LineNumberDebugTree : cq3.b() {
    /**
     * Example tag: "[<super tag>#onCreate:42]", with method and line appended.
     */
    override fun createStackElementTag(element: StackTraceElement): String? {
        return "[" + super.createStackElementTag(element) + "#" + element.methodName + ":" + element.lineNumber + "]"
    }
}
