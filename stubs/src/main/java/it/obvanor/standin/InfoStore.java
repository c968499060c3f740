// Stand-in for SAP's CMS and job server (see README): an in-memory repository that stores objects,
// answers the query subset this library writes and creates an instance of what is scheduled.
package it.obvanor.standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Queries: SELECT ... FROM CI_INFOOBJECTS | CI_SYSTEMOBJECTS [WHERE cond AND cond ...]
 * [ORDER BY [table.]PROP], where cond is PROP =, != or LIKE a quoted string or a number, compared
 * as text. SI_PATH.SI_FOLDER_NAMEn is the name of the n-th folder above the object, and
 * SI_PARENT_FOLDER the ID of the folder that holds it (0 at the top).
 */
public class InfoStore implements IInfoStore {
    private static final List<String> SYSTEM_KINDS = Arrays.asList("User", "UserGroup", "Ftp", "DiskUnmanaged");
    private static final Pattern QUERY = Pattern.compile("(?is)\\s*SELECT\\s.*?\\sFROM\\s+(CI_INFOOBJECTS|CI_SYSTEMOBJECTS)"
            + "(?:\\s+WHERE\\s(.*?))?(?:\\s+ORDER\\s+BY\\s+(?:CI_\\w+\\.)?(\\w+))?\\s*");
    private static final Pattern CONDITION = Pattern.compile("(?i)\\s*([A-Za-z_][\\w.]*)\\s*(=|!=|LIKE)\\s*('(?:[^']|'')*'|-?\\d+(?:\\.\\d+)?)\\s*(AND\\s|$)");
    private static final Pattern FOLDER_NAME = Pattern.compile("SI_PATH\\.SI_FOLDER_NAME(\\d+)");

    private final Map<Integer, Properties> objects = new LinkedHashMap<Integer, Properties>();
    /** IDs up to this one are the platform's own, such as 29 that holds the destination plugins. */
    private int lastId = 1000;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public IInfoObjects query(String query) throws SDKException {
        Matcher parts = QUERY.matcher(query);
        if (!parts.matches()) {
            throw new SDKException("Unsupported query: " + query);
        }
        List<String[]> conditions = new ArrayList<String[]>();
        String where = parts.group(2);
        for (int at = 0; where != null && (at == 0 || at < where.length()); ) {
            Matcher condition = CONDITION.matcher(where).region(at, where.length());
            if (!condition.lookingAt()) {
                throw new SDKException("Unsupported condition in query: " + query);
            }
            String literal = condition.group(3);
            if (literal.startsWith("'")) {
                literal = literal.substring(1, literal.length() - 1).replace("''", "'");
            }
            conditions.add(new String[] {condition.group(1), condition.group(2).toUpperCase(), literal});
            at = condition.end();
        }
        List<Properties> found = new ArrayList<Properties>();
        for (Properties object : objects.values()) {
            boolean match = parts.group(1).equalsIgnoreCase(tableOf(object));
            for (String[] test : conditions) {
                match = match && matches(value(object, test[0]), test[1], test[2]);
            }
            if (match) {
                found.add(object);
            }
        }
        String orderBy = parts.group(3);
        if (orderBy != null) {
            found.sort(Comparator.comparing(object -> (Comparable) value(object, orderBy), Comparator.nullsFirst(Comparator.naturalOrder())));
        }
        InfoObjects result = new InfoObjects(this);
        for (Properties object : found) {
            result.add((Object) wrap(object.copy()));
        }
        return result;
    }

    /** Gives the plugin of a program ID such as CrystalEnterprise.Folder. */
    public IPluginMgr getPluginMgr() {
        return progId -> () -> progId;
    }

    public IInfoObjects newInfoObjectCollection() {
        return new InfoObjects(this);
    }

    public void commit(IInfoObjects objects) {
        ((InfoObjects) objects).commit();
    }

    public void schedule(IInfoObjects objects) {
        for (Object object : objects) {
            ((InfoObject) object).schedule();
        }
    }

    /** Saves a new object of that kind, name and parent: how a test or a caller fills the repository. */
    @SuppressWarnings("unchecked")
    public <T extends IInfoObject> T add(String kind, String name, int parentId) {
        InfoObject object = create(kind);
        object.setTitle(name);
        object.setParentID(parentId);
        object.save();
        return (T) object;
    }

    /** Gives the report one more prompt, with that current value (none when null), and saves it. */
    public void addPrompt(IInfoObject report, String name, String value) {
        Properties prompts = ((InfoObject) report).props.addProperties("SI_PROCESSINFO").addProperties("SI_PROMPTS");
        int number = prompts.getInt("SI_NUM_PROMPTS") + 1;
        prompts.setProperty("SI_NUM_PROMPTS", number);
        Properties prompt = prompts.addProperties("SI_PROMPT" + number);
        prompt.setProperty("SI_NAME", name);
        prompt.addProperties("SI_CURRENT_VALUES").setProperty("SI_NUM_VALUES", 0);
        if (value != null) {
            new Views.ReportParameter(prompt).addSingleValue().setValue(value);
        }
        ((InfoObject) report).save();
    }

    InfoObject create(String kind) {
        Properties object = new Properties();
        object.setProperty("SI_KIND", kind);
        object.setProperty("SI_PROGID", "CrystalEnterprise." + kind);
        object.setProperty("SI_INSTANCE", 0);
        object.setProperty("SI_PARENTID", 0);
        return wrap(object);
    }

    InfoObject wrap(Properties object) {
        switch (String.valueOf(object.get("SI_KIND"))) {
            case "Folder":
                return new InfoObject.Folder(this, object);
            case "Report":
                return new InfoObject.Report(this, object);
            case "Publication":
                return new Publication(this, object);
            case "User":
                return new InfoObject.User(this, object);
            case "UserGroup":
                return new InfoObject.UserGroup(this, object);
            case "Ftp":
            case "DiskUnmanaged":
                return new InfoObject.DestinationPlugin(this, object);
            default:
                return new InfoObject(this, object);
        }
    }

    /** A copy of the stored object, or null when there is none. */
    InfoObject get(int id) {
        Properties object = objects.get(id);
        return object == null ? null : wrap(object.copy());
    }

    /** Stores a copy; a new object gets its ID and creation time. */
    void save(Properties object) {
        if (object.getInt("SI_ID") == 0) {
            object.setProperty("SI_ID", ++lastId);
            object.setProperty("SI_CREATION_TIME", new Date());
        }
        objects.put(object.getInt("SI_ID"), object.copy());
    }

    /** Removes the object and everything under it. */
    void delete(int id) {
        objects.remove(id);
        for (Integer child : new ArrayList<Integer>(objects.keySet())) {
            if (objects.containsKey(child) && objects.get(child).getInt("SI_PARENTID") == id) {
                delete(child);
            }
        }
    }

    /**
     * The job server: an instance of the object, with its current prompt values, runs at once
     * when scheduled right now (status 1, success) and is left pending (status 9) otherwise.
     */
    void schedule(Properties object) {
        Properties instance = object.copy();
        instance.setProperty("SI_ID", 0);
        instance.setProperty("SI_INSTANCE", 1);
        instance.setProperty("SI_PARENTID", object.getInt("SI_ID"));
        Properties scheduling = instance.addProperties("SI_SCHEDULEINFO");
        scheduling.setProperty("SI_STATUS", Boolean.TRUE.equals(scheduling.get("SI_RIGHTNOW")) ? 1 : 9);
        save(instance);
    }

    /** The newest instance of that object, or null. */
    InfoObject latestInstance(int id) {
        Properties latest = null;
        for (Properties object : objects.values()) {
            if (object.getInt("SI_PARENTID") == id && object.getInt("SI_INSTANCE") == 1) {
                latest = object;
            }
        }
        return latest == null ? null : wrap(latest.copy());
    }

    private static String tableOf(Properties object) {
        return SYSTEM_KINDS.contains(object.get("SI_KIND")) ? "CI_SYSTEMOBJECTS" : "CI_INFOOBJECTS";
    }

    private Object value(Properties object, String name) {
        Matcher folderName = FOLDER_NAME.matcher(name);
        if (!folderName.matches() && !name.equals("SI_PARENT_FOLDER")) {
            return object.get(name);
        }
        List<Properties> folders = new ArrayList<Properties>();
        for (Properties above = objects.get(object.getInt("SI_PARENTID")); above != null; above = objects.get(above.getInt("SI_PARENTID"))) {
            if ("Folder".equals(above.get("SI_KIND"))) {
                folders.add(above);
            }
        }
        if (!folderName.matches()) {
            return folders.isEmpty() ? 0 : folders.get(0).get("SI_ID");
        }
        int n = Integer.parseInt(folderName.group(1));
        return n >= 1 && n <= folders.size() ? folders.get(n - 1).get("SI_NAME") : null;
    }

    private static boolean matches(Object value, String operator, String literal) {
        if (value == null) {
            return false;
        }
        String text = String.valueOf(value);
        if (operator.equals("=")) {
            return text.equals(literal);
        }
        if (operator.equals("!=")) {
            return !text.equals(literal);
        }
        String[] parts = literal.split("%", -1);
        String regex = Pattern.quote(parts[0]);
        for (int i = 1; i < parts.length; i++) {
            regex += ".*" + Pattern.quote(parts[i]);
        }
        return text.matches(regex);
    }
}
