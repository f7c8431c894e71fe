package com.app.main;

import java.lang.reflect.Method;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric creates manifest ContentProviders lazily (robolectric/robolectric#8461), so a
 * provider that initialises the app never runs before Application.onCreate. Robolectric 4.18's
 * AndroidTestEnvironment can install them first, as Android does, but nothing public turns that
 * on: this runner does. AndroidJUnit4 picks it up through -Dandroid.junit.runner (see pom.xml).
 */
public class ProvidersFirstRunner extends RobolectricTestRunner {
    public ProvidersFirstRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod)
            throws Throwable {
        Object env = ((AndroidSandbox) sandbox).getTestEnvironment();
        env.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(env, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
