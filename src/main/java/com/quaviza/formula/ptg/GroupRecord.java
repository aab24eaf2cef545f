/*
 * A ContainerRecord for type 0xF000, which createChild builds with its own version.
 */
package com.quaviza.formula.ptg;

public final class GroupRecord extends ContainerRecord {
    public GroupRecord(int partVersion) {
        super(15, 61440, partVersion);
    }
}
