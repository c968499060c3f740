// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.occa.report.data;

import java.util.Vector;

public class ParameterField {
    private final String name;
    private final Vector<ParameterFieldDiscreteValue> currentValues = new Vector<ParameterFieldDiscreteValue>();

    public ParameterField(String name) {
        this.name = name;
    }

    /** A new field of the same name holding the same current values. */
    public Object clone(boolean deep) {
        ParameterField copy = new ParameterField(name);
        copy.currentValues.addAll(currentValues);
        return copy;
    }

    public Vector<ParameterFieldDiscreteValue> getCurrentValues() {
        return currentValues;
    }

    public String getName() {
        return name;
    }
}
