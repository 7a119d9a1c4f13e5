/*
 * Supplies ViewModels to fragments and activities in two ways: a key-to-instance store held by a
 * retained, UI-less Holder fragment per FragmentManager, and ViewModelProvider factories that
 * obtain new instances from the injector. storeOf finds or adds the Holder under TAG, so every
 * caller using the same manager shares one store. findOrInjectViewModel keys that store by class,
 * while findOrCreateViewModel keys it by a caller-given tag. The cached factory also records each
 * instance it returns in a process-wide pool of weak references and hands out any live instance of
 * a matching class before injecting.
 */
package nz.co.garlerex.android.movie.abc.utils

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import timber.log.Timber

object ViewModelUtils {
    /**
     * Maps string keys to instances; put rejects null, so a null from get means only that the key
     * is absent.
     */
    class ViewModelStore {
        private val map = HashMap<String, Any?>()
        /**
         * For a class a.b.Foo this gives DEFAULT_KEY + ":a.b.Foo"; anonymous and local classes
         * have no canonical name, so they throw.
         */
        internal fun buildKey(modelClass: Class<*>): String {
            val canonicalName = modelClass.canonicalName
                    ?: throw IllegalArgumentException("Model $modelClass can not be anonymous class")
            return DEFAULT_KEY + ":" + canonicalName
        }

        internal operator fun get(key: String): Any? = map[key]
        internal fun put(key: String, vm: Any?) = vm
                ?.let { map[key] = vm }
                ?: throw NullPointerException()
    }

    /**
     * Told about a ViewModel when it is first injected for a fragment manager.
     */
    interface OnInjectedListener<VM> {
        fun onInjected(viewModel: VM)
    }

    /** Injects a new ViewModel instance on every request. */
    val viewModelFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        // ViewModelProvider only calls this when the owner has no instance of the class yet, so
        // each owner gets its own injected instance.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return Injection.getInjector().getInstance(modelClass)
        }
    }

    /** Reuses a live ViewModel of the requested class from the memory pool, injecting a new one otherwise. */
    val cachedViewModelFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // A pooled instance may already be held by another owner, so several screens can end
            // up sharing one object.
            val viewModel: T = retrieveFromMemoryPool(modelClass)
                    ?: Injection.getInjector().getInstance(modelClass)
            // Held weakly, so the pool does not keep the instance alive after its owners drop it.
            viewModelsMemoryPool.add(WeakReference(viewModel))
            return viewModel
        }
    }

    /**
     * commitNow adds the Holder at once, so a second lookup right after finds it instead of adding
     * another Holder.
     */
    private fun storeOf(manager: FragmentManager): ViewModelStore {
        val holder = manager.findFragmentByTag(TAG) as Holder?
        return if (holder == null) {
            Timber.d("ViewModel Holder --> requested new for FM ${manager.hashCode()}")
            Holder().also { manager.beginTransaction().add(it, TAG).commitNow() }.store
        } else {
            holder.store
        }
    }

    /**
     * Uses the fragment's child manager and calls creator only when the tag is absent; the cast is
     * unchecked, so a tag reused for another type fails only where the result is used.
     */
    fun <VM> findOrCreateViewModel(fragment: Fragment, tag: String, creator: Callable<VM>): VM {
        val manager = fragment.childFragmentManager
        val store = storeOf(manager)
        return (store[tag] ?: creator.call().also { store.put(tag, it) }) as VM
    }

    inline fun <reified VM> Fragment.findOrInjectViewModel(): VM =
            findOrInjectViewModel(this, VM::class.java)
    /**
     * Uses the activity's supportFragmentManager, so the instance is shared with every caller on
     * that manager, unlike the fragment variant, which uses the child manager.
     */
    inline fun <reified VM> FragmentActivity.findOrInjectViewModel(): VM =
            findOrInjectViewModel(supportFragmentManager, VM::class.java, null)

    fun <VM> findOrInjectViewModel(fragment: Fragment, cls: Class<VM>): VM =
            findOrInjectViewModel(fragment, cls, null)
    fun <VM> findOrInjectViewModel(fragment: Fragment, cls: Class<VM>, listener: OnInjectedListener<in VM>?): VM {
        val manager = fragment.childFragmentManager
        return findOrInjectViewModel(manager, cls, listener)
    }
    fun <VM> findOrInjectViewModel(activity: FragmentActivity, cls: Class<VM>, listener: OnInjectedListener<in VM>?): VM {
        val manager = activity.supportFragmentManager
        return findOrInjectViewModel(manager, cls, listener)
    }
    /**
     * The listener fires only when an instance is injected. Two calls for the same class on one
     * manager inject once, call the listener once and return the same object.
     */
    fun <VM> findOrInjectViewModel(fragmentManager: FragmentManager, cls: Class<VM>, listener: OnInjectedListener<in VM>?): VM {
        val store = storeOf(fragmentManager)
        val key = store.buildKey(cls)
        var viewModel = store[key]
        if (viewModel == null) {
            viewModel = Injection.getInjector().getInstance(cls)
            store.put(key, viewModel)
            listener?.onInjected(viewModel as VM)
        }
        return viewModel as VM
    }

    /**
     * ViewModelProvider returns the owner's existing instance if it has one; otherwise the cached
     * factory may reuse a pooled instance from another owner.
     */
    inline fun <reified VM> Fragment.provideViewModel(): VM =
            ViewModelProvider(this, cachedViewModelFactory).get(VM::class.java as Class<ViewModel>) as VM
    inline fun <reified VM> FragmentActivity.provideViewModel(): VM =
            ViewModelProvider(this, cachedViewModelFactory).get(VM::class.java as Class<ViewModel>) as VM

    /**
     * Always injects a fresh instance for an owner that has none, bypassing the pool.
     */
    inline fun <reified VM> Fragment.provideUncachedViewModel(): VM =
            ViewModelProvider(this, viewModelFactory).get(VM::class.java as Class<ViewModel>) as VM
    inline fun <reified VM> FragmentActivity.provideUncachedViewModel(): VM =
            ViewModelProvider(this, viewModelFactory).get(VM::class.java as Class<ViewModel>) as VM

    /** Prefix of the store keys for injected ViewModels. */
    private const val DEFAULT_KEY = "nz.co.garlerex.android.movie.DEFAULT_KEY"
    /**
     * Fragment tag under which storeOf looks up and adds the Holder.
     */
    private const val TAG = "nz.co.garlerex.android.movie.VIEWMODEL_HOLDER"

    private val viewModelsMemoryPool = mutableListOf<WeakReference<*>>()
    /**
     * Drops cleared references first, then returns the first live instance whose class is cls or a
     * subclass, so a pooled subclass satisfies a request for its base class.
     */
    private fun <T : Any?> retrieveFromMemoryPool(cls: Class<T>): T? {
        /** Run cleanup. */
        viewModelsMemoryPool.removeAll { it.get() == null }
        return viewModelsMemoryPool
                .firstOrNull {
                    val instance: Any? = it.get()
                    (instance != null) && (cls.isAssignableFrom(instance::class.java))
                }
                ?.get() as T?
    }

    /**
     * retainInstance keeps this fragment, and so its store, across configuration changes of the
     * host.
     */
    class Holder : Fragment() {
        init {
            retainInstance = true
        }

        internal val store = ViewModelStore()
    }
}
