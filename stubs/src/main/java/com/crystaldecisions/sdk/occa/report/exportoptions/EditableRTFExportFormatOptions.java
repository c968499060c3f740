// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.occa.report.exportoptions;

public class EditableRTFExportFormatOptions {
}
