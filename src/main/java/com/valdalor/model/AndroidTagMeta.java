/*
 * Fills a Tag through its setters from the cursor's current row, skipping any column whose index
 * is -1, so callers can pass indices from a query that lacks some columns.
 */
package com.valdalor.model;

import android.database.Cursor;

public class AndroidTagMeta {

    public static Tag getItem(Cursor cursor, 
    		int fqnCol, int ownerCol, int targetCol, int nameCol,
    		int namespaceCol, int scopeCol, int valueCol, int inrangeCol) {
    	Tag tag = new Tag();

		if( fqnCol != -1 )
	    	tag.setFqn(cursor.getString(fqnCol));
		
		if( ownerCol != -1 )
	    	tag.setOwner(cursor.getString(ownerCol));
		
		if( targetCol != -1 )
	    	tag.setTarget(cursor.getString(targetCol));
		
		if( nameCol != -1 )
	    	tag.setName(cursor.getString(nameCol));
		
		if( namespaceCol != -1 )
	    	tag.setNamespace(cursor.getString(namespaceCol));
		
		if( scopeCol != -1 )
	    	tag.setScope(cursor.getString(scopeCol));
		
		if( valueCol != -1 )
	    	tag.setValue(cursor.getString(valueCol));
		
		if( inrangeCol != -1 )
	    	tag.setInrange(cursor.getInt(inrangeCol) == 1);
		
    	return tag;
    }
}
