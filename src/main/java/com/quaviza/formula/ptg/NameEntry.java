/*
 * Holds a name, a group id and a sort key, which the constructor takes in the order group id, sort
 * key, name.
 */
package com.quaviza.formula.ptg;

public final class NameEntry
{
   String name;

   int groupId;

   int sortKey;

   NameEntry(int p_groupId, int p_whatEver_I_don_t_know, String p_name)
   {
      this.name = p_name;
      this.groupId = p_groupId;
      this.sortKey = p_whatEver_I_don_t_know;
   }
}// end class NameEntry
