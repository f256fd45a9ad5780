package main.kuracloud;

import main.display.DisplayUtility;

public class KuraCourse implements Comparable<KuraCourse> {
    private final String id;
    private final String name;
    private final String code;
    private final String instance;

    private boolean mapped;

    public KuraCourse(String id, String name, String code, String instance, boolean mapped) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.instance = instance;
        this.mapped = mapped;
    }

    public String getSelectValue() {
        return DisplayUtility.getSelectValue(instance, getDisplayName(), id, "");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * A null code or name shows as "null" through string concatenation.
     */
    public String getDisplayName() {
        return code + " " + name;
    }

    public String getCode() {
        return code;
    }

    public boolean isMapped() {
        return mapped;
    }

    public void setMapped(boolean mapped) {
        this.mapped = mapped;
    }

    public String getInstance() {
        return instance;
    }


    /**
     * Courses with a code sort before those without, and codes compare ignoring case. When the codes
     * are equal or both missing, names decide the same way, with named courses first. The id decides
     * only when the names are equal or both missing too.
     */
    @Override
    public int compareTo(KuraCourse o) {
        if (code != null) {
            if (o.getCode() == null) {
                return -1;
            }

            int compare = code.compareToIgnoreCase(o.getCode());

            if (compare != 0) {
                return compare;

            }
        }

        if (code == null && o.getCode() != null) {
            return 1;
        }

        if (name != null) {
            if (o.getName() == null) {
                return -1;
            }

            int compare = name.compareToIgnoreCase(o.getName());

            if (compare != 0) {
                return compare;

            }
        }

        if (name == null && o.getName() != null) {
            return 1;
        }

        return id.compareTo(o.getId());
    }
}
