/*
 * Read-only id, name and capic strings; with no setters or constructor, unset fields read null.
 */
package com.pelbelor.lawyer.webapi.responseEN;

public class AllSectionEN {
    private String id;
    private String name;
    private String capic;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCapic() {
        return capic;
    }
}
