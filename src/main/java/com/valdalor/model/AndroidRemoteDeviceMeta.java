/*
 * Maps the current row of an Android Cursor to a RemoteDevice, setting a field only when its
 * column index is not -1, the value Cursor.getColumnIndex gives for a missing column.
 */
package com.valdalor.model;

import android.database.Cursor;

public class AndroidRemoteDeviceMeta {
    
    public static RemoteDevice getItem(Cursor c, int caddress, int cid, int cemail, int cname, int cinrange, int clastseen, int cobserving, int cignoring, int ccreated, int cupdated, int ccod) {
        RemoteDevice rd = new RemoteDevice();
        
        if(caddress != -1)
            rd.setAddress(c.getString(caddress));
        
        if(cid != -1)
            rd.setId(c.getInt(cid));
        
        if(cemail != -1)
            rd.setEmail(c.getString(cemail));
        
        if(cname != -1)
            rd.setName(c.getString(cname));
        
        if(cinrange != -1)
            rd.setInrange(c.getInt(cinrange) == 1);
        
        if(clastseen != -1)
            rd.setLastSeen(c.getLong(clastseen));
        
        if(cobserving != -1)
            rd.setObserving(c.getInt(cobserving) == 1);
        
        if(cignoring != -1)
            rd.setIgnoring(c.getInt(cignoring) == 1);
        
        if(ccreated != -1)
            rd.setCreatedAt(c.getLong(ccreated));
        
        if(cupdated != -1)
            rd.setUpdatedAt(c.getLong(cupdated));
        
        if(ccod != -1)
            rd.setCod(c.getString(ccod));
                
        return rd;
    }

}
