// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.businessobjects.sdk.plugin.desktop.publication;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IDestinationPluginArtifactFormats;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.IProperties;

import java.util.Collection;

public interface IPublication extends IInfoObject {
    Collection<Object> getPrincipals();

    void subscribe(Integer principalId);

    Collection<Object> getDocuments();

    void setDocumentProcessingInfo(int documentId, String kind, IProperties processingInfo);

    Collection<IInfoObject> getSchedulableDocuments() throws SDKException;

    /** The document, which is also its IProcessingPublicationInfo. */
    Object getDocumentProcessingInfoObject(Integer documentId) throws SDKException;

    IPublicationEventHandlers getPublicationEventHandlers();

    IDestinationPluginArtifactFormats getDefaultDestinationPluginArtifactFormats();

    void setBurstingMode(int burstingMode);

    /** The newest instance, or null when there is none. */
    IInfoObject getLatestInstance() throws SDKException;
}
