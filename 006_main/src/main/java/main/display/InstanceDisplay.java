package main.display;

import java.util.Set;
import java.util.TreeSet;

import main.KuraException;
import main.kuracloud.KuraInstance;

/**
 * Contains processed instance details that will be displayed on the web page.
 */
public class InstanceDisplay extends BaseDisplay {

    private final Set<KuraInstance> validInstances = new TreeSet<>();
    private final Set<KuraInstance> invalidInstances = new TreeSet<>();
    private final Set<KuraInstance> allInstances = new TreeSet<>();

    /**
     * Constructor for instance display with an api error.
     * @param e api error
     */
    public InstanceDisplay(KuraException e) {
        super(e);
    }

    /**
     * Constructor for instance display.
     * Sorts instances according to validity and sort order.
     * @param instances instances to display
     */
    public InstanceDisplay(Set<KuraInstance> instances) {
        for (KuraInstance instance : instances) {
            if (instance.isInvalid()) {
                invalidInstances.add(instance);
            } else {
                validInstances.add(instance);
            }
        }
        allInstances.addAll(invalidInstances);
        allInstances.addAll(validInstances);
    }

    /**
     * Gets all valid instances.
     * @return instances
     */
    public Set<KuraInstance> getValidInstances() {
        return validInstances;
    }

    /**
     * Gets all invalid instances.
     * @return instances
     */
    public Set<KuraInstance> getInvalidInstances() {
        return invalidInstances;
    }

    /**
     * Gets all instances invalid and valid.
     * @return instances
     */
    public Set<KuraInstance> getAllInstances() {
        return allInstances;
    }

    /**
     * Whether the Display has any instances stored.
     * @return True if no instances
     */
    public boolean isEmpty() {
        return allInstances.isEmpty();
    }
}
