/*
 * Gives each DAO test a Robolectric application Context and a fresh DBManager, and releases the
 * manager afterwards so the next test opens its own helper.
 */
package com.valdalor.dao;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Joins the classes as the README does: the application Context and a DBManager on it, released
 * after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class DaoTestCase {
	protected Context m_context;
	protected DBManager m_manager;

	@Before
	public void openManager() {
		m_context = RuntimeEnvironment.getApplication();
		m_manager = new DBManager( m_context);
	}

	@After
	public void releaseManager() {
		// Runs after each test, even when the test fails.
		m_manager.onDestroy();
	}
}
