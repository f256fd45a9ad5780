/*
 * Holds a named instance and orders instances by name ignoring case, then by id.
 */
package main.kuracloud;

public class KuraInstance implements Comparable<KuraInstance>{
    private final String id;
    private final String name;
    private final boolean invalid;

    public KuraInstance(String instanceId, String instanceName, boolean invalid) {
        id = instanceId;
        // A null name becomes an empty string, so compareTo can call compareToIgnoreCase on its
        // name.
        if (instanceName == null) {
            name = "";
        } else {
            name = instanceName;
        }

        this.invalid = invalid;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isInvalid() {
        return invalid;
    }

    @Override
    public int compareTo(KuraInstance o) {
        // A null argument sorts after this instance.
        if (o == null) {
            return -1;
        }

        int compare = name.compareToIgnoreCase(o.getName());

        if (compare != 0) {
            return compare;
        }

        return id.compareTo(o.getId());
    }
}
