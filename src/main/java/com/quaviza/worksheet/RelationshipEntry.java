/*
 * One relationship record with its internal flag, id, target and type code, all public and mutable
 * after construction.
 */
package com.quaviza.worksheet;

final class RelationshipEntry
{
	public boolean internal;
	public String id;
	public String target;
	public int type;

	public RelationshipEntry(boolean paramBoolean, String paramString1, String paramString2, int paramInt)
	{
		internal = paramBoolean;
		id = paramString1;
		target = paramString2;
		type = paramInt;
	}
}
