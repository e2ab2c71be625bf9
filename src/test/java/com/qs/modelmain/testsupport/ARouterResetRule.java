package com.qs.modelmain.testsupport;

import com.alibaba.android.arouter.launcher.ARouter;
import java.lang.reflect.Field;
import org.junit.rules.ExternalResource;

/**
 * ARouter keeps its state in statics, and Robolectric reuses one sandbox class loader for
 * many tests while giving each test a new Application: without this, the second test's
 * App.onCreate() finds ARouter already initialised with the first test's Application.
 */
public class ARouterResetRule extends ExternalResource {
    @Override
    protected void after() {
        try {
            ARouter.openDebug(); // destroy() only works in debug mode
            ARouter.getInstance().destroy(); // hasInit = false, routes/interceptors cleared
            // survives destroy(): a stale 'true' would let the next navigation skip interceptors
            Field f = Class.forName("com.alibaba.android.arouter.core.InterceptorServiceImpl")
                    .getDeclaredField("interceptorHasInit");
            f.setAccessible(true);
            f.setBoolean(null, false);
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new AssertionError("could not reset ARouter", e);
        }
    }
}
