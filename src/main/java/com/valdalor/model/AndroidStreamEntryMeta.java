/*
 * Builds a Tag from the cursor's current row, assigning its m_ fields directly for each column
 * index other than -1. Absent columns keep the Tag's default values.
 */
package com.valdalor.model;

import android.database.Cursor;

public class AndroidStreamEntryMeta {

    public static Tag getItem(Cursor c, 
            int cfqn, 
            int cOwner, 
            int cTarget, 
            int cName, 
            int cNamespace, 
            int cScope,
            int cValue, 
            int cInrange) {

        Tag tag = new Tag();

        if (cfqn != -1) {
            tag.m_fqn = c.getString(cfqn);
        }

        if (cOwner != -1) {
            tag.m_owner = c.getString(cOwner);
        }

        if (cTarget != -1) {
            tag.m_target = c.getString(cTarget);
        }

        if (cName != -1) {
            tag.m_name = c.getString(cName);
        }

        if (cNamespace != -1) {
            tag.m_namespace = c.getString(cNamespace);
        }

        if (cScope != -1) {
            tag.m_scope = c.getString(cScope);
        }
        
        if (cValue != -1) {
            tag.m_value = c.getString(cValue);
        }
        
        if (cInrange != -1) {
            // Only a stored 1 counts as in range; 0 or any other integer yields false.
            tag.m_inrange = c.getInt(cInrange) == 1;
        }

        return tag;
    }

}
