/*
 * Contract for a store that accepts DataSetObserver subscriptions and returns a Cursor for raw
 * SELECT text.
 */
package com.valdalor.dao;

import android.database.Cursor;
import android.database.DataSetObserver;

public interface AndroidDAO {
    public void registerDataSetObserver( DataSetObserver observer);
    public void unregisterDataSetObserver( DataSetObserver observer);
    public Cursor getCursorForSelect( String sql);
    
}
