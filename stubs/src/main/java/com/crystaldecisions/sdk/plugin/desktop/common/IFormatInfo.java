// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.plugin.desktop.common;

public interface IFormatInfo {
    void setSourceDocumentKind(String kind);

    void setFormat(String kind, int format);

    /** An IPDFFormat when the format is 3. */
    Object getCRFormatInterface();
}
