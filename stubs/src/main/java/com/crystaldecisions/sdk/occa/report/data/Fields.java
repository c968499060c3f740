// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.occa.report.data;

import java.util.ArrayList;

public class Fields extends ArrayList<ParameterField> {
    public ParameterField getField(int index) {
        return get(index);
    }
}
