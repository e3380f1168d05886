/*
 * Base for the application class: subclasses supply start, getCurrentApp returns the instance
 * stored in pcPF.ipf, and terminate asks for garbage collection before exiting the JVM with status
 * 0.
 */
package com.ixvano.ui;

import com.prirovan.pcPF;

/**
 * IApplication
 */
public abstract class IApplication {
    /**
     * getCurrentApp
     *
     * @return IApplication
     */
    public final static IApplication getCurrentApp() {
        return pcPF.ipf;
    }

    /**
     * getSourceURL
     *
     * @return String
     */
    public final String getSourceURL() {
        return "";
    }

    /**
     * start
     */
    public abstract void start();

    /**
     * terminate
     */
    public final void terminate() {
        System.gc();
        System.exit(0);
    }
}
