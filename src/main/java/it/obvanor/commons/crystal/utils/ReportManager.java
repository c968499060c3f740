/*
 * Copies a template report into a target folder and fills the copy's prompt values from a
 * name-to-value map. copyReport finds templates by name and picks one. It then copies it, records
 * both copy and template in the ReportParameter, reparents and retitles the copy, writes its
 * prompts through setInfoObjectPrompts, and saves it.
 */
package it.obvanor.commons.crystal.utils;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.IProcessingInfo;
import com.crystaldecisions.sdk.plugin.desktop.folder.IFolder;
import com.crystaldecisions.sdk.plugin.desktop.report.IReport;
import com.crystaldecisions.sdk.properties.IProperties;

import it.obvanor.commons.crystal.beans.ReportParameter;

import java.util.Map;

public class ReportManager {

    /**
     * Needs templateName, folder, name and parameters already set on rp; templateFolder is read
     * only when the name matches several or no templates. When no template is chosen, rp's report
     * is left unset and nothing is saved.
     */
    public static void copyReport(IInfoStore infoStore, ReportParameter rp) throws SDKException {

        // Preleva l'iinfooobjects dal nome del report
        IInfoObjects iios = CrystalReportManager.getTemplateReportInfoObectsByName(infoStore, rp.getTemplateName());
        // Se non è vuoto lo clona
        if (Utilities.isNotEmpty(iios)) {
            IInfoObject templateReport = null;
            // With several templates of the same name, only the one directly inside the template
            // folder is taken. If none matches, nothing is copied.
            if (iios.size() != 1) {
                IFolder pathReport = CrystalReportManager.getFolderByPath(infoStore, rp.getTemplateFolder());
                // With no folder at the template path, the loop looks for parent ID -1.
                int folderId = pathReport == null ? -1 : pathReport.getID();
                for (int i = 0; i < iios.size(); i++) {
                    IInfoObject curr = (IInfoObject) iios.get(i);
                    if (curr.getParentID() == folderId) {
                        templateReport = (IReport) curr;
                        break;
                    }
                }
            } else {
                templateReport = (IInfoObject) iios.get(0);
            }
            if (templateReport == null) {
                return;
            }
            // The copy comes from the same collection the template was found in. It is saved once,
            // after parent, title and prompts are set.
            IInfoObject ret = iios.copy(templateReport, 2);
            // Setta il report appena clonato
            rp.setReport((IReport) ret);
            rp.setTemplateReport((IReport) templateReport);
            // Setta il parent del report definendo in quale cartella andrà a finire

            ret.setParentID(rp.getFolder().getID());
            ret.setTitle(rp.getName());
            setInfoObjectPrompts(rp);
            ret.save();
        }
    }

    /**
     * Walks prompts SI_PROMPT1 to SI_PROMPTn, where n is SI_NUM_PROMPTS, in the copy's processing
     * info. It sets each prompt's first current value to the map entry under that prompt's
     * SI_NAME. For example, with two prompts named A and B, SI_PROMPT1 gets the value mapped to A.
     * A prompt without SI_VALUE1 gets one built with SI_NUM_VALUES set to 1. A prompt with
     * SI_VALUE1 but no SI_DATA gets SI_DATA added. Otherwise, the existing SI_DATA is overwritten.
     */
    private static void setInfoObjectPrompts(ReportParameter reportParameter) throws SDKException {
        Map<String, String> parameters = reportParameter.getParameters();
        IInfoObject document = reportParameter.getReport();
        IProcessingInfo oPInfo = document.getProcessingInfo();
        IProperties properties = oPInfo.properties();
        IProperties prompts = properties.getProperties("SI_PROMPTS");
        Integer numPrompts = (Integer) prompts.getProperty("SI_NUM_PROMPTS").getValue();
        for (int i = 1; i <= numPrompts; i++) {
            String nomePar = (String) properties.getProperties("SI_PROMPTS").getProperties("SI_PROMPT" + i).getProperty("SI_NAME").getValue();
            if (properties.getProperties("SI_PROMPTS").getProperties("SI_PROMPT" + i).getProperties("SI_CURRENT_VALUES").getProperties("SI_VALUE1") == null) {
                IProperties currentValues = prompts.getProperties("SI_PROMPT" + i).getProperties("SI_CURRENT_VALUES");
                // These edits change only the in-memory properties; copyReport saves the copy
                // after this method returns.
                currentValues.getProperty("SI_NUM_VALUES").setValue(new Integer(1));
                currentValues.addProperties("SI_VALUE1");
                currentValues.getProperties("SI_VALUE1").add("SI_SHOWDESCONLY", new Boolean(false), 0);
                currentValues.getProperties("SI_VALUE1").add("SI_DESCRIPTION", "", 0);
                currentValues.getProperties("SI_VALUE1").add("SI_OPTIONS", new Integer(0), 0);
                currentValues.getProperties("SI_VALUE1").add("SI_DATA", parameters.get(nomePar), 0);
            } else {
                if (properties.getProperties("SI_PROMPTS").getProperties("SI_PROMPT" + i).getProperties("SI_CURRENT_VALUES").getProperties("SI_VALUE1").getProperty("SI_DATA") == null) {
                    properties.getProperties("SI_PROMPTS").getProperties("SI_PROMPT" + i)
                            .getProperties("SI_CURRENT_VALUES").addProperties("SI_VALUE1")
                            .addProperties("SI_DATA");
                    properties.getProperties("SI_PROMPTS").getProperties("SI_PROMPT" + i).getProperties("SI_CURRENT_VALUES").getProperties("SI_VALUE1")
                            .getProperty("SI_DATA").setValue(parameters.get(nomePar));
                } else {
                    properties.getProperties("SI_PROMPTS").getProperties("SI_PROMPT" + i).getProperties("SI_CURRENT_VALUES").getProperties("SI_VALUE1")
                            .getProperty("SI_DATA").setValue(parameters.get(nomePar));
                }
            }
        }
    }

}
