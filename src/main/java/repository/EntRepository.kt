/*
 * A lazily created singleton whose entApi asks ApiServiceProvider for the service on every read
 * rather than holding it.
 */
package repository

import app.customerservice.CustomerServiceApi
import provider.ApiServiceProvider

/** Where EntStatusManager reads which customer-service companies are up. */
class EntRepository {

    val entApi: CustomerServiceApi get() = ApiServiceProvider.instance.getApi()

    companion object {
        @JvmStatic
        val instance: EntRepository by lazy { EntRepository() }
    }
}
