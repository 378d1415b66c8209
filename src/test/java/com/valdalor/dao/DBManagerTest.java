/*
 * Checks DBManager and DbHelper: one helper is shared until it is released, it creates the five
 * tables, an upgrade empties them, and a helper opened after release is a new one.
 */
package com.valdalor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valdalor.model.Tag;

import org.junit.Test;

public class DBManagerTest extends DaoTestCase {

	@Test
	public void createsTheFiveTablesAndUpgradeDiscardsRows() {
		DbHelper helper = m_manager.getHelper();
		// getHelper hands back the same instance while the manager is open.
		assertSame( helper, m_manager.getHelper());
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.rawQuery( "select name from sqlite_master where type='table' and name in"
				+ " ('tags','devices','networks','profiles','stream_entries')", null);
		assertEquals( 5, c.getCount());
		c.close();

		TagDAOImpl tags = new TagDAOImpl( m_context, m_manager);
		Tag tag = new Tag();
		tag.setFqn( "a");
		tags.add( tag);
		assertEquals( 1, tags.count());
		// The upgrade discards stored rows, so the count drops from 1 to 0 instead of keeping the
		// tag.
		helper.onUpgrade( db, helper.getConnectionSource(), 38, 39);
		assertEquals( 0, tags.count());
	}

	@Test
	public void onDestroyReleasesTheHelperAndALaterGetOpensAFreshOne() {
		DbHelper first = m_manager.getHelper();
		// Closing a DAO releases the manager's helper, so the next getHelper builds another one,
		// which still serves the tables.
		new ProfileDAOImpl( m_context, m_manager).close();
		DbHelper second = m_manager.getHelper();
		assertNotSame( first, second);
		assertEquals( 0, new ProfileDAOImpl( m_context, m_manager).count());
	}
}
