/*
 * Builds CMS query strings against CI_INFOOBJECTS, runs them through the given IInfoStore and
 * returns the matches as a list or as the first match. Each caller-supplied ID passes through
 * numericId, and each property name and value through the two patterns, before being spliced into
 * the query text. Invalid input raises IllegalArgumentException before any query is sent. Query
 * failures surface as an unchecked Error carrying the SDK message. An empty query result gives an
 * empty list or null rather than an exception.
 */
package it.obvanor.commons.crystal.utils;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class SearchUtilities {

	/**
	 * IDs may contain only digits, so an ID can be appended to a query without quotes.
	 */
	private static final Pattern NUMERIC_ID = Pattern.compile("\\d+");

	/**
	 * A property name is a letter or underscore followed by letters, digits, underscores or dots,
	 * for example SI_PARENT_FOLDER.
	 */
	private static final Pattern PROPERTY_NAME = Pattern.compile("[A-Za-z_][A-Za-z0-9_.]*");

	/**
	 * A value must be an integer or decimal with an optional minus sign, such as -12 or 3.5, or a
	 * single-quoted literal whose inner quotes are doubled, such as 'it''s'; a bare word like abc
	 * is rejected.
	 */
	private static final Pattern PROPERTY_VALUE = Pattern.compile("-?\\d+(\\.\\d+)?|'([^']|'')*'");

	/**
	 * Trims and checks the ID, so " 42 " yields "42" while null, "" or "4a" throw
	 * IllegalArgumentException; that exception is not an SDKException, so it passes through the
	 * callers' catch blocks unchanged.
	 */
	private static String numericId(String id){
		if (id == null || !NUMERIC_ID.matcher(id.trim()).matches()) {
			throw new IllegalArgumentException("Invalid object ID: " + id);
		}
		return id.trim();
	}
	
	
	/**
	 * Maps a schedule status code to an Italian label: 0 running, 1 succeeded, 3 failed, 8 paused,
	 * 9 waiting; any other code, such as 2, gives "No status available".
	 */
	public static String decodeStatus(int status){
		String outcome="";
		switch (status) {
		case 0:
			outcome="In Esecuzione";
			break;
		case 1:
			outcome="Operazione riuscita";
			break;
		case 3:
			outcome="Operazione non riuscita";
			break;
		case 8:
			outcome="Operazione in Pausa";
			break;
		case 9:
			outcome="Operazione in attesa";
			break;

		default:
			outcome="No status available";
			break;
		}
		
		return outcome;

	}

	/**
	 * Runs the caller's query text as given and returns all matches in result order; an empty
	 * result yields an empty list, and an SDKException becomes an Error.
	 */
	public static List<IInfoObject> search(IInfoStore infoStore,String queryString){
		List<IInfoObject> list = new ArrayList<IInfoObject>();
		try {
			IInfoObjects reports =
					infoStore.query(queryString);
			if(reports.size() > 0){
				list = getIInfoObjectArrayList(reports);
			}
			return list;
		} catch (SDKException e) {
			throw new Error("Failed to retrieve the reports. Exception caught: " + e.getMessage());
		}
	}
	
	/**
	 * Scans an already loaded list, comparing IDs by their string forms; returns the first object
	 * whose ID equals id, or null when the list is null or nothing matches.
	 */
	public static IInfoObject getIInfoObjectById(List<IInfoObject> cartelle, int id){
		IInfoObject iInfoObject = null;
		if (cartelle != null){
			Iterator<IInfoObject> iterator = cartelle.iterator();
			while (iterator.hasNext()){
				IInfoObject i = iterator.next();
				if (String.valueOf(i.getID()).equals(String.valueOf(id))) {
					iInfoObject = i;
					break;
				}
			}
		}
		return iInfoObject;
	}

	/**
	 * Returns the first report matching the provided arguments.
	 * The keys of the map are the Crystal Report properties, while
	 * the values are the properties' values.
	 */
	public static IInfoObject getReportByProperties(IInfoStore infoStore, Map<String, String> params){
		IInfoObject report = null;
		try {
			StringBuilder query = new StringBuilder();
			query.append("Select SI_ID, SI_NAME From ");
			query.append("CI_INFOOBJECTS Where SI_PROGID='CrystalEnterprise.Report' ");
			// Each entry appends "And KEY=VALUE ", so {SI_PARENT_FOLDER="23"} gives "...
			// SI_PROGID='CrystalEnterprise.Report' And SI_PARENT_FOLDER=23 ". Clause order follows
			// the map's iteration order, and with an empty map every report qualifies.
			if(params.size() > 0){
				for(Map.Entry<String, String> e : params.entrySet()){
					String value = params.get(e.getKey());
					if (e.getKey() == null || !PROPERTY_NAME.matcher(e.getKey()).matches()) {
						throw new IllegalArgumentException("Invalid property name: " + e.getKey());
					}
					if (value == null || !PROPERTY_VALUE.matcher(value).matches()) {
						throw new IllegalArgumentException("Invalid property value: " + value);
					}
					query.append("And " + e.getKey() + "=" + value + " ");
				}
			}

			IInfoObjects reports = infoStore.query(query.toString());

			if(reports.size() == 0){
				return report;
			} else {
				// Only the first match is returned; when several reports match, which one comes
				// first depends on the order the store returns them in.
				report = (IInfoObject)reports.get(0);
			}

			return report;
		} catch (SDKException e) {
			throw new Error("Failed to retrieve the reports. Exception caught: " + e.getMessage());
		}
	}

	/**
	 * Returns a list of all the available folders.
	 */
	public static List<IInfoObject> getAvailableFolders(IInfoStore infoStore){
		List<IInfoObject> list = new ArrayList<IInfoObject>();
		try {
			IInfoObjects folders = infoStore.query("Select SI_NAME, SI_ID From CI_INFOOBJECTS Where SI_PROGID = 'CrystalEnterprise.Folder'");
			if(folders.size() > 0){
				list = getIInfoObjectArrayList(folders);
			}

			return list;
		} catch (SDKException e) {
			throw new Error("Failed to retrieve the folders. Exception caught: " + e.getMessage());
		}
	}

	/**
	 * Returns a list of folders within the provided folder ID.
	 */
	public static List<IInfoObject> getAvailableFoldersByFolder(IInfoStore infoStore, String parentFolderId){
		List<IInfoObject> list = new ArrayList<IInfoObject>();
		try {
			// A null parent ID adds no parent filter, so every folder comes back; this differs
			// from getReportsByFolder, where null means SI_PARENT_FOLDER='0'.
			IInfoObjects folders = infoStore.query("Select SI_NAME, SI_ID From CI_INFOOBJECTS Where SI_PROGID = 'CrystalEnterprise.Folder'" + (parentFolderId == null? " " : " And SI_PARENT_FOLDER=" + numericId(parentFolderId)));
			if(folders.size() > 0){
				list = getIInfoObjectArrayList(folders);
			}

			return list;
		} catch (SDKException e) {
			throw new Error("Failed to retrieve the folders. Exception caught: " + e.getMessage());
		}
	}

	/**
	 * Returns a list of the reports (not instances) contained in the
	 * provided IInfoStore.
	 */
	public static List<IInfoObject> getReports(IInfoStore infoStore){
		// SI_INSTANCE=0 keeps only objects not marked as instances; getInstanceReports below uses
		// the opposite test.
		List<IInfoObject> list = new ArrayList<IInfoObject>();
		try {
			IInfoObjects reports =
					infoStore.query("Select SI_ID, SI_NAME From CI_INFOOBJECTS Where SI_PROGID='CrystalEnterprise.Report' And SI_INSTANCE=0 ");
			if(reports.size() > 0){
				list = getIInfoObjectArrayList(reports);
			}
			return list;
		} catch (SDKException e) {
			throw new Error("Failed to retrieve the reports. Exception caught: " + e.getMessage());
		}
	}
	
	/**
	 * Same query as getReports but with SI_INSTANCE != 0, so only objects marked as instances are
	 * returned.
	 */
	public static List<IInfoObject> getInstanceReports(IInfoStore infoStore){
		List<IInfoObject> list = new ArrayList<IInfoObject>();
		try {
			IInfoObjects reports =
					infoStore.query("Select SI_ID, SI_NAME From CI_INFOOBJECTS Where SI_PROGID='CrystalEnterprise.Report' And SI_INSTANCE != 0 ");
			if(reports.size() > 0){
				list = getIInfoObjectArrayList(reports);
			}
			return list;
		} catch (SDKException e) {
			throw new Error("Failed to retrieve the reports. Exception caught: " + e.getMessage());
		}
	}

	/**
	 * Returns a list of reports contained in the provided IInfoStore
	 * with the provided parent folder (the root folder when null).
	 */
	public static List<IInfoObject> getReportsByFolder(IInfoStore infoStore, String siParentFolder){
		// A null folder restricts the query to SI_PARENT_FOLDER='0', while any other value is
		// digit-checked and appended unquoted; SI_SCHEDULE_STATUS is fetched as well, so callers
		// can read it from the returned objects.
		List<IInfoObject> list = new ArrayList<IInfoObject>();
		try {
			IInfoObjects reports =
					infoStore.query("Select SI_ID, SI_NAME,SI_SCHEDULE_STATUS From CI_INFOOBJECTS Where SI_PROGID='CrystalEnterprise.Report' And SI_INSTANCE=0 "
							+ (siParentFolder == null? " And SI_PARENT_FOLDER='0' " : " And SI_PARENT_FOLDER=" + numericId(siParentFolder)) );
			if(reports.size() > 0){
				list = getIInfoObjectArrayList(reports);
			}
			return list;
		} catch (SDKException e) {
			throw new Error("Failed to retrieve the reports. Exception caught: " + e.getMessage());
		}
	}
	
	/**
	 * Returns a list of report instances contained in the provided IInfoStore
	 * with the provided parent folder (the root folder when null).
	 */
	public static List<IInfoObject> getInstanceReportsByFolder(IInfoStore infoStore, String siParentFolder){
		// Same folder rule as getReportsByFolder, with the instance test inverted.
		List<IInfoObject> list = new ArrayList<IInfoObject>();
		try {
			IInfoObjects reports =
					infoStore.query("Select SI_ID, SI_NAME,SI_SCHEDULE_STATUS From CI_INFOOBJECTS Where SI_PROGID='CrystalEnterprise.Report' And SI_INSTANCE != 0 "
							+ (siParentFolder == null? " And SI_PARENT_FOLDER='0' " : " And SI_PARENT_FOLDER=" + numericId(siParentFolder)) );
			if(reports.size() > 0){
				list = getIInfoObjectArrayList(reports);
			}
			return list;
		} catch (SDKException e) {
			throw new Error("Failed to retrieve the reports. Exception caught: " + e.getMessage());
		}
	}

	/**
	 * Returns the report with the provided ID.
	 */
	public static IInfoObject getReportById(IInfoStore infoStore, String id){
		// The query filters on both report type and ID, so an ID belonging to a folder or to
		// another kind of object yields null.
		IInfoObject report = null;
		try {
			IInfoObjects reports =
					infoStore.query("Select SI_ID, SI_NAME From CI_INFOOBJECTS Where SI_PROGID='CrystalEnterprise.Report'" +
							" And SI_ID=" + numericId(id));
			if(reports.size() == 0){
				return report;
			} else {
				report = (IInfoObject)reports.get(0);
			}

			return report;
		} catch (SDKException e) {
			throw new Error("Failed to retrieve the reports. Exception caught: " + e.getMessage());
		}
	}
	
	/**
	 * Returns the info object with the provided ID.
	 */
	public static IInfoObject getIInfoObjectById(IInfoStore infoStore, String id){
		// Unlike getReportById, this query has no type filter, so any object with this ID is
		// returned.
		IInfoObject report = null;
		try {
			IInfoObjects reports =
					infoStore.query("Select SI_ID, SI_NAME From CI_INFOOBJECTS" +
							" Where SI_ID=" + numericId(id));
			if(reports.size() == 0){
				return report;
			} else {
				report = (IInfoObject)reports.get(0);
			}

			return report;
		} catch (SDKException e) {
			throw new Error("Failed to retrieve the reports. Exception caught: " + e.getMessage());
		}
	}

	/**
	 * Copies the SDK collection into a new list in index order, casting each element to
	 * IInfoObject.
	 */
	private static List<IInfoObject> getIInfoObjectArrayList(IInfoObjects reports){
		List<IInfoObject> list = new ArrayList<IInfoObject>();
		for(int i=0; i < reports.size(); i++){
			list.add((IInfoObject)reports.get(i));
		}

		return list;
	}
	
	


}
