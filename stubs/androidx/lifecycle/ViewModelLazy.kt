// Stand-in for androidx.lifecycle.ViewModelLazy (lifecycle-viewmodel-ktx 2.2.0, not served here), which fragment-ktx's
// `by viewModels { factory }` builds: on first read it gets the view model from the store with the factory, then keeps it.
package androidx.lifecycle

import kotlin.reflect.KClass

class ViewModelLazy<VM : ViewModel>(
    private val viewModelClass: KClass<VM>,
    private val storeProducer: () -> ViewModelStore,
    private val factoryProducer: () -> ViewModelProvider.Factory
) : Lazy<VM> {
    private var cached: VM? = null

    override val value: VM
        get() = cached ?: ViewModelProvider(storeProducer(), factoryProducer()).get(viewModelClass.java).also { cached = it }

    override fun isInitialized(): Boolean = cached != null
}
