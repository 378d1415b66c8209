/*
 * Checks TagDAOImpl: add copies only a changed value onto a stored fqn, batch add and replaceAll,
 * lookups by fqn, value, owner and tag name, the in-range flag, and each form of remove.
 */
package com.valdalor.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdalor.model.Tag;

import org.junit.Before;
import org.junit.Test;

import java.util.Arrays;

public class TagDAOImplTest extends DaoTestCase {
	private TagDAO m_dao;

	@Before
	public void setUp() {
		m_dao = new TagDAOImpl( m_context, m_manager);
	}

	/**
	 * Builds an unsaved tag whose fqn comes from generateFqn, so it matches what getTag looks up.
	 */
	static Tag tag( String name, String owner, String target, String value) {
		Tag t = new Tag();
		t.setFqn( Tag.generateFqn( name, owner, target));
		t.setName( name);
		t.setOwner( owner);
		t.setTarget( target);
		t.setValue( value);
		return t;
	}

	@Test
	public void addWritesOnlyAChangedValue() {
		Tag stored = tag( "alias", "me", "you", null);
		stored.setScope( "stored");
		// The stored row gets scope "stored", which the next add must not overwrite.
		m_dao.add( stored);
		// a value where the stored tag has none
		m_dao.add( tag( "alias", "me", "you", "Bob"));
		Tag read = m_dao.getTag( "alias", "me", "you");
		assertEquals( "Bob", read.getValue());
		// only the value is copied onto the stored row
		assertEquals( "stored", read.m_scope);
		// A null value also counts as a change, so it clears "Bob"; the row count stays 1.
		m_dao.add( tag( "alias", "me", "you", null));
		assertNull( m_dao.getTag( "alias", "me", "you").getValue());
		assertEquals( 1, m_dao.count());
	}

	@Test
	public void batchAddAndReplaceAllStoreTheTagsGiven() {
		m_dao.add( new Tag[] { tag( "alias", "me", "you", "old"), tag( "alias", "me", "him", "x"),
				tag( "alias", "her", "you", "y") });
		// A batch add upserts by fqn just like add, so me/you/alias now holds "new".
		m_dao.add( new Tag[] { tag( "alias", "me", "you", "new") });
		assertEquals( "new", m_dao.getTag( "alias", "me", "you").getValue());

		// The tags that me holds for you and him go, me/it/alias is added, and her/you/alias
		// changes from y to w, leaving 2 tags.
		m_dao.replaceAll( "me", new Tag[] { tag( "alias", "me", "it", "z"), tag( "alias", "her", "you", "w") });
		assertEquals( 1, m_dao.getByOwner( "me").size());
		assertEquals( "it", m_dao.getByOwner( "me").get( 0).m_target);
		assertEquals( "w", m_dao.getTag( "alias", "her", "you").getValue());
		assertEquals( 2, m_dao.count());
	}

	@Test
	public void findsTagsByFqnValueNameAndOwner() {
		m_dao.add( new Tag[] { tag( "twitter", "me", "me", "@me"), tag( "facebook", "me", "me", "fb"),
				tag( "linkedin", "you", "you", "li"), tag( Tag.FAVOURITE_TAG_NAME, "me", "you", "1"),
				tag( Tag.ALIAS_TAG_NAME, "me", "you", "Bob"), tag( Tag.IGNORE_TAG_NAME, "me", "him", "1") });
		assertEquals( "@me", m_dao.getNetworkTagByOwnerAndType( "me", "twitter").getValue());
		// Only the facebook and twitter tags owned by me count here; the linkedin tag belongs to
		// you.
		assertEquals( 2, m_dao.getNetworkTagsByOwner( "me").size());
		// Across owners the three network-named tags are found, while the favourite, alias and
		// ignore tags are not.
		assertEquals( 3, m_dao.getAllNetworks().size());
		assertEquals( "you", m_dao.getFavouritesByOwner( "me").get( 0).m_target);
		assertEquals( "Bob", m_dao.getAliasesByOwner( "me").get( 0).getValue());
		assertEquals( "him", m_dao.getIgnoresByOwner( "me").get( 0).m_target);
		assertEquals( "fb", m_dao.getByFqn( Tag.generateFqn( "facebook", "me", "me")).getValue());
		assertEquals( "Bob", m_dao.getTag( Tag.ALIAS_TAG_NAME, "me", "you", "Bob").getValue());
		// Asking with a different value gives null even though a tag exists at that fqn.
		assertNull( m_dao.getTag( Tag.ALIAS_TAG_NAME, "me", "you", "Ann"));
		assertEquals( 6, m_dao.getAll().size());
	}

	@Test
	public void inrangeFollowsTheTargetAndRemovesDelete() {
		m_dao.add( new Tag[] { tag( "a", "me", "you", "1"), tag( "b", "her", "you", "2"), tag( "c", "me", "him", "3") });
		// Targets, not owners, decide: a and b aim at you, so two tags are in range.
		m_dao.updateInrange( "you", true);
		assertEquals( 2, m_dao.getAllInRange().size());
		m_dao.clearAllInrange();
		assertEquals( 0, m_dao.getAllInRange().size());

		// After a and b go by object and by fqn, d is added and removed by list, leaving c with
		// value 3.
		m_dao.remove( m_dao.getTag( "a", "me", "you"));
		m_dao.remove( Tag.generateFqn( "b", "her", "you"));
		assertEquals( 1, m_dao.count());
		m_dao.add( tag( "d", "me", "it", "4"));
		m_dao.remove( Arrays.asList( m_dao.getTag( "d", "me", "it")));
		assertEquals( "3", m_dao.getAll().get( 0).getValue());
		m_dao.removeAll();
		assertEquals( 0, m_dao.count());
	}
}
