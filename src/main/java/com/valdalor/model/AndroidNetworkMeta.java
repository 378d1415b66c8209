/*
 * Builds a Network from the current row of an Android Cursor, copying only the columns whose index
 * the caller supplies. An index of -1, which Cursor.getColumnIndex returns for an absent column,
 * leaves that field as the Network constructor set it. The caller resolves the indices once and
 * moves the cursor to a row before each call, so one set of indices can map every row of a query.
 */
package com.valdalor.model;

import android.database.Cursor;

public class AndroidNetworkMeta {

    public static Network getItem(Cursor c, int cuuid, int cdevice, int cID,
            int cLocation, int cProvider, int cNetwork, int cName, int cNickname,
            int cProfilePic, int cAddPath, int cupdatedat, int ccreatedat,
            int statusIdx)
    {
        Network network = new Network();
        
        if ( cuuid      != -1 ) {
            network.setUuid(c.getString(cuuid));
        }
        
        if ( cdevice    != -1 ) {
            network.setDevice(c.getString(cdevice));
        }
        
        if ( cID        != -1 ) {
            network.setId(c.getInt(cID));
        }
        
        if ( cLocation  != -1 ) {
            network.setLocation(c.getString(cLocation));
        }
        
        if ( cProvider  != -1 ) {
            network.setProvider(c.getString(cProvider));
        }
        
        if ( cNetwork   != -1 ) {
            network.setNetworkProvider(c.getString(cNetwork));
        }
        
        if ( cName      != -1 ) {
            network.setName(c.getString(cName));
        }
        
        if ( cNickname  != -1 ) {
            network.setNickname(c.getString(cNickname));
        }
        
        if (cProfilePic != -1 ) {
            network.setProfilePic(c.getString(cProfilePic));
        }
        
        if ( cAddPath   != -1 ) {
            network.setAddPath(c.getString(cAddPath));
        }
        
        if ( cupdatedat != -1 ) {
            network.setUpdatedAt(c.getLong(cupdatedat));
        }
        
        if (ccreatedat != -1) {
            network.setCreatedAt(c.getLong(ccreatedat));
        }
        
        if ( statusIdx != -1 ) {
            // Status bypasses a setter and is assigned directly to the m_status field, unlike the
            // other columns.
            network.m_status = c.getString(statusIdx);
        }

        return network;
    }
}
