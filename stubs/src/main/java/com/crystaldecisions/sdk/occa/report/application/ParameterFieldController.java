// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.occa.report.application;

import com.crystaldecisions.sdk.occa.report.data.Fields;
import com.crystaldecisions.sdk.occa.report.data.ParameterField;
import com.crystaldecisions.sdk.occa.report.lib.ReportSDKException;

public class ParameterFieldController {
    private final Fields parameterFields;

    ParameterFieldController(Fields parameterFields) {
        this.parameterFields = parameterFields;
    }

    /** Puts newField in the place of oldField, which must be one of the document's fields. */
    public void modify(ParameterField oldField, ParameterField newField) throws ReportSDKException {
        int index = parameterFields.indexOf(oldField);
        if (index < 0) {
            throw new ReportSDKException("No such parameter field: " + oldField.getName(), null);
        }
        parameterFields.set(index, newField);
    }
}
