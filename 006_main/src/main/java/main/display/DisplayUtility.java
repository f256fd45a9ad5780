package main.display;

import main.KuraException;
import main.utility.Modem;

/**
 * Manages processing for converting objects to select values.
 */
public class DisplayUtility {

    private static final char SEPARATOR = ',';
    private static final char ID_SEPARATOR = '|';

    /**
     * Gets select value that uniquely identifies Mapping and stores data.
     * @param instance id of instance
     * @param name name of course or kuracourse
     * @param id id of course or kuracourse
     * @param uuid course uuid
     * @return select value as single string
     */
    public static String getSelectValue(String instance, String name, String id,
                                        String uuid) {
        String input = instance + SEPARATOR + name + SEPARATOR + id +
                ID_SEPARATOR + uuid;
        return Modem.toString(input);
    }

    /**
     * Gets the instance id from this select value.
     * @param selectValue select value as single string.
     * @return instance id
     * @throws KuraException api exception
     */
    public static String getInstanceValue(String selectValue)
            throws KuraException {
        String output = (String) Modem.fromString(selectValue);
        return output.substring(0, output.indexOf(SEPARATOR));
    }

    /**
     * Gets the id of course or kuracourse from this select value.
     * @param selectValue select value as single string.
     * @return id of course or kuracourse
     * @throws KuraException api exception
     */
    public static String getIdValue(String selectValue) throws KuraException {
        String output = getIds(selectValue);
        return output.substring(0, output.indexOf(ID_SEPARATOR));
    }

    /**
     * Gets the scorm id of course from this select value.
     * @param selectValue select value as single string.
     * @return scorm id of course
     * @throws KuraException api exception
     */
    public static String getUuidValue(String selectValue) throws KuraException {
        String output = getIds(selectValue);
        return output.substring(output.indexOf(ID_SEPARATOR) + 1);
    }

    /**
     * Gets name of course or kuracourse from this select value.
     * @param selectValue select value as single string.
     * @return name of course or kuracourse
     * @throws KuraException api exception
     */
    public static String getNameValue(String selectValue) throws KuraException {
        String output = (String) Modem.fromString(selectValue);
        String instanceAndName = output.substring(0, output.lastIndexOf(SEPARATOR));
        return instanceAndName.substring(output.indexOf(SEPARATOR) + 1);
    }

    /**
     * Gets ids of course or kuracourse from this select value.
     * @param selectValue select value as single string.
     * @return ids of course or kuracourse
     * @throws KuraException api exception
     */
    private static String getIds(String selectValue) throws KuraException {
        String output = (String) Modem.fromString(selectValue);
        return output.substring(output.lastIndexOf(SEPARATOR) + 1);
    }
}
