/*
 * Base for Android DAOs: subclasses supply a ConnectionSource, call fireObservers after writes,
 * and a subclass that also implements AndroidDAO gets all three of its methods from here.
 */
package com.valdalor.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.DataSetObserver;

import com.j256.ormlite.android.AndroidCompiledStatement;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.support.DatabaseConnection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class AndroidDAOImpl {
	protected List<DataSetObserver> m_observers = new ArrayList<DataSetObserver>();
    
	public AndroidDAOImpl( Context context) {
	}
    public abstract ConnectionSource getConnectionSource();

    /**
     * Compiles the text as a SELECT on a read-only connection and returns that statement's Cursor;
     * a SQLException is printed and yields null.
     */
    public Cursor getCursorForSelect( String sql){
		try {
			ConnectionSource src = getConnectionSource();
			DatabaseConnection conn = src.getReadOnlyConnection();
			AndroidCompiledStatement cs = (AndroidCompiledStatement) conn.compileStatement( sql, StatementBuilder.StatementType.SELECT, null, null);
			return cs.getCursor();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	
	/**
	 * Notifies in registration order; an observer registered twice is called twice.
	 */
	protected void fireObservers(){
		for ( DataSetObserver observer : m_observers){
			observer.onChanged();
		}
	}
	
	public void registerDataSetObserver( DataSetObserver observer){
		m_observers.add( observer);
	}
	
	public void unregisterDataSetObserver( DataSetObserver observer){
		m_observers.remove( observer);
	}
    
}
