// Stand-in for SAP's platform SDK (see README): only the members this library calls.
package com.crystaldecisions.sdk.occa.infostore;

public interface ISchedulingInfo {
    IDestinations getDestinations();

    int getStatus();

    void setRightNow(boolean rightNow);

    void setType(int type);
}
