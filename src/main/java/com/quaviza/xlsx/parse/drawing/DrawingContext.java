package com.quaviza.xlsx.parse.drawing;

import com.quaviza.control.DocumentController;
import com.quaviza.core.ParseContext;
import com.quaviza.ooxml.anchor.RelationshipHolder;
import com.quaviza.sheet.SheetViewController;

/**
 * Drawing Context provides relationship lookups and access to the parent document
 */
public final class DrawingContext extends ParseContext {

    // Define the local relationship for resources
    private RelationshipHolder context = null;

    // Defines the parent document
    private SheetViewController parent = null;

    // Construct us passing to parent...
    public DrawingContext(SheetViewController parent) {
        super(parent);

        // Set the parent location
        this.parent = parent;
    }

    // Definition of Relationship Holder
    public final void setContext(RelationshipHolder datastore) {
        context = datastore;
    }


    //
    // Begin Methods & Overrides
    //

    // Lookup the reference location
    @Override
    public final String resolveText(String path) {
        // Delegate to Holder if set
        if (context != null) {
            // Without a holder every lookup returns null, so setContext must be called before
            // relationships can resolve.
            return context.getRelationship(path);
        } else {
            return null;
        }
    }

    // Fetch the Parent controller
    @Override
    public final DocumentController getParent() {
        // Requires a non-null parent, since the constructor stores it as given.
        return parent.getController();
    }
}
