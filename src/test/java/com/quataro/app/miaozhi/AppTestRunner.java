package com.quataro.app.miaozhi;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import javax.net.ssl.SSLContext;

import stubserver.StubServer;

/**
 * Robolectric runner that keeps the stand-in server outside the Android sandbox: one server for the
 * whole JVM, started before Robolectric puts Conscrypt first among the security providers (the JDK's
 * TLS server can't set up its curves through Conscrypt), and shared by every test class.
 */
public class AppTestRunner extends RobolectricTestRunner {

    static {
        StubServer.start();
        try {
            SSLContext.getDefault().createSSLEngine(); // sets up the JDK's TLS classes now
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver.")
                .build();
    }
}
