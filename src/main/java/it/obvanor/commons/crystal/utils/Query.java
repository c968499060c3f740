/*
 * Holds InfoStore query strings for reports. :siId and :reportName are placeholders for the caller
 * to replace, and :reportName already sits inside quotes.
 */
package it.obvanor.commons.crystal.utils;

public enum Query {

    SELECT_REPORT_BY_ID("Select SI_ID, SI_NAME From CI_INFOOBJECTS Where SI_PROGID='CrystalEnterprise.Report' AND SI_ID=:siId"),
    /**
     * The two name queries differ in SI_INSTANCE (0 or 1). The second query also returns every
     * column, ordered by creation time.
     */
    SELECT_REPORT_BY_REPORT_NAME("SELECT SI_ID, SI_NAME FROM CI_INFOOBJECTS WHERE SI_PROGID='CrystalEnterprise.Report' AND SI_INSTANCE = 0 AND SI_NAME=':reportName'"),
    SELECT_REPORT_INSTANCE_BY_REPORT_NAME("SELECT * FROM CI_INFOOBJECTS WHERE SI_PROGID='CrystalEnterprise.Report' AND SI_INSTANCE = 1 AND SI_NAME=':reportName' ORDER BY CI_INFOOBJECTS.SI_CREATION_TIME");
    private String queryString;

    Query(String queryString) {
        this.queryString = queryString;
    }

    public String getQueryString() {
        return queryString;
    }
}
