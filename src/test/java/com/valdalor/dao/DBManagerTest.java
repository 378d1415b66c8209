package com.valdalor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.valdalor.model.Tag;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
	private DBManager m_manager;

	@Before
	public void setUp() {
		m_manager = new DBManager( RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		m_manager.onDestroy();
	}

	@Test
	public void opensTheFiveTablesAndUpgradeDiscardsRows() {
		DbHelper helper = m_manager.getHelper();
		assertSame( helper, m_manager.getHelper());
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor c = db.rawQuery( "select name from sqlite_master where type='table' and name in"
				+ " ('tags','devices','networks','profiles','stream_entries')", null);
		assertEquals( 5, c.getCount());
		c.close();

		TagDAOImpl tags = new TagDAOImpl( RuntimeEnvironment.getApplication(), m_manager);
		Tag tag = new Tag();
		tag.setFqn( "a");
		tags.add( tag);
		assertEquals( 1, tags.count());
		helper.onUpgrade( db, helper.getConnectionSource(), 38, 39);
		assertEquals( 0, tags.count());
	}

	@Test
	public void onDestroyReleasesTheHelper() {
		DbHelper first = m_manager.getHelper();
		m_manager.onDestroy();
		DbHelper second = m_manager.getHelper();
		assertNotSame( first, second);
		// the fresh helper works
		assertEquals( 0, new ProfileDAOImpl( RuntimeEnvironment.getApplication(), m_manager).count());
	}
}
