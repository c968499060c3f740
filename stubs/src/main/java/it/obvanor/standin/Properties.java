// Stand-in for SAP's CMS (see README): the property bag in which every object keeps its state.
package it.obvanor.standin;

import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.IProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Named properties, whose values are plain values, lists or nested bags.
 */
public class Properties implements IProperties {
    private final Map<String, IProperty> properties = new LinkedHashMap<String, IProperty>();

    public Properties getProperties(String name) {
        Object value = get(name);
        return value instanceof Properties ? (Properties) value : null;
    }

    public IProperty getProperty(String name) {
        return properties.get(name);
    }

    public Properties addProperties(String name) {
        Properties bag = getProperties(name);
        if (bag == null) {
            bag = new Properties();
            setProperty(name, bag);
        }
        return bag;
    }

    public void add(String name, Object value, int flags) {
        setProperty(name, value);
    }

    public void setProperty(String name, Object value) {
        if (!properties.containsKey(name)) {
            properties.put(name, new Property());
        }
        properties.get(name).setValue(value);
    }

    public void remove(String name) {
        properties.remove(name);
    }

    /** The value at a path such as SI_PROMPTS.SI_NUM_PROMPTS, or null when absent. */
    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            IProperty property = properties.get(path);
            return property == null ? null : property.getValue();
        }
        Properties bag = getProperties(path.substring(0, dot));
        return bag == null ? null : bag.get(path.substring(dot + 1));
    }

    /** The number at that path, 0 when absent. */
    public int getInt(String path) {
        Object value = get(path);
        return value == null ? 0 : ((Number) value).intValue();
    }

    /** The list of that name, created when absent. */
    @SuppressWarnings("unchecked")
    public List<Object> list(String name) {
        if (!(get(name) instanceof List)) {
            setProperty(name, new ArrayList<Object>());
        }
        return (List<Object>) get(name);
    }

    /** A new bag appended to the list of that name. */
    public Properties newItem(String listName) {
        Properties item = new Properties();
        list(listName).add(item);
        return item;
    }

    /** A copy that shares no bag or list with this one. */
    public Properties copy() {
        Properties copy = new Properties();
        for (Map.Entry<String, IProperty> entry : properties.entrySet()) {
            copy.setProperty(entry.getKey(), copyOf(entry.getValue().getValue()));
        }
        return copy;
    }

    private static Object copyOf(Object value) {
        if (value instanceof Properties) {
            return ((Properties) value).copy();
        }
        if (value instanceof List) {
            List<Object> copy = new ArrayList<Object>();
            for (Object item : (List<?>) value) {
                copy.add(copyOf(item));
            }
            return copy;
        }
        return value;
    }

    private static class Property implements IProperty {
        private Object value;

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }
}
