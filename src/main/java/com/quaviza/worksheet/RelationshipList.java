/*
 * Collects relationship entries, skipping id-and-target duplicates, and writes them in insertion
 * order into a Relationships object.
 */
package com.quaviza.worksheet;

import java.util.Vector;

import com.quaviza.h.ooxml.MediaKind;
import com.quaviza.h.ooxml.Relationship;
import com.quaviza.h.ooxml.Relationships;

public final class RelationshipList
{
	private Vector<RelationshipEntry> relations = new Vector<RelationshipEntry>();

	public final void addRelation(boolean paramBoolean, String paramString1, String paramString2, int paramInt)
	{
		boolean found = false;
		for (RelationshipEntry rel : relations)
		{
			// A match needs both id and target equal ignoring case; the same id with another
			// target is still added.
			if ((rel.id.equalsIgnoreCase(paramString1)) && (rel.target.equalsIgnoreCase(paramString2)))
			{
				found = true;
			}
		}
		if (!found) {
			relations.add(new RelationshipEntry(paramBoolean, paramString1, paramString2, paramInt));
		}
	}

	public final void writeRelations(Relationships paramRelationships)
	{

		for (RelationshipEntry re : relations)
		{
			// Text entries become hyperlinks with the target as is; other internal targets get
			// "../", so media/image1.png becomes ../media/image1.png.
			if (re.type == MediaKind.TEXT) {
				paramRelationships.addRelationship(new Relationship(re.id, "http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink", re.target, re.internal ? "" : "External"));
			} else {
				// Kinds other than picture or chart get an empty type; external entries get mode
				// "External", internal ones an empty string.
				paramRelationships.addRelationship(new Relationship(re.id, re.type == MediaKind.PICTURE ? "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image" : re.type == MediaKind.CHART ? "http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart" : "", re.internal ? "../" + re.target : re.target, re.internal ? "" : "External"));
			}
		}
	}
}
