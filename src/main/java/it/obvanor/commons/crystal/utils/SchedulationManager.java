/*
 * Static helpers for publications. One saves a publication and submits it to run immediately. One
 * reads a publication's schedule status code after looking it up by name. One returns the
 * publications whose name matches an expression. The last two rely on CrystalReportManager for the
 * lookup.
 */
package it.obvanor.commons.crystal.utils;

import com.businessobjects.sdk.plugin.desktop.publication.IPublication;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.ISchedulingInfo;

public class SchedulationManager {
	
	/**
	 * The bursting mode change is saved first. The scheduling info is then set to run now, and the
	 * schedule() call that follows submits it.
	 */
	public static void schedulePublication(IInfoStore infoStore,IPublication publication) throws SDKException{

		publication.setBurstingMode(0);

		publication.save();
		
		ISchedulingInfo schedulingInfo = publication.getSchedulingInfo();
		
		schedulingInfo.setRightNow(true);
		
		publication.schedule();
	}
	
	
	
	
	public static int getSchedulationStatusByPublicationName(IInfoStore infoStore,String publicationName) throws SDKException{
		
		int status=0;
		
		IPublication publication = CrystalReportManager.getPublicationInstanceByName(infoStore, publicationName);
		
		// If the lookup yields null, status stays 0, which both decodeStatus methods label as in
		// progress.
		if(!Utilities.isEmpty(publication)){
			ISchedulingInfo schedInfo=publication.getSchedulingInfo();
			
			status=schedInfo.getStatus();
			
		}
		
		return status;
	}
	
	
	public static IInfoObjects getPublicationsWithNameLike(IInfoStore infoStore,String nameExpr) throws SDKException{
		
		return CrystalReportManager.getPublicationsInstanceWithNameLike(infoStore, nameExpr);
	}
	

}
