// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.occa.infostore;

/**
 * Property keys, each the name under which the property is stored.
 */
public final class CePropertyID {
    public static final String SI_PARENTID = "SI_PARENTID";
    public static final String SI_ON_POST_PROCESS_PERSONALIZED_DOCS = "SI_ON_POST_PROCESS_PERSONALIZED_DOCS";
}
