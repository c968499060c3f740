// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.properties;

public interface IProperty {
    Object getValue();

    void setValue(Object value);
}
