// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.businessobjects.sdk.plugin.desktop.publication;

public interface IPublicationEventHandler {
    IPublicationEventHandlerInfo add();
}
