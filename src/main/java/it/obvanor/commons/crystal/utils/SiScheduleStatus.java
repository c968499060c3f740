/*
 * Five schedule states, each carrying an English display label that getSiScheduleStatus returns.
 */
package it.obvanor.commons.crystal.utils;

public enum SiScheduleStatus{
	
	RUNNING ("Running"),
	SUCCESS ("Success"),
	FAILURE("Failure"),
	PAUSED ("Paused"),
	PENDING ("Pending");
	
	private String siScheduleStatus;
	
	private SiScheduleStatus(String siScheduleStatus){
		this.siScheduleStatus=siScheduleStatus;
	}
	
	public String getSiScheduleStatus(){
		return this.siScheduleStatus;
	}
}
