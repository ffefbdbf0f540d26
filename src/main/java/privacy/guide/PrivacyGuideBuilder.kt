/*
 * Assembles a PrivacyGuideInitializer whose activity interceptor is a PrivacyConfig, filled with
 * the PrivacyGuideDefaults entries while needsPrivacyConfig is true, as it is from the start.
 */
package privacy.guide

import com.evdanix.privacyguide.PrivacyGuideDefaults
import privacy.config.PrivacyConfig

class PrivacyGuideBuilder {
    private val initializer = PrivacyGuideInitializer()
    private var config: PrivacyConfig
    private var needsPrivacyConfig: Boolean = true

    init {
        config = PrivacyConfig()
    }

    /**
     * Every call returns the same initializer and calls addEntries on the same config once more.
     */
    fun build(): PrivacyGuideInitializer {

        if (needsPrivacyConfig) {
            config.addEntries(PrivacyGuideDefaults.getInitializers())
        }
        initializer.activityInterceptor = config
        return initializer
    }
}
