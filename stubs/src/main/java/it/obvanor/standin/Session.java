// Stand-in for SAP's sign-in service (see README): the logon hands back a session, no more.
package it.obvanor.standin;

import com.crystaldecisions.sdk.exception.SDKException;

/**
 * A session of its own CMS: an empty InfoStore and the report server that opens its reports.
 */
public class Session {
    private final InfoStore infoStore = new InfoStore();
    private final ReportAppFactory reportAppFactory = new ReportAppFactory();

    /** Any user and password give a new session. */
    public static Session logon(String user, String password) {
        return new Session();
    }

    /** The service of that name: InfoStore or RASReportFactory. */
    public Object getService(String name) throws SDKException {
        if ("InfoStore".equals(name)) {
            return infoStore;
        }
        if ("RASReportFactory".equals(name)) {
            return reportAppFactory;
        }
        throw new SDKException("No service named " + name);
    }
}
