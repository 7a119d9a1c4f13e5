/*
 * Builds a JDK dynamic proxy for an interface, so tests can hand it to the code under test and
 * afterwards read which methods were called and with what. Object methods are answered by identity
 * and not recorded. Every other call is logged in order and answered from the map by method name,
 * or else with a default for the return type.
 */
package nz.co.garlerex.android.movie.abc.feature.application

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Proxy

/**
 * A stand-in for one of the app's interfaces: it records each call and answers from [answers] by
 * method name, or with an empty value of the method's type (streams never emit).
 */
class Fake<T : Any>(type: Class<T>, private val answers: Map<String, Any?> = emptyMap()) {

    class Call(val name: String, val args: List<Any?>)

    val calls = mutableListOf<Call>()

    /**
     * The proxy implements only the given type, so T must be an interface.
     */
    val instance: T = type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { proxy, method, args ->
        when (method.name) {
            "equals" -> proxy === args?.get(0)
            "hashCode" -> System.identityHashCode(proxy)
            "toString" -> "Fake(${type.simpleName})"
            else -> {
                calls += Call(method.name, args?.toList().orEmpty())
                // containsKey lets an answer of null be given on purpose; answers are keyed by
                // name alone, so overloads share one answer.
                if (answers.containsKey(method.name)) answers[method.name] else emptyValue(method.returnType)
            }
        }
    })

    fun names() = calls.map { it.name }

    companion object {
        /**
         * The reified form lets callers name the type once as a type argument.
         */
        inline fun <reified T : Any> of(answers: Map<String, Any?> = emptyMap()) = Fake(T::class.java, answers)

        /**
         * Primitive returns get zero or false because a proxy returning null for a primitive type
         * fails when unboxed. Maybe completes empty, while Observable, Single and Completable
         * never finish. Any type not listed, including other collection types, gets null.
         */
        private fun emptyValue(type: Class<*>): Any? = when (type) {
            java.lang.Boolean.TYPE -> false
            Integer.TYPE -> 0
            java.lang.Long.TYPE -> 0L
            java.lang.Double.TYPE -> 0.0
            java.lang.Float.TYPE -> 0f
            String::class.java -> ""
            Observable::class.java -> Observable.never<Any>()
            Single::class.java -> Single.never<Any>()
            Maybe::class.java -> Maybe.empty<Any>()
            Completable::class.java -> Completable.never()
            List::class.java -> emptyList<Any>()
            else -> null
        }
    }
}
