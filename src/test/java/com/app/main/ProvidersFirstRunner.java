/*
 * Before each test, this runner turns on content-provider installation in the sandbox's test
 * environment through reflection and empties the static busMap of the app's Bus class, and only
 * then calls Robolectric's own beforeTest. Both steps come before the super call so that they are
 * in place for the environment setup it performs. Both steps look members up by name, so a renamed
 * method or field fails every test at this point.
 */
package com.app.main;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;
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
        // The environment's type is not referred to directly: setInstallContentProviders is found
        // by name, and a missing method throws NoSuchMethodException.
        Object env = ((AndroidSandbox) sandbox).getTestEnvironment();
        env.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(env, true);
        // the event buses outlive a test in the sandbox, unlike a process: a new app starts with none, so
        // its own listeners (MyApplication's) are the ones that hear, and none of an earlier test's app
        // (a collector on a looper that is gone would hold every later post of its key forever)
        Field busMap = sandbox.getRobolectricClassLoader().loadClass("com.app.base.bus.Bus").getDeclaredField("busMap");
        // The field is read as a static, with a null receiver, and cast to a Map; clearing it
        // drops the bus of every key.
        busMap.setAccessible(true);
        ((Map<?, ?>) busMap.get(null)).clear();
        // Robolectric's own setup comes last, after the flag and the cleared map are in place.
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
