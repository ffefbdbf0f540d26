/*
 * Kotlin compiler plugin registrar that installs only the synthetic view accessors. It reads the
 * experimental flag from the compiler configuration and passes it, with the project, to the
 * library's view-extension registration.
 */
import org.jetbrains.kotlin.android.synthetic.AndroidComponentRegistrar;
import org.jetbrains.kotlin.android.synthetic.AndroidConfigurationKeys;
import org.jetbrains.kotlin.com.intellij.mock.MockProject;
import org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar;
import org.jetbrains.kotlin.config.CompilerConfiguration;

/**
 * Registers the synthetic-view part of kotlin-android-extensions (kotlinx.android.synthetic.*)
 * without AndroidComponentRegistrar's unconditional "plugin is no longer supported" error.
 */
public final class SyntheticViewsRegistrar implements ComponentRegistrar {
    @Override
    public void registerProjectComponents(MockProject project, CompilerConfiguration configuration) {
        // The option is compared with the text "true", so a missing or null value gives false, and
        // so does any other spelling.
        boolean experimental = "true".equals(configuration.get(AndroidConfigurationKeys.INSTANCE.getEXPERIMENTAL()));
        AndroidComponentRegistrar.Companion.registerViewExtensions(configuration, experimental, project);
    }

    @Override
    public boolean getSupportsK2() {
        return false;
    }
}
