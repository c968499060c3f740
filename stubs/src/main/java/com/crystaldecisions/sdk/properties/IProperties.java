// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.properties;

public interface IProperties {
    /** The nested property bag of that name, or null when absent. */
    IProperties getProperties(String name);

    /** The property of that name, or null when absent. */
    IProperty getProperty(String name);

    /** The nested property bag of that name, created when absent. */
    IProperties addProperties(String name);

    void add(String name, Object value, int flags);

    void setProperty(String name, Object value);
}
